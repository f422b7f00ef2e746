/*
 * Lists the voice presets as cards with a name and icon, and marks the one whose index is saved in
 * preferences. The saved index is read as a string on every bind and rewritten on each short tap,
 * after which notifyDataSetChanged rebinds every row so the mark moves to the tapped card. Long
 * presses are consumed but change nothing. The adapter itself holds no selection state;
 * preferences are the only record of the choice.
 */
package com.pelbenia.voicechangerdemo.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenia.voicechangerdemo.utils.PreferenceHelper;
import com.pelbenia.voicechangerdemo.utils.VoiceType;
import com.melvalia.voice.changer.pstr.R;

import java.util.List;

public class VoiceTypeRecyclerAdapter extends RecyclerView.Adapter<VoiceTypeRecyclerAdapter.VoiceTypeViewHolder> {

    /**
     * Held by reference; positions in it are the indices written to preferences, so reordering it
     * changes which preset a saved index picks.
     */
    private List<VoiceType> voiceTypeList;

    public VoiceTypeRecyclerAdapter(List<VoiceType> itemList) {
        voiceTypeList = itemList;
    }

    public static class VoiceTypeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        CardView cardView;
        TextView voiceName;
        ImageView selectedImage, voiceTypeIcon;
        Context context;

        VoiceTypeViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.voice_type_cardview);
            voiceName = (TextView) itemView.findViewById(R.id.voice_name);
            selectedImage = (ImageView) itemView.findViewById(R.id.selected_image);
            voiceTypeIcon = (ImageView) itemView.findViewById(R.id.voice_type_icon);
            context = itemView.getContext();

            // The whole card takes the taps, so touching anywhere on a row selects it.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        // Setup the click listener
        public ClickListener clickListener;

        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), true);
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
    public VoiceTypeViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.voice_type_recycler_item, viewGroup, false);
        return new VoiceTypeViewHolder(view);
    }

    // replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final VoiceTypeViewHolder voiceTypeViewHolder, final int position) {
        voiceTypeViewHolder.voiceName.setText(voiceTypeList.get(position).getVoiceName());
        voiceTypeViewHolder.voiceTypeIcon.setImageResource(voiceTypeList.get(position).getIconId());

        // Compares the saved index, parsed from its string form with "0" given as the default, to
        // this row's position; INVISIBLE rather than GONE keeps the mark's space so rows don't
        // shift.
        if(Integer.parseInt(PreferenceHelper.getValue(voiceTypeViewHolder.context, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, "0")) == position)
        {
            voiceTypeViewHolder.selectedImage.setVisibility(View.VISIBLE);
        }
        else
        {
            voiceTypeViewHolder.selectedImage.setVisibility(View.INVISIBLE);
        }
        // implement setClickListener event on item view.
        voiceTypeViewHolder.setClickListener(new VoiceTypeViewHolder.ClickListener() {
            @Override
            public void onClick(View v, int pos, boolean isLongClick) {
                // Only short taps select; the position is stored as its decimal string, so tapping
                // the third card writes "2", and the full refresh is needed because the previously
                // marked row must lose its mark too.
                if (!isLongClick) {
                    PreferenceHelper.setValue(voiceTypeViewHolder.context, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, pos + "");
                    notifyDataSetChanged();
                }
            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cards are shown.
        return (voiceTypeList == null) ? 0 : voiceTypeList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
