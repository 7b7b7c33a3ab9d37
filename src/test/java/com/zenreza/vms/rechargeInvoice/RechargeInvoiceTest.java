/*
 * Checks the recharge invoice screen. After sign-in it loads year and month lists, searches one
 * month's recharges in the test backend's ledger, and on download writes a PDF under the public
 * Downloads folder and opens it in a PDF viewer through the app's content provider. The test
 * registers a viewer and mounts a temporary shared storage so that both the file write and the
 * view intent can succeed. A second test stops the backend and checks that the wait dialogs still
 * close.
 */
package com.zenreza.vms.rechargeInvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class RechargeInvoiceTest extends AppTest {

    @Before
    public void signIn() {
        signInAsVendor();
    }

    @Test
    public void monthsRechargesAndTheirPdfOpenInAViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Without an activity matching ACTION_VIEW for application/pdf, the view intent would have
        // nothing to resolve to.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, pdf);
        // a device's shared storage: mounted, its public folders inside it
        Path sdcard = Files.createTempDirectory("sdcard");
        // All three setters point at one temporary folder, so the Downloads path read below lies
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        JsonArray ledger = backend.array("transactions");
        while (ledger.size() > 0) ledger.remove(0);
        backend.addTransaction("VND1001", "lead", "recharge", 1000, "Online recharge", "Success").addProperty("date", "2026-10-05");
        backend.addTransaction("VND1001", "lead", "recharge", 200, "Online recharge", "Failed").addProperty("date", "2026-11-02");
        backend.addTransaction("VND1001", "lead", "recharge", 500, "Online recharge", "Success").addProperty("date", "2026-11-20");
        backend.addTransaction("VND1001", "lead", "recharge", 300, "Manual recharge", "Success").addProperty("date", "2026-11-28");
        RechargeInvoice screen = Robolectric.buildActivity(RechargeInvoice.class).setup().get();
        Spinner years = screen.findViewById(R.id.yearSpinner), months = screen.findViewById(R.id.monthSpinner);
        // Both lists load in the background; when ready, years has 2 entries and months has 13.
        waitUntil(() -> years.getCount() == 2 && months.getCount() == 13);
        years.setSelection(1);
        // Index 1 of years and index 11 of months give the 2026 and November choice seen in the
        // file name VND1001_2026_11.pdf.
        months.setSelection(11);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the spinners report their choice
        screen.findViewById(R.id.invoiceSearchButton).performClick();
        waitUntil(() -> screen.findViewById(R.id.invDowload).getVisibility() == View.VISIBLE);
        ViewGroup rows = items(screen.findViewById(R.id.invoiceList));
        // Three November entries exist but only two rows show. The second row, the 300 manual
        // recharge, reads a total of 800, which is 500 plus 300.
        assertEquals(2, rows.getChildCount());
        assertEquals("Manual recharge", ((TextView) rows.getChildAt(1).findViewById(R.id.sourceInvoice)).getText().toString());
        assertEquals("800", ((TextView) rows.getChildAt(1).findViewById(R.id.totalAmt)).getText().toString());

        screen.findViewById(R.id.invDowload).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer gets a content URI built from the provider authority and the path under
        // external storage, not a file URI.
        assertEquals("content://com.zenreza.vms.provider/external/" + Environment.DIRECTORY_DOWNLOADS + "/ROCARE/VND1001_2026_11.pdf",
                open.getData().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ROCARE/VND1001_2026_11.pdf");
        // ISO-8859-1 maps each byte to one character, so the PDF bytes read without decoding
        // errors.
        String body = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("%PDF-1.4") && body.endsWith("%%EOF\n"));
        // The PDF holds a line for the manual recharge with its id, source and amount.
        assertTrue(body.contains("TXN5004  Manual recharge  INR 300"));
    }

    @Test
    public void pleaseWaitGoesWhenTheListsCannotLoad() throws Exception {
        backend.stop();
        Robolectric.buildActivity(RechargeInvoice.class).setup().get();
        // Even when every load fails, each dialog that was shown must be dismissed.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Exactly two dialogs were shown while the screen loaded.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }
}
