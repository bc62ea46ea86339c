/*
 * Drives the launch path end to end under Robolectric: with the stub servers started, the loading
 * screen is launched and idled, and the two intents it queued are replayed in order. The first
 * must be the user guide, which closes when its visible enter button is clicked. The second builds
 * MainActivity through an ActivityController, so the same activity can later be recreated. The
 * test then checks the home tab, the card count and the tab switches, logs in, recreates the
 * screen and checks that the user-name view still selects tab 0.
 */
package com.zalraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.StubServers;
import com.zalraria.ui.App;
import com.zalraria.ui.LoadingActivity;
import com.zalraria.ui.MainActivity;
import com.zalraria.ui.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheGuideThenHomeWithItsCardsAndTabs() throws Exception {
        StubServers.start();
        Activity loading = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        AppHost.idle(1500);
        // The 1500 ms idle lets the loading screen finish and queue its next screens; the test
        // relies on index 0 being the guide and index 1 the main screen.
        assertTrue(loading.isFinishing());
        List<Intent> opened = AppHost.opened();
        assertEquals(2, opened.size());
        Activity guide = AppHost.launch(opened.get(0));
        assertTrue(guide instanceof UserGuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.userguide_svp_pager);
        // Jumps to the last page without animation; the pager holds several pages as children, so
        // the loop clicks whichever enter button is visible instead of assuming a child index.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppHost.idle(100);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.userguide_btn_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        assertTrue(guide.isFinishing());

        // Built with a controller rather than AppHost.launch, so that recreate() can rebuild this
        // same activity further down.
        ActivityController<MainActivity> restarts = Robolectric.buildActivity(MainActivity.class, opened.get(1)).setup();
        Activity main = restarts.get();
        assertTrue(main instanceof MainActivity);
        assertEquals(main, App.getInstance().getMainActivity());
        ViewPager tabs = (ViewPager) main.findViewById(R.id.id_viewpager);
        // Home opens on the middle tab, 1 of 0..2; layout_user selects tab 0 and layout_more
        // selects tab 2.
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(6, ((GridView) main.findViewById(R.id.grid_cards)).getAdapter().getCount());
        main.findViewById(R.id.layout_user).performClick();
        assertEquals(0, tabs.getCurrentItem());
        main.findViewById(R.id.layout_more).performClick();
        assertEquals(2, tabs.getCurrentItem());

        // a turn of the screen rebuilds the activity and its tabs; the avatar still opens the user tab
        AppHost.login("13900000090");
        // The login comes before recreate, so the rebuilt screen is laid out with a user.
        main = restarts.recreate().get();
        tabs = (ViewPager) main.findViewById(R.id.id_viewpager);
        tabs.setCurrentItem(1, false);
        View home = main.findViewById(R.id.grid_cards);
        // The user-name view is not inside the card grid, so the parents are walked up from the
        // grid until one contains it, which keeps the search within this page.
        while (home.findViewById(R.id.text_user_name) == null) {
            home = (View) home.getParent();
        }
        home.findViewById(R.id.text_user_name).performClick();
        assertEquals(0, tabs.getCurrentItem());
    }
}
