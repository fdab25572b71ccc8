/*
 * Checks that the squad screen sorts the members of the Squads array into five grids by position
 * (GK, DEF, MID, FW and Staff) in the order they come. When the database is missing, it should
 * show the error panel instead. member builds each entry, and the main test walks the grids
 * through their adapters.
 */
package com.peltevia.manjapada.Activities;

import static com.peltevia.manjapada.Activities.ScheduleActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquadDetailsActivityTest {

    @Before
    public void holdTasks() {
        TestSupport.holdTasks();
    }

    private static SquadDetailsActivity openSquad() {
        SquadDetailsActivity squad = Robolectric.buildActivity(SquadDetailsActivity.class).setup().get();
        TestSupport.runTasks();
        return squad;
    }

    private static String member(String name, String kit, String position) {
        // The photo URL is derived from the kit number, so an empty kit also gives an empty photo,
        // as for the Staff member.
        return "{\"name\":\"" + name + "\",\"playerPhoto\":\"" + (kit.isEmpty() ? "" : "http://127.0.0.1:9/" + kit + ".png")
                + "\",\"kit_number\":\"" + kit + "\",\"position\":\"" + position + "\"}";
    }

    @Test
    public void showsEachMemberInTheGridOfTheirPosition() throws Exception {
        TestSupport.useDatabase("{\"Squads\":[" + member("Keeper", "1", "GK") + "," + member("Back", "4", "DEF") + ","
                + member("Winger", "7", "MID") + "," + member("Playmaker", "10", "MID") + ","
                + member("Striker", "9", "FW") + "," + member("Manager", "", "Staff") + "]}");
        SquadDetailsActivity squad = openSquad();
        assertEquals(View.VISIBLE, squad.findViewById(R.id.player_details_layout).getVisibility());
        assertEquals(View.GONE, squad.findViewById(R.id.error_layout).getVisibility());

        // Parallel arrays: grid i must hold counts[i] members with first[i] first; the two MID
        // members share one grid.
        int[] grids = {R.id.goal_details_grid_view, R.id.defender_details_grid_view, R.id.midfielder_view_details_grid_view,
                R.id.forward_view_details_grid_view, R.id.coach_view_details_grid_view};
        String[] first = {"Keeper", "Back", "Winger", "Striker", "Manager"};
        int[] counts = {1, 1, 2, 1, 1};
        for (int i = 0; i < grids.length; i++) {
            GridView grid = squad.findViewById(grids[i]);
            assertEquals(counts[i], grid.getAdapter().getCount());
            // Asked with no view to reuse.
            View cell = grid.getAdapter().getView(0, null, grid);
            assertEquals(first[i], text(cell, R.id.player_name_view));
        }
        GridView midfield = squad.findViewById(R.id.midfielder_view_details_grid_view);
        // The second midfielder keeps database order.
        assertEquals("10", text(midfield.getAdapter().getView(1, null, midfield), R.id.player_kit_number));
        GridView coach = squad.findViewById(R.id.coach_view_details_grid_view);
        View manager = coach.getAdapter().getView(0, null, coach);
        // With an empty kit the number is hidden, yet the image still gets a controller.
        assertEquals(View.GONE, manager.findViewById(R.id.player_kit_number).getVisibility());
        assertNotNull(((SimpleDraweeView) manager.findViewById(R.id.player_icon_view)).getController());

        // Width is fixed at 300 and height capped at 1 pixel; a measured height above 1 shows the
        // grid sizes to its rows instead of the space offered.
        midfield.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.AT_MOST));
        assertTrue(midfield.getMeasuredHeight() > 1);
    }

    @Test
    public void aMissingDatabaseShowsTheError() {
        TestSupport.useMissingDatabase();
        // openSquad runs the held tasks, so the error is in place when it returns.
        SquadDetailsActivity squad = openSquad();
        assertEquals(View.VISIBLE, squad.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, squad.findViewById(R.id.player_details_layout).getVisibility());
        assertTrue(text(squad.getWindow().getDecorView(), R.id.error_view).startsWith("Can't read the database"));
    }
}
