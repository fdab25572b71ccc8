/*
 * Shows news cards in a RecyclerView from an array passed to setLatestNews. Each card shows a
 * title and an image loaded with Fresco's SimpleDraweeView. Tapping a card opens
 * NewsDetailsActivity with the whole LatestNews item as the extra "Latest_news".
 */
package com.peltevia.manjapada.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltevia.manjapada.Activities.NewsDetailsActivity;
import com.peltevia.manjapada.Model.LatestNews;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<LatestNews> mNewsDetailsList;

    public LatestNewsAdapter(Context mContext) {
        this.mContext = mContext;
        mNewsDetailsList = new ArrayList<LatestNews>();
    }

    /**
     * A null or empty array is ignored, so the cards already shown stay; otherwise the array's
     * items replace the list in order.
     */
    public void setLatestNews(LatestNews[] data) {
        if (data != null && data.length > 0 ) {
            mNewsDetailsList.clear();
            Collections.addAll(mNewsDetailsList,data);
            notifyDataSetChanged();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.latest_news_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fillValues(mNewsDetailsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mNewsDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNewsTittleView;
        private SimpleDraweeView mNewsIconView;

        public ViewHolder(View itemView) {
            super(itemView);
            mNewsTittleView = itemView.findViewById(R.id.news_title_view);
            mNewsIconView = itemView.findViewById(R.id.news_icons);
        }

        public void fillValues(final LatestNews latestNews) {
            // The raw title goes through setCapitalize first and stripHtml second, and the result
            // is shown.
            Utils.setText(mNewsTittleView, Utils.stripHtml(Utils.setCapitalize(latestNews.getTittle())));
            // With no URL the image is cleared, so a recycled card does not show the previous
            // item's picture.
            if (!TextUtils.isEmpty(latestNews.getImageUrl())) {
                mNewsIconView.setImageURI(Uri.parse(latestNews.getImageUrl()));
            } else {
                mNewsIconView.setImageURI((Uri) null);
            }
            if (mNewsTittleView != null) {
                // bringToFront draws the title above the image in their shared parent. A
                // background alpha of 150 out of 255 leaves the image partly visible behind the
                // text.
                mNewsTittleView.bringToFront();
                mNewsTittleView.getBackground().setAlpha(150);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    // The key "Latest_news" must match the one NewsDetailsActivity reads. Passing
                    // the object as an extra requires LatestNews to be Parcelable or Serializable.
                    intent.putExtra("Latest_news", latestNews);
                    mContext.startActivity(intent);
                }
            });
            FontUtils.setFiraSansRegular(mNewsTittleView);
        }
    }
}
