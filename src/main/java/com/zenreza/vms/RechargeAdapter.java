/*
 * Lists past recharge orders as cards showing order id, amount, date and remark. Each card also
 * has a recharge button. The button opens a confirmation dialog quoting
 * StatusActivity.minRechargeLimit, and Yes replaces the current task with Recharge_Wallet.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.CCEvenue.StatusActivity;

import java.util.Collections;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<CardItem> items = Collections.emptyList();
    private Context context;

    public RechargeAdapter(Context context, List<CardItem> data) {
        this.context = context;
        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_card, parent, false);

        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RechargeViewHolder myHolder = (RechargeViewHolder) holder;
        final CardItem item = items.get(position);

        // The fields shown are getName() as order id, getNumber() as amount, getLeadName() as date
        // and getEmail() as remark.
        myHolder.orderNoView.setText("OrderId : " + item.getName());
        myHolder.amountView.setText(item.getNumber());
        myHolder.dateView.setText(item.getLeadName());
        myHolder.remarkView.setText(item.getEmail());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {

        public RechargeViewHolder(View view) {
            super(view);
            // cardView is a local, so the card itself gets no listener or reference here.
            CardView cardView = (CardView) view.findViewById(R.id.card_view3);

            orderNoView = (TextView) view.findViewById(R.id.Order_No);
            amountView = (TextView) view.findViewById(R.id.Recharge_Amount);
            remarkView = (TextView) view.findViewById(R.id.Remark);
            dateView = (TextView) view.findViewById(R.id.RechargeDate);
            statusView = (TextView) view.findViewById(R.id.RechargeStatus);
            // The status view is hidden in every row, and onBindViewHolder never sets it.
            statusView.setVisibility(View.GONE);
            rechargeButton = (Button) view.findViewById(R.id.RechargeBtn);

            rechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on a ContextThemeWrapper, so Theme_AlertDialog styles it
                    // without changing the adapter's context.
                    Context contextThemWrapper = new ContextThemeWrapper(context, R.style.Theme_AlertDialog);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextThemWrapper);
                    alertDialog.setTitle("Recharges");
                    // The minimum is read when the button is clicked, so it shows whatever value
                    // StatusActivity holds at that moment.
                    alertDialog.setMessage("Do you want recharge your account?\nNote: Minimum recharge value is INR " + StatusActivity.minRechargeLimit);
                    // No only closes the dialog, which AlertDialog does by default after any
                    // button.
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Recharge_Wallet.class);
                            // NEW_TASK lets the stored context start the activity even when it is
                            // not an Activity. CLEAR_TASK drops the existing task, so back from
                            // Recharge_Wallet does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
            });

        }

        TextView orderNoView, amountView, dateView, statusView, remarkView;
        Button rechargeButton;
    }
}
