/*
 * Lists chants in a RecyclerView. playChant replaces the backing list and each row is bound by
 * ViewHolder.fillValues. A row shows the chant name, and only when both a song name and song
 * lyrics are present does it show the icons and a click handler. That handler asks the hosting
 * ChantsActivity to open its music player popup.
 */
package com.peltevia.manjapada.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevia.manjapada.Activities.ChantsActivity;
import com.peltevia.manjapada.Model.ChantsDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;

import java.util.ArrayList;

public class ChantsListAdapter extends RecyclerView.Adapter<ChantsListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter's own copy of the data; the caller's list is copied into it rather than kept.
     */
    private ArrayList<ChantsDetails> mChantDetailsList;

    public ChantsListAdapter(Context mContext) {
        this.mContext = mContext;
        mChantDetailsList = new ArrayList<ChantsDetails>();
    }

    /**
     * Only replaces the displayed data and refreshes the list; it does not play anything. A null
     * or empty argument is ignored, so the rows already shown are kept.
     */
    public void playChant(ArrayList<ChantsDetails> data) {
        if (data != null && data.size() > 0) {
            mChantDetailsList.clear();
            mChantDetailsList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chants_list_view_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fillValues(mChantDetailsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mChantDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mChantNameView;
        private ImageView mChantIconView;
        private ImageView mChantPlayButtonView;

        public ViewHolder(View itemView) {
            super(itemView);
            mChantNameView = itemView.findViewById(R.id.chant_name_view);
            mChantIconView = itemView.findViewById(R.id.player_icon_view);
            mChantPlayButtonView = itemView.findViewById(R.id.play_icon_view);
        }

        public void fillValues(final ChantsDetails chantsDetails) {
            // Gravity is reset to CENTER_VERTICAL on every bind because the no-song branch
            // switches it to CENTER. Without this reset, a recycled row would keep the centred
            // layout.
            Utils.setGravity(mChantNameView, Gravity.CENTER_VERTICAL);
            Utils.setText(mChantNameView, chantsDetails.getChantName());
            // Every row gets the same drawable; only its visibility depends on whether the chant
            // has a song.
            Utils.setImage(mChantIconView,mContext.getResources().getDrawable(R.drawable.manjappada));

            // show the music play icon if song is there
            if (itemView != null && !TextUtils.isEmpty(chantsDetails.getSongName()) &&  !TextUtils.isEmpty(chantsDetails.getSongLyrics())) {
                Utils.showImageView(mChantIconView);
                Utils.showImageView(mChantPlayButtonView);
                // A row without a song has its listener removed below, so a recycled row does not
                // keep the previous chant's song.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only does something when the adapter was built with a
                        // ChantsActivity context. The final chantsDetails captured by the listener
                        // ties the popup to this row's chant.
                        if (mContext instanceof ChantsActivity) {
                            ((ChantsActivity) mContext).showMusicPlayerPopup(chantsDetails.getSongName(), chantsDetails.getSongLyrics());
                        }
                    }
                });
            } else {
                Utils.hideImageView(mChantIconView);
                Utils.hideImageView(mChantPlayButtonView);
                Utils.setGravity(mChantNameView, Gravity.CENTER);
                itemView.setOnClickListener(null);
            }

            // The typeface is applied on every bind, so recycled rows always use the same font.
            FontUtils.setFirasansBold(mChantNameView);

        }
    }
}
