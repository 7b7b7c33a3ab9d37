/*
 * Runs the system-charge payment end to end. SystemChargeList shows the charge history and Pay;
 * with an empty wallet Pay goes straight to SystemSecurityOnlinePament, and a faked successful
 * payment-kit result marks the charge paid. The @Before method marks the vendor's charge Pending
 * with an empty wallet and sets Home's static fields to match. The @After method clears the kit's
 * static test result so later tests see an unpaid checkout. Reopening the list afterwards checks
 * that the payment shows as a new row and that Pay is gone.
 */
package com.zenreza.vms.systmCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.securityCharge.SystemSecurityOnlinePament;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class SystemChargeListTest extends AppTest {

    @Before
    public void signInWithAChargeDue() {
        signInAsVendor();
        backend.vendor("VND1001").addProperty("system_charg_details_status", "Pending");
        // A zero wallet means no wallet dialog, so Pay goes directly online.
        backend.vendor("VND1001").addProperty("vndr_wallet_credit", "0");
        // as Home's vndr_credit reply and its system-charge card leave them
        Home.systemCharge = "999";
        Home.walletCredit = "0";
        // Static fields keep their values between tests, so each one is set here.
        AppState.selectedScreen = "2";
        DeniedReasonAdapter.selectedReason = "";
    }

    @After
    public void gatewayUnpaidAgain() {
        // testResult is static, so leaving it set would carry this test's successful payment into
        // any later test.
        PWECouponsActivity.testResult = null;
    }

    private static ViewGroup rows(View list) {
        ViewGroup scroller = (ViewGroup) ((ViewGroup) list).getChildAt(0); // made when the list gets its adapter
        // Before the adapter is set there is no scroller, so an empty LinearLayout with zero
        // children is returned and polling on the row count keeps waiting.
        return scroller == null ? new LinearLayout(list.getContext()) : (ViewGroup) scroller.getChildAt(0);
    }

    /** The gateway order with this id (a slow reply makes Volley send the order request again). */
    private JsonObject order(String id) {
        for (JsonElement e : backend.array("payment_orders")) {
            // Returns the first matching order, or null.
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aPaidChargeShowsInTheHistoryAndHidesPay() throws Exception {
        SystemChargeList screen = Robolectric.buildActivity(SystemChargeList.class).setup().get();
        View list = screen.findViewById(R.id.systemChargeListView);
        // The history starts with one row, dated 2026.
        waitUntil(() -> rows(list).getChildCount() == 1);
        assertEquals("2026", ((TextView) rows(list).getChildAt(0).findViewById(R.id.sysYear)).getText().toString());
        assertTrue(screen.findViewById(R.id.pay).isShown()); // beside the listed rows

        screen.findViewById(R.id.pay).performClick(); // an empty wallet goes straight online
        Intent online = nextStarted();
        SystemSecurityOnlinePament payment = Robolectric.buildActivity(SystemSecurityOnlinePament.class, online).setup().get();
        EditText amount = payment.findViewById(R.id.Rech_Amount);
        assertEquals("999", amount.getText().toString());
        // The amount is fixed to the charge and cannot be edited.
        assertEquals(false, amount.isFocusable());
        waitUntil(() -> rows(payment.findViewById(R.id.listPaymentMethod)).getChildCount() == 3);
        rows(payment.findViewById(R.id.listPaymentMethod)).getChildAt(2).findViewById(R.id.radioBtnOption1).performClick();
        payment.findViewById(R.id.Rechge_Btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(payment);
        // A one-element array lets the lambda store the intent it polls for.
        ShadowActivity.IntentForResult[] kit = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (kit[0] = shadow.getNextStartedActivityForResult()) != null && kit[0].requestCode == 100); // the kit, started for result 100

        // The fake response reuses the kit's txnid so the backend can match it to the order it
        // created, and its amount of 999.00 matches the 999 charge.
        JSONObject paid = new JSONObject().put("txnid", kit[0].intent.getStringExtra("txnid")).put("status", "success")
                .put("easepayid", "E9001").put("addedon", "2026-12-16 10:00:00").put("amount", "999.00");
        // Set before the kit is built, so its setup can return this intent as the result.
        PWECouponsActivity.testResult = new Intent().putExtra("payment_response", paid.toString());
        PWECouponsActivity checkout = Robolectric.buildActivity(PWECouponsActivity.class, kit[0].intent).setup().get();
        // Delivers the kit's result to the payment screen as its activity result.
        shadow.receiveResult(kit[0].intent, Shadows.shadowOf(checkout).getResultCode(), Shadows.shadowOf(checkout).getResultIntent());
        JsonObject order = order(kit[0].intent.getStringExtra("txnid"));
        // Polls until the backend has recorded the success.
        waitUntil(() -> order.get("status").getAsString().equals("Success"));
        assertEquals("system", order.get("purpose").getAsString());
        assertEquals("paid", backend.vendor("VND1001").get("system_charg_details_status").getAsString());

        SystemChargeList again = Robolectric.buildActivity(SystemChargeList.class).setup().get();
        View newList = again.findViewById(R.id.systemChargeListView);
        // The new payment adds a second row: 999 for the charge just paid.
        waitUntil(() -> rows(newList).getChildCount() == 2);
        assertEquals("999", ((TextView) rows(newList).getChildAt(1).findViewById(R.id.sysAmt)).getText().toString());
        // With the charge paid, Pay is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.pay).getVisibility());
    }
}
