/*
 * Drives the SubcatagoryList screen for one category. The test loads the sub-category grid from
 * the backend, opens and closes a cell's zoom dialog, filters the grid with the action-bar search
 * box and opens Sub_Cat_Product for a tapped cell. The last step checks the same extras that
 * SubCatProductTest's start() builds by hand.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.ProductListTest.cell;
import static com.zenreza.vms.ProducShop.ProductListTest.cells;
import static com.zenreza.vms.ProducShop.ProductListTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class SubcatagoryListTest extends AppTest {

    /** Started as a category tap in Product_List starts it. */
    @Test
    public void subCategoriesSearchZoomAndOpenProducts() throws Exception {
        signInAsVendor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubcatagoryList.class).putExtra("id", "1").putExtra("name", "Filters");
        SubcatagoryList activity = Robolectric.buildActivity(SubcatagoryList.class, intent).setup().get();
        View grid = activity.findViewById(R.id.SubCatagory_Recycler);
        waitUntil(() -> cells(grid) == 2);
        // The action bar title is taken from the name extra.
        assertEquals("Filters", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Sediment Filters", text(cell(grid, 3, 0), R.id.CatgriName));
        assertEquals("Carbon Filters", text(cell(grid, 3, 1), R.id.CatgriName));

        cell(grid, 3, 1).findViewById(R.id.zoomIn).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertEquals(true, zoom.isShowing());
        zoom.findViewById(R.id.closeImg).performClick();

        // RoboMenu stands in for the toolbar menu. Calling onCreateOptionsMenu on it builds the
        // search item, whose action view holds the query EditText as its first child.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        EditText query = (EditText) ((ViewGroup) menu.findItem(R.id.action_search).getActionView()).getChildAt(0);
        query.setText("carbon");
        // Firing the search action filters the grid at once, so the one remaining cell is asserted
        // without waiting.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, cells(grid));
        assertEquals("Carbon Filters", text(cell(grid, 3, 0), R.id.CatgriName));

        cell(grid, 3, 0).findViewById(R.id.CardView).performClick();
        Intent next = nextStarted();
        assertEquals(Sub_Cat_Product.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        assertEquals("Carbon Filters", next.getStringExtra("name"));
        // catid and s_name pass on this screen's own category id and name, next to the tapped
        // sub-category's id 102.
        assertEquals("1", next.getStringExtra("catid"));
        assertEquals("Filters", next.getStringExtra("s_name"));
    }
}
