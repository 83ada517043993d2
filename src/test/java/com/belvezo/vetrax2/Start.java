package com.belvezo.vetrax2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -B test -Dtest=Start` runs the app from its launcher under Robolectric against
 * the backend stand-in, follows the screens it opens and writes a PNG of each under
 * target/screens. With -Dstart.email=... -Dstart.password=... the login is saved first, as after
 * an earlier sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver.begin();
        String email = System.getProperty("start.email");
        String password = System.getProperty("start.password");
        if (email != null && password != null) {
            AppDriver.saveLogin(email, password);
        }
        for (Activity a : route(Integer.getInteger("start.screens", 4))) {
            System.out.println("Reached " + a.getClass().getSimpleName());
        }
    }

    /** Launches the app and follows each screen it starts, up to the given count. */
    public static List<Activity> route(int screens) {
        List<Activity> reached = new ArrayList<>();
        Activity current = AppDriver.launch();
        while (true) {
            reached.add(current);
            final Intent[] next = new Intent[1];
            final long settled = System.currentTimeMillis() + 3000;
            try {
                AppDriver.waitFor("the next screen", reached.size() < screens ? 20000 : 3000, () -> {
                    if (reached.size() >= screens) return System.currentTimeMillis() > settled;
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return next[0] != null && next[0].getComponent() != null;
                });
            } catch (AssertionError timedOut) {
                next[0] = null;
            }
            AppDriver.screenshot(current, reached.size() + "-" + current.getClass().getSimpleName());
            if (next[0] == null || next[0].getComponent() == null) return reached;
            current = AppDriver.start(next[0]);
        }
    }
}
