/*
 * Robolectric tests of the reserve-wallet recharge flow, from the wallet history screen through
 * WalletOnlinePament to each gateway's screen, checked against the fake backend's payment_orders,
 * transactions and vendor records. Each test starts from signIn, which resets static fields of
 * Home, AppState and DeniedReasonAdapter that the screens share and that the second test changes
 * along the way. The helper pay drives one payment: it builds the screen, waits for the method
 * list, types the amount, ticks a mode's radio button and presses recharge. order then finds the
 * gateway order a started intent names, so the assertions can read the record the backend kept.
 */
package com.zenreza.vms.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.Home;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.securityCharge.SSCcavenueActivity;
import com.zenreza.vms.securityCharge.SystemSecurityOnlinePament;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class WalletOnlinePamentTest extends AppTest {

    @Before
    public void signIn() {
        signInAsVendor();
        // as Home's vndr_credit reply left them; the security card was opened earlier
        Home.walletCredit = "700";
        Home.walletMinLimit = "500";
        // The second test expects this "1" to be cleared to "" by the Paytm hand-off, and sets it
        // back before opening the security screen.
        AppState.selectedScreen = "1";
        DeniedReasonAdapter.selectedReason = "";
    }

    private static ViewGroup rows(Activity activity, int list) {
        // Child 0 of the list view holds the rows in its own child 0; before the adapter has built
        // anything child 0 is null, so an empty LinearLayout stands in, getChildCount gives 0 and
        // waitUntil keeps polling.
        ViewGroup scroller = (ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(0); // made with the adapter
        return scroller == null ? new LinearLayout(activity) : (ViewGroup) scroller.getChildAt(0);
    }

    private static String text(Activity activity, int row, int id) {
        // Row 0 is the first history entry; a row index past the list's end throws, which is why
        // callers wait for the row count first.
        return ((TextView) rows(activity, R.id.transView).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens the payment screen, types the amount, picks a mode (0 Paytm, 1 CCAvenue, 2 kit) and pays. */
    private WalletOnlinePament pay(Intent intent, String amount, int mode) throws Exception {
        WalletOnlinePament screen = Robolectric.buildActivity(WalletOnlinePament.class, intent).setup().get();
        // Mode 0, 1 or 2 can only be clicked once all three rows exist; clicking before the method
        // list arrives would hit a null row.
        waitUntil(() -> rows(screen, R.id.listPaymentMethod).getChildCount() == 3);
        ((EditText) screen.findViewById(R.id.Rech_Amount)).setText(amount);
        // The mode is a row position, so this relies on the list order Paytm, CCAvenue, kit.
        rows(screen, R.id.listPaymentMethod).getChildAt(mode).findViewById(R.id.radioBtnOption1).performClick();
        screen.findViewById(R.id.Rechge_Btn).performClick();
        return screen;
    }

    /** The gateway order with this id (a slow reply makes Volley send the order request again). */
    private JsonObject order(String id) {
        for (JsonElement e : backend.array("payment_orders")) {
            // When several orders share the id the first in payment_orders is returned; an unknown
            // id gives null, and the caller's next get then throws NullPointerException.
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void rechargeFromHistoryEndsUnpaidAndTheHistoryShowsIt() throws Exception {
        WalletHistory history = Robolectric.buildActivity(WalletHistory.class).setup().get();
        // The history starts with one entry, TXN4201, and a balance of 700, the credit set in
        // signIn.
        waitUntil(() -> rows(history, R.id.transView).getChildCount() == 1);
        assertEquals("Recharge Id : TXN4201", text(history, 0, R.id.transId));
        assertEquals("Balance : 700", ((TextView) history.findViewById(R.id.Profile_Balance)).getText().toString());
        history.findViewById(R.id.pay).performClick();
        Intent next = nextStarted();
        assertEquals(WalletOnlinePament.class.getName(), next.getComponent().getClassName());

        // Mode 2 is the kit, with 800 typed as the amount.
        WalletOnlinePament screen = pay(next, "800", 2);
        assertEquals("Reserve Wallet", screen.getSupportActionBar().getTitle());
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult[] kit = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda hand out the match; each poll takes the next
        // started-for-result intent, so any with another request code are passed over.
        waitUntil(() -> (kit[0] = shadow.getNextStartedActivityForResult()) != null && kit[0].requestCode == 100); // the kit, started for result 100
        assertEquals(PWECouponsActivity.class.getName(), kit[0].intent.getComponent().getClassName());
        JsonObject order = order(kit[0].intent.getStringExtra("txnid"));
        // The order is tagged reserve for 800, and both static flags read "1" while the kit is
        // out.
        assertEquals("reserve", order.get("purpose").getAsString());
        assertEquals("800", order.get("amount").getAsString());
        assertEquals("1", WalletOnlinePament.reserveWalletFlag);
        assertEquals("1", WalletOnlinePament.paymentLaunched);

        PWECouponsActivity checkout = Robolectric.buildActivity(PWECouponsActivity.class, kit[0].intent).setup().get();
        // Runs the kit and feeds its result code and intent back to the payment screen as the
        // result for request 100.
        shadow.receiveResult(kit[0].intent, Shadows.shadowOf(checkout).getResultCode(), Shadows.shadowOf(checkout).getResultIntent());
        // Progress dialogs are skipped so the wait ends on the result alert.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Status : userCancelled"));
        // After the cancel the order is Failed, the vendor's credit stays at 700 and
        // reserveWalletFlag is cleared.
        assertEquals("Failed", order.get("status").getAsString());
        assertEquals("700", backend.vendor("VND1001").get("vndr_wallet_credit").getAsString());
        assertEquals("", WalletOnlinePament.reserveWalletFlag);

        WalletHistory again = Robolectric.buildActivity(WalletHistory.class).setup().get();
        // A fresh history now shows two rows, the second being the failed 800 order.
        waitUntil(() -> rows(again, R.id.transView).getChildCount() == 2);
        assertEquals("Status : Failed", text(again, 1, R.id.transStatus));
        assertEquals("Amount : 800", text(again, 1, R.id.transAmount));
    }

    @Test
    public void paytmAndCcavenueAreHandedTheReserveWalletRun() throws Exception {
        // An intent with no extras, reused for all three payments in this test.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), WalletOnlinePament.class);
        pay(fromHome, "600", 0);
        Intent paytm = nextStarted();
        assertEquals(Paytm_Recharge.class.getName(), paytm.getComponent().getClassName());
        // Paytm gets the order id as the Orderid extra; the hand-off clears
        // AppState.selectedScreen and sets reserveWalletFlag.
        JsonObject order = order(paytm.getStringExtra("Orderid"));
        assertEquals("reserve", order.get("purpose").getAsString());
        assertEquals("", AppState.selectedScreen);
        assertEquals("1", WalletOnlinePament.reserveWalletFlag);
        // Calling onStartTransaction with null ends with the backend marking the order Failed, as
        // the wait below shows.
        Robolectric.buildActivity(Paytm_Recharge.class, paytm).setup().get().onStartTransaction(null);
        waitUntil(() -> order.get("status").getAsString().equals("Failed"));
        assertEquals("Failed", order.get("status").getAsString());
        // The newest transaction is the last element of the transactions array, and its remarks
        // name the failed order.
        JsonObject entry = backend.array("transactions").get(backend.array("transactions").size() - 1).getAsJsonObject();
        assertEquals("Online recharge failed (order " + order.get("order_id").getAsString() + ")", entry.get("remarks").getAsString());

        pay(fromHome, "600", 1);
        Intent ccavenueForm = nextStarted();
        assertEquals(SSCcavenueActivity.class.getName(), ccavenueForm.getComponent().getClassName());
        SSCcavenueActivity ccavenue = Robolectric.buildActivity(SSCcavenueActivity.class, ccavenueForm).setup().get();
        // The CCAvenue form's redirect URL must end in the reserve-wallet handler.
        assertTrue(((EditText) ccavenue.findViewById(R.id.redirectUrl)).getText().toString().endsWith("/ccavResponseHandler_reserve_wallet.php"));
        ViewGroup form = (ViewGroup) ccavenue.findViewById(R.id.redirectUrl).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick(); // its Pay button
        Intent page = nextStarted();
        // The payment page gets amount 600, currency INR and an order id whose order is tagged
        // reserve.
        assertEquals("600", page.getStringExtra("amount"));
        assertEquals("INR", page.getStringExtra("currency"));
        assertEquals("reserve", order(page.getStringExtra("order_id")).get("purpose").getAsString());

        // a later security payment by card reports to its own handler, not the reserve wallet's
        AppState.selectedScreen = "1";
        // The minimum is set before the security screen is built, and mode 1 is picked there
        // without typing an amount.
        Home.minSecurityAmount = "5000";
        SystemSecurityOnlinePament security = Robolectric.buildActivity(SystemSecurityOnlinePament.class).setup().get();
        waitUntil(() -> rows(security, R.id.listPaymentMethod).getChildCount() == 3);
        rows(security, R.id.listPaymentMethod).getChildAt(1).findViewById(R.id.radioBtnOption1).performClick();
        security.findViewById(R.id.Rechge_Btn).performClick();
        SSCcavenueActivity securityCard = Robolectric.buildActivity(SSCcavenueActivity.class, nextStarted()).setup().get();
        assertTrue(((EditText) securityCard.findViewById(R.id.redirectUrl)).getText().toString().endsWith("/ccavResponseHandler_syatem_security_amnt.php"));

        // below the reserve wallet's minimum the backend makes no order
        int orders = backend.array("payment_orders").size();
        // The latest dialog so far is kept so the wait can tell the new error alert from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        pay(fromHome, "100", 2);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong please try again", String.valueOf(Shadows.shadowOf(error).getMessage()));
        // The error alert shows and payment_orders keeps its earlier size.
        assertEquals(orders, backend.array("payment_orders").size());
    }
}
