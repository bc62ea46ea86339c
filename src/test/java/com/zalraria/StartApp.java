package com.zalraria;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import com.zalraria.stub.server.StubServers;
import com.zalraria.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in servers, then the launcher activity as Android would,
 * follows each screen the app opens, writes its PNG under target/screens and prints its visible text.
 * Surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi") // the size AppHost.screen draws, 480x800 px
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.start();
        List<Intent> screens = new LinkedList<>();
        screens.add(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        for (int n = 1; !screens.isEmpty(); n++) {
            Activity screen = AppHost.launch(screens.remove(0));
            AppHost.idle(1500);
            String name = n + "-" + screen.getClass().getSimpleName();
            System.out.println("[" + name + "] " + AppHost.screen(screen, name));
            screens.addAll(AppHost.opened());
        }
    }
}
