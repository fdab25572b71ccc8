/*
 * Shows the fixture list, loading it in a fixed chain: all teams first, then all schedules, so
 * team lookups by id can succeed when reminders are built. The error layout also serves as the
 * loading indicator. It shows "Loading..." or an error text in place of the list, and only a
 * successful schedule fetch hides it. A swipe refresh reruns the whole chain. A countdown timer
 * refetches only the schedules every 30 seconds. showConfirmationPopup asks the user and then
 * builds a calendar insert intent from a schedule's match time and the cached team names.
 */
package com.peltevia.manjapada.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevia.manjapada.Adapter.ScheduleListAdapter;
import com.peltevia.manjapada.Firebase.FirebaseSource;
import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.ScheduleDetails;
import com.peltevia.manjapada.Model.TeamDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.DateUtils;
import com.peltevia.manjapada.Utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleActivity extends BaseActivity {

    private Context mContext;
    private ScheduleListAdapter mScheduleListAdapter;
    /**
     * Copy of the last fetched schedules, searched by getCategoriesList; the adapter is given its
     * own list reference separately.
     */
    private ArrayList<ScheduleDetails> mScheduleDetailsList;
    /**
     * Team cache filled by getTeamDetails and searched by getTeam.
     */
    private ArrayList<TeamDetails> mTeamDetails;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // Both lists are created before any fetch, so the callbacks can always clear and refill
        // them.
        mScheduleDetailsList = new ArrayList<>();
        mTeamDetails = new ArrayList<>();
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.isl_schedule));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            // The navigation icon opens the side menu instead of acting as an up button.
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_selector_white_color));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSideMenu();
                }
            });
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getTeamDetails();
        setTimer();
        RecyclerView scheduleView = findViewById(R.id.fixture_recycle_view);
        if (scheduleView != null) {
            scheduleView.setLayoutManager(new LinearLayoutManager(mContext));
            mScheduleListAdapter = new ScheduleListAdapter(mContext);
            if (mScheduleDetailsList != null) {
                scheduleView.setAdapter(mScheduleListAdapter);
            }
        }
        final SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_schedule_lis_layout);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blasters_blue));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getTeamDetails();
                    // The spinner stays on until hideErrorLayout turns it off, which happens only
                    // after a successful schedule fetch.
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Brings the home screen forward. CLEAR_TOP removes the activities above an existing
        // instance of it.
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    private void getTeamDetails() {
        // Hides the list and shows the text in the error view until the chain finishes.
        showErrorLayout("Loading...");
        FirebaseSource.getSingleInstance().getAllTeams(new FirebaseSource.TeamCallback() {
            @Override
            public void onSuccess(ArrayList<TeamDetails> teams) {
                // Clearing before addAll replaces the cache, so repeated refreshes do not
                // duplicate teams.
                mTeamDetails.clear();
                mTeamDetails.addAll(teams);
                // Schedules are requested only after teams succeed; a team failure ends the chain
                // with the error shown.
                getScheduleDetails();
            }

            @Override
            public void onFailure(String error) {
                showErrorLayout(error);
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Also called on every timer tick once the teams are cached, on its own, without refetching
     * teams.
     */
    private void getScheduleDetails() {
        FirebaseSource.getSingleInstance().getAllSchedules(new FirebaseSource.Callback() {
            @Override
            public void onSuccess(ArrayList<ScheduleDetails> scheduleDetailsArrayList) {
                // Shows the list again and stops the swipe spinner.
                hideErrorLayout();
                mScheduleDetailsList.clear();
                mScheduleDetailsList.addAll(scheduleDetailsArrayList);
                // The adapter receives the callback's list object, not mScheduleDetailsList.
                mScheduleListAdapter.setSchedules(scheduleDetailsArrayList);
            }

            @Override
            public void onFailure(String error) {
                showErrorLayout(error);
                Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void hideErrorLayout() {
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        RecyclerView scheduleView = findViewById(R.id.fixture_recycle_view);
        if (scheduleView != null) {
            scheduleView.setVisibility(View.VISIBLE);
        }
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_schedule_lis_layout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showErrorLayout(String string) {
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        RecyclerView scheduleView = findViewById(R.id.fixture_recycle_view);
        if (scheduleView != null) {
            scheduleView.setVisibility(View.GONE);
        }
        TextView error = findViewById(R.id.error_view);
        Utils.setText(error, string);
    }

    /**
     * "Yes" goes on to createReminder; "No" only dismisses the dialog.
     */
    public void showConfirmationPopup(final ScheduleDetails scheduleDetails) {
        new AlertDialog.Builder(mContext)
                .setMessage("Do you want match reminder in calender?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createReminder(scheduleDetails);
                    }
                })
                .show();
    }

    /**
     * Each date part is parsed with parseInt from DateUtils strings, so a non-numeric part throws
     * NumberFormatException. Both team ids must be in mTeamDetails, because getTeam's result is
     * dereferenced directly. The calendar app's insert screen opens pre-filled, and the user still
     * has to save the event.
     */
    private void createReminder(ScheduleDetails scheduleDetails) {

        if(scheduleDetails!=null){
            int day = Integer.parseInt(DateUtils.getDay(scheduleDetails.getMatchTime()));
            int month = Integer.parseInt(DateUtils.getMonth(scheduleDetails.getMatchTime()));
            int year = Integer.parseInt(DateUtils.getYear(scheduleDetails.getMatchTime()));
            int hour = Integer.parseInt(DateUtils.getHour(scheduleDetails.getMatchTime()));
            int minute = Integer.parseInt(DateUtils.getMinitue(scheduleDetails.getMatchTime()));

            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            calIntent.setData(CalendarContract.Events.CONTENT_URI);
            calIntent.putExtra(CalendarContract.Events.TITLE, "ISL: "+getTeam(scheduleDetails.getHomeTeamId()).getTeamName() + " Vs "+ getTeam(scheduleDetails.getAwayTeamId()).getTeamName());
            calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, scheduleDetails.getMatchVenue());
            calIntent.putExtra(CalendarContract.Events.DESCRIPTION, "ISL: "+getTeam(scheduleDetails.getHomeTeamId()).getTeamName() + " Vs "+ getTeam(scheduleDetails.getAwayTeamId()).getTeamName());
            // getInstance starts from the current moment, and set() overwrites fields down to
            // seconds, leaving the current millisecond value in place.
            Calendar startTime = Calendar.getInstance();
            startTime.set(year
                    ,month-1, day, hour, minute, 00);
            Calendar endTime = Calendar.getInstance();
            endTime.set(year
                    ,month-1, day, hour+2, minute, 00);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            startActivity(calIntent);

        }


    }


    /**
     * Returns the schedules whose option string equals the decimal form of optionMenu, so 2
     * matches "2" but not "02". The result is empty if there is no data, and a new list is
     * returned each time.
     */
    private ArrayList<ScheduleDetails> getCategoriesList(int optionMenu) {
        ArrayList<ScheduleDetails> list;
        if (mScheduleDetailsList != null && mScheduleDetailsList.size() > 0) {
            list = new ArrayList<>();
            for (ScheduleDetails schedule : mScheduleDetailsList) {
                if (!TextUtils.isEmpty(schedule.getOption()) && (schedule.getOption().equals(String.valueOf(optionMenu)))) {
                    list.add(schedule);
                }
            }
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Linear search of the team cache. Returns null if the cache is empty, the id is null or
     * empty, or no team matches. Every cached team must have a non-null id.
     */
    public TeamDetails getTeam(String teamId) {
        if (mTeamDetails != null && mTeamDetails.size() > 0) {
            if (!TextUtils.isEmpty(teamId)) {
                for (TeamDetails team : mTeamDetails) {
                    if (team.getId().equals(teamId)) {
                        return team;
                    }
                }
            }
        }
        return null;
    }
    private void setTimer() {
        // Reloads the schedule every 30 seconds for one hour, until onDestroy cancels it
        mTimer = new CountDownTimer(3600000, 30000) {

            // Refreshes only the schedules, about 120 times over the hour; until the teams are
            // cached, the chain in getTeamDetails loads them first.
            public void onTick(long millisUntilFinished) {
                if (!mTeamDetails.isEmpty()) {
                    getScheduleDetails();
                }
            }

            // Nothing is restarted, so periodic refreshes stop after the hour.
            public void onFinish() {

            }
        }.start();

    }
}
