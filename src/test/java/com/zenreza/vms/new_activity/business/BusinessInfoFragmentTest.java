/*
 * Runs the business-details step of sign-up inside SignUpNewActivity and checks what it sends to
 * the test backend. It covers the state, city and business-type popups, the search filter in the
 * city popup, the order of the validation toasts on Next, and the server's refusal. The chosen
 * state and city live in statics of BusinessInfoFragment, so freshProcess clears them and seeds
 * the login mobile before each test. Two tests check that those values do not leak across a state
 * change or into a second form. Helpers open popups, tap rows by text and set the date, and
 * awaitSpinners follows each load because popup rows come from background replies.
 */
package com.zenreza.vms.new_activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.SignUpNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessInfoFragmentTest extends AppTest {

    private static final String LOGIN_MOBILE = "9123456780";
    private Activity activity;

    @Before
    public void freshProcess() {
        // The chosen state and city id are statics: a new app process starts with them empty.
        BusinessInfoFragment.selectedState = "";
        BusinessInfoFragment.selectedCityId = "";
        // The login sheet saved the typed mobile before the OTP was verified.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("mobile", LOGIN_MOBILE).commit();
    }

    @Test
    public void validFormIsRegisteredAndTheDocumentsStepFollows() throws Exception {
        open();
        // The state popup is filled by the load that open already waited for.
        assertEquals(List.of("Delhi", "Haryana", "Uttar Pradesh"), rows(pick(R.id.edit_state)));
        choose("Haryana");
        // Picking a state starts the city load for it, and its spinner must be gone before the
        // city popup is opened.
        awaitSpinners();

        Dialog cities = pick(R.id.edit_city);
        assertEquals(List.of("Gurugram", "Faridabad"), rows(cities));
        ((EditText) cities.findViewById(R.id.ToDate1)).setText("fari");
        // Typing into the popup's search field filters its rows by that text, so "fari" leaves
        // only Faridabad; the filtering is polled because it may not apply at once.
        waitUntil(() -> rows(cities).size() == 1);
        assertEquals(List.of("Faridabad"), rows(cities));
        choose("Faridabad");
        assertEquals("Faridabad", text(R.id.edit_city));

        assertEquals(List.of("Proprietorship", "Partnership", "Private Limited"), rows(pick(R.id.edit_propritership)));
        choose("Partnership");
        fill("Aqua Care", "aqua@care.example", "9811122233", "5 Mall Road");
        // DatePicker months count from zero, so month 2 is March, and the date is sent below as
        // "5-3-2020", day-month-year.
        pickDate(2020, 2, 5);
        type(R.id.edit_bus_gst, "06ABCDE1234F1Z5");
        type(R.id.edit_bus_pan, "ABCDE1234F");
        click(R.id.btn_next);

        // The backend keys each registration by the business mobile typed into the form.
        waitUntil(() -> backend.registrations.containsKey("9811122233"));
        Map<String, String> sent = backend.registrations.get("9811122233");
        assertEquals("Haryana", sent.get("state"));
        // The state goes out by name but the city goes out as its id, "4" for Faridabad;
        // Partnership, the second type listed, goes out as "2".
        assertEquals("4", sent.get("city"));
        assertEquals("2", sent.get("business_type"));
        assertEquals("5-3-2020", sent.get("b_incorporation_date"));
        // The mobile sent is the login mobile from preferences, not the business mobile.
        assertEquals(LOGIN_MOBILE, sent.get("mobile"));
        // On success the documents step replaces this form, so its PAN button appears and the
        // business name field is gone.
        waitUntil(() -> activity.findViewById(R.id.btn_pan) != null);
        assertNotNull(activity.findViewById(R.id.btn_pan));
        assertNull(activity.findViewById(R.id.edit_bus_name));
    }

    @Test
    public void nextReportsTheFirstFailedCheckAndTheServerRefusal() throws Exception {
        open();
        // Each tap of Next reports only the first failing check, in this order: name, email,
        // mobile, address, date, state, city, type, GST, PAN.
        expectOnNext("Enter Business Name");
        type(R.id.edit_bus_name, "Aqua Care");
        type(R.id.edit_bus_email, "aqua@care");
        // A typed email must be well formed, but an empty one passes, as the next check shows.
        expectOnNext("Please enter a valid email address");
        type(R.id.edit_bus_email, "");
        expectOnNext("Enter Business Mobile");
        type(R.id.edit_bus_mobile, "9811122233");
        expectOnNext("Enter Business Address");
        type(R.id.edit_bus_address, "5 Mall Road");
        expectOnNext("Select Business Incorporation Date");
        pickDate(2020, 2, 5);
        expectOnNext("Select Business State");
        click(R.id.edit_city);
        // The city picker refuses to open before a state is chosen and says so in a toast.
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
        pick(R.id.edit_state);
        choose("Delhi");
        awaitSpinners();
        expectOnNext("Select Business City");
        pick(R.id.edit_city);
        choose("Dwarka");
        expectOnNext("Select Business Type");
        pick(R.id.edit_propritership);
        choose("Proprietorship");
        type(R.id.edit_bus_gst, "06abcde1234f1z5");
        // Lowercase letters fail the GST check, while the same value in uppercase passes.
        expectOnNext("Enter Valid GST Number");
        type(R.id.edit_bus_gst, "06ABCDE1234F1Z5");
        type(R.id.edit_bus_pan, "ABCDE12345");
        expectOnNext("Enter Valid PAN Number");
        // No failed check sends anything to the backend.
        assertTrue(backend.registrations.isEmpty());

        // A business already registered under this mobile: the server's message shows and the form stays.
        backend.registrations.put("9811122233", Map.of());
        // An empty PAN passes, so PAN is optional; with every other check met, the form is sent.
        type(R.id.edit_bus_pan, "");
        click(R.id.btn_next);
        // The refusal shows in a custom dialog, and its message view is polled until the reply
        // arrives.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textMessage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textMessage);
        assertEquals("This business mobile is already registered", message.getText().toString());
        // The form stays, so the documents step's PAN button never appears.
        assertNull(activity.findViewById(R.id.btn_pan));
    }

    @Test
    public void anotherStateDropsTheCityOfTheFirst() throws Exception {
        open();
        pick(R.id.edit_state);
        choose("Haryana");
        awaitSpinners();
        pick(R.id.edit_city);
        choose("Faridabad");
        pick(R.id.edit_state);
        // Choosing a different state must drop the city picked under the earlier one, so Next asks
        // for a city again.
        choose("Delhi");
        awaitSpinners();
        pick(R.id.edit_propritership);
        choose("Partnership");
        fill("Aqua Care", "aqua@care.example", "9811122233", "5 Mall Road");
        pickDate(2020, 2, 5);
        expectOnNext("Select Business City");
        assertTrue(backend.registrations.isEmpty());
    }

    @Test
    public void aNewFormDoesNotSendTheStateAndCityOfAnEarlierOne() throws Exception {
        open();
        pick(R.id.edit_state);
        choose("Haryana");
        awaitSpinners();
        pick(R.id.edit_city);
        choose("Faridabad");
        // sign-up opened again in the same process
        open();
        // freshProcess resets the statics only before each test, so the second form must not carry
        // the first form's Haryana and Faridabad; Next still asks for a state.
        pick(R.id.edit_propritership);
        choose("Partnership");
        fill("Aqua Care", "aqua@care.example", "9811122233", "5 Mall Road");
        pickDate(2020, 2, 5);
        expectOnNext("Select Business State");
        assertTrue(backend.registrations.isEmpty());
    }

    @Test
    public void offlineOpenSaysNoInternetAndLoadsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the host shows an alert titled "No internet connection" during
        // setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(SignUpNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpNewActivity.class)).setup().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(notice).getTitle().toString());
        // The state popup still opens, but it has no rows because nothing was loaded.
        assertTrue(rows(pick(R.id.edit_state)).isEmpty());
    }

    /** Starts the host as LoginDialog does after an unknown number's OTP, and waits for both lists. */
    private void open() throws InterruptedException {
        // open also replaces the activity field, so later helpers act on the newest form.
        activity = Robolectric.buildActivity(SignUpNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpNewActivity.class)).setup().get();
        awaitSpinners();
    }

    /** Waits until every "Please Wait..." spinner shown so far has been dismissed by its reply. */
    private void awaitSpinners() throws InterruptedException {
        // Every dialog shown so far must be closed, so a picker popup left open would also keep
        // this waiting.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Taps a picker field and returns the popup it opens. */
    private Dialog pick(int field) {
        click(field);
        // The popup is taken as the most recently shown dialog, so this click must be the one that
        // opens it.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row with this text in the open popup. */
    private void choose(String name) {
        Dialog popup = ShadowDialog.getLatestDialog();
        // Rows are matched by their text_city label and only the first match is tapped; if no row
        // matches, an AssertionError names the missing row.
        for (View row : views(popup.findViewById(R.id.recyclerViewCity), R.id.linear_layout)) {
            if (((TextView) row.findViewById(R.id.text_city)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void pickDate(int year, int month, int day) {
        click(R.id.edit_bus_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming through the positive button runs the date listener, and idling the main
        // looper lets posted work finish before the field is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(String name, String email, String mobile, String address) {
        type(R.id.edit_bus_name, name);
        type(R.id.edit_bus_email, email);
        type(R.id.edit_bus_mobile, mobile);
        type(R.id.edit_bus_address, address);
    }

    private void expectOnNext(String toast) {
        click(R.id.btn_next);
        // Reads the newest toast, so each call expects a toast raised by this very tap.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private List<String> rows(Dialog popup) {
        List<String> names = new ArrayList<>();
        // Labels come back in view order, which the equality checks against ordered lists rely on.
        for (View v : views(popup.findViewById(R.id.recyclerViewCity), R.id.text_city)) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Walks the tree depth first and includes the root itself when its id matches.
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }
}
