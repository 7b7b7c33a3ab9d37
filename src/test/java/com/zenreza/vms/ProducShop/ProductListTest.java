/*
 * Tests the category grids on Product_List and on Home, where tapping a card opens SubcatagoryList
 * with that category's id and name. The grid helpers treat the list as rows of span cells: cell
 * maps a flat index to a row and a column, and cells counts across all rows.
 */
package com.zenreza.vms.ProducShop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductListTest extends AppTest {

    /** The grid stand-in lays its cells out in rows of span cells. */
    static View cell(View grid, int span, int i) {
        return ((ViewGroup) items(grid).getChildAt(i / span)).getChildAt(i % span);
    }

    /**
     * Returns 0 while the grid has no child, so that items(grid) is only read once something has
     * been laid out.
     */
    static int cells(View grid) {
        int n = 0;
        if (((ViewGroup) grid).getChildCount() > 0) {
            for (int r = 0; r < items(grid).getChildCount(); r++) n += ((ViewGroup) items(grid).getChildAt(r)).getChildCount();
        }
        return n;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home's "View All" sets the shop section and opens the categories. */
    @Test
    public void categoriesUnderBannerOpenTheirSubCategories() throws Exception {
        signInAsVendor();
        // Set as Home's "View All" sets it, before the screen is built.
        AppState.selectedScreen = "3";
        Product_List activity = Robolectric.buildActivity(Product_List.class).setup().get();
        View grid = activity.findViewById(R.id.Product_Recycler);
        waitUntil(() -> cells(grid) == 4);
        assertEquals("Product Categories", activity.getSupportActionBar().getTitle().toString());
        // The banner slider holds a single child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.sliderLayout)).getChildCount());
        assertEquals(4, cells(grid));
        View first = cell(grid, 3, 0);
        assertEquals("Filters", text(first, R.id.CatgriName));
        assertEquals("Sediment and carbon filters", text(first, R.id.CategriDis));

        first.findViewById(R.id.CardView).performClick();
        Intent next = nextStarted();
        assertEquals(SubcatagoryList.class.getName(), next.getComponent().getClassName());
        // The tapped card passes its category's id and name to SubcatagoryList.
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("Filters", next.getStringExtra("name"));
    }

    /** Home's own category grids open the same sub-category screen. */
    @Test
    public void homeCategoryGridOpensSubCategories() throws Exception {
        signInAsVendor();
        com.zenreza.vms.Home home = Robolectric.buildActivity(com.zenreza.vms.Home.class).setup().get();
        View grid = home.findViewById(R.id.product_RecyclerHomeTop);
        waitUntil(() -> cells(grid) == 3);
        View pumps = cell(grid, 3, 2);
        assertEquals("Pumps", text(pumps, R.id.CatgriName));
        pumps.findViewById(R.id.CardView).performClick();
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !SubcatagoryList.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("Pumps", next.getStringExtra("name"));
    }
}
