/*
 * Shows one match passed in as a serialized ScheduleDetails extra: the two scores, the team logos
 * and a vertical timeline of match events. Team logos come from a separate team list fetched from
 * FirebaseSource and are matched by team id. Each schedule fetch is started by pull-to-refresh or
 * by a 30-second timer and delivers a list of schedules. The entry whose id equals the shown
 * match's id replaces mScheduleDetails, and the scores and event list are redrawn. The timer
 * starts in onCreate and is cancelled in onDestroy.
 */
package com.peltevia.manjapada.Activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevia.manjapada.Firebase.FirebaseSource;
import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.ScheduleDetails;
import com.peltevia.manjapada.Model.TeamDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MatchDetailsActivity extends BaseActivity {

    /**
     * Holds the teams from the latest successful fetch; while it is empty, getTeamLogo finds
     * nothing.
     */
    private ArrayList<TeamDetails> mTeamDetails;
    private Context mContext;
    /**
     * Id of the shown match, taken from the intent's details and used to pick that match out of
     * each schedule fetch.
     */
    private String mCurrentMatchId;
    private ScheduleDetails mScheduleDetails;
    /**
     * Intent extra key under which callers put a Serializable ScheduleDetails. Without it, nothing
     * match-specific is drawn and no refresh ever finds a match.
     */
    public static final String EXTRA_MATCH_DETAILS = "match_details";
    private SwipeRefreshLayout mMatchDetailsRefreshLayout;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
        mContext = MatchDetailsActivity.this;
        mTeamDetails = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.match_details));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getTeamDetails();
        setTimer();
        mScheduleDetails = (ScheduleDetails) getIntent().getSerializableExtra(EXTRA_MATCH_DETAILS);
        initializeMatchView();
        mMatchDetailsRefreshLayout = findViewById(R.id.match_details_refresh_layout);
        if(mMatchDetailsRefreshLayout != null) {
            mMatchDetailsRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mMatchDetailsRefreshLayout.setRefreshing(true);
                    getScheduleDetails();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setTimer in onCreate always sets mTimer before this runs; cancelling it stops further
        // ticks and schedule fetches.
        mTimer.cancel();
    }

    /**
     * Both callbacks stop the refresh spinner. A failure only shows its message and leaves the
     * current match view as it was.
     */
    private void getScheduleDetails(){

        FirebaseSource.getSingleInstance().getAllSchedules(new FirebaseSource.Callback() {
            @Override
            public void onSuccess(ArrayList<ScheduleDetails> scheduleDetailsList) {
                if(mMatchDetailsRefreshLayout != null) {
                    mMatchDetailsRefreshLayout.setRefreshing(false);
                }
                parseScheduleDetails(scheduleDetailsList);
            }

            @Override
            public void onFailure(String message) {
                if(mMatchDetailsRefreshLayout != null) {
                    mMatchDetailsRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getTeamDetails(){

        FirebaseSource.getSingleInstance().getAllTeams(new FirebaseSource.TeamCallback() {
            @Override
            public void onSuccess(ArrayList<TeamDetails> teamDetails) {
                // The fetched list replaces the stored teams entirely before the logos are
                // redrawn.
                mTeamDetails.clear();
                mTeamDetails.addAll(teamDetails);
                setTeamLogo();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing when no details are present. Otherwise it records the match id, passes both
     * goal counts to Utils.setTextIfEmpty, dims the match background and rebuilds the event list.
     */
    private void initializeMatchView(){

        if(mScheduleDetails != null){

            mCurrentMatchId = mScheduleDetails.getId();
            TextView homeTeamGoal = findViewById(R.id.team_goal);
            Utils.setTextIfEmpty(homeTeamGoal, mScheduleDetails.getHomeTeamGoal());
            TextView awayTeamGoal = findViewById(R.id.opposite_team_goal);
            Utils.setTextIfEmpty(awayTeamGoal, mScheduleDetails.getAwayTeamGoal());

            LinearLayout matchLayout = findViewById(R.id.match_layout);
            if(matchLayout != null) {
                // Drawable alpha runs from 0 to 255, so 100 leaves the background about 39 percent
                // opaque.
                matchLayout.getBackground().setAlpha(100);
            }
            showMatchDetails();
        }
    }

    private void setTeamLogo(){
        SimpleDraweeView homeTeamLogo = findViewById(R.id.home_team_logo);
        SimpleDraweeView awayTeamLogo = findViewById(R.id.away_team_logo);
        setImage(homeTeamLogo, getTeamLogo(mScheduleDetails.getHomeTeamId()));
        setImage(awayTeamLogo, getTeamLogo(mScheduleDetails.getAwayTeamId()));
    }

    /**
     * Searches the list for the team id. An empty list, an empty id or no matching team gives an
     * empty string, which setImage ignores, so the view keeps its current image.
     */
    private String getTeamLogo(String id) {
        if (mTeamDetails !=  null && mTeamDetails.size() > 0 && !TextUtils.isEmpty(id)) {
            if (mTeamDetails != null && mTeamDetails.size() > 0 && !TextUtils.isEmpty(id)) {
                for (TeamDetails team : mTeamDetails) {
                    if (team.getId().equals(id)) {
                        return team.getTeamLogo();
                    }
                }
            }
        }
        return "";
    }

    private void setImage(SimpleDraweeView simpleDraweeView, String url){
        if(simpleDraweeView != null && !TextUtils.isEmpty(url)){
            simpleDraweeView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Clears the container and rebuilds it from scratch on every call, so refreshes never
     * duplicate rows. Each non-empty entry is a comma-separated record whose sixth field picks the
     * row type: "sub" gives a substitution row, "break" gives an interval marker showing field
     * one, and anything else gives an event row.
     */
    public void showMatchDetails() {
        LinearLayout matchDetailsLayout = findViewById(R.id.match_details_layout);
        if (mScheduleDetails != null && matchDetailsLayout != null) {
            matchDetailsLayout.removeAllViews();
            for (String matchDetails : mScheduleDetails.getMatchDetails()) {
                if (!TextUtils.isEmpty(matchDetails)) {
                    // String.split drops trailing empty fields, so the sixth field must be
                    // non-empty or reading match[5] throws. For example, "a,b,c,A,d,y" gives six
                    // fields and an event row, while "a,b,c,A,d," gives only five.
                    String[] match = matchDetails.split(",");
                    if (match[5].equalsIgnoreCase("sub")) {
                        initializeSubtistuteView(matchDetails, match, matchDetailsLayout);
                    }
                    else{
                        if(match[5].equalsIgnoreCase("break")){
                            View view = LayoutInflater.from(mContext).inflate(R.layout.halftime_view, matchDetailsLayout, false);
                            TextView breakTimeView = view.findViewById(R.id.time_view);
                            Utils.setText(breakTimeView, match[0]);
                            matchDetailsLayout.addView(view);
                            View separateView = LayoutInflater.from(mContext).inflate(R.layout.separator_view, matchDetailsLayout, false);
                            if (separateView != null) {
                                // A separator follows each row except one whose text equals the
                                // last entry's text, so the list ends without a trailing line.
                                if(!matchDetails.equals(mScheduleDetails.getMatchDetails().get(mScheduleDetails.getMatchDetails().size() -1 ))) {
                                    matchDetailsLayout.addView(separateView);
                                }
                            }
                        }
                        else {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.match_details_view, matchDetailsLayout, false);
                            ImageView matchEventIcon = view.findViewById(R.id.match_type_view);
                            TextView matchEventText = view.findViewById(R.id.match_event_text);
                            TextView matchEventTime = view.findViewById(R.id.event_option_view);
                            // Traced with "a,b,c,A,d,y": the text reads "a c", the time view gets
                            // "d" and the icon is the yellow card. Field four, "A", aligns the row
                            // to the end side; any other value aligns it to the start side.
                            Utils.setText(matchEventText, match[0] + " " + match[2]);
                            Utils.setTextIfEmpty(matchEventTime, match[4]);
                            setMatchEventIcon(matchEventIcon, match[5]);
                            if (match[3].equalsIgnoreCase("A")) {
                                setLinearLayoutPosition(view, Gravity.END );
                            } else {
                                setLinearLayoutPosition(view, Gravity.START);
                            }
                            RelativeLayout subLayout = view.findViewById(R.id.match_view_layout);
                            Utils.setAlphaRelativeLayout(subLayout, mContext);
                            matchDetailsLayout.addView(view);
                            View separateView = LayoutInflater.from(mContext).inflate(R.layout.separator_view, matchDetailsLayout, false);
                            if (separateView != null) {
                                if(!matchDetails.equals(mScheduleDetails.getMatchDetails().get(mScheduleDetails.getMatchDetails().size() -1 ))) {
                                    matchDetailsLayout.addView(separateView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a substitution row from fields two, one and three of the same record, in that order,
     * onto the player, substitute and time views. It uses the same side rule and trailing
     * separator as event rows.
     */
    private void initializeSubtistuteView(String matchDetails, String[] match, LinearLayout linearLayout){
        View view = LayoutInflater.from(mContext).inflate(R.layout.substitution_view, linearLayout, false);
        if(view != null) {
            TextView playerName = view.findViewById(R.id.player_name_view);
            Utils.setText(playerName, match[1]);
            TextView subPlayerName = view.findViewById(R.id.sub_player_name_view);
            Utils.setText(subPlayerName, match[0]);
            TextView subTime = view.findViewById(R.id.time_view);
            Utils.setText(subTime, match[2]);
            if(match[3].equalsIgnoreCase("A")) {
                setLinearLayoutPosition(view, Gravity.END );
            } else {
                setLinearLayoutPosition(view, Gravity.START);
            }
            LinearLayout subLayout = view.findViewById(R.id.substitution_layout);
            Utils.setAlphaLinearLayout(subLayout, mContext);
            linearLayout.addView(view);
            View separateView = LayoutInflater.from(mContext).inflate(R.layout.separator_view, linearLayout, false);
            if (separateView != null) {
                if(!matchDetails.equals(mScheduleDetails.getMatchDetails().get(mScheduleDetails.getMatchDetails().size() -1 ))) {
                    linearLayout.addView(separateView);
                }
            }
        }
    }

    /**
     * Gives the row the width from getDeviceWidth, full parent height, weight 1 and 10-pixel
     * margins on both sides, then places it at the given gravity. END and START follow the layout
     * direction.
     */
    private void setLinearLayoutPosition(View view, int gravity){
        if(view != null) {
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(getDeviceWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.gravity = gravity;
            params.setMarginEnd(10);
            params.setMarginStart(10);
            view.setLayoutParams(params);
        }
    }

    /**
     * Codes are matched case-insensitively. An empty or unknown code sets no icon, so the row
     * keeps whatever image the layout gives it.
     */
    private void setMatchEventIcon(ImageView matchEventIcon, String type){
        if(!TextUtils.isEmpty(type) && matchEventIcon != null){
            switch (type.toLowerCase()) {
                case "r":
                    matchEventIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_card));
                    break;

                case "y":
                    matchEventIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_yellow_card));
                    break;

                case "g":
                    matchEventIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_football));
                    break;

                case "dy":
                    matchEventIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_double_yellow));
                    break;
            }
        }
    }

    /**
     * Every fetched schedule whose id equals mCurrentMatchId replaces the shown details and
     * triggers a redraw. A null or empty list, or no match, leaves the view as it was.
     */
    private void parseScheduleDetails(ArrayList<ScheduleDetails> scheduleDetailsList) {
        if (scheduleDetailsList != null && scheduleDetailsList.size() > 0) {
            for (ScheduleDetails scheduleDetails : scheduleDetailsList) {
                if (scheduleDetails.getId().equals(mCurrentMatchId)) {
                    mScheduleDetails = scheduleDetails;
                    initializeMatchView();
                }
            }
        }
    }

    // Refreshes the schedule every 30 seconds for one hour
    private void setTimer(){
        // 3600000 ms total at 30000 ms per tick comes to about 120 fetches; onDestroy cancels the
        // timer when the screen closes.
        mTimer = new CountDownTimer(3600000, 30000) {
            // Each tick starts a fetch, including the first tick, which CountDownTimer delivers as
            // soon as the timer starts.
            public void onTick(long millisUntilFinished) {
                getScheduleDetails();
            }

            // Nothing runs once the hour is over, so automatic updates stop; pull-to-refresh still
            // works.
            public void onFinish() {
            }
        }.start();
    }
}
