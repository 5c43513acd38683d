/*
 * Lists PostReport items as SubscriptionHolder rows built from the report layout. Row ids and
 * end-of-list notices come from PostBaseAdapter, and each report goes to the holder's bind.
 */
package best.of.youtube.ui.adapters.posts;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.ui.adapters.posts.base.PostBaseAdapter;
import best.of.youtube.ui.feeds.SubscriptionHolder;

public class ReportAdapter extends PostBaseAdapter<SubscriptionHolder, PostReport> {
    public ReportAdapter(Fragment fragment) {
        super(fragment);
    }

    public SubscriptionHolder createHolder(ViewGroup parent, int viewType) {
        return new SubscriptionHolder(getFragment(), inflateItem(R.layout.view_holder_report, parent));
    }

    protected void bindReportHolder(SubscriptionHolder holder, PostReport report) {
        holder.bind(report);
    }

    /**
     * Runs before the base class checks for the last row, so the last report is bound before any
     * end-reached callback.
     */
    protected void bindItem(SubscriptionHolder holder, PostReport report) {
        bindReportHolder(holder, report);
    }

    public SubscriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is built by createHolder in the same way.
        return createHolder(parent, viewType);
    }
}
