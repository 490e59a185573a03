/*
 * Shows one post in a single-page pager whose only page is a ProfilePagerFragment built from the
 * intent's id, name and url extras; the pager can be set to ignore touches.
 */
package com.CaltaRex.funnyvideo.SnapVideo.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.CaltaRex.funnyvideo.SnapVideo.R;

import app.profile.ProfilePagerFragment;

/**
 * Opens the post its intent gives: "id" and "name" of the author, "url" of the post's media.
 */
public class OpenPostDetailsActivity extends AppCompatActivity {
    /**
     * Static, so other code can reach the current pager; each onCreate replaces it.
     */
    public static PostPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new PostPager(this);
        // The fragment adapter needs the pager to have an id to place its page.
        viewPager.setId(R.id.viewpager);
        setContentView(viewPager);
        final ProfilePagerFragment post = ProfilePagerFragment.newInstance(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("name"), getIntent().getStringExtra("url"));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter returns this same instance, created once per onCreate.
                return post;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    /**
     * A pager that ignores swipes while setDisableScroll(true) holds.
     */
    public static class PostPager extends ViewPager {
        public boolean disableScroll;

        public PostPager(Context context) {
            super(context);
        }

        public void setDisableScroll(boolean disableScroll) {
            this.disableScroll = disableScroll;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // When disabled, false is returned without calling the superclass, so the pager
            // neither takes touches from its children nor turns pages on a drag.
            return !disableScroll && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return !disableScroll && super.onTouchEvent(event);
        }
    }
}
