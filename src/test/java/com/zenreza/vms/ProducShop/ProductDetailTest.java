/*
 * Tests Product_Detail as it is opened from a product card. It checks the details loaded from the
 * backend, the quantity checks on Add To Cart, and the reply shown for an unknown product id.
 * dialogText is shared with the other shop tests as a way to read the latest alert dialog.
 */
package com.zenreza.vms.ProducShop;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductDetailTest extends AppTest {

    /**
     * Gives "title|message" for the latest alert dialog, or "" when none has been shown. A missing
     * title or message prints as "null".
     */
    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : Shadows.shadowOf(dialog).getTitle() + "|" + Shadows.shadowOf(dialog).getMessage();
    }

    /** Started as a product card in Sub_Cat_Product starts it. */
    @Test
    public void detailsAndQuantityGoToTheCart() throws Exception {
        signInAsVendor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_Detail.class).putExtra("id", "P21")
                .putExtra("name", "RO Membrane 80 GPD").putExtra("catid", "2").putExtra("s_name", "Membranes").putExtra("sub_name", "RO Membranes");
        Product_Detail activity = Robolectric.buildActivity(Product_Detail.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.ProductName);
        waitUntil(() -> name.getText().toString().equals("RO Membrane 80 GPD"));
        assertEquals("1450", ((TextView) activity.findViewById(R.id.ProductPrice)).getText().toString());
        // The first two parts of the path come from the s_name and sub_name extras; the last part
        // is not among the extras.
        assertEquals("Membranes->  RO Membranes->  Membrane", ((TextView) activity.findViewById(R.id.CatagryDis)).getText().toString());

        EditText quantity = activity.findViewById(R.id.QuantityEdit);
        quantity.setText("");
        activity.findViewById(R.id.AddToCart).performClick();
        // An empty quantity is refused on the screen before any request is made.
        assertEquals("Quantity|Please enter a number of product quantity for your order", dialogText());

        quantity.setText("0");
        activity.findViewById(R.id.AddToCart).performClick();
        // A quantity of 0 is refused by a reply that comes later, so the test waits for the
        // dialog.
        waitUntil(() -> dialogText().startsWith("Error"));
        assertEquals("Error|Please enter a valid quantity", dialogText());

        quantity.setText("3");
        activity.findViewById(R.id.AddToCart).performClick();
        assertEquals(CartView.class.getName(), nextStarted().getComponent().getClassName());
        // Three units of P21 land in the backend cart, and CartView is started.
        assertEquals("3", SubCatProductTest.inCart(backend.array("shop_cart"), "P21"));
    }

    @Test
    public void productTheServerNoLongerHasShowsItsReply() throws Exception {
        signInAsVendor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_Detail.class).putExtra("id", "P99").putExtra("name", "Old product");
        Robolectric.buildActivity(Product_Detail.class, intent).setup();
        waitUntil(() -> dialogText().startsWith("Error"));
        // For id P99, the server's reply is shown in an Error dialog.
        assertEquals("Error|Product not found", dialogText());
    }
}
