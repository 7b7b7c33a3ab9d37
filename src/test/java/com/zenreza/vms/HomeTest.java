/*
 * Runs Home's dashboard for the seeded vendor against the routed test backend. It checks the
 * wallets, category grids and sliders, the performance strikes, the offer dialogs, the failure
 * alerts and the suspension sign-out. It also checks the permission letter download, logout, and
 * that every card, drawer item and toolbar action opens a screen that itself starts. Each test
 * calls start() before touching any view, after first changing the vendor record or a route when
 * the test needs that. Dialogs are looked up through ShadowDialog's list of shown dialogs, because
 * Home shows several and may show its loader again.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zenreza.vms.ProducShop.SubcatagoryList;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Home's dashboard as the sign-in opens it for the seeded vendor. */
public class HomeTest extends AppTest {

    /**
     * Set by start(); each helper below reads its views from this instance.
     */
    private Home home;
    /**
     * Kept so a test can drive Home's lifecycle, as the destroy test does.
     */
    private ActivityController<Home> controller;

    private Home start() throws InterruptedException {
        signInAsVendor();
        // replies wait until Home is on screen with its toolbar menu, as they do on a device
        synchronized (backend) {
            controller = Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
            home = controller.get();
        }
        // The Leads Wallet prefix and a non-empty lower grid show that both the credit reply and
        // the category load have been applied.
        waitUntil(() -> text(R.id.rc_textView).startsWith("Leads Wallet: ") && items(R.id.product_RecyclerHome) > 0);
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The RecyclerView stand-in holds a ScrollView around the list of item views. */
    private ViewGroup list(int id) {
        return items(home.findViewById(id));
    }

    private int items(int id) {
        ViewGroup rv = home.findViewById(id);
        // Before the first load the view has no wrapper child, so the count is 0 and list(id) is
        // not called.
        return rv.getChildCount() == 0 ? 0 : list(id).getChildCount();
    }

    /** Grids lay their cells out in rows of three. */
    private int cells(int id) {
        int n = 0;
        // Adds up the children of each row, so a short last row still counts right: one full row
        // and a row of two give 5.
        for (int r = 0; r < items(id); r++) n += ((ViewGroup) list(id).getChildAt(r)).getChildCount();
        return n;
    }

    private View cell(int id, int i) {
        // Maps a flat index to a row and column: index 4 is row 1, column 1.
        return ((ViewGroup) list(id).getChildAt(i / 3)).getChildAt(i % 3);
    }

    private JsonObject vendor() {
        // Tests change this record before start(), so Home's first load already sees the change.
        return backend.vendor("VND1001");
    }

    /** The alert dialog with this title that Home has shown (its loader may have been shown again since). */
    public static AlertDialog shown(String title) {
        // Scans every dialog shown so far, not just the latest, and returns the first one with
        // this title, or null if none has it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        }
        return null;
    }

    private void drawer(int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls Home's drawer listener directly with the item, without opening the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    @Test
    public void dashboardShowsTheVendorsWalletsSlidersAndCategories() throws Exception {
        start();
        assertEquals("Sharma Water Services", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Leads Wallet: 1500", text(R.id.rc_textView));
        assertEquals("Reserve Wallet: 700", text(R.id.wm_textView));
        assertEquals("Bonus Wallet: 100", text(R.id.bonus_textView));
        assertEquals("40", text(R.id.textUser));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Menu items 3 and 4 carry action views with the reserve and the lead wallet values, in
        // that order.
        assertEquals("700", ((TextView) nav.getMenu().getItem(3).getActionView().findViewById(R.id.wallet_value)).getText().toString());
        assertEquals("1500", ((TextView) nav.getMenu().getItem(4).getActionView().findViewById(R.id.wallet_value)).getText().toString());
        // The toolbar title is also stored in prefs as the billing name.
        assertEquals("Sharma Water Services", new AppPreferences().getBillingName(home));

        // the top grid holds the first three categories, the lower one the rest
        assertEquals(3, cells(R.id.product_RecyclerHomeTop));
        // Three categories in the top grid and one here make four categories in all.
        assertEquals(1, cells(R.id.product_RecyclerHome));
        assertEquals("Spares", ((TextView) cell(R.id.product_RecyclerHome, 0).findViewById(R.id.CatgriName)).getText().toString());
        // The product slider holds a single slide.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.sliderProduct)).getChildCount());

        // on a first visit the bonus wallet is new to the app, so it greets the vendor with it
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cmsg) != null);
        assertEquals("You earned bonus amount 100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cmsg)).getText().toString());

        // The middle cell of the top grid opens SubcatagoryList with that category's id and name
        // as extras.
        cell(R.id.product_RecyclerHomeTop, 1).findViewById(R.id.CardView).performClick();
        Intent category = nextStarted();
        assertEquals(SubcatagoryList.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("id"));
        assertEquals("Membranes", category.getStringExtra("name"));

        // the first notification slide has no link and no product: it opens the notification list
        ((ViewGroup) home.findViewById(R.id.sliderHome)).getChildAt(0).performClick();
        assertEquals(PopUp_Notification.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void performanceGaugeAndStrikesList() throws Exception {
        // Changed before start() so that Home's first load carries it.
        vendor().addProperty("complete_percentage", "64");
        start();
        TextView strikes = home.findViewById(R.id.punchesText);
        assertEquals(View.VISIBLE, strikes.getVisibility());
        assertEquals("View Strikes (3)", strikes.getText().toString()); // the seeded strikes
        strikes.performClick();
        // Tapping the strikes text loads the list, so the test waits for its three rows.
        waitUntil(() -> items(R.id.punchesListView) == 3);
        assertEquals(3, items(R.id.punchesListView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.punchesHide).getVisibility());
        // punchesHide collapses the list again.
        home.findViewById(R.id.punchesHide).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.punchesListView).getVisibility());

        home.findViewById(R.id.viewPerformance).performClick();
        // The performance dialog is recognised by its dspeedView child.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dspeedView) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCreditReplyWithThePasswordIsNotLogged() throws Exception {
        start();
        // Each captured log message is checked, and a failure prints the message that contains the
        // field name.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg, log.msg.contains("vndr_password"));
    }

    /** The loader that Home shows while its notifications, banners and credit load. */
    private static boolean loaderShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the state of the first ProgressDialog found among the shown dialogs, or
            // false if none was ever shown.
            if (d instanceof ProgressDialog) return d.isShowing();
        }
        return false;
    }

    /** Starts Home with the path's request failing, and waits for its alert and for the slider another request fills. */
    private void startFailing(String path, int filledSlider) throws InterruptedException {
        // The route answers with http_status 500 and is set before start(), so Home's first call
        // to that path fails.
        backend.route(path, p -> {
            JsonObject down = new JsonObject();
            down.addProperty("http_status", 500);
            return down;
        });
        start();
        // Waits for both the Connection Error alert and the slider that another request fills, so
        // the loader check runs after the other loads have also returned.
        waitUntil(() -> shown("Connection Error") != null && ((ViewGroup) home.findViewById(filledSlider)).getChildCount() > 0);
    }

    @Test
    public void aFailedNotificationLoadLeavesNoLoaderOnceTheOthersArrive() throws Exception {
        // With notifications failing, the product slider is the one still expected to fill.
        startFailing("/vendor/app/notification_new_with_products.php", R.id.sliderProduct);
        assertFalse(loaderShowing());
    }

    @Test
    public void aFailedBannerLoadTakesTheLoaderDown() throws Exception {
        // With banners failing, the home slider is the one still expected to fill.
        startFailing("/vendor/app/home_product_banner.php", R.id.sliderHome);
        assertFalse(loaderShowing());
    }

    @Test
    public void thePendingSecurityBlinkStopsWhenHomeIsDestroyed() throws Exception {
        start();
        TextView status = home.findViewById(R.id.statusP);
        // Waits until the pending text is on screen, so the blink is running before Home is
        // destroyed.
        waitUntil(() -> status.getText().toString().equals("[ Pending* ]"));
        controller.destroy();
        // After destroy the visibility must not change for 2.5 seconds; the test expects a running
        // blink to toggle it within that window.
        int visibility = status.getVisibility();
        long until = System.currentTimeMillis() + 2500;
        // The wait ends early only if visibility changes, and the assertion then fails on it.
        waitUntil(() -> status.getVisibility() != visibility || System.currentTimeMillis() > until);
        assertEquals(visibility, status.getVisibility());
    }

    @Test
    public void suspendedVendorIsSignedOut() throws Exception {
        // The block status and message are set before start(), so Home's first load already sees
        // the suspension.
        vendor().addProperty("vndr_block_status", "1");
        vendor().addProperty("vndr_block_msg", "Suspended for unpaid dues");
        start();
        AlertDialog suspended = shown("Suspended!");
        assertEquals("Suspended!", Shadows.shadowOf(suspended).getTitle().toString());
        assertEquals("Suspended for unpaid dues", Shadows.shadowOf(suspended).getMessage().toString());
        // Not cancelable, so the dialog cannot be dismissed with back, and the positive button is
        // the way out.
        assertFalse(Shadows.shadowOf(suspended).isCancelable());
        suspended.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button signs the vendor out: the splash starts and the stored user name is
        // cleared.
        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(new AppPreferences().isUserNameSet(home));
    }

    /** The offer dialogs Home has shown: the offer image, or the bonus greeting. */
    private static java.util.List<String> offers() {
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs without an offer image view are skipped; a hidden image marks the bonus
            // greeting, so its cmsg text is recorded instead of "offer".
            if (d.findViewById(R.id.offBigImage) == null) continue;
            shown.add(d.findViewById(R.id.offBigImage).getVisibility() == View.VISIBLE ? "offer"
                    : ((TextView) d.findViewById(R.id.cmsg)).getText().toString());
        }
        return shown;
    }

    @Test
    public void offerAndBonusGreetingBothShowOnceEach() throws Exception {
        // An offer_url makes Home show the offer image dialog as well as the bonus greeting.
        vendor().addProperty("offer_url", "http://images.example/offer.png");
        start();
        waitUntil(() -> offers().size() == 2);
        // The offer comes first, then the greeting, and each is shown exactly once.
        assertEquals(java.util.Arrays.asList("offer", "You earned bonus amount 100"), offers());
        // The offer flag is stored as the string true while Home is up, and a back press sets it
        // to false.
        assertEquals("true", new AppPreferences().getOffer(home));
        home.onBackPressed();
        assertEquals("false", new AppPreferences().getOffer(home));
    }

    @Test
    public void permissionLetterIsDownloadedAndOpened() throws Exception {
        start();
        // External storage is mounted and both storage permissions are granted, so the letter can
        // be written out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a PDF viewer is installed
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        // Registering the viewer with a PDF filter gives the ACTION_VIEW intent for the letter an
        // activity to resolve to.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        // Clears Home's earlier starts so nextStarted returns the viewer intent.
        Shadows.shadowOf(home).clearNextStartedActivities();

        drawer(R.id.nav_letter);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The letter is written under the external storage root, in the EXAMPLECO folder.
        File letter = new File(Environment.getExternalStorageDirectory(), "EXAMPLECO/permission_pan_india.pdf");
        String pdf = new String(Files.readAllBytes(letter.toPath()), StandardCharsets.US_ASCII);
        // Only the header and the trailer are checked, which shows the file starts and ends the
        // way a PDF does.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
    }

    @Test
    public void logoutGoesThroughTheServerThenToTheSplash() throws Exception {
        start();
        drawer(R.id.nav_LogOut);
        // Right after the drawer pick, the logout confirm is the latest alert.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout !", Shadows.shadowOf(confirm).getTitle().toString());
        // Confirming starts the splash, clears the stored user name and finishes Home.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new AppPreferences().isUserNameSet(home));
        assertTrue(home.isFinishing());
    }

    /** Taps the control and returns the screen it opened, after checking that screen opens. */
    private String opened(Runnable tap) throws InterruptedException {
        // Runs the tap, takes the next started intent and builds that activity with it; any
        // throwable during setup becomes an AssertionError naming the screen.
        tap.run();
        Intent next = nextStarted();
        assertNotNull(next);
        String name = next.getComponent().getClassName();
        try {
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
        } catch (Throwable e) {
            throw new AssertionError(name + " does not open", e);
        }
        // Strips the package prefix: com.zenreza.vms.Contact becomes Contact, and a sub-package
        // stays, as in reportVendor.Report.
        return name.substring("com.zenreza.vms.".length());
    }

    private String click(int id) throws InterruptedException {
        return opened(() -> home.findViewById(id).performClick());
    }

    private String item(int id) throws InterruptedException {
        return opened(() -> drawer(id));
    }

    @Test
    public void everyCardDrawerItemAndToolbarActionOpensItsScreen() throws Exception {
        start();
        // The dashboard cards come first, each expected to open the named screen.
        assertEquals("securityCharge.SecurityAmount", click(R.id.secBalance));
        assertEquals("systmCharge.SystemChargeList", click(R.id.secView));
        assertEquals("NewLeads", click(R.id.cardLeads));
        assertEquals("ActiveLeads", click(R.id.cardNewLeads));
        assertEquals("OnGolingLeads", click(R.id.cardOngoingLeads));
        assertEquals("DenideLeads", click(R.id.cardDenied));
        assertEquals("FollowUp", click(R.id.cardFollowLeads));
        assertEquals("CompleteLeads", click(R.id.cardCompleted));
        assertEquals("Complaint_list", click(R.id.cardcomplaint));
        assertEquals("AddLeads", click(R.id.cardAddLead));
        assertEquals("AddLeadsByVender", click(R.id.cardAddByMe));
        assertEquals("reportVendor.Report", click(R.id.cardReport));
        assertEquals("ProducShop.Product_List", click(R.id.allProducts));
        assertEquals("ServiceEng.Service_Eng_List", click(R.id.cardServiceEngg));
        assertEquals("Help_Support", click(R.id.cardHelp));
        assertEquals("Elearnig", click(R.id.cardLearning));
        assertEquals("bonusHistory.BonusHistory", click(R.id.bonus_textView));
        assertEquals("wallet.WalletOnlinePament", click(R.id.wm_textView));
        assertEquals("Recharge_Wallet", click(R.id.rc_textView));
        // The recharge card opens a choice dialog, and its NormalLayout option leads to
        // StatusActivity.
        assertEquals("CCEvenue.StatusActivity", opened(() -> {
            home.findViewById(R.id.cardRecharge).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.NormalLayout).performClick();
        }));
        // The drawer's online pay item opens a similar choice dialog, and its manualLayout option
        // leads to the manual recharge list.
        assertEquals("ManualRechargeList", opened(() -> {
            drawer(R.id.nav_Onlinepay);
            ShadowDialog.getLatestDialog().findViewById(R.id.manualLayout).performClick();
        }));
        // Row 1 of the product list holds a nested list of its own.
        ViewGroup firstGroup = (ViewGroup) list(R.id.recyclerView_product_list).getChildAt(1).findViewById(R.id.recyclerView_product_list);
        // getChildAt(0) twice steps through the nested list's wrapper to its first item, whose Buy
        // Now button opens the order screen.
        assertEquals("buy_now.OrderListActivity", opened(() ->
                ((ViewGroup) firstGroup.getChildAt(0)).getChildAt(0).findViewById(R.id.btn_buy_now).performClick()));

        // The drawer items come next; several of them lead to the same screens as the cards.
        assertEquals("ProfileAct", item(R.id.nav_Profile));
        assertEquals("AddLeads", item(R.id.nav_AddLeads));
        assertEquals("NewLeads", item(R.id.nav_NewLeads));
        assertEquals("OnGolingLeads", item(R.id.nav_Ongoing));
        assertEquals("DenideLeads", item(R.id.nav_Denied));
        assertEquals("FollowUp", item(R.id.nav_follow));
        assertEquals("AssignedActivity", item(R.id.nav_assigned));
        assertEquals("CompleteLeads", item(R.id.nav_Complet));
        assertEquals("AddLeadsByVender", item(R.id.nav_AddByMe));
        assertEquals("Complaint_list", item(R.id.nav_Complaint));
        assertEquals("reportVendor.Report", item(R.id.nav_Report));
        assertEquals("bonusHistory.BonusHistory", item(R.id.nav_bonuswallet));
        assertEquals("wallet.WalletHistory", item(R.id.nav_wallet));
        assertEquals("Recharge_Wallet", item(R.id.nav_lead_wallet));
        assertEquals("category.CategoryUpdate", item(R.id.nav_category));
        assertEquals("rechargeInvoice.RechargeInvoice", item(R.id.nav_rechargeInvoice));
        assertEquals("transactionhistory.TransactionHistory", item(R.id.nav_transaction));
        assertEquals("orderList.OrderListDetails", item(R.id.nav_order));
        assertEquals("Contact", item(R.id.nav_contact));

        assertEquals("PopUp_Notification", opened(() -> home.findViewById(R.id.badge_icon_button).performClick()));
        // clickMenuItem fires the toolbar menu's miss-call action.
        assertEquals("activity.MissCallListActivity", opened(() -> Shadows.shadowOf(home).clickMenuItem(R.id.miss_call)));

        // Change Password opens a dialog inside Home rather than a new screen, so it is checked by
        // its Current field.
        drawer(R.id.nav_ChangePassword);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Current) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.Current));

        // The help button dials the admin number stored at sign-in.
        home.findViewById(R.id.fabHelp).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000000", dial.getDataString());

        // Share wraps its text in a chooser, and the inner intent's text must carry the store
        // link.
        drawer(R.id.nav_Share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zenreza.vms"));

        // pulling the dashboard down reloads it
        View pull = home.findViewById(R.id.refreshHome);
        // A downward drag of 590 pixels, from y 10 to y 600, triggers the refresh, which restarts
        // Home.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }
}
