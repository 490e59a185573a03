/*
 * Binds a list of JSON posts to rows of the item_post layout, showing each post's title and
 * loading its image URL with Glide.
 */
package app.media.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

/**
 * A user's posts from the profile server: each row its title and its picture.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.PostHolder> {
    public final Activity activity;
    /**
     * Held as given; the row count follows this list's size.
     */
    public final List<JSONObject> posts;

    public MediaAdapter(Activity activity, List<JSONObject> posts, String type) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since the RecyclerView adds the row itself.
        return new PostHolder(LayoutInflater.from(activity).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        JSONObject post = posts.get(position);
        // optString means a post missing a key shows nothing instead of throwing.
        holder.title.setText(post.optString("title"));
        Glide.with(activity).load(post.optString("image")).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class PostHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder, so binding does no view search.
         */
        public final TextView title;
        public final ImageView image;

        public PostHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_post_title);
            image = itemView.findViewById(R.id.iv_post);
        }
    }
}
