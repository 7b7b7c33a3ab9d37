/*
 * Opens the help and support screen for the seeded vendor and checks the area manager number and
 * the one-entry complaint history. It then sends a support message, which must be refused without
 * a subject and added to the top of the history once sent. The last checks read support_complaints
 * from the backend to confirm the new complaint was stored for the vendor.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class Help_SupportTest extends AppTest {

    private static ViewGroup items(Help_Support activity) {
        ViewGroup list = activity.findViewById(R.id.complaintHistoryList);
        return items(list);
    }

    /**
     * Returns 0 while items(...) yields null, so the waits can poll before the history has loaded.
     */
    private static int rows(Help_Support activity) {
        return items(activity) == null ? 0 : items(activity).getChildCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSupportAndHistoryAndAMessageJoinsTheHistory() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        Help_Support activity = Robolectric.buildActivity(Help_Support.class, new Intent(ctx, Help_Support.class)).setup().get();
        // Waits for both the single history row and a non-empty area manager text before either is
        // read.
        waitUntil(() -> rows(activity) == 1 && !text(activity.getWindow().getDecorView(), R.id.areaManagerNumber).isEmpty());
        assertEquals("Area manager : 9000000001", text(activity.getWindow().getDecorView(), R.id.areaManagerNumber));
        View first = items(activity).getChildAt(0);
        assertEquals("Complaint Id : CMP101", text(first, R.id.comId));
        assertEquals("Name : Vendor Help Desk", text(first, R.id.replyName));

        // The support number starts an intent whose data is the tel: URI of that number.
        activity.findViewById(R.id.supportNumber).performClick();
        assertEquals("tel:9000000000", nextStarted().getDataString());

        // Because the count reaches 2 and not 3 after the next send, this click with an empty
        // subject added no complaint.
        activity.findViewById(R.id.sendSupportMessage).performClick();
        assertEquals("Please enter the subject", ((EditText) activity.findViewById(R.id.supportSubject)).getError().toString());
        ((EditText) activity.findViewById(R.id.supportSubject)).setText("Lead not shown");
        ((EditText) activity.findViewById(R.id.supportMessage)).setText("Lead 42 is missing from my list.");
        activity.findViewById(R.id.sendSupportMessage).performClick();
        waitUntil(() -> rows(activity) == 2);
        // The toast carries the new id, CMP102, one past the seeded CMP101.
        assertEquals("Your message is sent. Complaint id CMP102", ShadowToast.getTextOfLatestToast());
        // The new complaint is row 0, so the history lists the newest first.
        View newest = items(activity).getChildAt(0);
        assertEquals("Subject : Lead not shown", text(newest, R.id.comSubject));
        // A complaint that has no reply yet keeps its reply card hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.replyCard).getVisibility());
        JsonArray all = backend.data.getAsJsonArray("support_complaints");
        // Index 1 of support_complaints is the new entry, stored after the seeded one under the
        // vendor's id.
        assertEquals("VND1001", all.get(1).getAsJsonObject().get("vendor").getAsString());
    }
}
