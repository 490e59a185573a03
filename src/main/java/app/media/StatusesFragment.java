/*
 * Builds a three-column grid of the image and video files in the statuses folder of external
 * storage; a tap opens the single-media screen with the whole path list and the tapped file's
 * index in it.
 */
package app.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaFiles;

import com.CaltaRex.funnyvideo.SnapVideo.Activity_Singlemedia;

import app.media.adapter.MixedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's first page: the image and video files of the statuses folder in a grid; a tap
 * opens the full-screen pager on that file.
 */
public class StatusesFragment extends Fragment {
    public RecyclerView recycler;
    public MixedAdapter adapter;
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listFiles gives null when the folder is missing or unreadable, which leaves the grid
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/").listFiles();
        List<File> statuses = new ArrayList<>();
        // paths is a field that outlives a rebuilt view, so it is cleared first; otherwise each
        // rebuild would append the same paths again and shift the indexes.
        paths.clear();
        if (files != null) {
            for (File file : files) {
                if (MediaFiles.isImage(file) || MediaFiles.isVideo(file)) {
                    statuses.add(file);
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MixedAdapter(getContext(), statuses, false);
        recycler.setAdapter(adapter);
        // Each row gets the click listener as it is attached, so recycled rows get one as well.
        recycler.addOnChildAttachStateChangeListener(new StatusClickListener());
        return recycler;
    }

    public class StatusClickListener implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(this);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }

        @Override
        public void onClick(View view) {
            // A view not bound to an item gives a negative position and is ignored, as is any item
            // that is not a File.
            int position = recycler.getChildAdapterPosition(view);
            if (position < 0 || !(adapter.items.get(position) instanceof File)) {
                return;
            }
            String path = ((File) adapter.items.get(position)).getAbsolutePath();
            Intent intent = new Intent(getContext(), Activity_Singlemedia.class);
            intent.putStringArrayListExtra("filesls", paths);
            intent.putExtra("path", path);
            // The index sent is the path's place in paths, not the adapter position, e.g. the file
            // at paths index 4 sends 4.
            intent.putExtra("Position", paths.indexOf(path));
            startActivity(intent);
        }
    }
}
