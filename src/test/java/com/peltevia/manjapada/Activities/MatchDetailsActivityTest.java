/*
 * Checks the match details screen, opened the way a user reaches it. The fixtures screen loads
 * PLAYED and COMING through ScheduleActivityTest's helpers, its first row is clicked, and the
 * started intent builds MatchDetailsActivity. The controller is kept so a test can pause, stop and
 * destroy the screen. Tests check the score, the logos and one row per match event, reloads from
 * pull-to-refresh and from the timer, and that a missing database leaves the rows in place.
 */
package com.peltevia.manjapada.Activities;

import static com.peltevia.manjapada.Activities.ScheduleActivityTest.COMING;
import static com.peltevia.manjapada.Activities.ScheduleActivityTest.PLAYED;
import static com.peltevia.manjapada.Activities.ScheduleActivityTest.database;
import static com.peltevia.manjapada.Activities.ScheduleActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailsActivityTest {

    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<MatchDetailsActivity> screen;
    private MatchDetailsActivity details;
    /**
     * Container for the event rows and the separators between them.
     */
    private LinearLayout rows;

    @Before
    public void openPlayedMatchFromFixtures() throws Exception {
        TestSupport.holdTasks();
        TestSupport.useDatabase(database(PLAYED, COMING));
        ScheduleActivity fixtures = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        TestSupport.runTasks();
        ScheduleActivityTest.row((RecyclerView) fixtures.findViewById(R.id.fixture_recycle_view), 0).performClick();
        screen = Robolectric.buildActivity(MatchDetailsActivity.class, shadowOf(fixtures).getNextStartedActivity()).setup();
        details = screen.get();
        // Runs the load the details screen started; the earlier runTasks had to finish the
        // fixtures list before its row existed.
        TestSupport.runTasks();
        rows = details.findViewById(R.id.match_details_layout);
    }

    /**
     * The icon is matched by the resource it was created from; home events are expected at START
     * and away events at END.
     */
    private static void assertEvent(View row, int icon, int side, String text) {
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.match_type_view)).getDrawable()).getCreatedFromResId());
        assertEquals(side, ((LinearLayout.LayoutParams) row.getLayoutParams()).gravity);
        assertEquals(text, text(row, R.id.match_event_text));
    }

    @Test
    public void showsTheScoreAndARowForEachEvent() throws Exception {
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.team_goal));
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.opposite_team_goal));
        assertNotNull(((SimpleDraweeView) details.findViewById(R.id.home_team_logo)).getController());
        assertNotNull(((SimpleDraweeView) details.findViewById(R.id.away_team_logo)).getController());

        // Seven events give 13 children because a separator sits between each pair: event n is
        // child 2n, and separators are the odd children.
        assertEquals(13, rows.getChildCount());
        assertEvent(rows.getChildAt(0), R.drawable.ic_football, Gravity.START, "Vineeth 12'");
        assertEvent(rows.getChildAt(2), R.drawable.ic_yellow_card, Gravity.END, "Ogbeche 30'");
        assertEquals("HT", text(rows.getChildAt(4), R.id.time_view));
        // For a sub event the second field goes to player_name_view and the first to
        // sub_player_name_view.
        View substitution = rows.getChildAt(6);
        assertEquals("Prasanth", text(substitution, R.id.player_name_view));
        assertEquals("Sahal", text(substitution, R.id.sub_player_name_view));
        assertEquals("60'", text(substitution, R.id.time_view));
        assertEquals(Gravity.START, ((LinearLayout.LayoutParams) substitution.getLayoutParams()).gravity);
        assertEvent(rows.getChildAt(8), R.drawable.ic_double_yellow, Gravity.END, "Ogbeche 70'");
        assertEvent(rows.getChildAt(10), R.drawable.ic_red_card, Gravity.START, "Rahul 88'");
        assertEvent(rows.getChildAt(12), R.drawable.ic_football, Gravity.END, "Ogbeche 90'");
        // The fifth field fills the option view; an empty fifth field hides it, as the first row
        // shows.
        assertEquals("Pen", text(rows.getChildAt(12), R.id.event_option_view));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.event_option_view).getVisibility());
        for (int separator = 1; separator < 13; separator += 2) {
            assertEquals(View.NO_ID, rows.getChildAt(separator).getId());
        }

        // Raises the home score and inserts a home goal as the second event, so 8 events give 15
        // children and the new one is child 2.
        TestSupport.useDatabase(database(PLAYED.replace("\"homeTeamGoal\":\"2\"", "\"homeTeamGoal\":\"3\"")
                .replace("\"Vineeth,,12',H,,g\",", "\"Vineeth,,12',H,,g\",\"Sahal,,80',H,,g\","), COMING));
        ScheduleActivityTest.pullToRefresh((SwipeRefreshLayout) details.findViewById(R.id.match_details_refresh_layout));
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.team_goal));
        assertEquals(15, rows.getChildCount());
        assertEvent(rows.getChildAt(2), R.drawable.ic_football, Gravity.START, "Sahal 80'");
    }

    @Test
    public void aMissingDatabaseOnRefreshShowsTheError() throws Exception {
        TestSupport.useMissingDatabase();
        ScheduleActivityTest.pullToRefresh((SwipeRefreshLayout) details.findViewById(R.id.match_details_refresh_layout));
        // The toast reports the failure while the 13 rows from the earlier load stay.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't read the database"));
        assertEquals(13, rows.getChildCount());
    }

    @Test
    public void theTimerRefreshesTheScoreUntilTheScreenIsLeft() throws Exception {
        TestSupport.useDatabase(database(PLAYED.replace("\"homeTeamGoal\":\"2\"", "\"homeTeamGoal\":\"3\""), COMING));
        ScheduleActivityTest.waitForTheTimer();
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.team_goal));

        TestSupport.useDatabase(database(PLAYED, COMING));
        // After destroy the database goes back to 2 goals, yet the score is expected to stay 3
        // because the timer no longer reloads.
        screen.pause().stop().destroy();
        ScheduleActivityTest.waitForTheTimer();
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.team_goal));
    }
}
