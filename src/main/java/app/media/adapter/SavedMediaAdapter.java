/*
 * Shows saved image and video files, plus native ads, in a RecyclerView, with share, delete and
 * preview actions on each item. getMediaType classifies each entry and onCreateViewHolder inflates
 * a layout per type. onBindViewHolder loads thumbnails with Glide, tags the share and delete
 * buttons with the position and attaches a preview listener, and the click listeners read that tag
 * back to find the entry in items. Deleting removes the file and the list entry; sharing first
 * runs a media scan and builds the share intent in the scan callback. Preview and selection go
 * through the listener and launcher passed in, cast to concrete types.
 */
package app.media.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaFiles;

import cn.jzvd.JzvdStd;

import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.bumptech.glide.Glide;
import com.CaltaRex.funnyvideo.SnapVideo.ZoomImageVideo;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.util.AppConfig;
import app.profile.GalleryFragment;
import app.profile.IntentHandler;

public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for every non-File entry, which binding shows as a native ad.
     */
    public int typeNative = 2;
    /**
     * Positions whose selection check is shown; this class only reads it.
     */
    public List<Integer> selectedItems;
    /**
     * When true, tapping a thumbnail toggles selection instead of opening the preview.
     */
    public boolean isSelectionMode = false;
    public Activity activity;
    public List<Object> items;
    public String mimeType;
    /**
     * Must be a GalleryFragment.GalleryListener.GalleryItemHandler, because the preview listeners
     * cast it in selection mode.
     */
    public SelectionListener selectionListener;
    /**
     * Expected to be an IntentHandler; previews are launched through it and skipped when it is
     * null.
     */
    public IntentLauncher intentLauncher;

    /**
     * Keeps the caller's list itself rather than a copy, so a delete here also removes the entry
     * from the caller's list.
     */
    public SavedMediaAdapter(Activity activity, List list, SelectionListener selectionListener, IntentLauncher intentLauncher) {
        this.activity = activity;
        this.selectionListener = selectionListener;
        selectedItems = new ArrayList<>();
        this.items = list;
        this.intentLauncher = intentLauncher;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getMediaType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeNative) {
            // Native rows get an empty container into which the rendered ad view is added during
            // binding.
            return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naitve_template, parent, false));
        }
        Log.d("ASD", "Asd Viiew type--" + viewType);
        int layoutId = 0;
        // While typeNative is 2, getMediaType yields only 0 or 1 here, so one of these cases
        // applies.
        switch (viewType) {
            case 0:
                layoutId = R.layout.display_saveddata_image;
                break;
            case 1:
                layoutId = R.layout.display_savedata_video;
                break;
        }
        return new MediaHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == typeNative) {
            if (position < items.size()) {
                Object o = items.get(position);
                // The row stays empty unless the entry is a NativeAd.
                if (o instanceof NativeAd) {
                    NativeAd nativeAd = (NativeAd) o;
                    NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                    View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300, new NativeAdViewAttributes()
                            .setBackgroundColor(Color.parseColor("#FFFEF3")));
                    LinearLayout nativeAdContainer = nativeAdHolder.adContainer;
                    // The view is added only to an empty container, so a recycled holder keeps the
                    // first ad view it got, even if this position holds another ad.
                    if (nativeAdContainer.getChildCount() == 0) {
                        nativeAdContainer.addView(adView);
                    }
                }
            }
        } else {
            if (position < items.size()) {
                Object o = items.get(position);
                if (o instanceof File) {
                    File file = (File) o;
                    String path = String.valueOf(file);
                    // The extension comes from the file's URI. mimeType is a field that is
                    // overwritten on every bind, and when it is null a type 0 item gets no
                    // thumbnail, and its thumbnail loses any preview listener a recycled row had.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
                    mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
                    MediaHolder holder1 = (MediaHolder) holder;
                    View.OnClickListener previewListener = null;
                    // Computed from the position, which gives the same value as the holder's view
                    // type.
                    int currentMediaType = getMediaType(position);
                    String filePath = file.getAbsolutePath();

                    if (currentMediaType == 0) {
                        if (mimeType != null) {
                            if (holder1.thumbnail != null) {
                                // Only paths ending in ".jpg", ".jpeg" or ".png", in any case, are
                                // loaded.
                                if (filePath.toLowerCase().matches(".*\\.(jpe?g|png)")) {
                                    Glide.with(activity).load(filePath).into(holder1.thumbnail);
                                }
                                // Attached even when the path fails the extension check and no
                                // thumbnail was loaded.
                                previewListener = new ImagePreviewListener(position, holder1, file);
                            }
                        }
                        holder1.shareButton.setTag(position);
                        holder1.deleteButton.setTag(position);
                        holder1.selectCheck.setVisibility(selectedItems.contains(position) ? View.VISIBLE : View.GONE);
                    }
                    if (currentMediaType == 1 && holder1.thumbnail != null) {
                        // Glide takes the video path directly as the thumbnail source.
                        Glide.with(activity).load(filePath).into(holder1.thumbnail);
                        previewListener = new VideoPreviewListener(position, holder1, file);
                    }
                    // The tags let the share and delete listeners, created once per holder, find
                    // the current entry.
                    holder1.shareButton.setTag(position);
                    holder1.deleteButton.setTag(position);
                    holder1.selectCheck.setVisibility(selectedItems.contains(position) ? View.VISIBLE : View.GONE);
                    // Also set when previewListener is null, which removes click handling from a
                    // recycled thumbnail.
                    if (holder1.thumbnail != null) holder1.thumbnail.setOnClickListener(previewListener);
                    holder1.shareButton.setTag(position);
                    holder1.deleteButton.setTag(position);
                    holder1.selectCheck.setVisibility(selectedItems.contains(position) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }


    /**
     * Non-File entries give typeNative (2). A File gives 0 when MediaFiles.isImage is true,
     * otherwise 1 when MediaFiles.isVideo is true, otherwise 0. Out-of-range positions give 0.
     */
    public int getMediaType(int position) {
        if (position < items.size() && position >= 0) {
            Object o = items.get(position);
            if (!(o instanceof File)) {
                return typeNative;
            } else {
                File file = (File) o;
                if (!MediaFiles.isImage(file)) {
                    if (MediaFiles.isVideo(file)) {
                        return 1;
                    }
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Has no methods; the preview listeners cast it to
     * GalleryFragment.GalleryListener.GalleryItemHandler to reach toggleSelection.
     */
    public interface SelectionListener {
    }

    /**
     * Holds only the container that receives the rendered ad view.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad_container);
        }

    }

    /**
     * Has no methods; the preview listeners cast it to IntentHandler to call launch.
     */
    public interface IntentLauncher {
    }

    /**
     * The share and delete listeners are made once in the constructor and read the position from
     * the view tag on each click, so they follow rebinding.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {
        public ImageView shareButton, selectCheck, thumbnail, deleteButton;
        public View rootView;

        public MediaHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            CardView cardRoot = itemView.findViewById(R.id.card_view);
            thumbnail = itemView.findViewById(R.id.main_img);
            JzvdStd videoView = itemView.findViewById(R.id.videoview);
            selectCheck = itemView.findViewById(R.id.selet);
            shareButton = itemView.findViewById(R.id.iv_share);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            shareButton.setOnClickListener(new ShareClickListener());
            deleteButton.setOnClickListener(new DeleteClickListener());
        }

        public class DeleteClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The tag must have been set by onBindViewHolder before any click, or unboxing it
                // fails.
                int position = (Integer) v.getTag();
                Object o = items.get(position);
                if (o instanceof File) {
                    File file = (File) o;
                    DeleteDialogListener dialogListener = new DeleteDialogListener(file, position);
                    // No dialog is shown for an activity that is closing.
                    if (!activity.isFinishing()) {
                        new AlertDialog.Builder(activity)
                                .setMessage(activity.getString(R.string.are_u_sure))
                                .setPositiveButton(activity.getString(R.string.yes), dialogListener)
                                .setNegativeButton(activity.getString(R.string.no), dialogListener)
                                .show();
                    }
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("Button", "Delete");
            }

            /**
             * Serves both dialog buttons and keeps the file and position taken when the delete
             * button was clicked.
             */
            public class DeleteDialogListener implements DialogInterface.OnClickListener {
                public final File file;
                public final int position;

                public DeleteDialogListener(File file, int position) {
                    this.file = file;
                    this.position = position;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any button other than these two does nothing.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_POSITIVE) {
                        Log.d("Data", "File" + file);
                        // Deletion is tried up to three ways: the file itself, then its canonical
                        // path if it still exists, then activity.deleteFile with the bare name,
                        // which works within the app's private files directory.
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                Log.d("Data", "2");
                                activity.deleteFile(file.getName());
                            }
                        }
                        // The entry is removed at the stored position whether or not the file is
                        // gone; the full refresh rebinds every row so the position tags match the
                        // shorter list.
                        items.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(activity, activity.getString(R.string.img_vid_deleted), Toast.LENGTH_SHORT).show();
                        // Asks the media scanner to rescan the deleted path so the media store can
                        // drop it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }
            }

        }

        /**
         * Scans the file first, so the share intent can carry the content URI the scan reports;
         * the chooser starts in the scan callback.
         */
        public class ShareClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                String path;
                Object o = items.get((Integer) view.getTag());
                if (o instanceof File) {
                    File file = (File) o;
                    if (MediaFiles.isVideo(file)) {
                        path = file.getAbsolutePath();
                        // MediaFiles.isVideo is checked before MediaFiles.isImage here, the reverse
                        // of the order used in getMediaType.
                        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ShareVideoListener("Status Downloader "));
                    } else if (MediaFiles.isImage(file)) {
                        path = file.getAbsolutePath();
                        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ShareImageListener("Status Downloader "));
                    }
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("Button", "Share");
            }

        }

    }

    /**
     * Keeps the position and holder from bind time. In selection mode it toggles selection through
     * the selection listener's parent chain; otherwise it launches ZoomImageVideo with the
     * position and the file path.
     */
    public class ImagePreviewListener implements View.OnClickListener {
        public final int position;
        public final MediaHolder holder;
        public final File file;

        public ImagePreviewListener(int position, MediaHolder holder, File file) {
            this.position = position;
            this.holder = holder;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            if (isSelectionMode) {
                ((GalleryFragment.GalleryListener.GalleryItemHandler) selectionListener).parent.parent.toggleSelection(position, holder.rootView);
            } else {
                // The bitmap goes to the preview screen through the static AppConfig.previewBitmap
                // rather than the intent; decodeFile returns null when the file cannot be decoded.
                AppConfig.previewBitmap=BitmapFactory.decodeFile(String.valueOf(file));
                Intent intent = new Intent(activity, ZoomImageVideo.class);
                intent.putExtra("Position", position);
                intent.putExtra("Filelist", file.getPath());
                if (intentLauncher != null) {
                    ((IntentHandler) intentLauncher).launch(intent);
                }

            }
        }
    }

    /**
     * Same steps as ImagePreviewListener, including decoding the file into
     * AppConfig.previewBitmap, which holds null whenever the file cannot be decoded as an image.
     */
    public class VideoPreviewListener implements View.OnClickListener {
        public final int position;
        public final MediaHolder holder;
        public final File file;

        public VideoPreviewListener(int position, MediaHolder holder, File file) {
            this.position = position;
            this.holder = holder;
            this.file = file;
        }

        @Override
        public void onClick(View v) {
            if (isSelectionMode) {
                ((GalleryFragment.GalleryListener.GalleryItemHandler) selectionListener).parent.parent.toggleSelection(position, holder.rootView);
            } else {
                AppConfig.previewBitmap=BitmapFactory.decodeFile(String.valueOf(file));
                Intent intent = new Intent(activity, ZoomImageVideo.class);
                intent.putExtra("Position", position);
                intent.putExtra("Filelist", file.getPath());
                if (intentLauncher != null) {
                    ((IntentHandler) intentLauncher).launch(intent);
                }
            }
        }
    }

    /**
     * Runs when the scan finishes and sends an image intent with caption as both subject and
     * title.
     */
    public class ShareImageListener implements MediaScannerConnection.OnScanCompletedListener {
        public final String caption;

        public ShareImageListener(String caption) {
            this.caption = caption;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, caption);
            share.putExtra(Intent.EXTRA_TITLE, caption);
            share.putExtra(Intent.EXTRA_TEXT, "\ud83d\udc47" + activity.getString(R.string.save_status_prom) + "\ud83d\udc47");
            // Uses the scanner's content URI when there is one, and otherwise a file URI built
            // from the scanned path.
            if (uri != null) {
                share.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            }
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    /**
     * Same as ShareImageListener except for the video MIME type and the chooser title.
     */
    public class ShareVideoListener implements MediaScannerConnection.OnScanCompletedListener {
        public final String caption;

        public ShareVideoListener(String caption) {
            this.caption = caption;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, caption);
            share.putExtra(Intent.EXTRA_TITLE, caption);
            share.putExtra(Intent.EXTRA_TEXT, "\ud83d\udc47" + activity.getString(R.string.save_status_prom) + "\ud83d\udc47");
            if (uri != null) {
                share.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            }
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

}
