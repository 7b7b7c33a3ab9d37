/*
 * Tests the Leads Wallet recharge screen reached from Home, with the answers from the payment kit
 * and from Paytm_Recharge fed back by hand. Each test opens the wallet through openFromHome or
 * builds it directly, waits for its three payment-mode rows, then picks a row and presses pay.
 * Helpers read the rows, the latest alert, the kit's start and the newest backend order. After
 * each answer the tests check the backend's payment_orders, transactions and vendor credit. Static
 * state such as StatusActivity.minRechargeLimit, DeniedReasonAdapter.selectedReason and
 * AppState.selectedScreen is set or checked directly, because it outlives a single activity.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.android.material.navigation.NavigationView;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.adapter.DeniedReasonAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class Recharge_WalletTest extends AppTest {

    /** Signed in, Home loaded, then Home's "Leads Wallet" text: the screen Home starts. */
    private Recharge_Wallet openFromHome() throws Exception {
        return openFromHome(false);
    }

    /**
     * The drawer flag picks how Home starts the wallet: true selects the drawer's lead wallet
     * item, and false clicks the text on Home's page.
     */
    private Recharge_Wallet openFromHome(boolean drawer) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        // The limit is static, so it is cleared first. The wait for "500" then proves that Home
        // fetched it during this test rather than keeping a value from an earlier one.
        StatusActivity.minRechargeLimit = "";
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitUntil(() -> StatusActivity.minRechargeLimit.equals("500"));
        // Empties the queue of activities that Home started while loading, so nextStarted below
        // returns the one started by the wallet click.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        if (drawer) {
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_lead_wallet));
        } else {
            home.findViewById(R.id.rc_textView).performClick();
        }
        Intent next = nextStarted();
        assertEquals(Recharge_Wallet.class.getName(), next.getComponent().getClassName());
        Recharge_Wallet wallet = Robolectric.buildActivity(Recharge_Wallet.class, next).setup().get();
        // The wallet is built from the intent Home sent and is returned only after its three
        // payment modes are listed.
        waitUntil(() -> modes(wallet) == 3);
        return wallet;
    }

    private static ViewGroup items(Recharge_Wallet wallet) {
        ViewGroup list = wallet.findViewById(R.id.listPaymentMethod);
        return items(list);
    }

    private static int modes(Recharge_Wallet wallet) {
        // Reads 0 while the payment list has no item container yet, so it can be polled from the
        // first frame.
        return items(wallet) == null ? 0 : items(wallet).getChildCount();
    }

    private static RadioButton mode(Recharge_Wallet wallet, int i) {
        return items(wallet).getChildAt(i).findViewById(R.id.radioBtnOption1);
    }

    /**
     * Sets the amount, presses pay and returns the alert shown in response. A check that fails
     * before any request shows its alert during the click, so no wait is needed.
     */
    private static String pay(Recharge_Wallet wallet, String amount) {
        ((EditText) wallet.findViewById(R.id.Rech_Amount)).setText(amount);
        wallet.findViewById(R.id.Rechge_Btn).performClick();
        return message();
    }

    /** The kit's start, skipping the plain starts that Robolectric lists with those for a result. */
    private ShadowActivity.IntentForResult kitStarted(ShadowActivity shadow) throws InterruptedException {
        // A one-slot array holds the match because the lambda can only capture an effectively
        // final local. Each poll takes one started-for-result entry and keeps it only when its
        // request code is 100.
        ShadowActivity.IntentForResult[] kit = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.requestCode == 100) kit[0] = next;
            return kit[0] != null;
        });
        return kit[0];
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : Shadows.shadowOf(dialog).getMessage().toString();
    }

    private JsonObject lastOrder() {
        // Returns the newest entry of the backend's payment_orders, so at least one order must
        // exist.
        return backend.data.getAsJsonArray("payment_orders").get(backend.data.getAsJsonArray("payment_orders").size() - 1).getAsJsonObject();
    }

    /** Leads Wallet from Home, the kit's cancelled answer goes to VERIFY and the order is recorded failed. */
    @Test
    public void kitPaymentEndsUnpaidAndIsRecordedFailed() throws Exception {
        Recharge_Wallet wallet = openFromHome();
        assertEquals("500", ((EditText) wallet.findViewById(R.id.Rech_Amount)).getText().toString());
        assertEquals("Note:-    Minimum recharge is INR 500", ((TextView) wallet.findViewById(R.id.textNote)).getText().toString());
        assertEquals("Mellalix", mode(wallet, 2).getText().toString());
        // Choosing the third row sets the adapter's static selectedReason to "3".
        mode(wallet, 2).performClick();
        assertEquals("3", DeniedReasonAdapter.selectedReason);

        ((EditText) wallet.findViewById(R.id.Rech_Amount)).setText("750");
        // A valid amount writes an order and then starts the kit with request code 100.
        wallet.findViewById(R.id.Rechge_Btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(wallet);
        ShadowActivity.IntentForResult kit = kitStarted(shadow);
        assertEquals(PWECouponsActivity.class.getName(), kit.intent.getComponent().getClassName());
        assertEquals(100, kit.requestCode);
        JsonObject order = lastOrder();
        assertEquals("lead", order.get("purpose").getAsString());
        assertEquals("750", order.get("amount").getAsString());
        // The order id is also the kit's txnid, which links the kit's answer to its order.
        assertEquals(order.get("order_id").getAsString(), kit.intent.getStringExtra("txnid"));
        assertEquals("9876543210", kit.intent.getStringExtra("phone"));

        // The kit activity is set up and left untouched. The result code and intent it holds are
        // handed back to the wallet as its activity result, and the dialog below shows that the
        // kit reported userCancelled.
        PWECouponsActivity checkout = Robolectric.buildActivity(PWECouponsActivity.class, kit.intent).setup().get();
        ShadowActivity checkoutShadow = Shadows.shadowOf(checkout);
        shadow.receiveResult(kit.intent, checkoutShadow.getResultCode(), checkoutShadow.getResultIntent());
        waitUntil(() -> order.get("status").getAsString().equals("Failed"));
        assertEquals("Failed", order.get("status").getAsString());
        waitUntil(() -> message().contains("userCancelled"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Online Payment !", Shadows.shadowOf(dialog).getTitle().toString());
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("Transaction Id : " + order.get("order_id").getAsString()));
        // The vendor credit stays at 1500 because a failed order credits nothing.
        assertEquals("1500", backend.vendor("VND1001").get("vndr_credit").getAsString());
    }

    /** Minimum, maximum and payment mode are checked before any order; a mode chosen on an earlier list does not count. */
    @Test
    public void amountAndModeChecks() throws Exception {
        Recharge_Wallet first = openFromHome();
        mode(first, 0).performClick();
        // The first wallet's mode choice is made and then the screen is finished. The second
        // wallet, built without an intent, starts with no mode and must ask for one.
        first.finish();

        Recharge_Wallet wallet = Robolectric.buildActivity(Recharge_Wallet.class).setup().get();
        waitUntil(() -> modes(wallet) == 3);
        int orders = backend.data.getAsJsonArray("payment_orders").size();
        // An empty amount fails the same minimum check as 499.
        assertTrue(pay(wallet, "499").startsWith("Your recharge amount is less then. 500"));
        assertTrue(pay(wallet, "").startsWith("Your recharge amount is less then. 500"));
        // 150001 is one past the 150,000 maximum.
        assertEquals("Please recharge with maximum value is 1,50,000.", pay(wallet, "150001"));
        assertEquals("Please select Payment Mode ", pay(wallet, "1000"));
        // None of the refused attempts wrote an order.
        assertEquals(orders, backend.data.getAsJsonArray("payment_orders").size());
    }

    /** Pay pressed before the payment modes arrive does nothing; the modes still come and no order is made. */
    @Test
    public void payBeforeTheModesArriveMakesNoOrder() throws Exception {
        signInAsVendor();
        StatusActivity.minRechargeLimit = "500";
        int orders = backend.data.getAsJsonArray("payment_orders").size();
        Recharge_Wallet wallet;
        // The screen is built and pay is pressed while this thread holds the backend's monitor, so
        // the click lands before any modes are listed.
        synchronized (backend) { // the modes reply waits until pay is pressed
            wallet = Robolectric.buildActivity(Recharge_Wallet.class).setup().get();
            wallet.findViewById(R.id.Rechge_Btn).performClick();
        }
        waitUntil(() -> modes(wallet) == 3);
        assertEquals(orders, backend.data.getAsJsonArray("payment_orders").size());
    }

    /** Only a paid answer (test hook) credits the lead wallet, once, and writes the ledger. */
    @Test
    public void paidKitAnswerCreditsLeadWalletOnce() throws Exception {
        Recharge_Wallet wallet = openFromHome();
        mode(wallet, 2).performClick();
        ((EditText) wallet.findViewById(R.id.Rech_Amount)).setText("600");
        wallet.findViewById(R.id.Rechge_Btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(wallet);
        ShadowActivity.IntentForResult kit = kitStarted(shadow);
        String orderId = kit.intent.getStringExtra("txnid");
        // The answer is a payment_response JSON with the same txnid, status success and amount
        // 600.00.
        Intent paid = new Intent().putExtra("payment_response", "{\"txnid\":\"" + orderId + "\",\"status\":\"success\",\"easepayid\":\"E99\","
                + "\"addedon\":\"2026-12-16 10:00:00\",\"amount\":\"600.00\"}");
        shadow.receiveResult(kit.intent, Activity.RESULT_OK, paid);
        waitUntil(() -> message().contains("Status : success"));
        // 1500 plus 600 gives 2100.
        assertEquals("2100", backend.vendor("VND1001").get("vndr_credit").getAsString());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The same paid answer is delivered a second time. The wait for a new dialog shows it was
        // handled, and the credit staying at 2100 shows it was not applied again.
        shadow.receiveResult(kit.intent, Activity.RESULT_OK, paid);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        assertEquals("2100", backend.vendor("VND1001").get("vndr_credit").getAsString());
        // The newest ledger entry records the lead wallet, an amount of 600 and the status
        // Success.
        JsonObject entry = backend.data.getAsJsonArray("transactions").get(backend.data.getAsJsonArray("transactions").size() - 1).getAsJsonObject();
        assertEquals("lead", entry.get("wallet").getAsString());
        assertEquals("600", entry.get("amount").getAsString());
        assertEquals("Success", entry.get("status").getAsString());
    }

    /** From the drawer after the security screen was visited: the Paytm answer is recorded for the lead order, and back leads to My Recharges. */
    @Test
    public void drawerRechargeAfterSecurityScreenIsRecordedAsLeadRecharge() throws Exception {
        // selectedScreen is static app state, and "1" marks the security screen as the one last
        // visited before the drawer is used.
        AppState.selectedScreen = "1";
        Recharge_Wallet wallet = openFromHome(true);
        mode(wallet, 0).performClick();
        // With no amount typed, the default 500 is paid, and mode 0 sends it to Paytm_Recharge.
        wallet.findViewById(R.id.Rechge_Btn).performClick();
        Intent next = nextStarted();
        assertEquals(Paytm_Recharge.class.getName(), next.getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("500", order.get("amount").getAsString());
        Paytm_Recharge paytm = Robolectric.buildActivity(Paytm_Recharge.class, next).setup().get();
        // A null response passed to onStartTransaction is recorded as a failed order.
        paytm.onStartTransaction(null);
        waitUntil(() -> order.get("status").getAsString().equals("Failed"));
        assertEquals("Failed", order.get("status").getAsString());
        paytm.onBackPressed();
        // Confirming the dialog shown on back starts StatusActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(StatusActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
