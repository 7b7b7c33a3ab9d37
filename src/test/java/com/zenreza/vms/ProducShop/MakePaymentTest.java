/*
 * Tests how Make_Payment splits an order between the vendor's wallets and online payment.
 * checkedOut puts an unpaid order on the backend and sets the Check_Out statics that the screen
 * reads. start() copies the vendor's wallet balances into Home's statics and clears the
 * transactions ledger. Whatever the wallets do not cover goes to PaymentModeProduct, a fully
 * covered order goes back to Home, and a paid order is refused.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.ProductDetailTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

public class MakePaymentTest extends AppTest {

    /** An order as checkout leaves it (its cart moved into it) and what Check_Out keeps of it. */
    static void checkedOut(Backend backend, int subtotal, int shipping) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "SO9001");
        order.addProperty("vendor", "VND1001");
        order.addProperty("order_date", "2026-01-05");
        order.add("items", new JsonArray());
        order.addProperty("qunatity", "1");
        order.addProperty("total_price", String.valueOf(subtotal + shipping));
        order.addProperty("paid", "0");
        order.addProperty("status", "Payment Pending");
        order.addProperty("order_status", "Placed");
        backend.array("shop_orders").add(order);
        Check_Out.totalAmount = String.valueOf(subtotal);
        Check_Out.orderIdMessage = "SO9001";
        Check_Out.shippingCharge = String.valueOf(shipping);
    }

    private Make_Payment start() {
        signInAsVendor();
        // Since each call clears the ledger, a test that calls start() twice only counts the
        // entries made after the second call.
        backend.data.add("transactions", new com.google.gson.JsonArray()); // this test counts its own ledger entries
        // Home's balances, as its credit reply left them
        Home.walletCredit = backend.vendor("VND1001").get("vndr_wallet_credit").getAsString();
        Home.bonusWallet = backend.vendor("VND1001").get("bonus_wallet").getAsString();
        return Robolectric.buildActivity(Make_Payment.class).setup().get();
    }

    @Test
    public void signedOutOpenGoesToTheStartAndCloses() throws Exception {
        // Built without signInAsVendor, the screen starts NewSplashActivity and finishes itself.
        Make_Payment activity = Robolectric.buildActivity(Make_Payment.class).setup().get();
        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walletsPayWhatTheyHoldAndTheRestGoesOnline() throws Exception {
        checkedOut(backend, 1500, 100);
        Make_Payment activity = start();
        // The 1500 subtotal plus 100 shipping is shown as a 1600 charge.
        assertEquals("1600", ((TextView) activity.findViewById(R.id.TotalCharge_Amount)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.chkWallet)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.chkBonusWallet)).setChecked(true);
        activity.findViewById(R.id.payNow).performClick();
        waitUntil(() -> dialogText().startsWith("Online Payment"));
        // The reserve wallet's 700 and the bonus wallet's 100 pay 800, leaving 1600 − 800 = 800 to
        // pay online.
        assertEquals("Online Payment|800 paid from your wallets for order SO9001\n\nReserve Wallet: 700\nBonus Wallet: 100", dialogText());
        JsonObject vendor = backend.vendor("VND1001");
        assertEquals("0", vendor.get("vndr_wallet_credit").getAsString());
        assertEquals("0", vendor.get("bonus_wallet").getAsString());
        // Both wallets end at zero, and each wallet used writes one ledger entry, which makes two.
        assertEquals(2, backend.array("transactions").size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(PaymentModeProduct.class.getName(), next.getComponent().getClassName());
        // The 800 still due after the wallets is passed on as rs, along with the order id and INR.
        assertEquals("800", next.getStringExtra("rs"));
        assertEquals("SO9001", next.getStringExtra("orderid_msg"));
        assertEquals("INR", next.getStringExtra("currency"));
    }

    @Test
    public void walletsCoveringTheOrderGoHomeAndAPaidOrderIsRefused() throws Exception {
        checkedOut(backend, 250, 100);
        Make_Payment activity = start();
        ((CheckBox) activity.findViewById(R.id.chkWallet)).setChecked(true);
        activity.findViewById(R.id.payNow).performClick();
        waitUntil(() -> dialogText().startsWith("Online Payment"));
        // The order is 250 + 100 = 350, so only the reserve wallet is used and it drops from 700
        // to 350; the bonus wallet stays at 100.
        assertEquals("350", backend.vendor("VND1001").get("vndr_wallet_credit").getAsString());
        assertEquals("100", backend.vendor("VND1001").get("bonus_wallet").getAsString());
        assertEquals("Paid", backend.array("shop_orders").get(0).getAsJsonObject().get("status").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());

        // The backend is not reset between these calls, so the second screen sees the order
        // already Paid.
        Make_Payment again = start();
        ((CheckBox) again.findViewById(R.id.chkBonusWallet)).setChecked(true);
        again.findViewById(R.id.payNow).performClick();
        waitUntil(() -> dialogText().startsWith("Online Payment !"));
        assertEquals("Online Payment !|Order SO9001 is already paid", dialogText());
        // The refusal leaves the bonus wallet untouched, even though it was ticked.
        assertEquals("100", backend.vendor("VND1001").get("bonus_wallet").getAsString());
    }
}
