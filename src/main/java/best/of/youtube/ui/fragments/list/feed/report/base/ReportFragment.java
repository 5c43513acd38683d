/*
 * Base for feeds of PostReport items. ReportModel holds a PagedQuery over PostReport, and
 * createAdapter delegates to the overridable createReportAdapter. showItems passes each loaded
 * list to that adapter. Subclasses choose which reports load in onSourceReady, and show the
 * no-reports text when the list is empty.
 */
package best.of.youtube.ui.fragments.list.feed.report.base;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.ReportAdapter;
import best.of.youtube.ui.fragments.list.feed.base.AbstractFeedFragment;
import best.of.youtube.ui.models.FeedModel;

import java.util.List;

public abstract class ReportFragment extends AbstractFeedFragment<PostReport, ReportFragment.ReportModel, ReportAdapter> {

	public static class ReportModel extends FeedModel<PostReport> {

		@Override
		protected PagedQuery<PostReport> createSource() {
			return new PagedQuery<>(PostReport.class);
		}

	}

	/**
	 * This cast holds while createAdapter returns createReportAdapter(), which always builds a
	 * ReportAdapter.
	 */
	@Override
	protected void showItems(List<PostReport> items) {
		((ReportAdapter) getAdapter()).setItems(items);
	}

	/**
	 * Override point for a different adapter; any override must return a ReportAdapter, because
	 * showItems casts to that type.
	 */
	protected ReportAdapter createReportAdapter() {
		return new ReportAdapter(this);
	}

	@Override
	protected ReportAdapter createAdapter() {
		return createReportAdapter();
	}

	protected ReportModel getReportModel() {
		return getViewModel(this, ReportModel.class);
	}

	@Override
	protected String getEmptyMessage() {
		return getString(R.string.error_no_reports);
	}

	@Override
	protected ReportModel createModel() {
		return getReportModel();
	}

}
