/*
 * Feeds a grid of squad members through the classic BaseAdapter convertView pattern, caching child
 * views in CustomViewHolder stored as the view's tag. Each cell shows a name, a photo loaded from
 * its URL or a fallback drawable, and a kit number. SquadDetailsActivity creates one instance per
 * position grid and fills it through setPlayers.
 */
package com.peltevia.manjapada.Adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevia.manjapada.Model.SquadDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PlayerDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SquadDetails> mPlayerList;

    public PlayerDetailAdapter(Context mContext) {
        this.mContext = mContext;
        mPlayerList = new ArrayList<SquadDetails>();
    }

    /**
     * A null or empty argument is ignored, so the players already shown stay; otherwise the list
     * is replaced and the grid refreshed.
     */
    public void setPlayers(ArrayList<SquadDetails> data) {
        if (data != null && data.size() > 0) {
            mPlayerList.clear();
            mPlayerList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view. The holder is stored as the tag, so the
        // findViewById lookups run once per cell view rather than on every getView call.
        if(convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.player_details_view, parent, false);
            CustomViewHolder customViewHolder = new CustomViewHolder(convertView);
            convertView.setTag(customViewHolder);
        }
        CustomViewHolder customViewHolder = (CustomViewHolder) convertView.getTag();
        if (mPlayerList != null && mPlayerList.size() > 0) {

            Utils.setText(customViewHolder.mPlayerNameView, mPlayerList.get(position).getName());
            if (!TextUtils.isEmpty(mPlayerList.get(position).getPlayerPhoto())) {
                customViewHolder.mPlayerImage.setImageURI(Uri.parse(mPlayerList.get(position).getPlayerPhoto()));
            } else {
                // With no photo URL, the app's drawable resource id is passed as a string to the
                // Fresco helper. This also replaces any photo a recycled cell showed for an
                // earlier player.
                Utils.setFrescoImage(customViewHolder.mPlayerImage, String.valueOf(R.drawable.manjappada));
            }
            Utils.setTextIfEmpty(customViewHolder.mPlayerKitNumber,mPlayerList.get(position).getKit_number());
            FontUtils.setFiraSansRegular(customViewHolder.mPlayerNameView);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes mPlayerList directly, so the position must be below getCount.
        return mPlayerList.get(position);
    }

    @Override
    public int getCount() {
        return mPlayerList.size();
    }

    public class CustomViewHolder {

        private SimpleDraweeView mPlayerImage;
        private TextView mPlayerNameView;
        private TextView mPlayerKitNumber;

        public CustomViewHolder(View itemView) {
            mPlayerImage = itemView.findViewById(R.id.player_icon_view);
            mPlayerNameView = itemView.findViewById(R.id.player_name_view);
            mPlayerKitNumber = itemView.findViewById(R.id.player_kit_number);
        }

    }

}
