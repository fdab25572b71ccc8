/*
 * Shows a fixed list of chants and plays a selected chant in a dialog. onCreate fills the list and
 * hands it to a ChantsListAdapter in a vertical RecyclerView. showMusicPlayerPopup looks up a raw
 * audio resource by name. It plays the resource in a dialog that shows the lyrics and has
 * play/pause and close buttons, and it releases the player when the dialog goes away. Back
 * navigation returns to HomePageActivity.
 */
package com.peltevia.manjapada.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevia.manjapada.Adapter.ChantsListAdapter;
import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.ChantsDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;

import java.util.ArrayList;

public class ChantsActivity extends BaseActivity {

    private Context mContext;
    /**
     * Filled by setChantDetails before it is given to the adapter; the order of insertion sets the
     * numbering shown in each title.
     */
    private ArrayList<ChantsDetails> mChantDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chants);

        mChantDetailsList = new ArrayList<>();
        mContext = this;
        Toolbar supportToolbar = findViewById(R.id.toolbar);
        if (supportToolbar != null) {
            setSupportActionBar(supportToolbar);
            supportToolbar.setTitle(getString(R.string.chants));
            supportToolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            supportToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_selector_white_color));
            // The navigation icon calls the inherited openSideMenu and does not navigate up.
            supportToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSideMenu();
                }
            });
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must run before the adapter receives the list, or the adapter would get an empty list.
        setChantDetails();
        RecyclerView recyclerView_chants = this.findViewById(R.id.chants_recycle_view);
        LinearLayoutManager chantsLayoutManager = new LinearLayoutManager(mContext);
        recyclerView_chants.setLayoutManager(chantsLayoutManager);
        ChantsListAdapter mChantsListAdapter = new ChantsListAdapter(mContext);
        if (mChantDetailsList != null) {
            recyclerView_chants.setAdapter(mChantsListAdapter);
            mChantsListAdapter.playChant(mChantDetailsList);
        }
    }

    @Override
        public void onBackPressed() {
            super.onBackPressed();
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each title's number is the list size before that add plus one, so the first entry reads "1.
     * Anthem", the second starts with "2. ", and so on up to 6. Song names are raw resource names,
     * resolved later by getIdentifier in showMusicPlayerPopup.
     */
    private void setChantDetails() {
        ChantsDetails chantDetails = new ChantsDetails();
        chantDetails.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". Anthem");
        chantDetails.setSongName("we_are_the_people_chant1");
        chantDetails.setSongLyrics(getString(R.string.theme_song));
        mChantDetailsList.add(chantDetails);

        ChantsDetails chantDetailsNiram = new ChantsDetails();
        chantDetailsNiram.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". " + "നിറം മഞ്ഞയാണേ..");
        chantDetailsNiram.setSongName("niram_manjayane");
        chantDetailsNiram.setSongLyrics(getString(R.string.niram_manjayaney));
        mChantDetailsList.add(chantDetailsNiram);

        ChantsDetails chantDetailsWeLoveYou = new ChantsDetails();
        chantDetailsWeLoveYou.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". " + "We Love You");
        chantDetailsWeLoveYou.setSongName("we_love_you");
        chantDetailsWeLoveYou.setSongLyrics(getString(R.string.we_love_you));
        mChantDetailsList.add(chantDetailsWeLoveYou);

        ChantsDetails chantDetailsIBelieve = new ChantsDetails();
        chantDetailsIBelieve.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". I believe that chant");
        chantDetailsIBelieve.setSongName("i_believe_that_chant");
        chantDetailsIBelieve.setSongLyrics(getString(R.string.i_believe));
        mChantDetailsList.add(chantDetailsIBelieve);

        ChantsDetails chantDetailsVanchiPattu = new ChantsDetails();
        chantDetailsVanchiPattu.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". Vanchi Pattu");
        chantDetailsVanchiPattu.setSongName("vanchi_pattu");
        chantDetailsVanchiPattu.setSongLyrics(getString(R.string.vanji_pattu));
        mChantDetailsList.add(chantDetailsVanchiPattu);

        ChantsDetails chantDetailsNjangalKbfc = new ChantsDetails();
        chantDetailsNjangalKbfc.setChantName(Integer.toString((mChantDetailsList.size() + 1)) + ". " + "ഞങ്ങൾ KBFC ");
        chantDetailsNjangalKbfc.setSongName("njangal_kbfc");
        chantDetailsNjangalKbfc.setSongLyrics(getString(R.string.njangal_kbfc));
        mChantDetailsList.add(chantDetailsNjangalKbfc);

        // Closing placeholder entry with no number, audio name or lyrics.
        ChantsDetails chantDetailsComingSoon = new ChantsDetails();
        chantDetailsComingSoon.setChantName(getString(R.string.more_chants_are_coming_soon));
        chantDetailsComingSoon.setSongName("");
        chantDetailsComingSoon.setSongLyrics("");
        mChantDetailsList.add(chantDetailsComingSoon);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * resId is a resource name, not a numeric id; it is resolved against the raw resources of this
     * package.
     */
    public void showMusicPlayerPopup(String resId, final String songLyrics) {
        AlertDialog.Builder playerAlerDialog = new AlertDialog.Builder(ChantsActivity.this);
        View playerView = getLayoutInflater().inflate(R.layout.player_view, null);
        playerAlerDialog.setView(playerView);
        // The dialog is created before the buttons are wired, so the close and dismiss listeners
        // can refer to it.
        final AlertDialog playerDialog = playerAlerDialog.create();
        if (playerView != null) {
            final TextView songLyricsText = playerView.findViewById(R.id.song_lyrics);
            final ImageButton playButton = playerView.findViewById(R.id.play_button);
            ImageButton closeButton = playerView.findViewById(R.id.close_button);

            // getIdentifier returns 0 when no raw resource has that name, so a positive value
            // means there is audio to play.
            if (getResources().getIdentifier(resId, "raw", getPackageName()) > 0) {
                final MediaPlayer player = MediaPlayer.create(ChantsActivity.this, getResources().getIdentifier(resId, "raw", getPackageName()));
                Utils.setText(songLyricsText, songLyrics);
                Utils.setScroll(songLyricsText);
                FontUtils.setFiraSansBoldItalic(songLyricsText);
                // The button starts with the pause icon because playback begins as soon as the
                // dialog opens.
                Utils.setImage(playButton, getResources().getDrawable(R.drawable.ic_pause));
                if (playButton != null) {
                    // Playback starts only when the layout has a play button.
                    player.start();
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles between pausing and resuming, and each switch shows the icon
                            // for the next action.
                            if (player.isPlaying()) {
                                player.pause();
                                Utils.setImage(playButton, getResources().getDrawable(R.drawable.ic_play_button));
                            } else {
                                player.start();
                                Utils.setImage(playButton, getResources().getDrawable(R.drawable.ic_pause));
                            }
                        }
                    });
                }
                if (closeButton != null) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing here also runs the dismiss listener below, which stops
                            // the player and releases it.
                            player.stop();
                            playerDialog.dismiss();
                        }
                    });
                }

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Returns the button to the play icon, and a tap on it then calls start,
                        // which replays the chant from the beginning.
                        Utils.setImage(playButton, getResources().getDrawable(R.drawable.ic_play_button));
                    }
                });

                // Stops and releases the player however the dialog closes, including the back key,
                // since a touch outside is turned off below.
                playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        player.stop();
                        player.release();
                    }
                });
                // Outside touches cannot close the dialog; its window is widened to the full
                // screen width with a transparent background before it is shown.
                if (playerDialog.getWindow() != null) {
                    playerDialog.setCanceledOnTouchOutside(false);
                    playerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    playerDialog.show();
                }

                playerDialog.show();
            } else {
                // With no matching resource, the dialog is never shown and a short toast reports
                // it.
                playerDialog.dismiss();
                Toast.makeText(mContext, "Can't play", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
