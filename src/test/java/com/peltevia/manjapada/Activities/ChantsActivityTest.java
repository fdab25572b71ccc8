/*
 * Drives ChantsActivity in Robolectric through its list of chants. A song row opens a player
 * dialog with lyrics and a play/pause toggle. The closing row is centred text with no icons and no
 * action. Back leads to the home page.
 */
package com.peltevia.manjapada.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peltevia.manjapada.Adapter.ChantsListAdapter;
import com.peltevia.manjapada.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The tall h800dp screen matters because row() needs every position laid out;
 * findViewHolderForAdapterPosition gives null for a row that is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChantsActivityTest {

    private ChantsActivity chants;
    private RecyclerView list;

    @Before
    public void openChants() {
        for (String sound : new String[]{"we_are_the_people_chant1", "niram_manjayane", "we_love_you",
                "i_believe_that_chant", "vanchi_pattu", "njangal_kbfc"}) {
            int id = resourceId(sound);
            // The shadow media player plays only data sources it knows. Each raw chant is
            // therefore registered by its android.resource uri, with a 30000 ms duration and no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.peltevia.manjapada/" + id),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        chants = Robolectric.buildActivity(ChantsActivity.class).setup().get();
        list = chants.findViewById(R.id.chants_recycle_view);
    }

    private static int resourceId(String sound) {
        try {
            // Looks up the raw resource id by field name. A missing sound fails the test with the
            // cause attached.
            return R.raw.class.getField(sound).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View row(int position) {
        // Fails with a NullPointerException if the position has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void songRowPlaysItsChantInThePlayerDialog() {
        // The count is six chants plus the closing row.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("1. Anthem", ((TextView) row(0).findViewById(R.id.chant_name_view)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.play_icon_view).getVisibility());

        row(0).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals(chants.getString(R.string.theme_song),
                ((TextView) player.findViewById(R.id.song_lyrics)).getText().toString());
        ImageButton play = player.findViewById(R.id.play_button);
        // The dialog opens already playing, so the button shows pause. Each click then swaps
        // between the play and pause icons.
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertEquals(R.drawable.ic_play_button, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.close_button).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void lastRowIsCentredWithoutIconsAndDoesNothing() {
        View last = row(6);
        TextView name = last.findViewById(R.id.chant_name_view);
        assertEquals(chants.getString(R.string.more_chants_are_coming_soon), name.getText().toString());
        assertEquals(Gravity.CENTER, name.getGravity());
        assertEquals(View.GONE, last.findViewById(R.id.player_icon_view).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.play_icon_view).getVisibility());

        last.performClick();
        // The latest dialog stays null because no dialog was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // A song row that the list recycles for the last chant no longer opens the player.
        ChantsListAdapter.ViewHolder recycled = (ChantsListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((ChantsListAdapter) list.getAdapter()).onBindViewHolder(recycled, 6);
        // Binding the last position onto a song row's holder must also clear its click action;
        // otherwise this click would open the player.
        recycled.itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backReturnsToHomePage() {
        // Back both starts HomePageActivity and finishes the chants screen.
        chants.onBackPressed();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(chants).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chants.isFinishing());
    }
}
