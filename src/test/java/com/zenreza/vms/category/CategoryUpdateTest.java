/*
 * Tests the service category screen. open() signs in as a vendor and waits for six rows in the
 * categoryList RecyclerView. Each row is a sub-category, and its header (the lead type) is shown
 * only on the first row of each type. The fake backend's subcategoryMap, keyed "owner|subcategory
 * id" with "1" for chosen, supplies the initial ticks and receives the saved choice.
 */
package com.zenreza.vms.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.HomeTest;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Service categories, opened from Home's drawer item nav_category. */
public class CategoryUpdateTest extends AppTest {

    /**
     * Set by open(), which every test calls before touching rows.
     */
    private CategoryUpdate screen;

    private void open() throws InterruptedException {
        signInAsVendor();
        screen = Robolectric.buildActivity(CategoryUpdate.class, new Intent(RuntimeEnvironment.getApplication(), CategoryUpdate.class)).setup().get();
        waitUntil(() -> rows() == 6);
    }

    private ViewGroup list() {
        return items(screen.findViewById(R.id.categoryList));
    }

    private int rows() {
        ViewGroup rv = screen.findViewById(R.id.categoryList);
        // Until a row is laid out the RecyclerView has no child, so this counts 0 instead of
        // reading items of an empty list.
        return rv.getChildCount() == 0 ? 0 : list().getChildCount();
    }

    private View row(int i) {
        return list().getChildAt(i);
    }

    private CheckBox box(int i) {
        return row(i).findViewById(R.id.chkEnable);
    }

    @Test
    public void listsLeadTypesWithChosenSubCategoriesTickedAndSavesTheNewChoice() throws Exception {
        backend.subcategoryMap.put("VND1001|12", "1");
        // Keys under the vendor's mobile also count: entry 21 ticks row 3 just as the vendor-id
        // entry 12 ticks row 1.
        backend.subcategoryMap.put("9876543210|21", "1"); // chosen at sign-up, under the mobile
        open();
        assertEquals("Water Purifier", ((TextView) row(0).findViewById(R.id.header)).getText().toString());
        assertEquals("RO Installation", ((TextView) row(0).findViewById(R.id.tvTitle)).getText().toString());
        // The second row shares the first row's lead type, so its header is hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.header).getVisibility());
        assertEquals("Air Conditioner", ((TextView) row(3).findViewById(R.id.header)).getText().toString());
        assertFalse(box(0).isChecked());
        assertTrue(box(1).isChecked());
        assertTrue(box(3).isChecked());

        // Ticking row 0 (11) and unticking row 1 (12), with 21 still ticked, leaves two chosen
        // sub-categories.
        box(0).performClick();
        box(1).performClick();
        screen.findViewById(R.id.btnShowCheckedItems).performClick();
        waitUntil(() -> HomeTest.shown("Successfully Mapped") != null);
        AlertDialog done = HomeTest.shown("Successfully Mapped");
        // The count in the message is the number of ticked rows at save, 11 and 21.
        assertEquals("2 sub-categories mapped to your account", String.valueOf(Shadows.shadowOf(done).getMessage()));
        assertEquals("1", backend.subcategoryMap.get("VND1001|11"));
        // Unticked rows are written back as "0" under the vendor id rather than left out, as 12
        // and 41 show.
        assertEquals("0", backend.subcategoryMap.get("VND1001|12"));
        assertEquals("1", backend.subcategoryMap.get("VND1001|21"));
        assertEquals("0", backend.subcategoryMap.get("VND1001|41"));

        // OK on the result dialog sends the user to NewSplashActivity and closes this screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingTickedSendsNothing() throws Exception {
        open();
        // A copy of the map is taken so that any change made by the click can be detected.
        Map<String, String> before = new HashMap<>(backend.subcategoryMap);
        screen.findViewById(R.id.btnShowCheckedItems).performClick();
        // With nothing ticked the screen only shows a toast and does not send the selection.
        assertEquals("Please Select atleast One State", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // only the list's loader, long gone
        // The map is unchanged, so no save reached the backend.
        assertEquals(before, backend.subcategoryMap);
    }
}
