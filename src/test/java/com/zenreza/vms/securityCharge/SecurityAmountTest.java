/*
 * Tests the security-amount flow. SecurityAmount lists the vendor's security payments and, while
 * an amount is still due, offers Pay, which can take part of the amount from the reserve wallet
 * and send the rest to SystemSecurityOnlinePament and the payment kit. The @Before method sets the
 * Home static fields that the screen starts from. Each test then polls the views, the backend's
 * vendor record or its payment_orders until the asynchronous replies arrive.
 */
package com.zenreza.vms.securityCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SecurityAmountTest extends AppTest {

    @Before
    public void signInAndOpenTheSecurityCard() {
        signInAsVendor();
        // 5000 due with 700 in the wallet: these are the numbers behind the split asserted below.
        Home.minSecurityAmount = "5000";
        Home.walletCredit = "700";
        // These are static fields, so each test sets them instead of inheriting the previous
        // test's values.
        AppState.selectedScreen = "1";
        DeniedReasonAdapter.selectedReason = "";
    }

    private static ViewGroup rows(View list) {
        ViewGroup scroller = (ViewGroup) ((ViewGroup) list).getChildAt(0); // made when the list gets its adapter
        // Before the adapter is set there is no scroller, so an empty LinearLayout with zero
        // children is returned, and polling on the row count keeps waiting instead of failing on
        // null.
        return scroller == null ? new LinearLayout(list.getContext()) : (ViewGroup) scroller.getChildAt(0);
    }

    private JsonObject vendor() {
        return backend.vendor("VND1001");
    }

    /** The gateway order with this id (a slow reply makes Volley send the order request again). */
    private JsonObject order(String id) {
        for (JsonElement e : backend.array("payment_orders")) {
            // Returns the first order with this id, or null when none matches.
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void walletPaysWhatItHoldsAndTheRestGoesOnlineUnpaid() throws Exception {
        SecurityAmount screen = Robolectric.buildActivity(SecurityAmount.class).setup().get();
        // Waits for the first load to finish; with no security payments seeded, the no-amount view
        // shows.
        waitUntil(() -> screen.findViewById(R.id.noAmountView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay).getVisibility());

        screen.findViewById(R.id.pay).performClick();
        Dialog wallet = ShadowDialog.getLatestDialog();
        assertEquals("Pay using wallet amount: 700", ((TextView) wallet.findViewById(R.id.tvWalletAmount)).getText().toString());
        ((CheckBox) wallet.findViewById(R.id.chkWallet)).setChecked(true);
        // With the wallet box checked, the wallet pays first: 5000 - 700 leaves 4300 to pay
        // online, and the wallet drops to 0.
        wallet.findViewById(R.id.alertButton).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("INR 700 paid from your reserve wallet. Please pay the remaining INR 4300 online",
                String.valueOf(Shadows.shadowOf(done).getMessage()));
        assertEquals("0", vendor().get("vndr_wallet_credit").getAsString());
        assertEquals("4300", vendor().get("min_security_amnt").getAsString());
        // Accepting the message starts the online payment screen for the remaining amount.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent online = nextStarted();
        assertEquals(SystemSecurityOnlinePament.class.getName(), online.getComponent().getClassName());

        SystemSecurityOnlinePament payment = Robolectric.buildActivity(SystemSecurityOnlinePament.class, online).setup().get();
        assertEquals("4300", ((EditText) payment.findViewById(R.id.Rech_Amount)).getText().toString());
        // Waits for the three payment modes to load, then picks the third.
        waitUntil(() -> rows(payment.findViewById(R.id.listPaymentMethod)).getChildCount() == 3);
        rows(payment.findViewById(R.id.listPaymentMethod)).getChildAt(2).findViewById(R.id.radioBtnOption1).performClick();
        payment.findViewById(R.id.Rechge_Btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(payment);
        // A one-element array lets the lambda store the started kit intent, since a lambda can
        // only read effectively final locals.
        ShadowActivity.IntentForResult[] kit = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (kit[0] = shadow.getNextStartedActivityForResult()) != null && kit[0].requestCode == 100); // the kit, started for result 100
        PWECouponsActivity checkout = Robolectric.buildActivity(PWECouponsActivity.class, kit[0].intent).setup().get();
        // Feeds the kit's result back to the payment screen as its activity result; no test result
        // is set here, and the order is expected to end Failed.
        shadow.receiveResult(kit[0].intent, Shadows.shadowOf(checkout).getResultCode(), Shadows.shadowOf(checkout).getResultIntent());
        JsonObject order = order(kit[0].intent.getStringExtra("txnid"));
        waitUntil(() -> order.get("status").getAsString().equals("Failed"));
        assertEquals("security", order.get("purpose").getAsString());
        assertEquals("4300", order.get("amount").getAsString());
        assertEquals("Failed", order.get("status").getAsString());
        // A failed payment leaves the outstanding 4300 and the Pending status unchanged.
        assertEquals("4300", vendor().get("min_security_amnt").getAsString());
        assertEquals("Pending", vendor().get("min_security_status").getAsString());
    }

    @Test
    public void aPartPaidAmountListsItsPaymentsBesidePayAndTheDateFilterReachesTheList() throws Exception {
        JsonObject paid = new JsonObject();
        paid.addProperty("vendor", "VND1001");
        paid.addProperty("date", "2026-10-01");
        paid.addProperty("paid_amount", "1000");
        paid.addProperty("remark", "Paid at the office");
        // A payment of 1000 dated October against the 5000 due, so the amount is only part paid.
        backend.array("security_payments").add(paid);
        SecurityAmount screen = Robolectric.buildActivity(SecurityAmount.class).setup().get();
        View list = screen.findViewById(R.id.systemChargeListView);
        waitUntil(() -> rows(list).getChildCount() == 1);
        assertEquals("Paid at the office", ((TextView) rows(list).getChildAt(0).findViewById(R.id.sysRemarks)).getText().toString());
        assertTrue(screen.findViewById(R.id.pay).isShown()); // the rest is still Pending

        ((EditText) screen.findViewById(R.id.transStartDate)).setText("2026-11-01");
        ((EditText) screen.findViewById(R.id.transEndDate)).setText("2026-11-30");
        // A November range excludes the October payment, so the list hides and a toast reports no
        // data.
        screen.findViewById(R.id.transDateList).performClick();
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeTappedAfterTheModesFailedToLoadDoesNotCrash() throws Exception {
        // An unreachable address makes the payment-mode load fail and show an error dialog.
        System.setProperty("vms.server", "http://127.0.0.1:1"); // no connection
        SystemSecurityOnlinePament payment = Robolectric.buildActivity(SystemSecurityOnlinePament.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog loadError = ShadowAlertDialog.getLatestAlertDialog();
        payment.findViewById(R.id.Rechge_Btn).performClick();
        // The same dialog being the latest one, and no activity started, show that the tap did
        // nothing while no modes were loaded.
        assertEquals(loadError, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, Shadows.shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void rowsAfterAnEmptyLoadHideTheNoAmountView() throws Exception {
        SecurityAmount screen = Robolectric.buildActivity(SecurityAmount.class).setup().get();
        // The first load finds no payments, so the no-amount view shows.
        waitUntil(() -> screen.findViewById(R.id.noAmountView).getVisibility() == View.VISIBLE);
        JsonObject paid = new JsonObject();
        paid.addProperty("vendor", "VND1001");
        paid.addProperty("date", "2026-10-01");
        paid.addProperty("paid_amount", "1000");
        paid.addProperty("remark", "Paid at the office");
        // This payment is added after that load, so only the filtered reload below can find it.
        backend.array("security_payments").add(paid);
        ((EditText) screen.findViewById(R.id.transStartDate)).setText("2026-10-01");
        ((EditText) screen.findViewById(R.id.transEndDate)).setText("2026-10-31");
        screen.findViewById(R.id.transDateList).performClick();
        View list = screen.findViewById(R.id.systemChargeListView);
        waitUntil(() -> rows(list).getChildCount() == 1);
        // The reload that finds a row must hide the no-amount view that the empty load showed.
        assertEquals(View.GONE, screen.findViewById(R.id.noAmountView).getVisibility());
    }
}
