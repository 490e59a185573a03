package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds, for work that comes back from other threads. */
public class Wait {
    /** The main screen's page of the given class, once the screen has started. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Runs posted work first, so fragments committed during setup are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Gives other threads time to post their results.
            Thread.sleep(20);
        }
    }
}
