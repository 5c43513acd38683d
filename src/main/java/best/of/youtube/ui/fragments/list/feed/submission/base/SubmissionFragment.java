/*
 * Wires a view model, an adapter and an empty-list message into the generic feed base.
 * SubmissionModel builds the PagedQuery over VideoSubmission, and createModel fetches it through
 * getViewModel. createAdapter builds the adapter through the createSubmissionAdapter hook, and
 * loaded lists reach it through showItems.
 */
package best.of.youtube.ui.fragments.list.feed.submission.base;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.SubmissionAdapter;
import best.of.youtube.ui.fragments.list.feed.base.AbstractFeedFragment;
import best.of.youtube.ui.models.FeedModel;

import java.util.List;

/**
 * Base for feeds of VideoSubmission items shown through a SubmissionAdapter. Subclasses pick the
 * query in onSourceReady.
 */
public abstract class SubmissionFragment extends AbstractFeedFragment<VideoSubmission, SubmissionFragment.SubmissionModel, SubmissionAdapter> {

	/**
	 * Its PagedQuery is created once, in the FeedModel constructor, and getSource returns that
	 * same instance afterwards.
	 */
	public static class SubmissionModel extends FeedModel<VideoSubmission> {

		@Override
		protected PagedQuery<VideoSubmission> createSource() {
			return new PagedQuery<>(VideoSubmission.class);
		}

	}

	/**
	 * This cast holds while createAdapter returns createSubmissionAdapter(), which is typed
	 * SubmissionAdapter.
	 */
	@Override
	protected void showItems(List<VideoSubmission> items) {
		((SubmissionAdapter) getAdapter()).setItems(items);
	}

	/**
	 * Override to supply another adapter; it must stay a SubmissionAdapter because showItems casts
	 * to that type.
	 */
	protected SubmissionAdapter createSubmissionAdapter() {
		return new SubmissionAdapter(this);
	}

	@Override
	protected SubmissionAdapter createAdapter() {
		return createSubmissionAdapter();
	}

	protected SubmissionModel getSubmissionModel() {
		return getViewModel(this, SubmissionModel.class);
	}

	@Override
	protected String getEmptyMessage() {
		return getString(R.string.error_no_submissions);
	}

	@Override
	protected SubmissionModel createModel() {
		return getSubmissionModel();
	}

}
