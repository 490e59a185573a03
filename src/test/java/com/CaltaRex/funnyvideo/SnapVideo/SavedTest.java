/*
 * Checks the saved-media page, a GalleryFragment inside MainActivity, and the ZoomImageVideo
 * viewer it opens. Each test puts a PNG and an empty MP4 into the SnapVideo folder under the
 * public Pictures directory before building MainActivity. It then works on the rows the adapter
 * shows: opening an image, video rows, delete with confirmation, sharing through the media
 * scanner, and long-press selection. The last test feeds hand-made MotionEvents to the viewer's
 * TouchImageView and reads the scale back from its image matrix.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.profile.GalleryFragment;

import com.CaltaRex.funnyvideo.SnapVideo.util.TouchImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {
    private File image;
    private File video;

    /**
     * The files are written before MainActivity is built; Wait.page then finds the GalleryFragment
     * in it. image and video are kept so the tests can find their rows.
     */
    private GalleryFragment savedPage() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SnapVideo");
        image = new File(folder, "saved.png");
        StatusesTest.png(image);
        video = new File(folder, "saved.mp4");
        assertTrue(video.createNewFile());
        return Wait.page(Robolectric.buildActivity(MainActivity.class).setup().get(), GalleryFragment.class);
    }

    private static View row(GalleryFragment page, File file) {
        // Finds a row by its file's index in the adapter's items. The row must already be laid
        // out, or the holder is null.
        return page.recycler.findViewHolderForAdapterPosition(page.adapter.items.indexOf(file)).itemView;
    }

    @Test
    public void listsTheSavedFilesAndATapZoomsTheImage() throws Exception {
        GalleryFragment page = savedPage();
        // Two rows: the image and the video.
        assertEquals(2, page.adapter.getItemCount());
        row(page, image).findViewById(R.id.main_img).performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ZoomImageVideo.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the file path in the Filelist extra.
        assertEquals(image.getPath(), intent.getStringExtra("Filelist"));
        final ZoomImageVideo zoom = Robolectric.buildActivity(ZoomImageVideo.class, intent).setup().get();
        // The bitmap arrives later, so the test waits for a BitmapDrawable; for an image the video
        // view stays hidden.
        Wait.until("the image", () -> zoom.imgData.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, zoom.videoView.getVisibility());
    }

    @Test
    public void aVideoGetsTheVideoRowAndAFileOfNoKnownTypeStillLists() throws Exception {
        // A .nomedia file is neither an image nor a video, yet it is expected to be listed.
        File other = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SnapVideo/notes.nomedia");
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());
        GalleryFragment page = savedPage();
        // Three rows: the image, the video and the unknown file.
        assertEquals(3, page.adapter.getItemCount());
        assertNotNull(row(page, video).findViewById(R.id.videoview));
        assertNull(row(page, image).findViewById(R.id.videoview));
        row(page, other).findViewById(R.id.main_img).performClick();
        // Tapping the unknown file's row opens nothing.
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aVideoPathSetsThePlayerUp() {
        // No file is created; an .mp4 path alone is enough to pick the player and set its URL.
        Intent intent = new Intent().putExtra("Filelist", "/saved/clip.mp4");
        ZoomImageVideo zoom = Robolectric.buildActivity(ZoomImageVideo.class, intent).setup().get();
        assertEquals(View.VISIBLE, zoom.videoView.getVisibility());
        assertEquals("/saved/clip.mp4", zoom.videoView.jzDataSource.getCurrentUrl());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        GalleryFragment page = savedPage();
        row(page, image).findViewById(R.id.iv_delete).performClick();
        // Cancelling keeps the file and the count and shows no toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.exists());
        assertEquals(2, page.adapter.getItemCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        row(page, image).findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the file, drops the count from 2 to 1 and shows the img_vid_deleted
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertEquals(1, page.adapter.getItemCount());
        assertEquals(page.getString(R.string.img_vid_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheFileToAChooser() throws Exception {
        GalleryFragment page = savedPage();
        View row = row(page, image);
        row.findViewById(R.id.iv_share).performClick();
        // Share first hands the file's absolute path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(image.getAbsolutePath()));
        // The scan's answer is what builds the share; the shadow scanner records the path only.
        page.adapter.new ShareImageListener("caption").onScanCompleted(image.getAbsolutePath(), null);
        Intent chooser = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(image.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString().replace("file://", ""));
    }

    @Test
    public void longPressStartsSelectionAndTapsToggleRows() throws Exception {
        GalleryFragment page = savedPage();
        View first = row(page, image);
        View second = row(page, video);
        // A long press starts selection and selects the first row; a tap on another row then adds
        // that row instead of opening it.
        assertTrue(first.performLongClick());
        second.findViewById(R.id.main_img).performClick();
        assertEquals(2, page.adapter.selectedItems.size());
        assertEquals(View.VISIBLE, first.findViewById(R.id.selet).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.selet).getVisibility());
        assertTrue(page.adapter.isSelectionMode);
        // Deselecting one of two rows keeps selection mode; deselecting the last one ends it and
        // hides its mark.
        first.findViewById(R.id.main_img).performClick();
        assertTrue(page.adapter.isSelectionMode);
        second.findViewById(R.id.main_img).performClick();
        assertFalse(page.adapter.isSelectionMode);
        assertEquals(View.GONE, second.findViewById(R.id.selet).getVisibility());
        // No tap made in selection mode started an activity.
        assertEquals(null, shadowOf(page.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aPinchScalesTheImageUp() {
        // Built without a Filelist extra, the viewer still has an image view to touch.
        ZoomImageVideo zoom = Robolectric.buildActivity(ZoomImageVideo.class).setup().get();
        TouchImageView view = zoom.imgData;
        float before = scale(view);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 150));
        // Pointer-down for index 1, with the index shifted into the action bits. The fingers start
        // 100 px apart, at x = 100 and x = 200.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // They move to x = 50 and x = 250, which is 200 px apart, so the factor is 200 / 100 = 2
        // and the x scale should double.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 250));
        assertEquals(2f * before, scale(view), 0.001f);
    }

    private static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale factor; without rotation it is the zoom along x.
        return values[Matrix.MSCALE_X];
    }

    private static MotionEvent event(int action, float x0, float x1) {
        // Only ACTION_DOWN carries one pointer; every other action carries two. All pointers sit
        // at y = 100, so the gap between them is purely horizontal.
        boolean one = action == MotionEvent.ACTION_DOWN;
        int count = one ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 100;
        }
        // Pointer ids match their indexes, down and event times are 0, and the x and y precision
        // are both 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
