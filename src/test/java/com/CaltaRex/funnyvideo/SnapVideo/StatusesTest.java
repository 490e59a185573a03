/*
 * Robolectric tests of the statuses page, which lists status files as a grid of images and videos.
 * statusesPage seeds a status folder in the emulated external storage with two images, one video
 * and one text file, then starts MainActivity and takes its StatusesFragment. The tests check the
 * listed items and play icons, where MixedAdapter puts ad slots, that a tap opens
 * Activity_Singlemedia on that file, and that the banner depends on the purchase flag. Work posted
 * to the main looper runs only when a test idles the looper, directly or through Wait.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.media.StatusesFragment;
import app.media.adapter.MixedAdapter;
import app.profile.MediaFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusesTest {
    /**
     * Writes an 8x8 PNG to the file, whatever its extension, so that the ".jpg" file also holds
     * PNG bytes; the parent folders are created first.
     */
    static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static StatusesFragment statusesPage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
        png(new File(folder, "a.jpg"));
        png(new File(folder, "b.png"));
        // createNewFile gives false when the file already exists, so this assert fails unless the
        // video file is new.
        assertTrue(new File(folder, "c.mp4").createNewFile());
        // Not media: the first test expects this file to be left out of the list.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        return Wait.page(Robolectric.buildActivity(MainActivity.class).setup().get(), StatusesFragment.class);
    }

    @Test
    public void listsImagesAndVideosWithThePlayIconOnVideosOnly() throws Exception {
        StatusesFragment page = statusesPage();
        // Four files were seeded; 3 means the text file is dropped and both images and the video
        // are listed.
        assertEquals(3, page.adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = page.recycler.findViewHolderForAdapterPosition(i).itemView;
            // No ad slot comes before position 9, so each of the first three items is a File.
            boolean video = ((File) page.adapter.items.get(i)).getName().endsWith(".mp4");
            assertEquals(video ? View.VISIBLE : View.GONE, row.findViewById(R.id.pl_icon).getVisibility());
        }
    }

    @Test
    public void adSlotsGoInAtNineAndTwentyTwoWithinTheList() {
        Context context = RuntimeEnvironment.getApplication();
        for (int size : new int[] {30, 15, 5}) {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                files.add(new File("/s/" + i + ".jpg"));
            }
            MixedAdapter adapter = new MixedAdapter(context, files, false);
            // Calls the listener's onAdsLoaded directly, which puts the ad slots into the list.
            adapter.new AdsLoadListener(files).onAdsLoaded();
            // Expected slots: 30 files give 2 (positions 9 and 22, 32 items), 15 files give 1
            // (position 9, 16 items), and 5 files give none.
            int ads = size == 30 ? 2 : size == 15 ? 1 : 0;
            assertEquals(size + ads, adapter.getItemCount());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                boolean slot = (i == 9 && ads > 0) || (i == 22 && ads > 1);
                // The message, such as "30@22", names the list size and the position that failed.
                assertEquals(size + "@" + i, slot ? adapter.typeNativeAdmix : adapter.typeImage, adapter.getItemViewType(i));
            }
        }
    }

    @Test
    public void tapOpensThePagerOnThatFileAndSwipesOn() throws Exception {
        StatusesFragment page = statusesPage();
        // Position 1 is the second listed file, so the pager is expected to open at index 1.
        page.recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Activity_Singlemedia.class.getName(), intent.getComponent().getClassName());
        Activity_Singlemedia single = Robolectric.buildActivity(Activity_Singlemedia.class, intent).setup().get();
        // Runs the pager's posted work before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, single.pager.getCurrentItem());
        String second = ((File) page.adapter.items.get(1)).getAbsolutePath();
        assertEquals(second, shown(single).path);
        single.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        MediaFragment third = shown(single);
        assertEquals(((File) page.adapter.items.get(2)).getAbsolutePath(), third.path);
        // A video view is expected only for an .mp4 item; an image item leaves it null.
        assertEquals(third.path.endsWith(".mp4"), third.videoView != null);
        single.findViewById(R.id.back).performClick();
        assertTrue(single.isFinishing());
    }

    private static MediaFragment shown(Activity_Singlemedia single) throws Exception {
        // Gets the fragment for the current page from the pager's adapter.
        final MediaFragment fragment = (MediaFragment) single.adapter.instantiateItem(single.pager, single.pager.getCurrentItem());
        // Media can finish loading on other threads, so this polls for up to 15 seconds until a
        // video view exists or the image view has a drawable.
        Wait.until("the media", () -> fragment.videoView != null
                || (fragment.imageView != null && fragment.imageView.getDrawable() != null));
        assertNotNull(fragment.root.getChildAt(0));
        return fragment;
    }

    @Test
    public void bannerOnlyWithoutThePurchaseFlag() {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean purchased : new boolean[] {false, true}) {
            // commit writes the flag synchronously, so the activity sees it during setup.
            app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putBoolean(app.getString(R.string.purchase_key), purchased).commit();
            ArrayList<String> paths = new ArrayList<>();
            paths.add("/s/a.jpg");
            Intent intent = new Intent(app, Activity_Singlemedia.class).putStringArrayListExtra("filesls", paths).putExtra("path", "/s/a.jpg");
            Activity_Singlemedia single = Robolectric.buildActivity(Activity_Singlemedia.class, intent).setup().get();
            // Lets the ad work posted to the main looper within 200 ms run before the banner
            // container is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // One child (the banner) is expected without the purchase flag, and none with it.
            assertEquals(purchased ? 0 : 1, ((LinearLayout) single.findViewById(R.id.banner_container)).getChildCount());
        }
    }
}
