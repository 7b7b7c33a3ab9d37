/*
 * Checks the vendor profile screen end to end. The profile loads from the backend for the user
 * name stored in preferences, a pincode edit is checked before saving, a valid edit is written to
 * the backend's vendor record, and the service-area button passes the user name to UpdateState.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreza.vms.mapLocation.UpdateState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileActTest extends AppTest {

    /**
     * Returns "" while no alert dialog has been shown, so the waits below can compare strings
     * without a null check.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    @Test
    public void showsTheProfileSavesAnEditAndOpensTheServiceArea() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // ProfileAct reads the signed-in vendor from this preference, so it is written before the
        // activity is built.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class, new Intent(ctx, ProfileAct.class)).setup().get();
        EditText name = activity.findViewById(R.id.profileName);
        // The fields fill only when the backend reply arrives.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Sharma Water Services", name.getText().toString());
        assertEquals("Mobile : 9876543210", ((TextView) activity.findViewById(R.id.profileMobile)).getText().toString());
        assertEquals("New Delhi, Delhi", ((TextView) activity.findViewById(R.id.profileCity)).getText().toString());
        assertEquals("Service area : New Delhi", ((TextView) activity.findViewById(R.id.profileServiceArea)).getText().toString());

        ((EditText) activity.findViewById(R.id.profilePincode)).setText("11001");
        activity.findViewById(R.id.saveProfile).performClick();
        waitUntil(() -> message().equals("Please enter a valid 6 digit pincode"));
        assertEquals("Please enter a valid 6 digit pincode", message());
        assertEquals("110001", backend.vendor("VND1001").get("pincode").getAsString());

        name.setText("Sharma RO Services");
        ((EditText) activity.findViewById(R.id.profilePincode)).setText("110002");
        activity.findViewById(R.id.saveProfile).performClick();
        waitUntil(() -> message().equals("Profile updated successfully"));
        assertEquals("Sharma RO Services", backend.vendor("VND1001").get("name").getAsString());
        assertEquals("110002", backend.vendor("VND1001").get("pincode").getAsString());

        // The button starts UpdateState and passes the stored user name as the username extra.
        activity.findViewById(R.id.changeServiceArea).performClick();
        Intent next = nextStarted();
        assertEquals(UpdateState.class.getName(), next.getComponent().getClassName());
        assertEquals("VND1001", next.getStringExtra("username"));
    }
}
