/*
 * Shows a single VideoSubmission, passed in through newInstance, by querying the submissions equal
 * to its id. The result is laid out in one linear column instead of the inherited layout.
 */
package best.of.youtube.ui.fragments.list.feed.submission;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.submission.base.SubmissionFragment;

public class SubmissionDetailFragment extends SubmissionFragment {

	public static SubmissionDetailFragment newInstance(VideoSubmission submission) {
		Bundle args = new Bundle();
		args.putSerializable("submission", submission);

		SubmissionDetailFragment detailFragment = new SubmissionDetailFragment();
		detailFragment.setArguments(args);
		return detailFragment;
	}

	@Override
	protected void onSourceReady(PagedQuery<VideoSubmission> query) {
		// Reads back the argument stored under the same "submission" key as newInstance, so the
		// two keys must stay identical.
		VideoSubmission submission = (VideoSubmission) getArgsBundle().getSerializable("submission");
		DatabaseRefs.getSubmissions().queryEqual(submission.getId(), query);
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	protected String getEmptyMessage() {
		// Shown when the id-equal query yields nothing.
		return getString(R.string.error_submission_not_found);
	}


}
