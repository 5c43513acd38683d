package best.of.youtube.ui.fragments.list.feed.submission;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.submission.base.SubmissionFragment;

public class AllSubmissionsFragment extends SubmissionFragment {

	/**
	 * Loads every submission into the query, where SubmissionsFragment calls queryAll instead.
	 */
	@Override
	protected void onSourceReady(PagedQuery<VideoSubmission> query) {
		DatabaseRefs.getSubmissions().queryByRating(query);
	}

}
