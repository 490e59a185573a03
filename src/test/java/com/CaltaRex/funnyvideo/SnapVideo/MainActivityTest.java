/*
 * Exercises MainActivity under Robolectric. It checks that the bottom navigation and the two-page
 * pager follow each other, that the stored ad config picks one of two exit dialogs, that the cache
 * is cleared by age, and how deleteRecursive behaves. Each test writes its values into the shared
 * preferences named after the package before it builds the activity.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Stores an ad_config JSON string such as {"exit_ad_type":"1"}. commit writes synchronously,
     * so the value is in place before setup.
     */
    private static MainActivity withExitType(String type) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("ad_config", "{\"exit_ad_type\":\"" + type + "\"}").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void navigationAndPagesStayInStep() {
        MainActivity activity = withExitType("1");
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.navigation.getMenu().getItem(0).isChecked());
        activity.navigation.findViewById(R.id.nav_saved).performClick();
        // Idling the main looper lets posted selection and page-change callbacks run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The other direction: moving the pager must check the first navigation item again and
        // uncheck the second.
        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.navigation.getMenu().getItem(0).isChecked());
        assertFalse(activity.navigation.getMenu().getItem(1).isChecked());
    }

    @Test
    public void backOpensTheFirstExitDialogWhoseButtonsWork() {
        MainActivity activity = withExitType("1");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Type 1 creates exitAdLoader and leaves fallbackAdLoader null; the type 2 test expects
        // the opposite.
        assertNotNull(activity.exitAdLoader);
        assertNull(activity.fallbackAdLoader);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press shows the same dialog instance again, so the old reference can still
        // be checked.
        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitTypeTwoUsesTheSecondVariant() {
        MainActivity activity = withExitType("2");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(activity.fallbackAdLoader);
        assertNull(activity.exitAdLoader);
        // The second variant closes through iv_close instead of tv_cancel, and closing must not
        // finish the activity.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cacheIsClearedOnlyWhenMoreThanFiveDaysOld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "thumb.bin");
        // dtt is set to now minus the given number of days. Two days is under the five-day limit,
        // so the file must survive; six days is over it, so the file must be gone. The file is
        // created again if it is missing before each round.
        for (int days : new int[] {2, 6}) {
            assertTrue(cached.exists() || cached.createNewFile());
            app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putLong("dtt", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit();
            // Building the activity through setup is enough to run the age check.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals("after " + days + " days", days < 5, cached.exists());
        }
    }

    @Test
    public void deleteRecursiveRemovesNestedFoldersAndRefusesMissingPaths() throws Exception {
        MainActivity activity = withExitType("1");
        File top = new File(activity.getFilesDir(), "top");
        File nested = new File(top, "a/b");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "f.txt").createNewFile());
        // Files and folders nested two levels below top must go, and top with them.
        assertTrue(activity.deleteRecursive(top));
        assertFalse(top.exists());
        // A path that does not exist returns false instead of counting as deleted.
        assertFalse(activity.deleteRecursive(new File(activity.getFilesDir(), "missing")));
    }
}
