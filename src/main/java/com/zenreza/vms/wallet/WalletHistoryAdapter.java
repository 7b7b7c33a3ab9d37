/*
 * Binds each Transaction of the given list to one list_transaction row, setting five labelled text
 * fields. Each value passes through StringUtils.valueOrDash before its label is added. The list is
 * kept by reference, so callers that change it must notify the adapter before new rows show.
 */
package com.zenreza.vms.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.transactionhistory.Transaction;
import com.zenreza.vms.utils.StringUtils;

import java.util.ArrayList;

/**
 * Rows of the wallet recharge history: date, recharge id, amount, status and remarks. A missing
 * value shows as a dash.
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.TransactionViewHolder> {

    /**
     * The caller's list, not a copy, so size and rows always follow the caller's changes.
     */
    private ArrayList<Transaction> transactions;

    public WalletHistoryAdapter(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        // The label is joined to the checked value, so a row never shows a bare label with nothing
        // after it.
        holder.dateText.setText("Date : " + StringUtils.valueOrDash(transaction.getDate()));
        holder.idText.setText("Recharge Id : " + StringUtils.valueOrDash(transaction.getId()));
        // An amount of "500" becomes "Amount : 500", with no currency sign or number formatting.
        holder.amountText.setText("Amount : " + StringUtils.valueOrDash(transaction.getAmount()));
        holder.statusText.setText("Status : " + StringUtils.valueOrDash(transaction.getStatus()));
        holder.remarksText.setText("Remarks : " + StringUtils.valueOrDash(transaction.getRemarks()));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, since nothing here adds a placeholder row.
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView idText;
        TextView amountText;
        TextView statusText;
        TextView remarksText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            // All five ids must exist in list_transaction, or the casts fail when the holder is
            // built.
            dateText = (TextView) itemView.findViewById(R.id.transDate);
            idText = (TextView) itemView.findViewById(R.id.transId);
            amountText = (TextView) itemView.findViewById(R.id.transAmount);
            statusText = (TextView) itemView.findViewById(R.id.transStatus);
            remarksText = (TextView) itemView.findViewById(R.id.transRemarks);
        }
    }
}
