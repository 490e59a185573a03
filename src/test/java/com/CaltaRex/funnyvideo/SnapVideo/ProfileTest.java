/*
 * Drives the profile side of OpenPostDetailsActivity against the stub server. A post opens on page
 * 0 of a ProfilePagerFragment, and moving to page 1 brings up a UserInfoFragment that loads the
 * user and pages through their posts. The tests cover the data shown and paging to an empty last
 * page, the retry screen for an unknown user and for an unreachable server, and following with and
 * without a signed-in user. AppConfig.followedPaths is static, so it is cleared before each test.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.media.util.AppConfig;
import app.profile.ProfilePagerFragment;
import app.profile.UserInfoFragment;
import app.util.VolleySingleton;

import com.CaltaRex.funnyvideo.SnapVideo.Activity.OpenPostDetailsActivity;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Kept so a test can check the pager after pressing the profile's back button.
     */
    private ProfilePagerFragment post;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void clearFollows() {
        AppConfig.followedPaths.clear();
    }

    /** Opens the user's post, as signed in as loginId (none when null), and swipes to the profile. */
    private UserInfoFragment openProfile(String userId, String loginId) {
        // A user_id stored in the myPref preferences makes the viewer signed in; with null nothing
        // is written.
        if (loginId != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("user_id", loginId).commit();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPostDetailsActivity.class)
                .putExtra("id", userId).putExtra("name", "").putExtra("url", "http://127.0.0.1:" + StubServer.PORT + "/photo.png");
        OpenPostDetailsActivity activity = Robolectric.buildActivity(OpenPostDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        post = (ProfilePagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The post page shows first; the profile appears only after the move to page 1.
        assertEquals(0, post.pager.getCurrentItem());
        post.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The profile is found among the pager's child fragments by type, not by position.
        for (Fragment fragment : post.getChildFragmentManager().getFragments()) {
            if (fragment instanceof UserInfoFragment) {
                return (UserInfoFragment) fragment;
            }
        }
        throw new AssertionError("no profile page");
    }

    private static void scrollToEnd(UserInfoFragment profile) {
        // Scrolling to the last loaded post is what makes the profile ask for the next page.
        profile.postsRecycler.scrollToPosition(profile.posts.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingToTheProfileLoadsItAndPagesThroughThePosts() throws Exception {
        final UserInfoFragment profile = openProfile("1", null);
        // Page 1 holds 10 posts, and stub user 1 has 12 in all, as the "Posts (12)" label shows.
        Wait.until("page 1", () -> profile.posts.size() == 10);
        assertEquals("Asha Rao", profile.nameText.getText().toString());
        assertEquals("2", profile.followersText.getText().toString());
        assertEquals("1", profile.followingText.getText().toString());
        assertEquals("Posts (12)", profile.postsText.getText().toString());
        assertEquals(View.VISIBLE, profile.postsRecycler.getVisibility());
        assertEquals(10, profile.postsRecycler.getAdapter().getItemCount());
        scrollToEnd(profile);
        // Page 2 brings the other 2, for 10 + 2 = 12.
        Wait.until("page 2", () -> profile.posts.size() == 12);
        assertEquals(2, profile.page);
        scrollToEnd(profile);
        // Page 3 comes back empty and sets endReached.
        Wait.until("the empty page 3", () -> profile.endReached);
        assertEquals(3, profile.page);
        // Once the end is reached, scrolling again asks for nothing: page stays at 3 and the list
        // stays at 12.
        scrollToEnd(profile);
        assertEquals(3, profile.page);
        assertEquals(12, profile.posts.size());
        profile.backButton.performClick();
        assertEquals(0, post.pager.getCurrentItem());
    }

    @Test
    public void anUnknownUserShowsRetryWhichLoadsAgain() throws Exception {
        final UserInfoFragment profile = openProfile("99", null);
        // User 99 is unknown to the stub server; the profile hides its app bar and shows the retry
        // layout.
        Wait.until("the retry screen", () -> profile.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.appBarLayout.getVisibility());
        profile.retryButton.performClick();
        // Retry hides the retry layout at once while the new load runs, and the same failure
        // brings it back.
        assertEquals(View.GONE, profile.retryLayout.getVisibility());
        Wait.until("the retry screen again", () -> profile.retryLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheServerDownRetrySaysToCheckTheConnection() throws Exception {
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so requests to baseUrl fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            AppConfig.baseUrl = "http://127.0.0.1:" + free.getLocalPort() + "/profile/";
        }
        final UserInfoFragment profile = openProfile("1", null);
        Wait.until("the retry screen", () -> profile.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.connection_check), profile.retryText.getText().toString());
    }

    @Test
    public void followThenUnfollowKeepsOnlyTheLatestAction() throws Exception {
        // User 2 is viewed while signed in as user 3.
        final UserInfoFragment profile = openProfile("2", "3");
        final String follow = profile.getString(R.string.follow);
        final String following = profile.getString(R.string.following);
        Wait.until("page 1", () -> profile.posts.size() == 2);
        assertEquals(follow, profile.followButton.getText().toString());
        profile.followButton.performClick();
        Wait.until("following", () -> profile.followButton.getText().toString().equals(following));
        // followedPaths holds the user and the action. After the unfollow it holds only the
        // unfollow, so each action replaces the one before it.
        assertEquals("[2/Follow]", AppConfig.followedPaths.toString());
        profile.followButton.performClick();
        Wait.until("follow", () -> profile.followButton.getText().toString().equals(follow));
        assertEquals("[2/Unfollow]", AppConfig.followedPaths.toString());
    }

    @Test
    public void withoutASignedInUserFollowSendsNothing() throws Exception {
        final UserInfoFragment profile = openProfile("2", null);
        Wait.until("page 1", () -> profile.posts.size() == 2);
        profile.followButton.performClick();
        final AtomicInteger inFlight = new AtomicInteger();
        // The filter counts every queued request and always returns false, so it cancels none; a
        // count of zero means the click queued nothing.
        VolleySingleton.getInstance(profile.getContext()).getRequestQueue().cancelAll(request -> inFlight.incrementAndGet() < 0);
        assertEquals(0, inFlight.get());
        assertTrue(AppConfig.followedPaths.isEmpty());
    }
}
