/*
 * Walks a vendor through a top-up whose payment fails, end to end. It goes from StatusActivity's
 * Recharge Now button, through the confirm dialog, to Recharge_Wallet with the first option picked
 * and 800 entered, and then into Paytm_Recharge. Each screen is built from the intent the one
 * before it started, so the steps must run in this order. The test then checks that the payment
 * order on the backend is marked Failed and that the vendor's credit is unchanged.
 */
package com.zenreza.vms.Paytm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.R;
import com.zenreza.vms.Recharge_Wallet;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.wallet.WalletOnlinePament;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class Paytm_RechargeTest extends AppTest {

    /** My Recharges -> Recharge Now -> Lead Recharge -> Paytm: the SDK answers TXN_FAILURE, the app records it, the order ends failed. */
    @Test
    public void paytmPaymentEndsUnpaidAndIsRecordedFailed() throws Exception {
        // Writes VND1001 under user_name in the "prefs" file directly, with no signInAsVendor
        // call; the final check reads this same vendor's credit from the backend.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        // Cleared so the wait below can only pass once StatusActivity has loaded the limit as
        // "500"; a value left over from an earlier test could end the wait too early.
        StatusActivity.minRechargeLimit = "";
        AppState.selectedScreen = ""; // as Home's recharge card leaves it
        WalletOnlinePament.paymentLaunched = WalletOnlinePament.reserveWalletFlag = "1"; // as a reserve-wallet top-up leaves them
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        waitUntil(() -> StatusActivity.minRechargeLimit.equals("500"));
        status.findViewById(R.id.RechargeNow).performClick();
        // Confirms the dialog that Recharge Now opened; confirming is what starts Recharge_Wallet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(Recharge_Wallet.class.getName(), next.getComponent().getClassName());
        Recharge_Wallet wallet = Robolectric.buildActivity(Recharge_Wallet.class, next).setup().get();
        ViewGroup list = wallet.findViewById(R.id.listPaymentMethod);
        // The child count is checked first so that items(list) is never read while the list has no
        // child yet; three options must be loaded before the first one is picked.
        waitUntil(() -> list.getChildCount() > 0 && items(list).getChildCount() == 3);
        RadioButton paytm = items(list).getChildAt(0).findViewById(R.id.radioBtnOption1);
        assertEquals("Paytm", paytm.getText().toString());
        paytm.performClick();
        ((EditText) wallet.findViewById(R.id.Rech_Amount)).setText("800");
        wallet.findViewById(R.id.Rechge_Btn).performClick();

        next = nextStarted();
        assertEquals(Paytm_Recharge.class.getName(), next.getComponent().getClassName());
        // Takes the last entry of payment_orders (index size - 1) as the order this recharge just
        // created, so its id and gateway can be matched with the intent.
        JsonObject order = backend.data.getAsJsonArray("payment_orders").get(backend.data.getAsJsonArray("payment_orders").size() - 1).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), next.getStringExtra("Orderid"));
        assertEquals("800", next.getStringExtra("amount"));
        assertEquals("paytm", order.get("gateway").getAsString());

        Paytm_Recharge paytmScreen = Robolectric.buildActivity(Paytm_Recharge.class, next).setup().get();
        EditText amount = paytmScreen.findViewById(R.id.Paytm_Amount);
        assertEquals("800", amount.getText().toString());
        ViewGroup form = (ViewGroup) amount.getParent();
        // The pay button is reached as the last child of the amount field's parent, so this step
        // depends on the order of views in that layout.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw while no
        // toast has been shown yet.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Payment failed"));
        assertEquals("Failed", order.get("status").getAsString());
        assertEquals("Payment failed, nothing was charged (order " + order.get("order_id").getAsString() + ")", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("Status : TXN_FAILURE"));
        // The credit reads 1500 after the failed 800 payment, so the failed amount was not added.
        assertEquals("1500", backend.vendor("VND1001").get("vndr_credit").getAsString());
    }
}
