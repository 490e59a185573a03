/*
 * Shows one media item whose path comes from the arguments; loadPosts fills the root frame with a
 * video player or a Glide image view, chosen by the path's file-name suffix.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.media.util.MediaFiles;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;

import app.callback.Callbacks;

import java.io.File;

/**
 * One media page: an image through Glide, or a video in a JzvdStd, from a file path or a URL.
 */
public class MediaFragment extends Fragment {
    public String path;
    public FrameLayout root;
    public ImageView imageView;
    public JzvdStd videoView;

    public static MediaFragment newInstance(String path) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        path = getArguments().getString("path");
        root = new FrameLayout(getContext());
        Callbacks.Action load = new LoadPostsAction(this);
        // Posting defers the work until after onCreateView has returned the root.
        root.post(load);
        return root;
    }

    public void loadPosts() {
        // Guards against a call after the view is gone or the fragment has lost its context.
        if (root == null || getContext() == null) {
            return;
        }
        // Clearing first keeps a repeated call from stacking a second player or image.
        root.removeAllViews();
        // For a URL the last segment serves as the name, e.g. one ending in clip.mp4 picks the
        // player.
        if (MediaFiles.isVideo(new File(path))) {
            videoView = new JzvdStd(getContext());
            root.addView(videoView);
            videoView.setUp(path, "", Jzvd.SCREEN_NORMAL);
        } else {
            imageView = new ImageView(getContext());
            root.addView(imageView);
            Glide.with(this).load(path).into(imageView);
        }
    }

    public interface Callback {
    }
}
