/*
 * Shows match rows in a RecyclerView from the list passed to setSchedules. Each row shows the
 * date, venue, goals and a live marker, with team names and logos looked up by id through the
 * hosting ScheduleActivity. A reminder button is shown only for upcoming matches, and tapping it
 * asks ScheduleActivity for a confirmation popup. Tapping the row opens MatchDetailsActivity when
 * the match has detail entries.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevia.manjapada.Activities.MatchDetailsActivity;
import com.peltevia.manjapada.Activities.ScheduleActivity;
import com.peltevia.manjapada.Model.ScheduleDetails;
import com.peltevia.manjapada.Model.TeamDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.DateUtils;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ScheduleDetails> mScheduleDetailsList;

    public ScheduleListAdapter(Context mContext) {
        this.mContext = mContext;
        mScheduleDetailsList = new ArrayList<ScheduleDetails>();
    }

    /**
     * A null or empty argument is ignored, so the rows already shown stay; otherwise the list is
     * replaced and every row rebinds.
     */
    public void setSchedules(ArrayList<ScheduleDetails> data) {
        if (data != null && data.size() > 0) {
            mScheduleDetailsList.clear();
            mScheduleDetailsList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fillValues(mScheduleDetailsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mScheduleDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTeamNameView;
        private TextView mOppositeTeamName;
        private TextView mMatchDateTimeView;
        private TextView mMatchVenueView;
        private RelativeLayout mScheduleLayout;
        private SimpleDraweeView mTeamLogo;
        private SimpleDraweeView mOppositeTeamLogo;
        private ImageView mReminderButton;
        private TextView mTeamGoalView;
        private TextView mOppositeTeamGoalView;
        private TextView mLiveEventView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTeamNameView = itemView.findViewById(R.id.team_name);
            mOppositeTeamName = itemView.findViewById(R.id.opposite_team_name);
            mMatchDateTimeView = itemView.findViewById(R.id.match_datetime);
            mMatchVenueView = itemView.findViewById(R.id.match_venue);
            mScheduleLayout = itemView.findViewById(R.id.schedule_layout);
            mTeamLogo = itemView.findViewById(R.id.team_logo);
            mOppositeTeamLogo = itemView.findViewById(R.id.opposite_team_logo);
            mReminderButton = itemView.findViewById(R.id.reminder_view);
            mTeamGoalView = itemView.findViewById(R.id.team_goal);
            mOppositeTeamGoalView = itemView.findViewById(R.id.opposite_team_goal);
            mLiveEventView = itemView.findViewById(R.id.live_event_view);
        }

        public void fillValues(final ScheduleDetails scheduleDetails) {
            Utils.setMatchDate(mMatchDateTimeView, scheduleDetails.getMatchTime());
            Utils.setText(mMatchVenueView, scheduleDetails.getMatchVenue());
            Utils.setTextIfEmpty(mTeamGoalView,scheduleDetails.getHomeTeamGoal());
            Utils.setTextIfEmpty(mOppositeTeamGoalView,scheduleDetails.getAwayTeamGoal());

            // Team lookups happen only inside a ScheduleActivity. In any other context the name
            // and logo views keep whatever they last showed.
            if (mContext instanceof ScheduleActivity) {
                setTeamDetails(((ScheduleActivity) mContext).getTeam(scheduleDetails.getHomeTeamId()),mTeamNameView,mTeamLogo);
                setTeamDetails(((ScheduleActivity) mContext).getTeam(scheduleDetails.getAwayTeamId()),mOppositeTeamName,mOppositeTeamLogo);
            }

            // The listener is replaced on every bind, and the captured final scheduleDetails makes
            // the popup refer to this row's match.
            if (mReminderButton != null) {
                mReminderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof ScheduleActivity) {
                            ((ScheduleActivity) mContext).showConfirmationPopup(scheduleDetails);
                        }
                    }
                });
            }
            // setLiveView sets the marker on every bind, so a recycled row does not keep the
            // previous match's live marker.
            setLiveView(scheduleDetails,mLiveEventView);
            // The reminder button is shown only when DateUtils judges the match time to be after
            // now. Past or current matches hide it.
            if (DateUtils.chechkDateAfterCurrentDate(scheduleDetails.getMatchTime())) {
                Utils.showImageView(mReminderButton);
            } else {
                Utils.hideImageView(mReminderButton);
            }
            if (mScheduleLayout != null) {
                // An alpha of 100 out of 255 makes the row background mostly transparent.
                mScheduleLayout.getBackground().setAlpha(100);
            }

            FontUtils.setFiraSansRegular(mMatchDateTimeView);
            FontUtils.setFiraSansRegular(mMatchVenueView);
            FontUtils.setFirasansBold(mTeamNameView);
            FontUtils.setFirasansBold(mOppositeTeamName);
            FontUtils.setFirasansBold(mTeamGoalView);
            FontUtils.setFirasansBold(mOppositeTeamGoalView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getMatchDetails must be non-null. Navigation happens only when its first
                    // entry is non-empty; for example, a list holding just "" does nothing. The
                    // extra key "match_details" must match the one MatchDetailsActivity reads.
                    if (scheduleDetails.getMatchDetails().size() > 0 && !TextUtils.isEmpty(scheduleDetails.getMatchDetails().get(0))) {
                        Intent intent = new Intent(mContext, MatchDetailsActivity.class);
                        intent.putExtra("match_details", scheduleDetails);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * When either argument is null the marker's visibility is left unchanged.
     */
    private void setLiveView(ScheduleDetails scheduleDetails,TextView liveEventView) {
        if (scheduleDetails != null && liveEventView != null) {
            // Only the string "1" (compared ignoring case) counts as live; any other value, empty
            // included, hides the marker.
            if ("1".equalsIgnoreCase(scheduleDetails.getIsLive())) {
                liveEventView.setVisibility(View.VISIBLE);
            } else {
                liveEventView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null teamDetails leaves both views untouched. The logo view is updated only when a
     * non-empty URL is present and the view exists; otherwise it keeps its previous image.
     */
    private void setTeamDetails(TeamDetails teamDetails,TextView teamNameView,ImageView teamLogo) {
        if (teamDetails != null) {
            Utils.setText(teamNameView,teamDetails.getTeamName());
            if (!TextUtils.isEmpty(teamDetails.getTeamLogo()) && teamLogo != null) {
                teamLogo.setImageURI(Uri.parse(teamDetails.getTeamLogo()));
            }
        }
    }

}
