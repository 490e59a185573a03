package app.media.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.media.StatusesFragment;
import app.profile.GalleryFragment;

/**
 * The main screen's pages, in the order of the navigation menu: statuses, then saved.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the saved page, and getCount keeps positions to 0 and 1.
        // FragmentPagerAdapter keeps the fragments it creates, so each page is built once per
        // manager.
        return position == 0 ? new StatusesFragment() : new GalleryFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
