/*
 * Shows a list of CardItem records as video cards, loading each thumbnail with Picasso and opening
 * the video link through an ACTION_VIEW intent. onBindViewHolder puts name, number, leadName and
 * email into the id, title, description and link views. The watch button later reads the link back
 * from its view, so the link text on the card is the address that gets opened.
 */
package com.zenreza.vms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<CardItem> videos = Collections.emptyList();
    /**
     * Used for toasts and to start the viewer. startActivity from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, which the watch intent does not set, so an Activity belongs here.
     */
    private Context context;
    public VideoAdapter(Context context, List<CardItem> videos){
        this.context=context;
        this.videos=videos;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.elarning_cart,parent,false);
        VideoAdapter.VideoViewHolder videoViewHolder=new VideoAdapter.VideoViewHolder(view);
        return videoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoAdapter.VideoViewHolder videoViewHolder =(VideoAdapter.VideoViewHolder)holder;
        CardItem videoItem =videos.get(position);
        videoViewHolder.videoIdView.setText(videoItem.getName());
        videoViewHolder.titleView.setText(videoItem.getNumber());
        videoViewHolder.descriptionView.setText(videoItem.getLeadName());
        videoViewHolder.linkView.setText(videoItem.getEmail());

        String imgUrl=videoItem.getImageUrl();
        // An empty imageUrl skips Picasso and shows a toast instead. The toast repeats every time
        // such a row is bound, including when it scrolls back into view.
        if (imgUrl.isEmpty()){
            Toast.makeText(context, "no image for user", Toast.LENGTH_LONG).show();
        }
        else {
            // Picasso shows the play drawable until the download finishes, then resizes the image
            // to 350 by 150 pixels before placing it in the thumbnail view.
            RequestCreator requestCreator = Picasso.get().load(imgUrl);
            requestCreator.resize(350, 150);
            requestCreator.placeholder(R.drawable.play);
            requestCreator.into(videoViewHolder.thumbnailView);
        }



    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Inner rather than static, so its handlers can use the adapter's context.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView videoIdView,titleView,descriptionView,linkView;
        ImageView thumbnailView;
        Button watchButton;
        CardView cardView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById((R.id.Elarning_Card));
            videoIdView=(TextView)itemView.findViewById(R.id.VideoId);
            descriptionView=(TextView)itemView.findViewById(R.id.Video_Dis);
            titleView=(TextView)itemView.findViewById(R.id.VideoTitle);
            linkView=(TextView)itemView.findViewById(R.id.VideoLink);
            thumbnailView=(ImageView)itemView.findViewById(R.id.Video_Image);
            watchButton=(Button)itemView.findViewById(R.id.WatchNow);
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the link text at click time, so it opens whatever the latest bind put
                    // in this holder. Uri.parse does no validation, and text that no installed app
                    // can handle throws ActivityNotFoundException, which is caught below.
                    Uri uri = Uri.parse(linkView.getText().toString().trim());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                    }
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                }
            });
        }

    }
}
