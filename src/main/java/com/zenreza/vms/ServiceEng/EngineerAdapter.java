/*
 * Displays service engineers as cards and passes card actions back to the screen that owns it.
 * onBindViewHolder copies CardItem fields onto the labels using the same field reuse that
 * Service_Eng_List follows when it builds the items. Edit starts Add_Service_Eng directly with
 * values read from the labels and from the CardItem. Delete and view-credentials are not handled
 * here: they call the ItemEventListener's onItemSelected and onItemDeselected, so the activity
 * decides what to do.
 */
package com.zenreza.vms.ServiceEng;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.CardItem;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

public class EngineerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list shared with the activity that creates the adapter; that activity reads the same
     * list by position inside its listener callbacks.
     */
    List<CardItem> items = Collections.emptyList();
    private Context context;
    private ItemEventListener clickListener;
    public EngineerAdapter(Context context, List<CardItem> items, ItemEventListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener=clickListener;

    }


    class EngineerViewHolder extends RecyclerView.ViewHolder  {

        ImageView viewCredButton;
        TextView nameText,idText,mobileText,addressText,statusText,emailText;
        TextView editButton,deleteButton;

        CircleImageView profileImage;
        public EngineerViewHolder(View view) {
            super(view);

            viewCredButton=(ImageView)view.findViewById(R.id.viewSECred);
            final CardView cardView = (CardView) view.findViewById(R.id.card_view7);

            editButton = (TextView) view.findViewById(R.id.editse);
            deleteButton = (TextView) view.findViewById(R.id.deletese);

            nameText =(TextView)view.findViewById(R.id.Eng_Name);
            idText =(TextView)view.findViewById(R.id.Eng_Id);
            mobileText =(TextView)view.findViewById(R.id.Eng_Mobile);
            addressText =(TextView)view.findViewById(R.id.Eng_Adcress);
            statusText =(TextView)view.findViewById(R.id.Eng_Status);
            emailText =(TextView)view.findViewById(R.id.Eng_Email);
            profileImage=(CircleImageView)view.findViewById(R.id.Edit_Profile);

            // Name, id, mobile and email come from the labels. Address comes from the CardItem's
            // email field alone, not the combined address label; password comes from title and
            // image from area. "Edit" marks edit mode, while the list screen's add button sends
            // "new".
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   String name = nameText.getText().toString().trim();
                   String id = idText.getText().toString().trim();
                   String mobile = mobileText.getText().toString().trim();
                   String address =items.get(g()).getEmail();
                   String email = emailText.getText().toString().trim();
                   String password =items.get(g()).getTitle();
                   String image = items.get(g()).getArea().toString();


                    Intent intent = new Intent(context, Add_Service_Eng.class);
                    intent.putExtra("SEName", name);
                    intent.putExtra("SEId", id);
                    intent.putExtra("SEMobile", mobile);
                    intent.putExtra("SEAddress", address);
                    intent.putExtra("SEEmail", email);
                    intent.putExtra("Image", image);
                    intent.putExtra("Password", password);
                    intent.putExtra("Edit", "Edit");
                    context.startActivity(intent);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener's onItemSelected receives the view and g(); in Service_Eng_List
                    // this asks for confirmation before deleting.
                    clickListener.onItemSelected(view,g());
                }
            });
            viewCredButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Routed through onItemDeselected, which Service_Eng_List uses to show the
                    // login id and password dialog.
                    clickListener.onItemDeselected(view,g());
                }
            });



        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_eng_card, parent, false);

        RecyclerView.ViewHolder viewHolder = new EngineerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int i) {


        EngineerViewHolder holder = (EngineerViewHolder)hold;

        CardItem team = items.get(i);

        // Fields are reused under other names: name holds the engineer id, number the name,
        // leadName the mobile, date the status and status the email.
        holder.idText.setText(team.getName());
        holder.nameText.setText(team.getNumber());
        holder.mobileText.setText(team.getLeadName());
        // Joins address, city and state with bare commas, e.g. "A", "B", "C" become "A,B,C".
        holder.addressText.setText(team.getEmail()+","+team.getCity()+","+team.getState());
        holder.statusText.setText(team.getDate());
        holder.emailText.setText(team.getStatus());


        String profileImagePath = team.getArea();
        RequestCreator  requestCreator;
        if (profileImagePath.equals("")){

            requestCreator = Picasso.get().load(R.drawable.icon_profile) ;
        }else {
            profileImagePath = "https://" + profileImagePath;
            requestCreator = Picasso.get().load(profileImagePath) ;
        }
        requestCreator.b();
        requestCreator.into(holder.profileImage);


    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the row count follows whatever the activity put in it.
        return items.size();
    }

}
