/*
 * Base screen that wires up the side menu. After each layout is set, the five menu entries are
 * bound to their target screens, and subclasses open the drawer through openSideMenu.
 */
package com.peltevia.manjapada.FrameWork;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.peltevia.manjapada.Activities.ChantsActivity;
import com.peltevia.manjapada.Activities.HomePageActivity;
import com.peltevia.manjapada.Activities.LatestNewsActivity;
import com.peltevia.manjapada.Activities.ScheduleActivity;
import com.peltevia.manjapada.Activities.SideMenuActivity;
import com.peltevia.manjapada.Activities.SquadDetailsActivity;
import com.peltevia.manjapada.R;

/**
 * Every screen extends it: it opens the side menu and leads each menu entry to its screen.
 */
public class BaseActivity extends SideMenuActivity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The super call must come first, because the menu views exist only once the layout is
        // inflated.
        super.setContentView(layoutResID);
        setMenuTarget(R.id.home_view, HomePageActivity.class);
        setMenuTarget(R.id.chants_view, ChantsActivity.class);
        setMenuTarget(R.id.schedule_view, ScheduleActivity.class);
        setMenuTarget(R.id.squad_view, SquadDetailsActivity.class);
        setMenuTarget(R.id.news_view, LatestNewsActivity.class);
    }

    private void setMenuTarget(int menuViewId, final Class<?> screen) {
        View menuView = findViewById(menuViewId);
        // A layout without this entry is skipped instead of failing on a null view.
        if (menuView != null) {
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the drawer before leaving. The current screen is not finished, so it
                    // stays on the back stack.
                    closeSideMenu();
                    startActivity(new Intent(BaseActivity.this, screen));
                }
            });
        }
    }

    protected void openSideMenu() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // The menu is the drawer on the end edge, which is the right side in left-to-right
            // layouts.
            drawer.openDrawer(GravityCompat.END);
        }
    }

    private void closeSideMenu() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.END);
        }
    }

    protected int getDeviceWidth() {
        // Returns the display width in pixels, not in dp.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
