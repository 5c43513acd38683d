package best.of.youtube.ui.activities.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import best.of.youtube.R;
import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.list.FeedFragment;

/**
 * Admin import: the explore site's posts (FeedFragment), each with a button to post it.
 */
public class BoYTPostsActivity extends PreferenceActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BoYTPostsActivity.class));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.title_import_posts);
    }

    @Override
    protected Fragment createFragment() {
        return new FeedFragment();
    }
}
