/*
 * Opens Home as the signed-in vendor, picks the Change Password drawer item and fills the dialog
 * it shows through submit(...). Each test then checks the password stored under vendor_passwords
 * in the backend and the sign-in state kept in the prefs. open() has to run first in every test,
 * because field, submit and the assertions all use the dialog it captures.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password: Home's drawer item opens the dialog. */
public class ChangePasswordFragmentTest extends AppTest {

    /**
     * Set by open(); used for the drawer call, the sign-in state check and the started activities.
     */
    private Home home;
    /**
     * The Change Password dialog captured by open(); every field lookup goes through it.
     */
    private Dialog dialog;

    private void open() throws InterruptedException {
        signInAsVendor();
        // Holding the backend's monitor while Home is built keeps its replies back until setup has
        // returned.
        synchronized (backend) {
            home = Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup().get();
        }
        // Waits until the Please Wait loader has been shown and dismissed, so the dashboard loads
        // are over before the drawer item is picked.
        waitUntil(() -> HomeTest.shown("Please Wait") != null && !HomeTest.shown("Please Wait").isShowing());
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer listener is called directly with the menu item, without opening the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ChangePassword));
        // The latest dialog is taken as the password dialog only once its Current field exists.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Current) != null);
        dialog = ShadowDialog.getLatestDialog();
        // Clears the activities Home started while loading, so nextStarted in the tests returns
        // only what the dialog starts.
        Shadows.shadowOf(home).clearNextStartedActivities();
    }

    private EditText field(int id) {
        return dialog.findViewById(id);
    }

    /**
     * All three fields are set on every call, so each step of the checks test replaces the values
     * left by the step before.
     */
    private void submit(String current, String fresh, String confirm) {
        field(R.id.Current).setText(current);
        field(R.id.newpass).setText(fresh);
        field(R.id.Confirm).setText(confirm);
        // buttion2 is the dialog's submit button, and the checks run when it is clicked.
        dialog.findViewById(R.id.buttion2).performClick();
    }

    /**
     * The stored password is read straight from the backend's data, keyed by vendor id.
     */
    private String password() {
        return backend.data.getAsJsonObject("vendor_passwords").get("VND1001").getAsString();
    }

    @Test
    public void newPasswordIsSavedAndTheVendorSignsInAgain() throws Exception {
        open();
        submit("Vendor@1234", "Sharma#2027x", "Sharma#2027x");
        Intent next = nextStarted();
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        // The backend holds the new password, and the sign-in name is cleared, so the splash asks
        // the vendor to sign in again.
        assertEquals("Sharma#2027x", password());
        assertEquals("Password changed successfully. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new AppPreferences().isUserNameSet(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void checksRunInOrderAndAWrongCurrentPasswordIsRefused() throws Exception {
        open();
        // An empty current password fails first, and the new-password field gets no error, so the
        // checks stop at the first failure.
        submit("", "abc", "abc");
        assertEquals("Password can't be empty", String.valueOf(field(R.id.Current).getError()));
        assertNull(field(R.id.newpass).getError());

        // A seven-character password is refused under the first policy wording.
        submit("Vendor@1234", "Ab#1234", "Ab#1234");
        assertEquals("Password Invalid. Please see password policy.", String.valueOf(field(R.id.newpass).getError()));

        // A ten-character password of lowercase letters and digits gets the other wording, so the
        // two policy checks can be told apart by their messages.
        submit("Vendor@1234", "abcdefgh12", "abcdefgh12");
        assertEquals("Your password is Invalid. Please see password policy.", String.valueOf(field(R.id.newpass).getError()));

        // Two passwords that differ only in the last character are refused with an alert instead
        // of a field error.
        submit("Vendor@1234", "Sharma#2027x", "Sharma#2027y");
        assertEquals("New password and confirm password does not match",
                String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // A wrong current password is refused as a Change Password alert that appears only after a
        // wait, once the request has been answered.
        submit("Wrong@1234", "Sharma#2027x", "Sharma#2027x");
        waitUntil(() -> HomeTest.shown("Change Password") != null);
        AlertDialog refused = HomeTest.shown("Change Password");
        assertEquals("Current password is incorrect", String.valueOf(Shadows.shadowOf(refused).getMessage()));
        // After the refusal the stored password, the signed-in state and the started activities
        // are all unchanged.
        assertEquals("Vendor@1234", password());
        assertTrue(new AppPreferences().isUserNameSet(home));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
