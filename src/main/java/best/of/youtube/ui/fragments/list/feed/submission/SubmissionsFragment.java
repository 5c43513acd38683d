/*
 * Feed of submissions that fills the SubmissionModel query with the repository's queryAll; the
 * adapter, model and empty-list text are all inherited from SubmissionFragment unchanged.
 */
package best.of.youtube.ui.fragments.list.feed.submission;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.submission.base.SubmissionFragment;

public class SubmissionsFragment extends SubmissionFragment {

	/**
	 * Differs from AllSubmissionsFragment only here: it calls queryAll, not queryByRating.
	 */
	@Override
	protected void onSourceReady(PagedQuery<VideoSubmission> query) {
		DatabaseRefs.getSubmissions().queryAll(query);
	}

}
