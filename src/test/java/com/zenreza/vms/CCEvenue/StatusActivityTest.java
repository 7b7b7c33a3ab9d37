/*
 * Drives StatusActivity under Robolectric for the vendor id written into the prefs. It first
 * checks the balance header, the static minimum recharge limit and the three recharge rows. It
 * then narrows the list with the start and end date fields and the filter button. The helpers
 * reach the rows through the inherited items(...) wrapper, and each check after an action waits
 * first because the screen fills in after its requests return.
 */
package com.zenreza.vms.CCEvenue;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class StatusActivityTest extends AppTest {

    private static ViewGroup items(StatusActivity activity) {
        ViewGroup list = activity.findViewById(R.id.my_recycler_LeadsList);
        return items(list);
    }

    /**
     * Returns 0 while items(...) still yields null before the first load, so the wait condition
     * below can be polled from the moment the activity is built.
     */
    private static int rows(StatusActivity activity) {
        return items(activity) == null ? 0 : items(activity).getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home's recharge dialog, option "online": balance, minimum and the online recharges, then the date filter. */
    @Test
    public void showsBalanceAndRechargesAndFiltersByDate() throws Exception {
        // The vendor id is committed before the activity is built, so whatever the activity reads
        // from these prefs during setup already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // Both conditions are waited on together, so the asserts below never run against a screen
        // that has only its rows or only its balance.
        waitUntil(() -> rows(activity) == 3 && text(activity.getWindow().getDecorView(), R.id.Profile_Balance).contains("1500"));
        assertEquals("Balance:  \u20b91500", ((TextView) activity.findViewById(R.id.Profile_Balance)).getText().toString());
        // minRechargeLimit is static, so the value this screen loads stays visible to other
        // activities in the same process; WebViewTest sets it directly for that reason.
        assertEquals("500", StatusActivity.minRechargeLimit);
        // Row 0 is the newest of the three recharges, ORD6003.
        View newest = items(activity).getChildAt(0);
        assertEquals("OrderId : ORD6003", text(newest, R.id.Order_No));
        assertEquals("500", text(newest, R.id.Recharge_Amount));
        assertEquals("2026-11-20", text(newest, R.id.RechargeDate));
        assertEquals("Recharged through mellalix", text(newest, R.id.Remark));
        // The second row has its own remark, so remarks are shown per recharge and are not one
        // shared string.
        assertEquals("Payment failed through ccavenue", text(items(activity).getChildAt(1), R.id.Remark));

        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2026-11-01");
        ((EditText) activity.findViewById(R.id.followUpEndDate)).setText("2026-11-15");
        // With the first range applied, only ORD6002 is left: one row out of three.
        activity.findViewById(R.id.followUpDateList).performClick();
        waitUntil(() -> rows(activity) == 1);
        assertEquals("OrderId : ORD6002", text(items(activity).getChildAt(0), R.id.Order_No));

        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2025-01-01");
        ((EditText) activity.findViewById(R.id.followUpEndDate)).setText("2025-01-31");
        activity.findViewById(R.id.followUpDateList).performClick();
        // The wait also checks the message, because an earlier alert could already be the latest
        // one when the filter is pressed.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No Data Found".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Data Found", Shadows.shadowOf(dialog).getMessage().toString());
        // An empty result does not clear the list: the single row from the previous filter stays
        // on screen.
        assertEquals(1, rows(activity));
    }
}
