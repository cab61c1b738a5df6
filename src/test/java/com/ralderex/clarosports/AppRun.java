package com.ralderex.clarosports;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app in its host the way Android does (README: "Run the app"): the launcher intent,
 * the splash's time, then every screen the app opens in turn, each drawn into target/screens as a
 * PNG with the texts on it. Not a test: surefire only runs it when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.server();
        File dir = new File(System.getProperty("screens", "target/screens"));
        Activity activity = AppHost.launch();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            AppHost.pass(Duration.ofSeconds(5));
            AppHost.screenshot(activity, dir, screen + "-" + activity.getClass().getSimpleName());
            System.out.println("screen " + screen + ": " + activity.getClass().getName());
            activity = AppHost.next();
        }
    }
}
