/*
 * Lists the saved folder's files in a two-column grid and keeps a selection set in the adapter: a
 * long press on a row or its thumbnail flips that row's state and its mark, and selection mode
 * stays on while any row is selected.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CaltaRex.funnyvideo.SnapVideo.R;

import app.media.adapter.SavedMediaAdapter;
import app.media.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's saved page: the files of AppConfig.storagePath. A long press on a row starts
 * selection, in which taps toggle rows; selection ends when no row is left selected.
 */
public class GalleryFragment extends Fragment {
    public RecyclerView recycler;
    public SavedMediaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Object> files = new ArrayList<>();
        // With no storage path, or when listFiles returns null for a missing or unreadable folder,
        // the grid starts empty.
        File[] saved = AppConfig.storagePath == null ? null : new File(AppConfig.storagePath).listFiles();
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        GalleryListener listener = new GalleryListener(this);
        recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // GalleryItemHandler is an inner class of the listener, so it is built through that
        // listener instance.
        adapter = new SavedMediaAdapter(getActivity(), files, listener.new GalleryItemHandler(), new IntentHandler(getActivity()));
        recycler.setAdapter(adapter);
        recycler.addOnChildAttachStateChangeListener(listener);
        return recycler;
    }

    public void toggleSelection(int position, View view) {
        // remove reports whether the position was present, so its negation is the new state, e.g.
        // with position 3 unselected remove gives false, selected is true and 3 is added.
        boolean selected = !adapter.selectedItems.remove(Integer.valueOf(position));
        if (selected) {
            adapter.selectedItems.add(position);
        }
        view.findViewById(R.id.selet).setVisibility(selected ? View.VISIBLE : View.GONE);
        // Selection mode follows the set, so clearing the last selected row ends it.
        adapter.isSelectionMode = !adapter.selectedItems.isEmpty();
    }

    public class GalleryListener implements RecyclerView.OnChildAttachStateChangeListener, View.OnLongClickListener {
        public final GalleryFragment parent;

        public GalleryListener(GalleryFragment parent) {
            this.parent = parent;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The row and its thumbnail both get the listener, so a long press works wherever on
            // the row the touch lands.
            view.setOnLongClickListener(this);
            View thumbnail = view.findViewById(R.id.main_img);
            if (thumbnail != null) {
                thumbnail.setOnLongClickListener(this);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }

        @Override
        public boolean onLongClick(View view) {
            // Climbs from the pressed view to its row; a view in no bound row returns false and
            // the press is not consumed.
            View row = recycler.findContainingItemView(view);
            int position = row == null ? RecyclerView.NO_POSITION : recycler.getChildAdapterPosition(row);
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            parent.toggleSelection(position, row);
            return true;
        }

        public class GalleryItemHandler implements SavedMediaAdapter.SelectionListener {
            public final GalleryListener parent = GalleryListener.this;
        }
    }
}
