/*
 * Tests PaymentModeProduct for an order that has 800 still due after 800 was paid from the
 * wallets. The screen offers three modes: index 0 starts Paytm_Recharge, 1 starts WebView and 2
 * starts PWECouponsActivity. Each payment attempt creates a gateway order numbered ORD7001,
 * ORD7002 and so on. The screen reads results that the test feeds back through Robolectric, and a
 * paid result raises the shop order's paid amount and marks it Paid.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.MakePaymentTest.checkedOut;
import static com.zenreza.vms.ProducShop.ProductDetailTest.dialogText;
import static com.zenreza.vms.ProducShop.ProductListTest.items;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.CCEvenue.WebView;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class PaymentModeProductTest extends AppTest {

    /**
     * Clears the static result after each test, so that a paid answer set in one test cannot leak
     * into another.
     */
    @After
    public void noTestResult() {
        PWECouponsActivity.testResult = null;
    }

    /** Started as Make_Payment starts it for the 800 still due after the wallets. */
    private PaymentModeProduct start() throws Exception {
        // Seeds the order only when none exists, so a second start() in the same test keeps the
        // order and the gateway numbering.
        if (backend.array("shop_orders").size() == 0) {
            backend.data.add("payment_orders", new com.google.gson.JsonArray()); // this test numbers its own gateway orders
            checkedOut(backend, 1500, 100);
            // 800 of the 1600 total is already paid from the wallets, which leaves the 800 passed
            // in the extras.
            backend.array("shop_orders").get(0).getAsJsonObject().addProperty("paid", "800");
        }
        signInAsVendor();
        // Resets a static that other screens may have left set.
        DeniedReasonAdapter.selectedReason = "";
        String handler = "https://www.shop-backend.example/products/app/app_ccavenue/ccavResponseHandler_with_wallet.php";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModeProduct.class)
                .putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE").putExtra("merchant_id", "YOUR_CCAVENUE_MERCHANT_ID")
                .putExtra("order_id", "SO9001").putExtra("currency", "INR").putExtra("amount", "800")
                .putExtra("redirect_url", handler).putExtra("cancel_url", handler)
                .putExtra("rsa_key_url", "https://www.shop-backend.example/vendor/ccavenue/app_ccavenue/GetRSA.php")
                .putExtra("rs", "800").putExtra("orderid_msg", "SO9001");
        PaymentModeProduct activity = Robolectric.buildActivity(PaymentModeProduct.class, intent).setup().get();
        View modes = activity.findViewById(R.id.listPaymentMethod);
        waitUntil(() -> ((android.view.ViewGroup) modes).getChildCount() > 0 && items(modes).getChildCount() == 3);
        return activity;
    }

    /**
     * Picks the mode at the given index, taps pay, and returns the intent that this started.
     */
    private Intent pay(PaymentModeProduct activity, int mode) throws Exception {
        items(activity.findViewById(R.id.listPaymentMethod)).getChildAt(mode).findViewById(R.id.radioBtnOption1).performClick();
        activity.findViewById(R.id.Rechge_Btn).performClick();
        return nextStarted();
    }

    private JsonObject due() {
        return backend.array("shop_orders").get(0).getAsJsonObject();
    }

    @Test
    public void kitAnswersUnpaidAndTheOrderStaysDue() throws Exception {
        PaymentModeProduct activity = start();
        Intent kit = pay(activity, 2);
        assertEquals(PWECouponsActivity.class.getName(), kit.getComponent().getClassName());
        assertEquals("ORD7001", kit.getStringExtra("txnid"));
        assertEquals(800f, kit.getFloatExtra("amount", 0f), 0f);

        ShadowActivity gateway = Shadows.shadowOf(Robolectric.buildActivity(PWECouponsActivity.class, kit).setup().get());
        // Hands the kit's result code and intent back to the payment screen, as the platform would
        // when that activity returns.
        Shadows.shadowOf(activity).receiveResult(kit, gateway.getResultCode(), gateway.getResultIntent());
        waitUntil(() -> dialogText().startsWith("Online Payment !"));
        // The unpaid answer marks gateway order ORD7001 as Failed, and the shop order stays
        // Payment Pending.
        assertEquals("Failed", backend.array("payment_orders").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("Payment Pending", due().get("status").getAsString());

        // test code only: the kit answers paid
        PWECouponsActivity.testResult = new Intent().putExtra("payment_response", new JSONObject().put("txnid", "ORD7002")
                .put("status", "success").put("easepayid", "E1").put("addedon", "2026-01-05 10:00:00").put("amount", "800.00").toString());
        // This second attempt creates ORD7002, which matches the txnid in the prepared paid
        // answer.
        kit = pay(activity, 2);
        gateway = Shadows.shadowOf(Robolectric.buildActivity(PWECouponsActivity.class, kit).setup().get());
        Shadows.shadowOf(activity).receiveResult(kit, Activity.RESULT_OK, gateway.getResultIntent());
        waitUntil(() -> "Paid".equals(due().get("status").getAsString()));
        assertEquals("Paid", due().get("status").getAsString());
        // The online 800 is added to the 800 paid from the wallets, giving 1600.
        assertEquals("1600", due().get("paid").getAsString());
    }

    @Test
    public void paytmAndCcavenueGetTheGatewayOrder() throws Exception {
        PaymentModeProduct activity = start();
        Intent paytm = pay(activity, 0);
        assertEquals(Paytm_Recharge.class.getName(), paytm.getComponent().getClassName());
        assertEquals("ORD7001", paytm.getStringExtra("Orderid"));
        assertEquals("800", paytm.getStringExtra("amount"));
        AppState.selectedScreen = "3"; // the shop section, as Home's "View All" and the category taps set it
        // Calls the transaction start directly with null, and the test waits below for the gateway
        // order to turn Failed.
        Robolectric.buildActivity(Paytm_Recharge.class, paytm).setup().get().onStartTransaction(null);
        JsonObject gatewayOrder = backend.array("payment_orders").get(0).getAsJsonObject();
        waitUntil(() -> "Failed".equals(gatewayOrder.get("status").getAsString()));
        assertEquals("Failed", gatewayOrder.get("status").getAsString());
        assertEquals("Payment Pending", due().get("status").getAsString());

        // The second start() reuses the seeded order, so the gateway order for this attempt is
        // ORD7002.
        Intent ccavenue = pay(start(), 1);
        assertEquals(WebView.class.getName(), ccavenue.getComponent().getClassName());
        assertEquals("ORD7002", ccavenue.getStringExtra("order_id"));
        assertEquals("800", ccavenue.getStringExtra("amount"));
    }

    @Test
    public void payTappedAfterTheModesFailedToLoadAsksForAMode() throws Exception {
        signInAsVendor();
        System.setProperty("vms.server", "http://127.0.0.1:1"); // no connection
        PaymentModeProduct activity = Robolectric.buildActivity(PaymentModeProduct.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentModeProduct.class).putExtra("rs", "800").putExtra("orderid_msg", "SO9001")).setup().get();
        waitUntil(() -> dialogText().startsWith("Connection Error"));
        activity.findViewById(R.id.Rechge_Btn).performClick();
        // No mode list was loaded, so the tap is refused and no gateway order is started.
        assertEquals("Payment Mode|Please select Payment Mode ", dialogText());
    }
}
