/*
 * Drives the fixtures screen against JSON databases handed to TestSupport.useDatabase. database
 * builds them from TEAMS and schedule entries such as PLAYED and COMING. MatchDetailsActivityTest
 * reuses these, along with the row, text, pullToRefresh and waitForTheTimer helpers. The tests
 * check each row's contents, the reminder dialog and its calendar intent, and which rows open
 * match details. They also cover reloads by pull and by timer, the timer stopping once the screen
 * is destroyed, and the error shown for a missing database followed by recovery.
 */
package com.peltevia.manjapada.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    /**
     * Two teams whose ids are what the schedules' homeTeamId and awayTeamId point at.
     */
    static final String TEAMS = "\"Teams\":{\"t1\":{\"id\":\"1\",\"teamName\":\"Blasters\",\"teamLogo\":\"http://127.0.0.1:9/1.png\"},"
            + "\"t2\":{\"id\":\"2\",\"teamName\":\"Rovers\",\"teamLogo\":\"http://127.0.0.1:9/2.png\"}}";
    /**
     * A played match: the home goals come as a string and the away goals as a number. Each event
     * is six comma-separated fields, read by the details tests as player, second player for a sub,
     * minute, side H or A, option, and kind, with g, y, dy, r, sub and break as kinds.
     */
    static final String PLAYED = "\"s1\":{\"id\":\"10\",\"homeTeamId\":\"1\",\"awayTeamId\":\"2\",\"homeTeamGoal\":\"2\","
            + "\"awayTeamGoal\":1,\"matchTime\":\"2020-01-05T19:30:00\",\"matchVenue\":\"Kochi\",\"isLive\":\"1\",\"option\":\"1\","
            + "\"matchEvents\":[\"Vineeth,,12',H,,g\",\"Ogbeche,,30',A,,y\",\"HT,,,,,break\",\"Sahal,Prasanth,60',H,,sub\","
            + "\"Ogbeche,,70',A,,dy\",\"Rahul,,88',H,,r\",\"Ogbeche,,90',A,Pen,g\"]}";
    /**
     * A match still to come: an empty home goal, no away goal, not live, and a single empty event.
     */
    static final String COMING = "\"s2\":{\"id\":\"11\",\"homeTeamId\":\"2\",\"awayTeamId\":\"1\",\"homeTeamGoal\":\"\","
            + "\"matchTime\":\"2099-02-01T20:00:00\",\"matchVenue\":\"Goa\",\"isLive\":\"0\",\"option\":\"1\",\"matchEvents\":[\"\"]}";

    /**
     * Schedule entries go into one object, so their keys must differ; the tests add a third match
     * by renaming s2 to s3.
     */
    static String database(String... schedules) {
        return "{" + TEAMS + ",\"Schedules\":{" + String.join(",", schedules) + "}}";
    }

    @Before
    public void holdTasks() {
        TestSupport.holdTasks();
    }

    private static ScheduleActivity openFixtures() {
        ScheduleActivity fixtures = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        TestSupport.runTasks();
        return fixtures;
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A tall layout makes every row bind; findViewHolderForAdapterPosition returns null for a
        // row that was not laid out, which would throw here.
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the listener SwipeRefreshLayout keeps in its private mListener, as a swipe would,
        // then runs the reload it starts.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        TestSupport.runTasks();
    }

    @Test
    public void listsEachMatchWithItsTeamsAndOffersRemindersForComingOnes() throws Exception {
        TestSupport.useDatabase(database(PLAYED, COMING));
        ScheduleActivity fixtures = openFixtures();
        RecyclerView list = fixtures.findViewById(R.id.fixture_recycle_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        View played = row(list, 0);
        // A date line with the weekday, then on the second line a space, the 24-hour time and IST.
        assertEquals("05 Jan 2020, Sunday\n 19:30IST", text(played, R.id.match_datetime));
        assertEquals("Kochi", text(played, R.id.match_venue));
        assertEquals("2", text(played, R.id.team_goal));
        assertEquals("1", text(played, R.id.opposite_team_goal));
        assertEquals("Blasters", text(played, R.id.team_name));
        assertEquals("Rovers", text(played, R.id.opposite_team_name));
        assertNotNull(((SimpleDraweeView) played.findViewById(R.id.team_logo)).getController());
        assertEquals(View.VISIBLE, played.findViewById(R.id.live_event_view).getVisibility());
        // A played row shows the live marker and hides the reminder; a coming row does the
        // opposite and also hides both goals.
        assertEquals(View.GONE, played.findViewById(R.id.reminder_view).getVisibility());

        View coming = row(list, 1);
        assertEquals("Rovers", text(coming, R.id.team_name));
        assertEquals(View.GONE, coming.findViewById(R.id.team_goal).getVisibility());
        assertEquals(View.GONE, coming.findViewById(R.id.opposite_team_goal).getVisibility());
        assertEquals(View.GONE, coming.findViewById(R.id.live_event_view).getVisibility());
        assertEquals(View.VISIBLE, coming.findViewById(R.id.reminder_view).getVisibility());

        // Cancelling the dialog starts nothing; confirming it starts a calendar insert.
        coming.findViewById(R.id.reminder_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.runTasks();
        assertNull(shadowOf(fixtures).getNextStartedActivity());
        coming.findViewById(R.id.reminder_view).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.runTasks();
        Intent reminder = shadowOf(fixtures).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, reminder.getAction());
        assertEquals("ISL: Rovers Vs Blasters", reminder.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Goa", reminder.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // Both sides are parsed in the JVM's default zone and compared in whole minutes, so
        // seconds and milliseconds don't matter.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse("2099-02-01T20:00").getTime() / 60000,
                begin / 60000);
        // The event is expected to last 120 minutes, rounded to the nearest minute.
        assertEquals(120, Math.round((reminder.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin) / 60000.0));

        // Only the played row opens match details; a click on the coming row starts nothing.
        coming.performClick();
        assertNull(shadowOf(fixtures).getNextStartedActivity());
        played.performClick();
        Intent details = shadowOf(fixtures).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());

        TestSupport.useDatabase(database(PLAYED, COMING, COMING.replace("s2", "s3")));
        pullToRefresh((SwipeRefreshLayout) fixtures.findViewById(R.id.refresh_schedule_lis_layout));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    static void waitForTheTimer() {
        // Moves the main looper's clock 30 seconds, running anything posted for that span, then
        // runs the tasks those posts start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.runTasks();
    }

    @Test
    public void theTimerRefreshesTheFixturesUntilTheScreenIsLeft() throws Exception {
        TestSupport.useDatabase(database(PLAYED, COMING));
        ActivityController<ScheduleActivity> screen = Robolectric.buildActivity(ScheduleActivity.class).setup();
        TestSupport.runTasks();
        RecyclerView list = screen.get().findViewById(R.id.fixture_recycle_view);
        TestSupport.useDatabase(database(PLAYED, COMING, COMING.replace("s2", "s3")));
        waitForTheTimer();
        assertEquals(3, list.getAdapter().getItemCount());

        // After destroy the one-match database is not loaded, so the count stays 3.
        TestSupport.useDatabase(database(PLAYED));
        screen.pause().stop().destroy();
        waitForTheTimer();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aMissingDatabaseShowsTheErrorInsteadOfTheList() throws Exception {
        TestSupport.useMissingDatabase();
        ScheduleActivity fixtures = openFixtures();
        RecyclerView list = fixtures.findViewById(R.id.fixture_recycle_view);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, fixtures.findViewById(R.id.error_layout).getVisibility());
        assertTrue(text(fixtures.getWindow().getDecorView(), R.id.error_view).startsWith("Can't read the database"));

        // Back again, the database is not read by the timer without the teams; a pull reads both.
        TestSupport.useDatabase(database(PLAYED, COMING));
        waitForTheTimer();
        assertEquals(View.GONE, list.getVisibility());
        pullToRefresh((SwipeRefreshLayout) fixtures.findViewById(R.id.refresh_schedule_lis_layout));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Blasters", text(row(list, 0), R.id.team_name));
    }
}
