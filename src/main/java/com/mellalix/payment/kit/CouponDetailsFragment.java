/*
 * Shows the details of the coupon selected in the hosting PWECouponsActivity. onCreateView
 * inflates the layout, reads the selected coupon from the activity, binds the views, then fills
 * them. The brand image comes from ImageCache when a file keyed by coupon.country exists.
 * Otherwise an ImageLoadTask fetches coupon.state into the image view.
 */
package com.mellalix.payment.kit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.payment.CustomerInfo;
import app.payment.PaymentConfig;

public class CouponDetailsFragment extends Fragment {

    private PWECouponsActivity pweCouponsActivity;
    private ImageView coupon_brand;
    public CustomerInfo coupon;
    private TextView coupon_title, coupon_description, coupon_tnc, coupon_brand_name;
    private View root;

    /**
     * Must run after root is inflated, since every lookup is made on root, and loadCouponDetails
     * needs these fields set.
     */
    private void bindViews() {
        TextView no_internet = root.findViewById(ViewIds.no_internet_text);
        coupon_brand = root.findViewById(ViewIds.image_coupon_brand);
        coupon_title = root.findViewById(ViewIds.text_coup_offer_titile);
        coupon_description = root.findViewById(ViewIds.text_coup_offer_description);
        coupon_tnc = root.findViewById(ViewIds.text_coupon_tnc);
        coupon_brand_name = root.findViewById(ViewIds.text_coupon_brandname);
    }

    private void loadCouponDetails() {
        // The placeholder stays visible until a bitmap is set, whether from the cache or by the
        // asynchronous task, and stays for good if no bitmap ever arrives.
        coupon_brand.setImageResource(PaymentConfig.placeholderIcon);
        try {
            Bitmap bitmap = ImageCache.loadImage(getActivity(), coupon.country);
            if (bitmap == null) {
                String imageUrl = coupon.state;
                ImageLoadTask task = new ImageLoadTask(getActivity(), coupon.country);
                task.setImageView(coupon_brand);
                // The task receives the view and the cache key so it can set the image itself once
                // it finishes.
                task.execute(new String[]{imageUrl});
            } else {
                coupon_brand.setImageBitmap(bitmap);
            }
            coupon_brand_name.setText(coupon.title);
            coupon_description.setText(coupon.address);
            coupon_title.setText(coupon.email);
            coupon_tnc.setText(coupon.mobile);

        } catch (Exception e) {
            // A failure at any step skips the remaining setters, so some text views can stay empty
            // while the screen still opens.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        root = inflater.inflate(LayoutIds.fragment_pwecoupons_details, parent, false);
        FragmentActivity attachingActiviy = getActivity();
        if (attachingActiviy instanceof PWECouponsActivity) {
            pweCouponsActivity = (PWECouponsActivity) attachingActiviy;
        }

        // Views are bound and filled only when a coupon is selected; otherwise the inflated layout
        // is returned unfilled.
        if (pweCouponsActivity.getSelectedCoupon() != null) {
            coupon = pweCouponsActivity.getSelectedCoupon();
            bindViews();
            loadCouponDetails();
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
