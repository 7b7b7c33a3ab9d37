/*
 * Drives Check_Out from prefilled billing details to a placed order. homeSavedBilling writes the
 * billing preferences, and start() opens the screen with an amount extra. The test then checks, in
 * order, an empty name, a missing delivery type, and a city that does not belong to the chosen
 * state. Only after these three refusals does a valid order get made, and the test checks the
 * order, the emptied cart, the saved billing city and the hand-off to Make_Payment.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.CartViewTest.putInCart;
import static com.zenreza.vms.ProducShop.ProductDetailTest.dialogText;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CheckOutTest extends AppTest {

    /** The billing details Home saves from the vendor's credit reply. */
    static void homeSavedBilling() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences();
        prefs.setBillingName("Sharma Water Services", ctx);
        prefs.setBillingAddress("12 Ring Road", ctx);
        prefs.setBillingZip("110001", ctx);
        prefs.setBillingPincode("110001", ctx);
        prefs.setBillingCity("New Delhi", ctx);
        prefs.setBillingCityId("1", ctx);
        prefs.setBillingState("Delhi", ctx);
        prefs.setBillingTel("9876543210", ctx);
        prefs.setBillingEmail("sharma@vendor.example", ctx);
        prefs.setCourierMsg("Delivery in 5 days", ctx);
    }

    private Check_Out start(String amount) {
        signInAsVendor();
        homeSavedBilling();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Check_Out.class).putExtra("amount", amount);
        return Robolectric.buildActivity(Check_Out.class, intent).setup().get();
    }

    @Test
    public void checkOutMakesTheOrderWithItsShippingCharge() throws Exception {
        putInCart(backend, "P11", 2);
        Check_Out activity = start("240");
        Spinner state = activity.findViewById(R.id.OrderState), city = activity.findViewById(R.id.OrderCity);
        // Waits for both spinners to hold their lists (4 states, 3 cities) and to have drawn a
        // view, so that the selected items can be read.
        waitUntil(() -> state.getCount() == 4 && city.getCount() == 3 && state.getChildCount() > 0 && city.getChildCount() > 0);
        assertEquals("Sharma Water Services", ((EditText) activity.findViewById(R.id.Shipping_UserName)).getText().toString());
        assertEquals("Delhi", state.getSelectedItem());
        assertEquals("New Delhi", city.getSelectedItem());

        EditText name = activity.findViewById(R.id.Shipping_UserName);
        name.setText("");
        activity.findViewById(R.id.OrderNow).performClick();
        assertEquals("Customer name can't be empty", name.getError().toString());
        name.setText("Sharma Water Services");
        activity.findViewById(R.id.OrderNow).performClick();
        // With the name filled in, the next check is the delivery type, and it refuses the order
        // before anything is sent.
        assertEquals("Select Delivery Type|Please select an option of delivery type", dialogText());

        state.setSelection(2, false); // Haryana (one selection event, as a tap gives)
        // Choosing a state reloads the city list; Gurugram at position 1 shows that Haryana's
        // cities have loaded.
        waitUntil(() -> "Gurugram".equals(city.getItemAtPosition(1)) && city.getChildCount() > 0);
        RadioGroup delivery = activity.findViewById(R.id.check_RadioGroup);
        // The second delivery option is Courier, and choosing it shows the courier message saved
        // in homeSavedBilling.
        delivery.getChildAt(1).performClick();
        assertEquals("Delivery Type !|Delivery in 5 days", dialogText());
        activity.findViewById(R.id.OrderNow).performClick(); // the saved city is not in Haryana
        waitUntil(() -> dialogText().startsWith("Error !"));
        assertEquals("Error !|Please select a city of Haryana", dialogText());
        // The refused order creates nothing on the backend.
        assertEquals(0, backend.array("shop_orders").size());

        city.setSelection(1);
        // Picking Gurugram sets the static selectedCity to its id, "3".
        waitUntil(() -> "3".equals(Check_Out.selectedCity));
        activity.findViewById(R.id.OrderNow).performClick();
        waitUntil(() -> dialogText().startsWith("Message !"));
        JsonObject order = backend.array("shop_orders").get(0).getAsJsonObject();
        assertEquals("Gurugram", order.get("city").getAsString());
        assertEquals("Courier", order.get("deliveryType").getAsString());
        // 240 of goods plus the 100 shipping charge gives a total_price of 340.
        assertEquals("340", order.get("total_price").getAsString());
        // Placing the order moves the cart into it, so the cart is left empty.
        assertEquals(0, backend.array("shop_cart").size());
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The chosen city and its id replace the saved billing city in the prefs.
        assertEquals("Gurugram", prefs.getString("billing_city", ""));
        assertEquals("3", prefs.getString("billing_city_ID", ""));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Make_Payment.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("SO9001", Check_Out.orderIdMessage);
        assertEquals("100", Check_Out.shippingCharge);
    }
}
