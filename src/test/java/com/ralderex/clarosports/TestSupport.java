package com.ralderex.clarosports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared test helpers: the local stub server and waiting for the app's network callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server (once per JVM) and forgets what earlier tests stored. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        try {
            // Picasso keeps one instance per process; each test runs a new application.
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * Runs the main looper, with the app's clock moving as fast as real time, until the condition
     * holds; Retrofit delivers its callbacks there.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(null, what, condition);
    }

    /** The same, drawing the activity's window every step as the display does (animations run on draw). */
    public static void waitFor(Activity shown, String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (shown != null) {
                    View window = shown.getWindow().getDecorView();
                    window.draw(new Canvas(Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888)));
                }
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
