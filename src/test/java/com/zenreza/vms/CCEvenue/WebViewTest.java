/*
 * Exercises the CCAvenue payment path end to end. Recharge_Wallet creates the order and starts the
 * WebView activity with its extras, and the WebView activity fetches the RSA key and encrypts the
 * request. Its WebViewClient then loads a javascript: URL that hands the page HTML back through
 * the HTMLOUT bridge. gatewayRedirect posts to the test server the way the gateway would redirect
 * the browser, so the order can be checked as Failed before the reply page is fed to the bridge.
 * The second test only checks that two other handler pages also trigger that HTML read-back.
 */
package com.zenreza.vms.CCEvenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.Recharge_Wallet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebViewTest extends AppTest {

    /** The gateway's part: CCAvenue sends the browser to the redirect URL with the order (no paid status); the page says how it ended. */
    private String gatewayRedirect(String redirectUrl, String orderId) throws Exception {
        // Only the path of the redirect URL is kept and prefixed with the vms.server system
        // property, so the POST reaches the local test server whatever host the app put into
        // redirect_url.
        URL url = new URL(System.getProperty("vms.server") + new URL(redirectUrl).getPath());
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        // setDoOutput makes the connection send a request body, which HttpURLConnection sends as a
        // POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body carries the order number and an empty tracking id and no status, so the
            // server alone decides how the payment ended.
            out.write(("orderNo=" + orderId + "&tracking_id=").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; the page text is returned so it can later be
        // handed to the bridge as the page's HTML.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Recharge_Wallet -> CCAvenue: the key is fetched and the amount encrypted; the handler page's failure is shown and recorded. */
    @Test
    public void ccavenuePaymentEndsUnpaidAndIsRecordedFailed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        // Set directly because StatusActivity, which fills this static field, is never opened
        // here; the 900 entered below is above this limit.
        StatusActivity.minRechargeLimit = "500";
        Recharge_Wallet wallet = Robolectric.buildActivity(Recharge_Wallet.class).setup().get();
        ViewGroup list = wallet.findViewById(R.id.listPaymentMethod);
        // Waits for the list's wrapper child and for exactly three payment options inside it.
        waitUntil(() -> list.getChildCount() > 0 && items(list).getChildCount() == 3);
        // Option index 1 is the CCAvenue entry, and clicking its radio button selects that method.
        RadioButton ccavenue = items(list).getChildAt(1).findViewById(R.id.radioBtnOption1);
        ccavenue.performClick();
        ((EditText) wallet.findViewById(R.id.Rech_Amount)).setText("900");
        wallet.findViewById(R.id.Rechge_Btn).performClick();
        // The intent Recharge_Wallet started must target the WebView activity and carry the order
        // just appended to payment_orders.
        Intent next = nextStarted();
        assertEquals(WebView.class.getName(), next.getComponent().getClassName());
        // The new order is the last element of payment_orders in the backend's data.
        JsonObject order = backend.data.getAsJsonArray("payment_orders").get(backend.data.getAsJsonArray("payment_orders").size() - 1).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), next.getStringExtra("order_id"));
        assertEquals("900", next.getStringExtra("amount"));

        // The WebView activity is built from the same intent, so it receives exactly the extras
        // Recharge_Wallet passed.
        WebView screen = Robolectric.buildActivity(WebView.class, next).setup().get();
        android.webkit.WebView page = screen.findViewById(R.id.webview);
        ShadowWebView shadowPage = Shadows.shadowOf(page);
        // The test treats the client being set as the sign that the key load and the encryption
        // have finished.
        waitUntil(() -> shadowPage.getWebViewClient() != null);
        assertNotNull(screen.encryptedRequest);
        // 256 decoded bytes is the size of a single block from a 2048-bit RSA key.
        assertEquals(256, Base64.decode(screen.encryptedRequest, Base64.DEFAULT).length);

        WebViewClient client = shadowPage.getWebViewClient();
        // Finishing the gateway's own page must not start the HTML read-back; only the redirect
        // URL does.
        client.onPageFinished(page, "https://secure.ccavenue.com/transaction/initTrans");
        assertFalse(String.valueOf(shadowPage.getLastLoadedUrl()).startsWith("javascript:"));
        // The POST runs before the redirect page finish is replayed, so the order is already
        // Failed in the backend when the bridge reads the HTML.
        String html = gatewayRedirect(next.getStringExtra("redirect_url"), order.get("order_id").getAsString());
        assertEquals("Failed", order.get("status").getAsString());
        // The finished URL now equals redirect_url, which makes the client load the javascript:
        // call that passes the page HTML to HTMLOUT.
        client.onPageFinished(page, next.getStringExtra("redirect_url"));
        assertTrue(shadowPage.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));

        // the page's HTML comes back through the JavaScript bridge, on the WebView's own thread
        Object bridge = shadowPage.getJavascriptInterface("HTMLOUT");
        // setAccessible lets the reflective call reach processHTML even if the bridge class is not
        // public.
        Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // An exception inside processHTML is thrown on this thread and does not fail the test
        // directly; the dialog wait below is what catches a broken read-back.
        Thread js = new Thread(() -> {
            try {
                processHtml.invoke(bridge, "<head>" + html + "</head>");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        js.start();
        js.join();
        // Only the message is compared; the handler page's content is what leads to the
        // Transaction Declined! outcome.
        waitUntil(() -> String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals("Transaction Declined!"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Transaction Declined!", Shadows.shadowOf(dialog).getMessage().toString());
        // The lead wallet keeps its seeded 1500 because the failed payment adds no credit.
        assertEquals("1500", backend.vendor("VND1001").get("vndr_credit").getAsString());
    }

    /** The response-handler pages of the other payments (their names go on after "ccavResponseHandler") are read too. */
    @Test
    public void otherHandlerPagesAreRead() throws Exception {
        // The launching intent is built by hand, so the WebView activity runs without
        // Recharge_Wallet; the order, amount and key URL stay the same for both handler pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView.class)
                .putExtra("access_code", "AC").putExtra("merchant_id", "M1").putExtra("order_id", "ORD6002").putExtra("currency", "INR")
                .putExtra("amount", "999").putExtra("rsa_key_url", "https://backend.example/vendor/ccavenue/app_ccavenue/GetRSA.php");
        // Each pass overwrites redirect_url with the next handler page and starts a fresh
        // activity, since putExtra replaces any earlier value under the same key.
        for (String handler : new String[]{"ccavResponseHandler_syatem_security_amnt.php", "ccavResponseHandler_reserve_wallet.php"}) {
            intent.putExtra("redirect_url", "https://backend.example/vendor/ccavenue/app_ccavenue/" + handler).putExtra("cancel_url", "x")
                    .putExtra("billing_name", "").putExtra("billing_address", "").putExtra("billing_zip", "").putExtra("billing_city", "")
                    .putExtra("billing_state", "").putExtra("billing_email", "").putExtra("billing_tel", "").putExtra("billing_country", "India");
            WebView screen = Robolectric.buildActivity(WebView.class, intent).setup().get();
            android.webkit.WebView page = screen.findViewById(R.id.webview);
            waitUntil(() -> Shadows.shadowOf(page).getWebViewClient() != null);
            Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, intent.getStringExtra("redirect_url"));
            // The handler name is the failure message, so a failing pass names the page that was
            // not read.
            assertTrue(handler, String.valueOf(Shadows.shadowOf(page).getLastLoadedUrl()).startsWith("javascript:window.HTMLOUT.processHTML"));
        }
    }
}
