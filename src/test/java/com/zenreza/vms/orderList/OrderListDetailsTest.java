/*
 * Checks the order list screen against orders placed through the test backend's checkout endpoint.
 * With no orders, an alert shows and the list is hidden. After a checkout, one order row appears,
 * and tapping it opens a dialog with the order's item lines. checkOut posts the same form fields
 * the checkout screen sends, and the cart and view helpers come from the product tests.
 */
package com.zenreza.vms.orderList;

import static com.zenreza.vms.ProducShop.CartViewTest.putInCart;
import static com.zenreza.vms.ProducShop.ProductDetailTest.dialogText;
import static com.zenreza.vms.ProducShop.ProductListTest.items;
import static com.zenreza.vms.ProducShop.ProductListTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OrderListDetailsTest extends AppTest {

    /** Checks the cart out as Check_Out posts it. */
    private void checkOut(String total) throws Exception {
        // Posts straight to the backend on loopback; the body is form-encoded, so "@" is written
        // as %40 and spaces as "+".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/products/app/checkout.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("vndr_username=VND1001&name=Sharma&email=s%40v.example&mobile=9876543210&address=12+Ring+Road&pincode=110001"
                    + "&deliveryType=Courier&transMsg=&remarks=&city=1&state=Delhi&total_price=" + total).getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails here, before the list is opened.
        assertEquals(200, c.getResponseCode());
    }

    private static int rows(OrderListDetails activity) {
        ViewGroup list = activity.findViewById(R.id.orderView);
        // Reads zero while the list holds no child yet, so the poll never reaches into a container
        // that has not been built.
        return list.getChildCount() == 0 ? 0 : items(list).getChildCount();
    }

    /** Started from Home's drawer ("My Orders"), no extras. */
    @Test
    public void ordersAndTheirItemsComeFromCheckout() throws Exception {
        signInAsVendor();
        OrderListDetails none = Robolectric.buildActivity(OrderListDetails.class).setup().get();
        // dialogText joins the dialog's title and message with "|".
        waitUntil(() -> dialogText().startsWith("Alert !"));
        assertEquals("Alert !|No Data Fount", dialogText());
        assertEquals(View.GONE, none.findViewById(R.id.orderView).getVisibility());

        putInCart(backend, "P11", 2);
        putInCart(backend, "P41", 1);
        // Two of P11 and one of P41 make one order, and its row shows quantity 3, the sum of both
        // lines.
        checkOut("460");
        OrderListDetails activity = Robolectric.buildActivity(OrderListDetails.class).setup().get();
        waitUntil(() -> rows(activity) == 1);
        View order = items(activity.findViewById(R.id.orderView)).getChildAt(0);
        assertEquals("SO9001", text(order, R.id.nOrderId));
        assertEquals("3", text(order, R.id.nProdQty));
        assertEquals("560", text(order, R.id.nProdPrice));
        assertEquals("Payment Pending", text(order, R.id.nStatus));

        order.findViewById(R.id.clickD).performClick();
        // The details dialog loads its lines in the background, so both the dialog and its list
        // are awaited.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.orderDView) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        ViewGroup lines = items(details.findViewById(R.id.orderDView));
        assertEquals(2, lines.getChildCount());
        assertEquals("Spun Filter 10 inch", text(lines.getChildAt(0), R.id.prodName));
        assertEquals("Category :Filters", text(lines.getChildAt(0), R.id.prodCat));
        // The first line is the two P11 filters, at a total of 240.
        assertEquals("Total Price : 240", text(lines.getChildAt(0), R.id.totalP));
        assertEquals("Gooseneck Faucet", text(lines.getChildAt(1), R.id.prodName));
    }
}
