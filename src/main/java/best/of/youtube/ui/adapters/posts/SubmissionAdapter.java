/*
 * Lists VideoSubmission items as PlaylistHolder rows inflated from the submission layout.
 * PostBaseAdapter supplies key-based stable ids and the end-of-list callback, and each submission
 * is handed to the holder's bind.
 */
package best.of.youtube.ui.adapters.posts;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.ui.adapters.posts.base.PostBaseAdapter;
import best.of.youtube.ui.feeds.PlaylistHolder;

public class SubmissionAdapter extends PostBaseAdapter<PlaylistHolder, VideoSubmission> {
    public SubmissionAdapter(Fragment fragment) {
        super(fragment);
    }

    public PlaylistHolder createHolder(ViewGroup parent, int viewType) {
        return new PlaylistHolder(getFragment(), inflateItem(R.layout.view_holder_submission, parent));
    }

    protected void bindSubmissionHolder(PlaylistHolder holder, VideoSubmission submission) {
        holder.bind(submission);
    }

    protected void bindItem(PlaylistHolder holder, VideoSubmission submission) {
        // Runs inside the base onBindViewHolder, ahead of its last-row check.
        bindSubmissionHolder(holder, submission);
    }

    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType, so all submission rows share one holder type.
        return createHolder(parent, viewType);
    }
}
