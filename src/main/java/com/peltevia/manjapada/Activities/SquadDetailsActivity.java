/*
 * Shows the squad as five grids grouped by playing position. onCreate styles the toolbar and
 * headings, puts the screen in its loading state, then asks FirebaseSource for all squad members.
 * On success the shared list mSquadDetailsList is replaced, initializeView splits it by position
 * into one PlayerDetailAdapter per grid, and the details layout is swapped in for the error
 * layout. On failure the error layout stays up with the message and a toast is shown. Pressing
 * back returns to HomePageActivity.
 */
package com.peltevia.manjapada.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevia.manjapada.Adapter.PlayerDetailAdapter;
import com.peltevia.manjapada.Firebase.FirebaseSource;
import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.SquadDetails;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;
import com.peltevia.manjapada.View.ExpandableHeightGridView;

import java.util.ArrayList;

public class SquadDetailsActivity extends BaseActivity {

    private Context mContext;
    /**
     * Filled only in onSuccess and read by getCategoriesPlayerList, so initializeView must run
     * after it has been filled, or every grid comes out empty.
     */
    private ArrayList<SquadDetails> mSquadDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad_details);
        mSquadDetailsList = new ArrayList<SquadDetails>();
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.squad));
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_selector_white_color));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's navigation button opens the side menu rather than going back,
                    // even though the up indicator is enabled below.
                    openSideMenu();
                }
            });
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setFont();
        // Shows the loading text in the error layout and hides the player details layout until the
        // fetch finishes.
        showErrorLayout(getString(R.string.loading));
        getPlayerDetails();
    }

    private void getPlayerDetails() {
        showErrorLayout("Loading...");
        FirebaseSource.getSingleInstance().getAllSquads(new FirebaseSource.SquadCallback() {
            @Override
            public void onSuccess(ArrayList<SquadDetails> data) {
                // Clearing before addAll makes a second success callback replace the list instead
                // of appending duplicate players.
                mSquadDetailsList.clear();
                mSquadDetailsList.addAll(data);
                // The grids are filled before hideErrorLayout makes the details layout visible, so
                // the user never sees empty grids.
                initializeView();
                hideErrorLayout();
            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure text replaces the loading text and the player details stay hidden;
                // nothing here retries the fetch.
                showErrorLayout(errorMessage);
                Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds each of the five grids with a fresh adapter, filtered by the position codes "GK",
     * "DEF", "MID", "FW" and "Staff". Matching is exact and case-sensitive, so a player whose
     * position is spelled any other way appears in no grid. When a category has no players,
     * setPlayers is not called and that grid stays empty.
     */
    private void initializeView() {
        PlayerDetailAdapter goalAdapter = new PlayerDetailAdapter(mContext);
        ExpandableHeightGridView goalView = findViewById(R.id.goal_details_grid_view);
        goalView.setAdapter(goalAdapter);
        if (getCategoriesPlayerList("GK") != null && getCategoriesPlayerList("GK").size() > 0)
            goalAdapter.setPlayers(getCategoriesPlayerList("GK"));
        goalView.setExpanded(true);

        PlayerDetailAdapter defAdapter = new PlayerDetailAdapter(mContext);
        ExpandableHeightGridView defenderView = findViewById(R.id.defender_details_grid_view);
        defenderView.setAdapter(defAdapter);
        if (getCategoriesPlayerList("DEF") != null && getCategoriesPlayerList("DEF").size() > 0)
            defAdapter.setPlayers(getCategoriesPlayerList("DEF"));
        defenderView.setExpanded(true);

        PlayerDetailAdapter midAdapter = new PlayerDetailAdapter(mContext);
        ExpandableHeightGridView midfielderView = findViewById(R.id.midfielder_view_details_grid_view);
        midfielderView.setAdapter(midAdapter);
        if (getCategoriesPlayerList("MID") != null && getCategoriesPlayerList("MID").size() > 0)
            midAdapter.setPlayers(getCategoriesPlayerList("MID"));
        midfielderView.setExpanded(true);

        PlayerDetailAdapter fwdAdapter = new PlayerDetailAdapter(mContext);
        ExpandableHeightGridView forwardView = findViewById(R.id.forward_view_details_grid_view);
        forwardView.setAdapter(fwdAdapter);
        if (getCategoriesPlayerList("FW") != null && getCategoriesPlayerList("FW").size() > 0)
            fwdAdapter.setPlayers(getCategoriesPlayerList("FW"));
        forwardView.setExpanded(true);

        PlayerDetailAdapter coachAdapter = new PlayerDetailAdapter(mContext);
        ExpandableHeightGridView coachView = findViewById(R.id.coach_view_details_grid_view);
        coachView.setAdapter(coachAdapter);
        if (getCategoriesPlayerList("Staff") != null && getCategoriesPlayerList("Staff").size() > 0)
            coachAdapter.setPlayers(getCategoriesPlayerList("Staff"));
        coachView.setExpanded(true);
    }

    /**
     * Applies the bold typeface to the five section headings, one for each grid.
     */
    private void setFont() {
        TextView gkView = findViewById(R.id.goal_view);
        TextView defView = findViewById(R.id.defender_view);
        TextView midView = findViewById(R.id.midfielder_view);
        TextView fwdView = findViewById(R.id.forward_view);
        TextView coachView = findViewById(R.id.coach_view);

        FontUtils.setFirasansBold(gkView);
        FontUtils.setFirasansBold(defView);
        FontUtils.setFirasansBold(midView);
        FontUtils.setFirasansBold(fwdView);
        FontUtils.setFirasansBold(coachView);

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, HomePageActivity is started with CLEAR_TOP and
        // NEW_TASK. If it is already in the task, the activities above it are cleared, so back
        // does not stack another home screen.
        super.onBackPressed();
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns a new list of the members whose position equals categoryType, in their original
     * order. For example, positions [GK, DEF, GK] with "GK" give two entries. A null or empty
     * category gives an empty list, and each player's position must be non-null because equals is
     * called on it.
     */
    @SuppressWarnings("ConstantConditions")
    private ArrayList<SquadDetails> getCategoriesPlayerList(String categoryType) {
        ArrayList<SquadDetails> playerList = new ArrayList<SquadDetails>();
        if (!TextUtils.isEmpty(categoryType)) {
            for (SquadDetails player : mSquadDetailsList) {
                if (player.getPosition().equals(categoryType)) {
                    playerList.add(player);
                }
            }
        }
        return playerList;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reverses showErrorLayout: it hides the error layout and shows the player details. Each view
     * is null-checked, so a layout missing either id is left as it is.
     */
    public void hideErrorLayout() {
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        LinearLayout playerDetails = findViewById(R.id.player_details_layout);
        if (playerDetails != null) {
            playerDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both for the loading text and for failure messages. It shows the error layout with the
     * given text and hides the player details layout.
     */
    private void showErrorLayout(String error) {
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout playerDetails = findViewById(R.id.player_details_layout);
        if (playerDetails != null) {
            playerDetails.setVisibility(View.GONE);
        }
        TextView error_view = findViewById(R.id.error_view);
        Utils.setText(error_view, error);
    }

}
