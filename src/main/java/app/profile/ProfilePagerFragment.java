/*
 * Wraps a two-page pager: page 0 shows the media at the "url" argument, page 1 a UserInfoFragment
 * given a copy of these arguments plus isFromAct false.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A post: page 0 its media, page 1 its author's profile.
 */
public class ProfilePagerFragment extends Fragment {
    public ViewPager pager;

    public static ProfilePagerFragment newInstance(String id, String name, String mediaUrl) {
        ProfilePagerFragment fragment = new ProfilePagerFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("url", mediaUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getContext());
        // The fragment adapter places pages into the container by its view id, so a pager built in
        // code needs a generated one.
        pager.setId(View.generateViewId());
        // The child fragment manager is used because the pages live inside this fragment.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return MediaFragment.newInstance(getArguments().getString("url"));
                }
                UserInfoFragment profile = new UserInfoFragment();
                // Copying keeps the added flag out of this fragment's own arguments.
                Bundle args = new Bundle(getArguments());
                args.putBoolean("isFromAct", false);
                profile.setArguments(args);
                return profile;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        return pager;
    }
}
