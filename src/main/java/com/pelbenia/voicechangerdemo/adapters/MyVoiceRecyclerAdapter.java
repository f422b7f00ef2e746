/*
 * Shows recorded voice files as rows with a play button and a share button, and drives playback
 * and sharing from taps on them. Each row holder owns its own PlayerManager, whose listener is
 * replaced on every bind so that its stop, finish and failure callbacks reset that row's icon to
 * play and clear the adapter-wide playFlag. Both buttons forward short and long clicks through the
 * holder to a ClickListener installed in onBindViewHolder, which branches on the tapped view's id
 * and uses the position to pick the file from myVoiceList. Sharing first stops that row's
 * playback, then either shows an error dialog when no network is found or sends the file as an
 * audio stream.
 */
package com.pelbenia.voicechangerdemo.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbenia.voicechanger.PlayerListener;
import com.pelbenia.voicechanger.PlayerManager;
import com.pelbenia.voicechangerdemo.utils.CommonMethods;
import com.melvalia.voice.changer.pstr.R;

import java.io.File;
import java.util.ArrayList;

public class MyVoiceRecyclerAdapter extends RecyclerView.Adapter<MyVoiceRecyclerAdapter.MyVoiceViewHolder> {

    /**
     * Holds file paths; only the last path segment is shown, while the full path is what gets
     * played or shared.
     */
    private ArrayList<String> myVoiceList = new ArrayList<>();

    /**
     * One flag for the whole adapter, not one per row. It records whether the last row to start or
     * stop left something playing; a tap takes the stop branch only when its own row is playing.
     */
    public boolean playFlag = false;

    public boolean getPlayFlag()
    {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag)
    {
        this.playFlag = playFlag;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the initializer above is discarded; a
     * null argument yields zero rows through getItemCount.
     */
    public MyVoiceRecyclerAdapter(ArrayList<String> voiceList) {
        myVoiceList = voiceList;
    }

    /**
     * The row itself takes no taps; only the two buttons do, and both short and long presses go to
     * whatever ClickListener the latest bind installed.
     */
    public static class MyVoiceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView voiceName;
        ImageView playButton, shareButton;
        Context context;
        /**
         * Created once per holder and kept across rebinds, so a recycled holder can still be
         * playing the file of the row it showed before.
         */
        PlayerManager mPlayerManager;

        MyVoiceViewHolder(View itemView) {
            super(itemView);
            voiceName = (TextView) itemView.findViewById(R.id.voice_name);
            playButton = (ImageView) itemView.findViewById(R.id.play_voice_button);
            shareButton = (ImageView) itemView.findViewById(R.id.share_voice_button);
            context = itemView.getContext();
            playButton.setOnClickListener(this);
            playButton.setOnLongClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setOnLongClickListener(this);
            mPlayerManager = new PlayerManager();
        }

        // Setup the click listener
        public ClickListener clickListener;

        @Override
        public void onClick(View v) {
            // Passes getAdapterPosition rather than the bound position, so a tap uses the row's
            // current place in the list; a bind must have set clickListener before any tap
            // arrives.
            clickListener.onClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface ClickListener {
            public void onClick(View view, int position, boolean isLongClick);
        }
    }

    @Override
    public MyVoiceViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.my_voice_recycler_item, viewGroup, false);
        return new MyVoiceViewHolder(view);
    }

    // replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyVoiceViewHolder myVoiceViewHolder, final int position) {
        // Only the file name is shown, so a path ending in recordings/voice1.wav displays as
        // voice1.wav.
        myVoiceViewHolder.voiceName.setText(new File(myVoiceList.get(position)).getName());
        // A holder rebound to another file stops the one it was playing; the new listener below
        // then resets the icon and the flag.
        if (myVoiceViewHolder.mPlayerManager.isPlaying()) {
            myVoiceViewHolder.mPlayerManager.stopPlaying();
        }

        // Each bind installs a fresh listener that captures this holder, so callbacks update the
        // button currently shown by it; all three outcomes end with the play icon and the flag
        // cleared.
        myVoiceViewHolder.mPlayerManager.setPlayerListener(new PlayerListener()
        {
            @Override
            public void onPlayerStoped(String audioFileName)
            {
                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                setPlayFlag(false);
            }

            @Override
            public void onPlayerFinished(String audioFileName)
            {
                // On a natural end the player is also stopped explicitly before the icon resets.
                myVoiceViewHolder.mPlayerManager.stopPlaying();
                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                setPlayFlag(false);
            }

            @Override
            public void onPlayerFailed(String audioFileName)
            {
                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                setPlayFlag(false);
            }
        });

        // handle clicks and long clicks on the play and share buttons alike
        myVoiceViewHolder.setClickListener(new MyVoiceViewHolder.ClickListener() {
            @Override
            public void onClick(View v, int pos, boolean isLongClick) {
                // Play taps toggle: the stop branch needs both the shared flag and this row's own
                // player to be playing; otherwise the else branch starts this row, or stops it if
                // another row cleared the flag while this row kept playing.
                if(v.getId() == R.id.play_voice_button)
                {
                    if (getPlayFlag() && myVoiceViewHolder.mPlayerManager.isPlaying())
                    {
                        try
                        {
                            if (myVoiceViewHolder.mPlayerManager.isPlaying())
                            {
                                myVoiceViewHolder.mPlayerManager.stopPlaying();
                                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                                setPlayFlag(false);
                            }
                        }
                        catch (Exception exc){}
                    }
                    else
                    {
                        try
                        {
                            if(!myVoiceViewHolder.mPlayerManager.isPlaying())
                            {
                                // The file comes from the tap's position; the pause icon and the
                                // flag are set only after startPlaying returns, since an exception
                                // jumps past both updates.
                                myVoiceViewHolder.mPlayerManager.startPlaying(myVoiceList.get(pos), true);
                                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_pause);
                                setPlayFlag(true);
                            }
                            else
                            {
                                myVoiceViewHolder.mPlayerManager.stopPlaying();
                                myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                                setPlayFlag(false);
                            }
                        }
                        catch (Exception exc){}
                    }
                }
                else if(v.getId() == R.id.share_voice_button)
                {
                    // Playback in this row stops before sharing, so the icon and flag reset even
                    // when the network check then blocks the share.
                    if(myVoiceViewHolder.mPlayerManager.isPlaying())
                    {
                        myVoiceViewHolder.mPlayerManager.stopPlaying();
                        setPlayFlag(false);
                        myVoiceViewHolder.playButton.setImageResource(R.drawable.ic_play);
                    }

                    // Without an active connected network, an error dialog is shown and nothing is
                    // shared; setCancelable(false) keeps back presses and outside taps from
                    // dismissing it.
                    if(!CommonMethods.isNetworkAvailable(myVoiceViewHolder.context))
                    {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(myVoiceViewHolder.context, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText("Oops...");
                        alertDialog.setConfirmText("OK");
                        alertDialog.setContentText("Network Unavailable..");
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                    else
                    {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(myVoiceList.get(pos))));
                        myVoiceViewHolder.context.startActivity(shareIntent);
                    }
                }
            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return (myVoiceList == null) ? 0 : myVoiceList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
