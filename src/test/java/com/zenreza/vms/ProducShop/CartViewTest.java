/*
 * Tests the cart screen against lines seeded straight into the backend's shop_cart array.
 * putInCart writes a line the way the cart operations would, and then start() signs in and builds
 * CartView. It covers totals, the plus and minus buttons, the bin, and checkout, as well as an
 * empty cart and a delete for a line that is already gone. Prices come out of the totals: P11 is
 * 120, P21 is 1450 and P41 is 220.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.ProductDetailTest.dialogText;
import static com.zenreza.vms.ProducShop.ProductListTest.items;
import static com.zenreza.vms.ProducShop.ProductListTest.text;
import static com.zenreza.vms.ProducShop.SubCatProductTest.inCart;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

public class CartViewTest extends AppTest {

    /** Puts units of a product in the vendor's cart, as the cart operations leave it. */
    public static void putInCart(Backend backend, String productId, int qty) {
        JsonObject line = new JsonObject();
        line.addProperty("vendor", "VND1001");
        // Numbers each line from the current cart size, so the first line is CD100 and the second
        // CD101.
        line.addProperty("order_detail_id", "CD" + (100 + backend.array("shop_cart").size()));
        line.addProperty("product_id", productId);
        // The quantity is stored as a string, like the other line fields.
        line.addProperty("qty", String.valueOf(qty));
        backend.array("shop_cart").add(line);
    }

    private CartView start() {
        signInAsVendor();
        return Robolectric.buildActivity(CartView.class).setup().get();
    }

    /**
     * Returns 0 while the recycler has no child, so that items() is not read too early.
     */
    private static int rows(CartView activity) {
        View list = activity.findViewById(R.id.my_recycler_CartList);
        return ((android.view.ViewGroup) list).getChildCount() == 0 ? 0 : items(list).getChildCount();
    }

    private static View row(CartView activity, int i) {
        return items(activity.findViewById(R.id.my_recycler_CartList)).getChildAt(i);
    }

    private static String total(CartView activity) {
        return ((TextView) activity.findViewById(R.id.finalAmount)).getText().toString();
    }

    @Test
    public void linesTotalPlusMinusBinAndCheckOut() throws Exception {
        putInCart(backend, "P11", 2);
        putInCart(backend, "P21", 1);
        CartView activity = start();
        waitUntil(() -> rows(activity) == 2);
        // 2 × 120 for P11 plus 1450 for P21 gives 1690; row 0 shows P11's line price 2 × 120 =
        // 240.
        assertEquals("1690", total(activity));
        assertEquals("Spun Filter 10 inch", text(row(activity, 0), R.id.P_Name));
        assertEquals("Price:  240", text(row(activity, 0), R.id.P_ToalalAmount));

        row(activity, 0).findViewById(R.id.plusLayout).performClick();
        // The onlyOne choice in the plus dialog adds one unit: 1690 + 120 = 1810.
        ShadowDialog.getLatestDialog().findViewById(R.id.onlyOne).performClick();
        waitUntil(() -> total(activity).equals("1810"));
        row(activity, 0).findViewById(R.id.plusLayout).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ((EditText) more.findViewById(R.id.numberQ)).setText("2");
        // Adding 2 through the multiple option gives 1810 + 240 = 2050, and P11 now has 2 + 1 + 2
        // = 5 units.
        more.findViewById(R.id.addMultiple).performClick();
        waitUntil(() -> total(activity).equals("2050"));
        assertEquals("5", inCart(backend.array("shop_cart"), "P11"));
        // Minus on P21's single unit removes the line: 2050 − 1450 = 600, which is 5 × 120.
        row(activity, 1).findViewById(R.id.minusLayout).performClick();
        waitUntil(() -> rows(activity) == 1);
        assertEquals("600", total(activity));

        // The bin removes the whole P11 line. The backend cart is empty once the message dialog
        // appears.
        row(activity, 0).findViewById(R.id.dCart).performClick();
        waitUntil(() -> dialogText().startsWith("Message"));
        assertEquals("Message|Spun Filter 10 inch removed from your cart", dialogText());
        assertEquals(0, backend.array("shop_cart").size());
        // Confirming the message restarts CartView.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = nextStarted();
        assertEquals(CartView.class.getName(), again.getComponent().getClassName());

        putInCart(backend, "P41", 2);
        CartView next = start();
        waitUntil(() -> rows(next) == 1);
        next.findViewById(R.id.CheckOutBtn).performClick();
        Intent checkOut = nextStarted();
        assertEquals(Check_Out.class.getName(), checkOut.getComponent().getClassName());
        // The two P41 units go to Check_Out as an amount of 440, which is 2 × 220.
        assertEquals("440", checkOut.getStringExtra("amount"));
    }

    @Test
    public void emptyCartIsRefusedAndAFailedDeleteTellsWhy() throws Exception {
        CartView empty = start();
        waitUntil(() -> dialogText().equals("Message|No Data Found"));
        assertEquals("Message|No Data Found", dialogText());
        // With no rows, checkout is refused with a toast and nothing is started.
        empty.findViewById(R.id.CheckOutBtn).performClick();
        assertEquals("Please select atleast one Product", ShadowToast.getTextOfLatestToast());

        putInCart(backend, "P13", 1);
        CartView activity = start();
        waitUntil(() -> rows(activity) == 1);
        JsonArray cart = backend.array("shop_cart");
        cart.remove(0); // taken out elsewhere (another device) after the list was shown
        row(activity, 0).findViewById(R.id.dCart).performClick();
        // The delete fails on the server, and its reply is shown under the "My Cart List" title.
        waitUntil(() -> dialogText().startsWith("My Cart List"));
        assertEquals("My Cart List|Carbon Block Filter is not in your cart", dialogText());
    }
}
