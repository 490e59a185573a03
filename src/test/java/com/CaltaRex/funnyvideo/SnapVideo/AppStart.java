/*
 * Walks the app's start-up chain under Robolectric. It builds the launcher activity, runs the main
 * looper in 100 ms steps for up to five seconds until that activity starts another one, and
 * repeats with each started intent until a screen starts nothing. It then prints the last screen's
 * class and each visible, non-empty text found in its view tree. main starts the stub server, runs
 * the single test with JUnitCore, prints the failure traces, and exits with 0 on success and 1
 * otherwise.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * Starts the app as a launcher would, under Robolectric, with the stub server from stubs/ running:
 * the launcher activity, then each screen it moves on to, printing the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) throws Exception {
        StubServer.start();
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The class named in the intent is loaded by name and built through setup, which
            // creates, starts and resumes it.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("started " + screen.getClass().getSimpleName());
            long end = System.currentTimeMillis() + 5000;
            // The five-second deadline is wall-clock time. The loop stops early once the screen
            // has queued a start, and peek leaves that start in place for the line below.
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // getNextStartedActivity consumes the queued start; null ends the walk, and the last
            // screen built is the one reached.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("texts shown:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible view hides its whole subtree, so neither it nor any of its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
