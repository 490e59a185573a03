/*
 * Gives a view pager one MediaFragment per path, in list order, so the page count equals the
 * list's size.
 */
package app.media.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.profile.MediaFragment;

import java.util.ArrayList;

/**
 * One MediaFragment page a path.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<String> paths;

    public MediaPagerAdapter(FragmentManager fragmentManager, Context context, ArrayList<String> paths, boolean purchased, int index) {
        super(fragmentManager);
        this.paths = paths;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter may destroy off-screen pages and rebuild them here from the path, e.g.
        // page 2 from paths.get(2).
        return MediaFragment.newInstance(paths.get(position));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}
