package com.zalraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zalraria.oem.vshua.R;
import com.zalraria.stub.server.StubServers;
import com.zalraria.ui.App;
import com.zalraria.ui.LoadingActivity;
import com.zalraria.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeTabWithItsCards() throws Exception {
        StubServers.start();
        Activity loading = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        AppHost.idle(1500);
        assertTrue(loading.isFinishing());
        Activity main = AppHost.next();
        while (!(main instanceof MainActivity)) {
            main = AppHost.next();
        }
        assertEquals(main, App.getInstance().getMainActivity());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        GridView cards = (GridView) main.findViewById(R.id.grid_cards);
        assertEquals(6, cards.getAdapter().getCount());
    }
}
