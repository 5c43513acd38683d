package best.of.youtube.ui.activities.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import best.of.youtube.R;
import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.list.feed.post.ReportsFragment;

/**
 * Admin list of posts that have reports (ReportsFragment).
 */
public class ReportedPostsActivity extends PreferenceActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReportedPostsActivity.class));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.title_reported_posts);
    }

    @Override
    protected Fragment createFragment() {
        return new ReportsFragment();
    }
}
