/*
 * Base activity that wraps each subclass layout inside a shared side-menu root layout. The
 * overridden setContentView inflates the subclass layout and puts it into the root's main
 * container. It then installs the root, sets the font of the menu entries, and adds a custom
 * action bar view if a subclass supplies one through getCustomActionBarView. Back first closes the
 * drawer at the END edge if it is open, and only otherwise goes back.
 */
package com.peltevia.manjapada.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.FontUtils;

public class SideMenuActivity extends AppCompatActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // With a null parent, any layout params from the child's XML root are ignored; they are
        // replaced by the MATCH_PARENT params below.
        View childView = LayoutInflater.from(this).inflate(layoutResID, null, false);
        if (childView != null) {
            // The root layout must contain main_layout, drawer_layout and the menu text views
            // found below.
            View rootView = LayoutInflater.from(this).inflate(R.layout.activity_side_menu_acivity, null, false);
            if (rootView != null) {
                RelativeLayout mainViewContainer = rootView.findViewById(R.id.main_layout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainViewContainer.addView(childView, params);
                // Calls the View overload of setContentView, so this int override is not entered
                // again.
                super.setContentView(rootView);
                TextView homeTextView = rootView.findViewById(R.id.home_view);
                TextView chantsView = rootView.findViewById(R.id.chants_view);
                TextView flashView = rootView.findViewById(R.id.flash_view);
                TextView scheduleView = rootView.findViewById(R.id.schedule_view);
                TextView squadView = rootView.findViewById(R.id.squad_view);
                TextView latestNewsView = rootView.findViewById(R.id.news_view);
                FontUtils.setFiraSansRegular(homeTextView);
                FontUtils.setFiraSansRegular(chantsView);
                FontUtils.setFiraSansRegular(flashView);
                FontUtils.setFiraSansRegular(scheduleView);
                FontUtils.setFiraSansRegular(squadView);
                FontUtils.setFiraSansRegular(latestNewsView);
            }
        }
        // Runs even if inflation returned null. It has an effect only if an action bar already
        // exists at this point.
        setUpCustomActionBar();
    }

    private void setUpCustomActionBar() {
        View v = getCustomActionBarView();
        if (v != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                actionBar.setCustomView(v, layoutParams);
                // Assumes the action bar is backed by a Toolbar that directly holds the custom
                // view.
                Toolbar parent = (Toolbar) v.getParent();
                if (parent != null) {
                    parent.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    // Zero insets let the custom view span the full toolbar width.
                    parent.setContentInsetsAbsolute(0, 0);
                }
            }
        }
    }

    /**
     * Hook for subclasses; the default null means no custom action bar view is added.
     */
    protected View getCustomActionBarView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // END is the right edge in left-to-right layouts; drawer_layout must exist in the current
        // content.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
}
