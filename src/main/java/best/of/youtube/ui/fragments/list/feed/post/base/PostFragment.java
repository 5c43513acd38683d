/*
 * Shows a paged feed of Video posts. PostModel supplies a PagedQuery over Video, and createAdapter
 * builds the adapter through the createPostAdapter hook. showItems then hands each loaded list to
 * that adapter. Subclasses fill the query, and may swap the adapter by overriding
 * createPostAdapter, which must still return a ReportedBaseAdapter.
 */
package best.of.youtube.ui.fragments.list.feed.post.base;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.reported.PlainPostAdapter;
import best.of.youtube.ui.adapters.posts.reported.base.ReportedBaseAdapter;
import best.of.youtube.ui.fragments.list.feed.base.AbstractFeedFragment;
import best.of.youtube.ui.models.FeedModel;

import java.util.List;

public abstract class PostFragment extends AbstractFeedFragment<Video, PostFragment.PostModel, ReportedBaseAdapter> {

	/**
	 * View model whose source is a new PagedQuery over Video, built once in the FeedModel
	 * constructor.
	 */
	public static class PostModel extends FeedModel<Video> {

		@Override
		protected PagedQuery<Video> createSource() {
			return new PagedQuery<>(Video.class);
		}

	}

	/**
	 * This cast holds as long as createAdapter returns createPostAdapter(), which is typed
	 * ReportedBaseAdapter.
	 */
	@Override
	protected void showItems(List<Video> items) {
		((ReportedBaseAdapter) getAdapter()).setItems(items);
	}

	protected ReportedBaseAdapter createPostAdapter() {
		return new PlainPostAdapter(this);
	}

	@Override
	protected ReportedBaseAdapter createAdapter() {
		return createPostAdapter();
	}

	protected PostModel getPostModel() {
		return getViewModel(this, PostModel.class);
	}

	@Override
	protected String getEmptyMessage() {
		return getString(R.string.error_no_posts);
	}

	@Override
	protected PostModel createModel() {
		return getPostModel();
	}

}
