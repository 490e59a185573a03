/*
 * Shows one user's profile header (name, follower and following counts, post count, follow state,
 * photo) above a paged list of that user's posts, all fetched with Volley POST requests. loadPosts
 * sends the current page number, and ProfileResponseListener fills the header on page 1 and
 * appends each page's posts to the list that MediaAdapter renders. The flags loading, endReached
 * and firstPage are shared by the response and error listeners and PostsScrollListener, so
 * scrolling to the bottom asks for the next page only when no load is in flight and the end has
 * not been reached. The first load starts in onCreateView when the arguments say the fragment was
 * opened from an activity, otherwise on the first setMenuVisibility(true). Follow and unfollow
 * requests flip followStatus and record the latest action per user in AppConfig.followedPaths.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.CaltaRex.funnyvideo.SnapVideo.Activity.OpenPostDetailsActivity;
import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import cn.jzvd.Jzvd;

import app.media.util.AppConfig;
import app.util.VolleySingleton;

import app.media.adapter.MediaAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends Fragment {

    /**
     * loginUserId comes from shared preferences and is "" when no user is stored; userId is the
     * profile being shown, taken from the fragment arguments.
     */
    public String loginUserId, userId;
    /**
     * followStatus mirrors the server's isFollow value (0 means not following); page is the
     * 1-based page number appended to the posts URL.
     */
    public int followStatus, page = 1;
    public ProgressBar dataProgress, loadProgress;
    public LinearLayout followersLayout, followingsLayout, retryLayout, noPostLayout;
    /**
     * The same list instance is handed to MediaAdapter, so responses append here and then call
     * notifyDataSetChanged.
     */
    public List<JSONObject> posts = new ArrayList<>();
    public TextView followButton, followingText, followersText, nameText, postsText, retryButton, retryText;
    public CircularImageView profileImage;
    public ImageView backButton;
    public Activity activity;
    public RecyclerView postsRecycler;
    public LinearLayoutManager postsLayoutManager;
    public MediaAdapter postsAdapter;
    /**
     * loading starts true so the scroll listener cannot request anything before the first response
     * clears it; endReached stops paging for good until a reset; firstPage decides whether
     * failures show the retry or empty layout; firstVisit limits the automatic load in
     * setMenuVisibility to once.
     */
    public boolean firstVisit = true, endReached = false, loading = true, firstPage = true;
    public SharedPreferences preferences;
    public CoordinatorLayout appBarLayout;

    /**
     * Keeps the host as an Activity; onDestroy sets it back to null, and each network response and
     * error listener checks for null before touching views.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Context) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_userinfo, null);
        appBarLayout = root.findViewById(R.id.appbar_layout_activity);
        SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.nestedview);
        dataProgress = root.findViewById(R.id.pb_data);
        loadProgress = root.findViewById(R.id.pb_load);
        postsRecycler = root.findViewById(R.id.recycler_post);
        followButton = root.findViewById(R.id.tv_follow);
        nameText = root.findViewById(R.id.tv_name);
        followersText = root.findViewById(R.id.tv_followers);
        followingText = root.findViewById(R.id.tv_followings);
        postsText = root.findViewById(R.id.tv_posts);
        retryButton = root.findViewById(R.id.tv_retry);
        retryText = root.findViewById(R.id.tv_retrytext);
        profileImage = root.findViewById(R.id.iv_profile);
        backButton = root.findViewById(R.id.iv_back);
        followersLayout = root.findViewById(R.id.ll_followers);
        followingsLayout = root.findViewById(R.id.ll_followings);
        retryLayout = root.findViewById(R.id.ll_retry);
        noPostLayout = root.findViewById(R.id.ll_nopost);

        // The adapter is built around the posts field itself, so items appended later become
        // visible after notifyDataSetChanged without rebuilding the adapter.
        postsLayoutManager = new LinearLayoutManager(activity);
        postsAdapter = new MediaAdapter(activity, posts, "user");
        postsRecycler.setLayoutManager(postsLayoutManager);
        postsRecycler.setAdapter(postsAdapter);

        // An empty loginUserId makes FollowClickListener ignore taps.
        preferences = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        loginUserId = preferences.getString("user_id", "");
        // The arguments must be set with "id", "name" and "isFromAct"; getArguments() returning
        // null would throw here.
        userId = getArguments().getString("id");
        // The name from the arguments is shown at once and is replaced by the server's name when
        // page 1 arrives.
        nameText.setText(getArguments().getString("name"));
        boolean isFromActivity = getArguments().getBoolean("isFromAct");

        // Opened from an activity, loading starts now; inside a pager it waits for
        // setMenuVisibility(true).
        if (isFromActivity) {
            loadPosts();
        }

        // The flag decides whether back returns to the pager's first page or closes the activity.
        backButton.setOnClickListener(new BackClickListener(isFromActivity));

        postsRecycler.addOnScrollListener(new PostsScrollListener());
        followButton.setOnClickListener(new FollowClickListener());
        followingsLayout.setOnClickListener(new FollowingsClickListener());
        followersLayout.setOnClickListener(new FollowersClickListener());
        retryButton.setOnClickListener(new RetryClickListener());

        return root;
    }

    /**
     * Builds the URL by appending the page number to AppConfig.baseUrl, for example page 3 gives
     * baseUrl followed by "3", and also publishes that number in the static AppConfig.currentPage;
     * loadProgress shown here is hidden again by the response or error listener.
     */
    public void loadPosts() {

        String url = AppConfig.baseUrl + page;
        AppConfig.currentPage = page;
        loadProgress.setVisibility(View.VISIBLE);
        // As a POST, the values from ProfileRequest.getParams() travel as the form body rather than
        // in the URL.
        ProfileRequest profileRequest = new ProfileRequest(Request.Method.POST, url, new ProfileResponseListener(), new ProfileErrorListener());
        // 8000 ms timeout with at most one retry; the follow and unfollow requests use the same
        // policy.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        // Queued on the shared queue from VolleySingleton; Volley delivers the listener callbacks
        // on the main thread, which is why they can update views directly.
        VolleySingleton.getInstance(activity).getRequestQueue().add(profileRequest);

    }

    public class ProfileRequest extends StringRequest {

        public ProfileRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        /**
         * Read when Volley builds the request body, so it sends the values of userId and
         * loginUserId at that moment.
         */
        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("login_userid", loginUserId);
            map.put("keyword", AppConfig.keyword);

            return map;
        }
    }

    public class ProfileResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {

            // Skips all work once onDestroy has cleared activity, so a late response does not
            // touch a destroyed view.
            if (activity != null) {
                // Progress bars and the empty layout are hidden and the list and app bar shown up
                // front; the branches below bring back the empty or retry views when needed.
                dataProgress.setVisibility(View.GONE);
                loadProgress.setVisibility(View.GONE);
                noPostLayout.setVisibility(View.GONE);
                postsRecycler.setVisibility(View.VISIBLE);
                appBarLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject root = new JSONObject(response);

                    // A missing or non-numeric status throws JSONException and ends in the catch;
                    // any number other than 1 is handled as a failure.
                    if (root.getInt("status") == 1) {
                        // Clearing loading is what lets PostsScrollListener request the next page.
                        loading = false;
                        JSONObject data = root.getJSONObject("data");

                        // The header is filled only from page 1, so later pages do not overwrite
                        // it.
                        if (page == 1) {
                            nameText.setText(data.getString("name"));
                            followersText.setText(data.getString("followers"));
                            followingText.setText(data.getString("following"));
                            // For example posts "12" gives "Posts (12)".
                            postsText.setText("Posts (" + data.getString("posts") + ")");
                            followStatus = data.getInt("isFollow");

                            // 0 shows the Follow label, 1 shows Following, and any other value
                            // leaves the label as it was.
                            if (followStatus == 0) {
                                followButton.setText(activity.getString(R.string.follow));
                            } else {
                                if (followStatus == 1) {
                                    followButton.setText(activity.getString(R.string.following));
                                }
                                // Reached only for a non-zero isFollow; a .jpg or .png photo URL
                                // is loaded here only while the activity is not finishing.
                                String photoUrl = data.getString("photo");

                                if (!activity.isFinishing()) {
                                    if (photoUrl.endsWith(".jpg") || photoUrl.endsWith(".png")) {
                                        Glide.with(activity).load(photoUrl).into(profileImage);
                                    }
                                }
                            }
                            // This load runs for every page-1 response, whatever the follow status
                            // or file extension.
                            String imageUrl = data.getString("photo");
                            Glide.with(activity).load(imageUrl).into(profileImage);
                        }
                        // A missing posts_list throws JSONException and ends in the catch.
                        JSONArray array = data.getJSONArray("posts_list");

                        // An empty page marks the end: endReached and loading both true keep the
                        // scroll listener from asking again, and on the first page the empty
                        // layout replaces the list.
                        if (array.length() == 0) {
                            endReached = true;
                            loading = true;
                            if (firstPage) {
                                noPostLayout.setVisibility(View.VISIBLE);
                                postsRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            // Appends in server order after the posts already loaded.
                            for (int i = 0; i < array.length(); i++) {
                                posts.add(array.getJSONObject(i));
                            }
                        }
                        // Runs for empty pages too, refreshing the whole list.
                        postsAdapter.notifyDataSetChanged();

                    } else {
                        // A non-1 status stops paging; only a first-page failure shows the retry
                        // layout and hides the app bar.
                        if (firstPage) {
                            retryLayout.setVisibility(View.VISIBLE);
                            appBarLayout.setVisibility(View.GONE);
                        }
                        endReached = true;
                        loading = true;
                    }

                    // Cleared after any parsed response, so later failures no longer bring up the
                    // retry layout.
                    firstPage = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading = true;
                    if (firstPage) {
                        retryLayout.setVisibility(View.VISIBLE);
                        appBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Network failures show a connection message for NoConnectionError and a generic retry message
     * otherwise; setting loading blocks further paging, and on later pages nothing else is shown.
     */
    public class ProfileErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            if (activity != null) {

                if (error instanceof NoConnectionError) {
                    retryText.setText(activity.getString(R.string.connection_check));
                } else {
                    retryText.setText(activity.getString(R.string.retry));
                }
                loading = true;
                loadProgress.setVisibility(View.GONE);
                dataProgress.setVisibility(View.GONE);
                if (firstPage) {
                    retryLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Restarts from page 1 with all paging flags reset, hiding the list until the response shows
     * it again.
     */
    public class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            page = 1;
            firstPage = true;
            endReached = false;
            loadProgress.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            postsRecycler.setVisibility(View.GONE);
            loadPosts();
        }
    }

    public class PostsScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Example: 10 items, 4 children on screen and first visible position 6 give 4 + 6 =
            // 10, which reaches the total and triggers the next page.
            int visibleItemCount = postsLayoutManager.getChildCount();
            int totalItemCount = postsLayoutManager.getItemCount();
            int pastVisibleItems = postsLayoutManager.findFirstVisibleItemPosition();

            if (!endReached) {
                if (!loading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Requiring a first visible position above 0 keeps a list that has not
                        // been scrolled, such as one whose items all fit on screen, from loading
                        // more by itself.
                        if (pastVisibleItems > 0) {
                            if (totalItemCount >= postsAdapter.getItemCount()) {
                                // After the first response firstPage is false, so this shows
                                // dataProgress while the next page loads.
                                dataProgress.setVisibility(firstPage ? View.GONE : View.VISIBLE);
                                // page is raised before loadPosts because the URL is built from
                                // it, and loading is set first so further scroll events do not
                                // send duplicate requests.
                                page++;
                                loading = true;
                                loadPosts();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used as the fragment's visibility signal: becoming visible disables swiping on the static
     * OpenPostDetailsActivity.viewPager, which must already be set, and becoming hidden pauses
     * video playback.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (menuVisible) {
            OpenPostDetailsActivity.viewPager.setDisableScroll(true);
            OpenPostDetailsActivity.viewPager.invalidate();
            Log.v("tag", "savdfhgajfh---" + firstVisit);
            // The view fields are used here, so on a first visit this must run after onCreateView
            // has found them; the reset matches RetryClickListener.
            if (firstVisit) {
                firstVisit = false;
                page = 1;
                firstPage = true;
                endReached = false;
                loadProgress.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                postsRecycler.setVisibility(View.GONE);
                loadPosts();
            }
        } else {

            // Any exception from pausing the player is logged and ignored.
            try {
                Jzvd.goOnPlayOnPause();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inside a pager the parent fragment must be a ProfilePagerFragment for the cast to succeed,
     * and back moves that pager to page 0; opened from an activity, back finishes it.
     */
    public class BackClickListener implements View.OnClickListener {

        public final boolean fromActivity;

        public BackClickListener(boolean fromActivity) {
            this.fromActivity = fromActivity;
        }

        @Override
        public void onClick(View v) {
            if (!fromActivity) {
                ((ProfilePagerFragment) getParentFragment()).pager.setCurrentItem(0);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Does nothing without a logged-in user; followStatus 0 sends a follow request and any other
     * value an unfollow request, and the label changes only after the server confirms.
     */
    public class FollowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!loginUserId.equals("")) {
                if (followStatus == 0) {
                    FollowRequest followRequest = new FollowRequest(Request.Method.POST, AppConfig.followUrl,
                            new FollowResponseListener(), new FollowErrorListener());
                    followRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
                    VolleySingleton.getInstance(activity).getRequestQueue().add(followRequest);
                } else {
                    UnfollowRequest unfollowRequest = new UnfollowRequest(Request.Method.POST, AppConfig.unfollowUrl,
                            new UnfollowResponseListener(), new UnfollowErrorListener());
                    unfollowRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
                    VolleySingleton.getInstance(activity).getRequestQueue().add(unfollowRequest);
                }
            }
        }
    }

    /**
     * Sends the logged-in user as follower and the shown profile under "followe_id".
     */
    public class FollowRequest extends StringRequest {

        public FollowRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", loginUserId);
            map.put("followe_id", userId);
            map.put("keyword", AppConfig.keyword);

            return map;
        }
    }

    /**
     * Only a status of "1" counts as success; any other status leaves the label and followStatus
     * unchanged.
     */
    public class FollowResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {

            if (activity != null) {
                try {
                    JSONObject root = new JSONObject(response);

                    if (root.getString("status").equals("1")) {
                        followButton.setText(activity.getString(R.string.following));
                        followStatus = 1;
                        // Record the latest follow action for this user
                        String followPath = userId + "/Follow";
                        // Example for user 7: with "7/Unfollow" recorded, a follow removes it and
                        // adds "7/Follow"; if "7/Follow" is already recorded nothing changes.
                        if (!AppConfig.followedPaths.contains(followPath)) {
                            if (AppConfig.followedPaths.contains(userId + "/Unfollow")) {
                                AppConfig.followedPaths.remove(userId + "/Unfollow");
                            } else {
                                if (AppConfig.followedPaths.contains(followPath)) {
                                    return;
                                }
                            }
                            AppConfig.followedPaths.add(followPath);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a toast is shown; followStatus and the button label keep their previous values.
     */
    public class FollowErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity != null) {
                Toast.makeText(activity, error instanceof NoConnectionError ? R.string.connection_check : R.string.retry, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same parameters as FollowRequest; only the URL it is sent to differs.
     */
    public class UnfollowRequest extends StringRequest {

        public UnfollowRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", loginUserId);
            map.put("followe_id", userId);
            map.put("keyword", AppConfig.keyword);

            return map;
        }
    }

    /**
     * Mirror of FollowResponseListener: a status of "1" sets the Follow label and followStatus 0.
     */
    public class UnfollowResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {

            if (activity != null) {
                try {
                    JSONObject root = new JSONObject(response);
                    if (root.getString("status").equals("1")) {
                        followButton.setText(activity.getString(R.string.follow));
                        followStatus = 0;
                        // Record the latest unfollow action for this user
                        String unfollowPath = userId + "/Unfollow";
                        // Example for user 7: with "7/Follow" recorded, an unfollow removes it and
                        // adds "7/Unfollow"; if "7/Unfollow" is already recorded nothing changes.
                        if (!AppConfig.followedPaths.contains(unfollowPath)) {
                            if (AppConfig.followedPaths.contains(userId + "/Follow")) {
                                AppConfig.followedPaths.remove(userId + "/Follow");
                            } else {
                                if (AppConfig.followedPaths.contains(unfollowPath)) {
                                    return;
                                }
                            }
                            AppConfig.followedPaths.add(unfollowPath);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class UnfollowErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity != null) {
                Toast.makeText(activity, error instanceof NoConnectionError ? R.string.connection_check : R.string.retry, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class FollowersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    public class FollowingsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Clearing activity makes pending Volley callbacks skip their UI work, and all videos are
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        Jzvd.releaseAllVideos();
    }

    /**
     * Pauses video playback whenever the fragment pauses; errors are only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Jzvd.goOnPlayOnPause();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result of request 202 is checked; a denial shows a toast pointing to the
        // settings, and a grant does nothing here.
        if (requestCode == 202) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, getString(R.string.go_to_settings_and_provide_storage_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        powerManager.isScreenOn();
    }
}
