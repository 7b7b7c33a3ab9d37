/*
 * Tests the "Buy now" product list. After signing in as a vendor, OrderListActivity is built
 * without extras, and the test waits until the list shows six product rows. The test borrows the
 * items and text helpers from ProductListTest and checks the first and last names in the order
 * shown, plus the action bar title.
 */
package com.zenreza.vms.buy_now;

import static com.zenreza.vms.ProducShop.ProductListTest.items;
import static com.zenreza.vms.ProducShop.ProductListTest.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderListActivityTest extends AppTest {

    /** Started by a "Buy now" button of Home's product rows, no extras. */
    @Test
    public void listsTheShopsProductsByName() throws Exception {
        signInAsVendor();
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.dishList);
        // The child-count check comes first so that items(list) is only read once the list has
        // laid something out.
        waitUntil(() -> list.getChildCount() > 0 && items(list).getChildCount() == 6);
        assertEquals(6, items(list).getChildCount());
        // Checking both the first and the last row pins down the order in which the products are
        // listed.
        assertEquals("Spun Filter 10 inch", text(items(list).getChildAt(0), R.id.dish_name));
        assertEquals("Gooseneck Faucet", text(items(list).getChildAt(5), R.id.dish_name));
        assertEquals("Buy Now", activity.getSupportActionBar().getTitle().toString());
    }
}
