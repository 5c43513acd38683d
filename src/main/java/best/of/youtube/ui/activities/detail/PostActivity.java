package best.of.youtube.ui.activities.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.list.feed.post.PostDetailFragment;

/**
 * One post (PostDetailFragment), opened from a reported-post row.
 */
public class PostActivity extends PreferenceActivity {
    private Video post;

    public static void start(Activity activity, Video post) {
        activity.startActivity(new Intent(activity, PostActivity.class).putExtra("post", post));
    }

    @Override
    protected void onCreate(Bundle state) {
        // Read before super.onCreate, which asks createFragment for the fragment.
        post = (Video) getIntent().getSerializableExtra("post");
        super.onCreate(state);
        setTitle(post.getTitle());
    }

    @Override
    protected Fragment createFragment() {
        return PostDetailFragment.newInstance(post);
    }
}
