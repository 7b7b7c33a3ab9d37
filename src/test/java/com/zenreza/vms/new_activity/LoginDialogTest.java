/*
 * Tests the sign-in sheet that NewSplashActivity shows as a dialog. startHost builds the host with
 * the AdminNumber extra and keeps the latest dialog as the sheet, and view and type reach the
 * fields inside it. The tests walk the mobile step, the OTP step (whose code is read from
 * backend.otps) and the quick sign-up form. They check each outcome: Home with the vendor id
 * saved, SignUpNewActivity for an unknown number, and refusals shown in message dialogs read by
 * latestDialogText. With a user name already saved, the host goes straight to Home and shows no
 * sheet.
 */
package com.zenreza.vms.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in sheet (request OTP, verify OTP, quick sign-up) as NewSplashActivity hosts it. */
public class LoginDialogTest extends AppTest {

    /**
     * The backend knows this mobile as vendor VND1001, so signing in with it saves that id.
     */
    private static final String VENDOR_MOBILE = "9876543210";

    private Activity host;
    private Dialog sheet;

    /** Starts NewSplashActivity the way Splece_Screen does, on a fresh install, and takes the sheet it shows. */
    private void startHost() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NewSplashActivity.class)
                .putExtra("AdminNumber", backend.data.get("admin_mobile").getAsString());
        host = Robolectric.buildActivity(NewSplashActivity.class, intent).setup().get();
        // Stays null when the host shows no dialog, as in the signed-in case.
        sheet = ShadowDialog.getLatestDialog();
    }

    private View view(int id) {
        // The fields live inside the dialog, so they are looked up there and not on the activity.
        return sheet.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Types the mobile, asks for the OTP and waits for the OTP step. */
    private void requestOtp(String mobile) throws InterruptedException {
        type(R.id.MobileNo_EditText, mobile);
        view(R.id.getOtp).performClick();
        // The OTP layout only becomes visible after the server accepts the number, so the wait
        // covers the request.
        waitUntil(() -> view(R.id.otpViewLayout).getVisibility() == View.VISIBLE);
    }

    private String userName() {
        return new AppPreferences().getUserName(host);
    }

    private String latestDialogText() {
        // Message dialogs show their text in textMessage; the lookup fails if the latest dialog
        // has no such view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textMessage)).getText().toString();
    }

    @Test
    public void knownVendorSignsInWithOtpAndLandsOnHome() throws Exception {
        startHost();
        requestOtp(VENDOR_MOBILE);
        // The OTP step hides the mobile entry and names the number in its hint.
        assertEquals(View.GONE, view(R.id.mobileLayout).getVisibility());
        assertTrue(((TextView) view(R.id.enterOtpHint)).getText().toString().contains(VENDOR_MOBILE));

        // backend.otps holds the code the backend issued for each mobile.
        type(R.id.otp_view, backend.otps.get(VENDOR_MOBILE));
        view(R.id.submitOtp).performClick();

        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        // The saved user name is the vendor id, not the mobile that was typed.
        assertEquals("VND1001", userName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void mobileNumberIsCheckedBeforeAndByTheServer() throws Exception {
        startHost();
        view(R.id.getOtp).performClick();
        // An empty mobile is refused with a toast before any request is made.
        assertEquals(host.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());

        type(R.id.MobileNo_EditText, "98765");
        view(R.id.getOtp).performClick();
        // Five digits fail the local length check, and the empty otps map shows that no request
        // was sent.
        assertEquals(host.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.otps.isEmpty());

        // Long enough for the app, refused by the server: its msg is shown and the resend link offered.
        type(R.id.MobileNo_EditText, "98765432101");
        // Eleven digits pass the app's check, but the server refuses them; its message is shown,
        // the resend link appears, and the OTP step stays hidden.
        view(R.id.getOtp).performClick();
        waitUntil(() -> view(R.id.resendOTPLogin).getVisibility() == View.VISIBLE);
        assertEquals("Please enter a valid 10 digit mobile number", latestDialogText());
        assertEquals(View.GONE, view(R.id.otpViewLayout).getVisibility());
        assertTrue(backend.otps.isEmpty());

        // Resend while offline asks for a connection and sends nothing.
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device is taken offline before resending.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        type(R.id.MobileNo_EditText, VENDOR_MOBILE);
        view(R.id.resendOTPLogin).performClick();
        // Resend checks the connection first, shows a prompt, and leaves the link visible for
        // another try.
        assertEquals("Please check your Internet connection", latestDialogText());
        assertEquals(View.VISIBLE, view(R.id.resendOTPLogin).getVisibility());
    }

    @Test
    public void unknownNumberGoesToSignUp() throws Exception {
        startHost();
        // A number the backend does not know as a vendor.
        requestOtp("9123456789");
        type(R.id.otp_view, backend.otps.get("9123456789"));
        view(R.id.submitOtp).performClick();

        assertEquals(SignUpNewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No user name is saved before sign-up is finished.
        assertFalse(new AppPreferences().isUserNameSet(host));
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        startHost();
        requestOtp(VENDOR_MOBILE);
        String issued = backend.otps.get(VENDOR_MOBILE);
        // Picks a code that cannot match the issued one: if "0000" was issued, "1111" is typed.
        type(R.id.otp_view, issued.equals("0000") ? "1111" : "0000");
        view(R.id.submitOtp).performClick();

        // A new dialog replacing the sheet as the latest one marks the refusal.
        waitUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals("Invalid OTP", latestDialogText());
        assertFalse(new AppPreferences().isUserNameSet(host));
        // Nothing has been started before OK is pressed.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // OK starts over at NewSplashActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertButton).performClick();
        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The googleLogin row hands the typed mobile to NewSplashActivity.onResult, which shows the sign-up form. */
    private void openSignUp(String mobile) {
        type(R.id.MobileNo_EditText, mobile);
        // The googleLogin row is tapped to reach the sign-up form.
        view(R.id.googleLogin).performClick();
        assertEquals(View.VISIBLE, view(R.id.signUpLayout).getVisibility());
    }

    @Test
    public void quickSignUpCreatesTheCustomerAndOpensHome() throws Exception {
        startHost();
        openSignUp("9123456789");
        type(R.id.fullNameEditText, "Ravi Kumar");
        type(R.id.emailEditText, "ravi@example.com");
        view(R.id.signUpButton).performClick();

        Intent home = nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The first entry of the backend's "customers" array is the customer just created.
        JsonElement customer = backend.data.getAsJsonArray("customers").get(0);
        assertEquals("Ravi Kumar", customer.getAsJsonObject().get("user_name").getAsString());
        assertEquals("9123456789", customer.getAsJsonObject().get("mobile").getAsString());
        // For a customer sign-up the saved user name is the email.
        assertEquals("ravi@example.com", userName());
        SharedPreferences details = host.getSharedPreferences("Login_Details", Context.MODE_PRIVATE);
        // The customerId the backend assigned is saved as "corporateId" in the Login_Details
        // preferences.
        assertEquals(customer.getAsJsonObject().get("customerId").getAsString(), details.getString("corporateId", null));
    }

    @Test
    public void quickSignUpChecksNameAndEmail() throws Exception {
        startHost();
        openSignUp("9123456789");
        view(R.id.signUpButton).performClick();
        // The name is checked before the email, so an empty form reports the name first.
        assertEquals("Please enter your full name", ShadowToast.getTextOfLatestToast());

        type(R.id.fullNameEditText, "Ravi Kumar");
        view(R.id.signUpButton).performClick();
        assertEquals("Please enter your email id", ShadowToast.getTextOfLatestToast());

        type(R.id.emailEditText, "ravi@example");
        view(R.id.signUpButton).performClick();
        // An email without a dot after the domain is refused in a message dialog rather than a
        // toast.
        assertEquals("Please enter valid email Id", latestDialogText());
        // No "customers" key exists, so no sign-up request reached the backend.
        assertFalse(backend.data.has("customers"));

        // An email the backend already holds is refused with the server's msg.
        JsonObject known = new JsonObject();
        known.addProperty("email", "ravi@example.com");
        JsonArray customers = new JsonArray();
        customers.add(known);
        // A customer with the same email is seeded so that the backend refuses the duplicate.
        backend.data.add("customers", customers);
        // The current dialog is kept so that the wait below can detect the server's reply dialog.
        Dialog invalid = ShadowDialog.getLatestDialog();
        type(R.id.emailEditText, "ravi@example.com");
        view(R.id.signUpButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != invalid);
        assertEquals("Email already registered", latestDialogText());
        // The array still holds only the seeded customer, so no duplicate was added.
        assertEquals(1, customers.size());
        assertFalse(new AppPreferences().isUserNameSet(host));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedInVendorGoesStraightToHome() throws Exception {
        // The user name is saved before the host starts, so it counts as already signed in.
        new AppPreferences().setUserName("VND1001", RuntimeEnvironment.getApplication());
        startHost();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(host.isFinishing());
        // The host moved on without showing a sheet.
        assertNull(sheet);
    }
}
