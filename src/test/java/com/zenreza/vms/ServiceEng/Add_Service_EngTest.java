/*
 * Tests the service-engineer form in add mode and in edit mode, opened from Service_Eng_List,
 * against the test backend's engineers array. open sets the activity field, and the helpers then
 * read and drive its spinners, fields and alerts. choose selects a spinner item and waits for the
 * requests it triggers, because choosing a state loads its cities. The tests cover a new engineer
 * with generated ids, the order in which submit checks its fields, an edit that sends the changed
 * values with the kept photo, and a failed city request.
 */
package com.zenreza.vms.ServiceEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Add_Service_EngTest extends AppTest {

    private Add_Service_Eng activity;

    /**
     * Each test starts signed in as the vendor whose engineers are listed.
     */
    @Before
    public void signedInFreshProcess() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("user_name", "VND1001").commit();
        // The spinner choices are statics: a new app process starts with them empty.
        Add_Service_Eng.selectedState = "";
        Add_Service_Eng.selectedCity = "";
        Add_Service_Eng.selectedStatus = "";
    }

    /** Opens the form with the intent its caller gives and waits until the states are in. */
    private void open(Intent intent) throws InterruptedException {
        activity = Robolectric.buildActivity(Add_Service_Eng.class, intent).setup().get();
        // The state list comes from a backend reply. The form is ready only once its 4 entries are
        // in and the progress dialogs of the opening requests have closed.
        waitUntil(() -> spinner(R.id.SpinnerStates).getCount() == 4);
        awaitSpinners();
    }

    /** Waits until every "Please Wait..." dialog shown so far has been dismissed by its reply. */
    private void awaitSpinners() throws InterruptedException {
        // Checks every dialog shown so far, not just the latest, so an earlier request that is
        // still running also holds the wait.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The latest dialog that is not a progress dialog, once one shows. */
    private AlertDialog reply() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so the latest alert can be a progress
        // dialog. The wait passes once a plain alert is the latest, or while no alert has been
        // shown at all.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /** Picks an item as the drop-down does (a laid-out selection, one notification). */
    private void choose(int id, String item) throws InterruptedException {
        Spinner s = spinner(id);
        // Compares every position with the item text and selects the match without animation. An
        // item that is not in the list leaves the selection unchanged.
        for (int i = 0; i < s.getCount(); i++) if (item.equals(s.getItemAtPosition(i))) s.setSelection(i, false);
        // Running the main looper delivers the selection callback, which may start a request, and
        // the wait then covers that request's progress dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        awaitSpinners();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence e = ((EditText) activity.findViewById(id)).getError();
        // Null means the field shows no error.
        return e == null ? null : e.toString();
    }

    private String alertAfter(int button) {
        // Clearing the record first means a null result shows that the click raised no alert,
        // instead of returning an older one.
        ShadowAlertDialog.reset();
        activity.findViewById(button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : Shadows.shadowOf(alert).getMessage().toString();
    }

    private JsonObject engineer(String key, String value) {
        // Returns the first engineer whose field equals the value, or null, so it can be polled
        // until a record appears.
        for (JsonElement e : backend.array("engineers")) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void newEngineerWithoutPhotoIsCreatedWithItsLogin() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), Add_Service_Eng.class).putExtra("Edit", "new"));
        type(R.id.SE_name, "Sunil Verma");
        type(R.id.SE_Email, "sunil@se.example");
        type(R.id.SE_Mobile, "9811000010");
        type(R.id.SE_Address, "22 Model Town");
        choose(R.id.SpinnerStatus, "Active");
        choose(R.id.SpinnerStates, "Haryana");
        // The city list for Haryana arrives only after the state is chosen, and Faridabad can be
        // picked once its 3 entries are in.
        waitUntil(() -> spinner(R.id.SpinnerCity).getCount() == 3);
        choose(R.id.SpinnerCity, "Faridabad");
        activity.findViewById(R.id.Send_Btn).performClick();

        waitUntil(() -> engineer("mobile", "9811000010") != null);
        JsonObject se = engineer("mobile", "9811000010");
        // The next engineer id is SE1004 and the user id is its lower-case form. The generated
        // password is checked only against the form's own isValidPassword rule.
        assertEquals("SE1004", se.get("se_id").getAsString());
        assertEquals("VND1001", se.get("vendor").getAsString());
        assertEquals("se1004", se.get("user_id").getAsString());
        assertTrue(activity.isValidPassword(se.get("password").getAsString()));
        // Joining the fields with "|" checks them all in one assertion, and the empty last part is
        // the missing photo.
        assertEquals("22 Model Town|Faridabad|Haryana|Active|", se.get("address").getAsString() + "|" + se.get("city").getAsString()
                + "|" + se.get("state").getAsString() + "|" + se.get("status").getAsString() + "|" + se.get("profile_img").getAsString());
        AlertDialog done = reply();
        assertEquals("Service engineer Sunil Verma added. User id: se1004", Shadows.shadowOf(done).getMessage().toString());
        // Confirming the success dialog returns to Service_Eng_List.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Service_Eng_List.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void submitStopsAtTheFirstFailedCheckInOrderAndShowsTheServerRefusal() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), Add_Service_Eng.class).putExtra("Edit", "new"));
        // Each press stops at the first failing check. Name, address, email and mobile show field
        // errors, while status, state and city show alerts, in that order.
        activity.findViewById(R.id.Send_Btn).performClick();
        assertEquals("Service Eng name can't be empty", error(R.id.SE_name));
        type(R.id.SE_name, "Sunil Verma");
        assertEquals("Please select service eng. ", alertAfter(R.id.Send_Btn));
        choose(R.id.SpinnerStatus, "InActive");
        activity.findViewById(R.id.Send_Btn).performClick();
        assertEquals("Address can't be empty", error(R.id.SE_Address));
        type(R.id.SE_Address, "22 Model Town");
        assertEquals("Please select state ", alertAfter(R.id.Send_Btn));
        choose(R.id.SpinnerStates, "Delhi");
        assertEquals("Please select city ", alertAfter(R.id.Send_Btn));
        choose(R.id.SpinnerCity, "Dwarka");
        type(R.id.SE_Email, "sunil@se");
        activity.findViewById(R.id.Send_Btn).performClick();
        assertEquals("Please enter a valid email address", error(R.id.SE_Email));
        type(R.id.SE_Email, "sunil@se.example");
        type(R.id.SE_Mobile, "981100");
        activity.findViewById(R.id.Send_Btn).performClick();
        assertEquals("Please enter a valid mobile number", error(R.id.SE_Mobile));
        // No attempt passed enough checks to create an engineer, so the three starting records
        // remain.
        assertEquals(3, backend.array("engineers").size());

        // Ravi's mobile: the server refuses and the form stays.
        type(R.id.SE_Mobile, "9811000001");
        // The reset makes reply wait for the server's answer instead of picking up a leftover
        // alert.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.Send_Btn).performClick();
        AlertDialog refusal = reply();
        assertEquals("Vendor Detail", Shadows.shadowOf(refusal).getTitle().toString());
        assertEquals("A service engineer with this mobile is already registered", Shadows.shadowOf(refusal).getMessage().toString());
        assertEquals(3, backend.array("engineers").size());
    }

    @Test
    public void editOpensWithTheEngineersValuesAndUpdatesHimWithoutRepeatingCityAndState() throws Exception {
        // Ravi has a photo; the form fetches it and sends it back with the update
        String photo = "images.example/vendor/app/se_image.php?se_id=SE1001&v=8";
        engineer("se_id", "SE1001").addProperty("profile_img", photo);
        // the card's edit button, as Service_Eng_List shows Ravi
        Service_Eng_List list = Robolectric.buildActivity(Service_Eng_List.class,
                new Intent(RuntimeEnvironment.getApplication(), Service_Eng_List.class)).setup().get();
        ViewGroup recycler = list.findViewById(R.id.my_recycler_LeadsList);
        waitUntil(() -> recycler.getChildCount() > 0);
        // The first card's edit button starts the form, and the intent it sent is used to open it.
        items(recycler).getChildAt(0).findViewById(R.id.editse).performClick();
        open(nextStarted());
        assertEquals("Ravi Kumar", ((EditText) activity.findViewById(R.id.SE_name)).getText().toString());
        assertEquals("14 Lajpat Nagar", ((EditText) activity.findViewById(R.id.SE_Address)).getText().toString());
        assertEquals("Ravi@2024", ((EditText) activity.findViewById(R.id.seEdPassInput)).getText().toString());
        choose(R.id.SpinnerStatus, "InActive");
        choose(R.id.SpinnerStates, "Delhi");
        choose(R.id.SpinnerCity, "Dwarka");
        type(R.id.SE_Mobile, "9811000011");

        type(R.id.seEdPassInput, "ravi2024");
        // Only the end of the message is compared, where the length rule is stated.
        assertTrue(alertAfter(R.id.Update_Btn).endsWith("Should contain at least 8 characters "));
        type(R.id.seEdPassInput, "Rk@9");
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.Update_Btn).performClick();
        AlertDialog done = reply();
        assertEquals("Service engineer Ravi Kumar updated", Shadows.shadowOf(done).getMessage().toString());
        JsonObject ravi = engineer("se_id", "SE1001");
        // The expected image reference ends with the length of the photo string the backend saved
        // for SE1001. It matches only if the update sent a photo and the backend stored it.
        photo = "images.example/vendor/app/se_image.php?se_id=SE1001&v=" + backend.data.getAsJsonObject("engineer_photos").get("SE1001").getAsString().length();
        assertEquals("14 Lajpat Nagar|Dwarka|Delhi|InActive|9811000011|Rk@9|" + photo, ravi.get("address").getAsString() + "|" + ravi.get("city").getAsString()
                + "|" + ravi.get("state").getAsString() + "|" + ravi.get("status").getAsString() + "|" + ravi.get("mobile").getAsString()
                + "|" + ravi.get("password").getAsString() + "|" + ravi.get("profile_img").getAsString());
    }

    @Test
    public void aFailedCityListClosesItsProgressDialog() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), Add_Service_Eng.class).putExtra("Edit", "new"));
        JsonObject failed = new JsonObject();
        failed.addProperty("http_status", 500);
        // Every city request now answers with HTTP status 500, and each call gets its own copy of
        // the failure object.
        backend.route("/vendor/app/city.php", p -> failed.deepCopy());
        choose(R.id.SpinnerStates, "Haryana");
        // After the failed reply no progress dialog is left showing, and a toast reports the
        // failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals("no internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
