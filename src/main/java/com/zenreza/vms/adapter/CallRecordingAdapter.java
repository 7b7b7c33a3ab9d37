/*
 * Lists call recordings from a JSONArray and plays a chosen recording in a popup. onBindViewHolder
 * fills each row and shows the play button only when the row has a recording URL. Tapping that
 * button opens showRecordingDialog, whose play, pause, stop and cancel controls all act on the
 * single mediaPlayer field. playRecording replaces any current player with a new one that streams
 * the URL and starts once it is prepared, and releasePlayer frees the player when the dialog
 * closes. Because there is one player per adapter, every dialog this adapter opens works on that
 * same player.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray items = new JSONArray();
    private Activity activity;
    AppPreferences session;
    /**
     * Null when nothing is loaded. Each path that releases the player also sets this field back to
     * null, so the null checks elsewhere can tell whether a player is live.
     */
    MediaPlayer mediaPlayer;

    public CallRecordingAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
        session = new AppPreferences();
        session.isUserNameSet(activity);
        // The user name is read but not stored; this adapter sends nothing to the server.
        session.getUserName(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_convox_call, viewGroup, false);
        return new CallRecordingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            JSONObject json = items.getJSONObject(position);
            final String call_mode = json.getString("call_mode");
            final String id = json.getString("id");
            final String call_status = json.getString("call_status");
            final String call_duration = json.getString("call_duration");
            final String call_time = json.getString("call_time");
            // Read as text, so a JSON null arrives as the string "null" instead of a Java null.
            final String recordingUrl = json.getString("recording_url");

            ((CallRecordingViewHolder) holder).recordingId.setText(id);
            ((CallRecordingViewHolder) holder).callMode.setText(call_mode);
            ((CallRecordingViewHolder) holder).callStatus.setText(call_status);
            ((CallRecordingViewHolder) holder).callDuration.setText(call_duration);
            ((CallRecordingViewHolder) holder).callTime.setText(call_time);
            ((CallRecordingViewHolder) holder).serialNumber.setText(String.valueOf(position + 1) + ".");

            // The visibility is set in both branches, so a recycled holder never keeps the
            // previous row's state. A row whose URL is empty or the literal "null" gets no play
            // button.
            if (recordingUrl.isEmpty() || recordingUrl.equals("") || recordingUrl.equals(null) || recordingUrl.equals("null")) {
                ((CallRecordingViewHolder) holder).playButton.setVisibility(View.GONE);
            } else {
                ((CallRecordingViewHolder) holder).playButton.setVisibility(View.VISIBLE);
            }

            ((CallRecordingViewHolder) holder).playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("recording_url", "recording_url " + recordingUrl);
                    // The URL captured at bind time is passed on, so a recycled holder opens the
                    // recording of the row it currently shows.
                    showRecordingDialog(recordingUrl);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the borderless player popup and wires its four controls. The dismiss listener
     * releases the player however the dialog closes, whether by cancel or by back press.
     */
    private void showRecordingDialog(String recordingUrl) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_dialog_call_recording);

        ImageView cancelButton = dialog.findViewById(R.id.image_cancel);
        ImageView playButton = dialog.findViewById(R.id.image_play);
        ImageView pauseButton = dialog.findViewById(R.id.image_pause);
        ImageView stopButton = dialog.findViewById(R.id.image_stop);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before dismissing, so the releasePlayer call in onDismiss
                // finds null and does nothing. The stop toast appears only when a player existed.
                if (mediaPlayer != null) {
                    playButton.setImageResource(R.drawable.play_button);
                    mediaPlayer.release();
                    mediaPlayer = null;
                    dialog.dismiss();
                    Toast.makeText(activity, "Audio has been stop", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Each tap starts the recording again from the beginning, because playRecording discards
        // any existing player first.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecording(playButton, recordingUrl);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, stop resets the icon and frees the player but leaves the dialog
                // open so play can be tapped again.
                if (mediaPlayer != null) {
                    playButton.setImageResource(R.drawable.play_button);
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Toast.makeText(activity, "Audio has been stop", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Pausing releases the player, so the next play starts from the beginning
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Toast.makeText(activity, "Audio has been paused", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Audio has not played", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Covers closings that skip the cancel button, such as back press or an outside touch, so
        // the player never outlives the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                releasePlayer();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Releases any old player, then creates one that streams recordingUrl, prepares asynchronously
     * and starts in onPrepared. The icon switches to pause before preparation finishes. Most
     * failures release the new player so mediaPlayer returns to null.
     */
    private void playRecording(ImageView playButton, String recordingUrl) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(recordingUrl);
            // Prepare is asynchronous, so start has to wait for this callback; calling start right
            // after prepareAsync would come too early.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            playButton.setImageResource(R.drawable.pause);
            // Returns at once, and the "Starting Playing" toast shows before any audio is heard.
            mediaPlayer.prepareAsync();
            Toast.makeText(activity, "Starting Playing", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("onerror", "error line no 46 " + e);
            releasePlayer();
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.d("onerror", "error line no 50 " + e);
            releasePlayer();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("onerror", "error line no 55 " + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("onerror", "error line no 59: " + e);
            releasePlayer();
        }
    }

    /**
     * Null-checked so it can run after another path has already released the player, as happens
     * when cancel is followed by onDismiss.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * playButton is a Button in the row, while the dialog's controls are ImageViews. recordingId
     * shows the row id in the view with id cmpIId, and callTime uses partsR.
     */
    class CallRecordingViewHolder extends RecyclerView.ViewHolder {

        TextView serialNumber, callMode,callDuration,recordingId, callStatus, callTime;
        Button playButton;
        
        public CallRecordingViewHolder(View itemView) {
            super(itemView);
            CardView fllwService = (CardView) itemView.findViewById(R.id.card_view);
            LinearLayout fllwLayout = (LinearLayout) itemView.findViewById(R.id.fllwLayout);
            
            serialNumber = (TextView) itemView.findViewById(R.id.serialNo);
            // Many lookups here go only to local variables; onBindViewHolder reaches only the
            // fields assigned in this constructor.
            ImageView callButton = (ImageView) itemView.findViewById(R.id.image_call);
            TextView customerNumber = (TextView) itemView.findViewById(R.id.cust_mobile);
            TextView customerName = (TextView) itemView.findViewById(R.id.cust_name_2);
            TextView followMsg = (TextView) itemView.findViewById(R.id.flwMsg);
            playButton = (Button) itemView.findViewById(R.id.btn_recording);

            TextView followUpDate = (TextView) itemView.findViewById(R.id.flwUpDate);
            
            callMode = (TextView) itemView.findViewById(R.id.actionDate);
            
            LinearLayout completedLayout = (LinearLayout) itemView.findViewById(R.id.compLayout);
            LinearLayout completedHideLayout = (LinearLayout) itemView.findViewById(R.id.compHide);
            LinearLayout completeName2Layout = (LinearLayout) itemView.findViewById(R.id.completedNameID);

            recordingId = (TextView) itemView.findViewById(R.id.cmpIId);

            TextView Completed = (TextView) itemView.findViewById(R.id.cName);
            TextView charged = (TextView) itemView.findViewById(R.id.chargedAmt);
            callTime = (TextView) itemView.findViewById(R.id.partsR);
            TextView StatusLeads = (TextView) itemView.findViewById(R.id.StatusLeads);
            callStatus = (TextView) itemView.findViewById(R.id.Date);
            TextView desctext = (TextView) itemView.findViewById(R.id.Description);
            callDuration = (TextView) itemView.findViewById(R.id.Cost);
            TextView IDLeads = (TextView) itemView.findViewById(R.id.IDLeads);

            TextView CardCityName = (TextView) itemView.findViewById(R.id.CardCityName);
            TextView CardStateName= (TextView) itemView.findViewById(R.id.CardStateName);

            TextView IDReport = (TextView) itemView.findViewById(R.id.IDReport);
            TextView categoryType = (TextView) itemView.findViewById(R.id.categoryType);
        }
    }
}
