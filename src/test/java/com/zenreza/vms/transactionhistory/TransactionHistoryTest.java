/*
 * Seeds one ledger entry for each of the lead, reserve and bonus wallets. It then checks that
 * TransactionHistory lists only lead-wallet entries within its date range and that BonusHistory
 * lists only the bonus entry. The rows and text helpers read the transView list that both screens
 * use, and polling on the row count waits out each asynchronous load.
 */
package com.zenreza.vms.transactionhistory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.bonusHistory.BonusHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TransactionHistoryTest extends AppTest {

    @Before
    public void signIn() {
        signInAsVendor();
    }

    static ViewGroup rows(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.transView);
        ViewGroup scroller = (ViewGroup) list.getChildAt(0); // made when the list gets its adapter
        // With no adapter yet there is no scroller, so an empty LinearLayout is returned and the
        // row count reads zero.
        return scroller == null ? new LinearLayout(activity) : (ViewGroup) scroller.getChildAt(0);
    }

    static String text(Activity activity, int row, int id) {
        // Reads the text of a view in the given row; it fails if that row has not loaded.
        return ((TextView) rows(activity).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void eachHistoryListsItsOwnWalletWithinTheDates() throws Exception {
        // The loop below removes from the front until the array is empty, so only the four entries
        // seeded next exist.
        JsonArray ledger = backend.array("transactions");
        while (ledger.size() > 0) ledger.remove(0);
        // The explicit dates put the recharge in October and the deduction in November, so the
        // November filter below keeps only the deduction.
        backend.addTransaction("VND1001", "lead", "recharge", 1000, "Online recharge", "Success").addProperty("date", "2026-10-05");
        backend.addTransaction("VND1001", "lead", "deduction", 50, "Lead accepted", "Success").addProperty("date", "2026-11-20");
        backend.addTransaction("VND1001", "reserve", "recharge", 700, "Online recharge", "Success");
        backend.addTransaction("VND1001", "bonus", "recharge", 100, "Joining bonus", "Success");
        TransactionHistory transactions = Robolectric.buildActivity(TransactionHistory.class).setup().get();
        // Two rows, the two lead-wallet entries; the reserve and bonus entries are left out.
        waitUntil(() -> rows(transactions).getChildCount() == 2);
        assertEquals("Transaction History", transactions.getSupportActionBar().getTitle());
        assertEquals(View.GONE, transactions.findViewById(R.id.viewB).getVisibility());
        assertEquals("Recharge Id : TXN5001", text(transactions, 0, R.id.transId));
        assertEquals("Remarks : Lead accepted", text(transactions, 1, R.id.transRemarks));

        ((EditText) transactions.findViewById(R.id.transStartDate)).setText("2026-11-15");
        ((EditText) transactions.findViewById(R.id.transEndDate)).setText("2026-11-30");
        // 15 to 30 November leaves only the 50 deduction dated 20 November.
        transactions.findViewById(R.id.transDateList).performClick();
        waitUntil(() -> rows(transactions).getChildCount() == 1);
        assertEquals("Amount : 50", text(transactions, 0, R.id.transAmount));

        BonusHistory bonus = Robolectric.buildActivity(BonusHistory.class).setup().get();
        // Only the bonus-wallet entry is listed.
        waitUntil(() -> rows(bonus).getChildCount() == 1);
        assertEquals("Bonus Wallet", bonus.getSupportActionBar().getTitle());
        assertEquals("Remarks : Joining bonus", text(bonus, 0, R.id.transRemarks));
        assertEquals("Status : Success", text(bonus, 0, R.id.transStatus));
    }
}
