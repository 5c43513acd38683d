package best.of.youtube.ui.activities.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.list.feed.report.ReportFeedFragment;

/**
 * The reports of one post (ReportFeedFragment). confirmClearReports asks before removing them.
 */
public class PostReportsActivity extends PreferenceActivity {
    private Video post;

    public static void start(Activity activity, Video post) {
        activity.startActivity(new Intent(activity, PostReportsActivity.class)
                .putExtra("post", post));
    }

    /**
     * On confirmation the post's reports are deleted and its report count is set to 0, which
     * drops it from the reported posts.
     */
    public static void confirmClearReports(Activity activity, final Video post) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.question_are_you_sure)
                .setNegativeButton(R.string.misc_no, null)
                .setPositiveButton(R.string.action_clear_reports, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DatabaseRefs.getReports().deleteByPost(post.getId());
                        DatabaseRefs.getPosts().updateReports(post.getId(), 0);
                    }
                })
                .show();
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
        return ReportFeedFragment.newInstance(post);
    }
}
