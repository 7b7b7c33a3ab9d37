/*
 * Drives DocumentVerification for vendor VND1002 against the test backend, through the field
 * checks, the captcha-and-OTP exchange and submission. start() stores the vendor's name and waits
 * for the captcha image; the captcha and OTP to type are then read from the latest backend session
 * rather than from the screen. Format checks run as text is set, so each toast is awaited right
 * after its field is typed. One test runs a full verification that marks the vendor Verified, and
 * the other checks refusals that leave it Pending.
 */
package com.zenreza.vms.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DocumentVerificationTest extends AppTest {

    /** Started as Home's pending-documents dialog starts it, for the signed-in vendor VND1002 (pending). */
    private DocumentVerification start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Writing the name before the activity is built makes it load as VND1002.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1002").commit();
        DocumentVerification activity = Robolectric.buildActivity(DocumentVerification.class,
                new Intent(ctx, DocumentVerification.class)).setup().get();
        // The layout's placeholder shows until the captcha, an image 50 px high, arrives.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.captchaImg)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.captchaImg)).getDrawable()).getBitmap().getHeight() == 50);
        return activity;
    }

    private JsonObject session() {
        com.google.gson.JsonArray sessions = backend.data.getAsJsonArray("aadhaar_sessions");
        // The last session belongs to the captcha now shown, so its captcha and OTP are the values
        // to type.
        return sessions.get(sessions.size() - 1).getAsJsonObject();
    }

    private static void type(DocumentVerification a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string before any dialog exists, so polling can compare safely.
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getTitle());
    }

    private void toast(String text) throws InterruptedException {
        // Polls until the latest toast is this text, then asserts it.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedDocumentsEndThePendingState() throws Exception {
        DocumentVerification a = start();
        // the captcha's five digits drawn 30 px apart
        assertEquals(160, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.captchaImg)).getDrawable()).getBitmap().getWidth());

        type(a, R.id.panEditText, "ABCDE1234F");
        // Setting the PAN alone triggers the check and its toast.
        toast("VALID");
        type(a, R.id.gstEditText, "06ABCDE1234F1Z5");
        type(a, R.id.aadharEditText, "234567890123");
        // The captcha value comes from the backend's session rather than from the image.
        type(a, R.id.captchaEditText, session().get("captcha").getAsString());
        a.findViewById(R.id.sendLeadOtp).performClick();
        waitUntil(() -> a.findViewById(R.id.otpLayoutLead).getVisibility() == View.VISIBLE);
        // The toast names the last four digits of the mobile on record.
        assertEquals("OTP sent to the mobile ending 0002", ShadowToast.getTextOfLatestToast());

        type(a, R.id.addLeadOTP, session().get("otp").getAsString());
        a.findViewById(R.id.otpLeadVerify).performClick();
        TextView verify = a.findViewById(R.id.otpLeadVerify);
        // The verify button's text changes to Verified on success.
        waitUntil(() -> "Verified".equals(verify.getText().toString()));
        assertEquals("Verified", verify.getText().toString());

        a.findViewById(R.id.submitDoc).performClick();
        waitUntil(() -> title().equals("Successfully Verified"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Successfully Verified", Shadows.shadowOf(dialog).getTitle().toString());
        // Submitting marks the vendor Verified and stores the documents together with the holder's
        // name returned by the Aadhaar check.
        JsonObject vendor = backend.vendor("VND1002");
        assertEquals("Verified", vendor.get("doc_verification_status").getAsString());
        JsonObject doc = backend.data.getAsJsonArray("documents").get(0).getAsJsonObject();
        assertEquals("ABCDE1234F", doc.get("pan").getAsString());
        assertEquals("06ABCDE1234F1Z5", doc.get("gstin").getAsString());
        assertEquals("Ramesh Gupta", doc.get("name").getAsString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the success dialog finishes the activity.
        waitUntil(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void badFormatsWrongCaptchaAndWrongOtpAreRefused() throws Exception {
        DocumentVerification a = start();
        // Compared with the accepted ABCDE1234F, this has one letter fewer and one digit more.
        type(a, R.id.panEditText, "ABCD12345F");
        toast("Please enter valid PAN number");
        // This differs from the accepted GSTIN only by an X where that one has a Z.
        type(a, R.id.gstEditText, "06ABCDE1234F1X5");
        toast("Please enter valid GST number");
        type(a, R.id.voterIDEditText, "AB12345678");
        toast("Please enter valid Voter Id number");

        type(a, R.id.aadharEditText, "234567890123");
        // A leading x guarantees a mismatch with the real captcha.
        type(a, R.id.captchaEditText, "x" + session().get("captcha").getAsString());
        a.findViewById(R.id.sendLeadOtp).performClick();
        toast("Please enter valid Aadhaar number and captcha");
        // No OTP field appears after a refused request.
        assertEquals(View.GONE, a.findViewById(R.id.otpLayoutLead).getVisibility());

        type(a, R.id.captchaEditText, session().get("captcha").getAsString());
        a.findViewById(R.id.sendLeadOtp).performClick();
        waitUntil(() -> a.findViewById(R.id.otpLayoutLead).getVisibility() == View.VISIBLE);
        String otp = session().get("otp").getAsString();
        // Picks a six-digit code that cannot equal the real OTP.
        type(a, R.id.addLeadOTP, otp.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.otpLeadVerify).performClick();
        toast("Something went wrong");
        // A failed OTP leaves the vendor Pending.
        assertEquals("Pending", backend.vendor("VND1002").get("doc_verification_status").getAsString());
    }
}
