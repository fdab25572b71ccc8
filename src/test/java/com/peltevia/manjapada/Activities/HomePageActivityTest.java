/*
 * Follows the manifest's launcher intent instead of naming the activity directly. It then checks
 * the notification channel present after launch, the side menu entries and the two-step back
 * behaviour.
 */
package com.peltevia.manjapada.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.peltevia.manjapada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does: the home page with its side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void launcherOpensHomePageWithWorkingSideMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the package manager, so the test fails if the manifest
        // points elsewhere.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(HomePageActivity.class, home.getClass());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("ManjappadaChanelID"));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.menu_icon).performClick();
        waitForDrawer(drawer, true);
        assertEquals("Home", ((TextView) home.findViewById(R.id.home_view)).getText().toString());

        int[] entries = {R.id.home_view, R.id.chants_view, R.id.schedule_view, R.id.squad_view, R.id.news_view};
        Class<?>[] screens = {HomePageActivity.class, ChantsActivity.class, ScheduleActivity.class,
                SquadDetailsActivity.class, LatestNewsActivity.class};
        // getNextStartedActivity removes each intent it returns, so each loop pass sees only the
        // screen its own entry started.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        home.findViewById(R.id.flash_view).performClick();
        // The flash view is not a menu entry, so clicking it starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Each entry click closed the drawer, so this waits for that animation to end before
        // reopening it.
        waitForDrawer(drawer, false);
        home.findViewById(R.id.menu_icon).performClick();
        waitForDrawer(drawer, true);
        // With the drawer open, the first back only closes it and the screen stays. The second
        // back finishes the screen.
        home.onBackPressed();
        waitForDrawer(drawer, false);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    static void waitForDrawer(DrawerLayout drawer, boolean open) {
        // Advances the main looper 16 ms per frame and calls computeScroll to move the drawer's
        // scroller. It does this for at most 200 frames, about 3.2 s, and then asserts the wanted
        // state.
        for (int frame = 0; frame < 200 && drawer.isDrawerOpen(GravityCompat.END) != open; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.END));
    }
}
