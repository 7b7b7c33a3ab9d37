/*
 * Starts OTPVerification directly and drives its send-OTP form. alertAfterSending types a number,
 * clicks send and returns the latest alert's message. The first test walks the blank, short and
 * offline refusals, then checks that backend.otps stayed empty and the mobile view is still shown.
 * The second sends a valid number, waits for the OTP view and checks that the resend link appears
 * only once 61 seconds of main-looper time have passed.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The older OTP screen; no code starts it, so it is started directly. */
public class OTPVerificationTest extends AppTest {

    private OTPVerification open() {
        return Robolectric.buildActivity(OTPVerification.class).setup().get();
    }

    private String alertAfterSending(OTPVerification activity, String mobile) {
        ((EditText) activity.findViewById(R.id.otpMobile)).setText(mobile);
        activity.findViewById(R.id.sendOTP).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ShadowAlertDialog keeps the last dialog across calls, so a send that shows no new alert
        // returns the previous message here; null only if no alert was ever shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void mobileChecksStopTheRequest() {
        OTPVerification activity = open();
        // A number of spaces only counts as empty, and 5 digits fail the 10-digit rule.
        assertEquals("Please enter your mobile number", alertAfterSending(activity, "  "));
        assertEquals("Please enter 10 digit mobile number", alertAfterSending(activity, "98765"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only now, so this refusal comes from the connection check and not
        // from the number checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Please check your internet connection", alertAfterSending(activity, "9876543210"));

        // One second of main-looper time lets any posted work run before backend.otps is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(backend.otps.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobileView).getVisibility());
    }

    @Test
    public void sendOtpShowsOtpViewThenResendLink() throws Exception {
        OTPVerification activity = open();
        ((EditText) activity.findViewById(R.id.otpMobile)).setText("9876543210");
        activity.findViewById(R.id.sendOTP).performClick();

        View otpView = activity.findViewById(R.id.otpverifyView);
        waitUntil(() -> otpView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, otpView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mobileView).getVisibility());
        assertTrue(backend.otps.containsKey("9876543210"));
        // The resend link stays hidden while the timer runs.
        assertEquals(View.GONE, activity.findViewById(R.id.resendOTP).getVisibility());

        // idleFor moves the paused main-looper clock 61 seconds ahead and runs the callbacks due
        // by then, after which the timer text becomes the prompt and resend shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Didn't receive the OTP?", ((TextView) activity.findViewById(R.id.timer)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resendOTP).getVisibility());
    }
}
