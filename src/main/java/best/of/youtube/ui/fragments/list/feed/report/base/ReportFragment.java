package best.of.youtube.ui.fragments.list.feed.report.base;

import android.support.v7.widget.RecyclerView;

import best.of.youtube.R;
import best.of.youtube.data.model2.PostReport;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.ReportAdapter;
import best.of.youtube.ui.fragments.list.feed.base.AbstractFeedFragment;
import best.of.youtube.ui.models.FeedModel;

import java.util.List;

/**
 * Base for feeds of PostReport items shown through a ReportAdapter. Subclasses such as
 * ReportFeedFragment choose which reports are loaded.
 */
public abstract class ReportFragment extends AbstractFeedFragment {

	public static class ReportModel extends FeedModel<PostReport> {

		@Override
		protected PagedQuery<PostReport> createSource() {
			return new PagedQuery<>(PostReport.class);
		}

	}

	/**
	 * This cast holds while createAdapter returns observeUser(), which always builds a
	 * ReportAdapter.
	 */
	@Override
	protected void setItems(List items) {
		((ReportAdapter) getAdapter()).setItems(items);
	}

	protected ReportAdapter observeUser() {
		return new ReportAdapter(this);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return observeUser();
	}

	protected ReportModel loadData() {
		return getViewModel(this, ReportModel.class);
	}

	/**
	 * Shown when the query yields no reports.
	 */
	@Override
	protected String getEmptyMessage() {
		return getString(R.string.error_no_reports);
	}

	@Override
	protected FeedModel createModel() {
		return loadData();
	}

}
