/*
 * Robolectric tests for the Sub_Cat_Product screen, opened for one sub-category of a category,
 * against the backend that AppTest supplies. One test checks that the product grid follows the
 * sort spinner and the sub-category filter spinner. The other drives a grid cell's add, plus and
 * minus controls and checks the screen's counter, the checkout bar and the backend's shop_cart
 * together. Both tests begin with start(), which signs in as the vendor before the screen is
 * built.
 */
package com.zenreza.vms.ProducShop;

import static com.zenreza.vms.ProducShop.ProductListTest.cell;
import static com.zenreza.vms.ProducShop.ProductListTest.cells;
import static com.zenreza.vms.ProducShop.ProductListTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubCatProductTest extends AppTest {

    private Sub_Cat_Product start() {
        signInAsVendor();
        // The extras match what SubcatagoryList sends for a sub-category tap: the sub-category's
        // id and name plus the parent category's id and name. setup() takes the screen through
        // create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sub_Cat_Product.class).putExtra("id", "101")
                .putExtra("name", "Sediment Filters").putExtra("catid", "1").putExtra("s_name", "Filters");
        return Robolectric.buildActivity(Sub_Cat_Product.class, intent).setup().get();
    }

    private static String title(View grid, int i) {
        return text(cell(grid, 2, i), R.id.CatgriNameItem);
    }

    /** Units the vendor has of a product in the backend's cart. */
    static String inCart(com.google.gson.JsonArray cart, String productId) {
        // Returns the qty of the first line whose product_id matches. It returns "0" when the cart
        // is empty or has no line for the product, so a removed line reads as zero.
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("product_id").getAsString().equals(productId)) return line.get("qty").getAsString();
        }
        return "0";
    }

    @Test
    public void filterAndSortComeFromTheBackend() throws Exception {
        Sub_Cat_Product activity = start();
        View grid = activity.findViewById(R.id.SubCatProduct_Recycler);
        waitUntil(() -> cells(grid) == 2);
        assertEquals("Spun Filter 10 inch", title(grid, 0));
        assertEquals("120 per piece", text(cell(grid, 2, 0), R.id.PriceItem));
        assertEquals("5 micron spun sediment cartridge", text(cell(grid, 2, 0), R.id.CategriDisItem));

        ((Spinner) activity.findViewById(R.id.FilterShort)).setSelection(2);
        waitUntil(() -> title(grid, 0).equals("Pleated Filter 10 inch"));
        assertEquals("Spun Filter 10 inch", title(grid, 1));

        Spinner filter = activity.findViewById(R.id.FilterByProduct);
        // The filter spinner fills from a backend reply, so its 4 entries must arrive before a
        // position can be chosen.
        waitUntil(() -> filter.getCount() == 4);
        filter.setSelection(1); // ALL
        waitUntil(() -> cells(grid) == 3);
        assertEquals("Pleated Filter 10 inch", title(grid, 0));
        assertEquals("Carbon Block Filter", title(grid, 1));
        // Picking one sub-category narrows the grid to its single product and also renames the
        // action bar after that sub-category.
        filter.setSelection(3); // Carbon Filters
        waitUntil(() -> cells(grid) == 1);
        assertEquals("Carbon Block Filter", title(grid, 0));
        assertEquals("Carbon Filters", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void gridCounterChangesTheBackendCart() throws Exception {
        Sub_Cat_Product activity = start();
        View grid = activity.findViewById(R.id.SubCatProduct_Recycler);
        waitUntil(() -> cells(grid) == 2);
        View spun = cell(grid, 2, 0);
        // The cart array is fetched once, before the clicks, and read again after each click.
        com.google.gson.JsonArray cart = backend.array("shop_cart");
        TextView counter = activity.findViewById(R.id.finalAmount);
        spun.findViewById(R.id.addCart).performClick();
        waitUntil(() -> counter.getText().toString().equals("1"));
        assertEquals("1", inCart(cart, "P11"));
        spun.findViewById(R.id.plusLayout).performClick();
        waitUntil(() -> counter.getText().toString().equals("2"));
        assertEquals("2", inCart(cart, "P11"));
        spun.findViewById(R.id.minusLayout).performClick();
        waitUntil(() -> counter.getText().toString().equals("1"));
        assertEquals("1", inCart(cart, "P11"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkOutView).getVisibility());
        assertEquals("1", counter.getText().toString());
        // A minus at quantity 1 removes the line from the cart rather than leaving a zero. It also
        // hides the checkout bar and brings back the cell's add button.
        spun.findViewById(R.id.minusLayout).performClick();
        waitUntil(() -> activity.findViewById(R.id.checkOutView).getVisibility() == View.GONE);
        assertEquals(0, cart.size());
        assertEquals(View.GONE, activity.findViewById(R.id.checkOutView).getVisibility());
        assertEquals(View.VISIBLE, spun.findViewById(R.id.addCart).getVisibility());
    }
}
