/*
 * Shows a list of CardItem records as contact cards in a RecyclerView and forwards taps on a
 * card's number and email to an ItemEventListener. onBindViewHolder copies four values from the
 * item at the given position into the holder's views. The listener receives only the adapter
 * position, so the caller looks the item up in the list it supplied.
 */
package com.zenreza.vms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.listener.ItemEventListener;

import java.util.Collections;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, kept by reference rather
     * than copied. Its size is the item count, and later changes to it show once the adapter is
     * notified.
     */
    List<CardItem> contacts = Collections.emptyList();
    private ItemEventListener listener;
    public ContactAdapter(Context context, List<CardItem> contacts, ItemEventListener listener){
        this.contacts=contacts;
        this.listener=listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflated without attaching to parent; RecyclerView attaches the row itself.
       LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.contact_card,parent,false);
        ContactViewHolder contactViewHolder=new ContactViewHolder(view);
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
     //place your data from contact list view to card here
        ContactViewHolder contactViewHolder =(ContactViewHolder)holder;
        CardItem contactCard =contacts.get(position);
        contactViewHolder.nameView.setText(contactCard.getName());
        contactViewHolder.numberView.setText(contactCard.getNumber());
        // The area view shows leadName, not the item's area field.
        contactViewHolder.areaView.setText(contactCard.getLeadName());
        contactViewHolder.emailView.setText(contactCard.getEmail());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
    /**
     * Inner rather than static, so its click handlers can reach the adapter's listener.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder{
        TextView nameView,numberView,areaView,emailView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            CardView cardView = (CardView)itemView.findViewById((R.id.card_view_contact));
            nameView=(TextView)itemView.findViewById(R.id.Cont_Name);
            numberView=(TextView)itemView.findViewById(R.id.Cont_Number);
            areaView=(TextView)itemView.findViewById(R.id.Cont_area);
            emailView=(TextView)itemView.findViewById(R.id.Cont_Email);
            // A tap on the number calls onItemSelected and a tap on the email calls
            // onItemDeselected. Both pass the tapped view and the adapter position.
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has
                    // been removed, or its data has changed and not yet been laid out again, so
                    // listeners should check for it before indexing the list.
                    listener.onItemSelected(view, getAdapterPosition());
                }
            });
            emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 listener.onItemDeselected(view, getAdapterPosition());
                }
            });
        }
    }
}
