package best.of.youtube.ui.adapters.posts.reported;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.ui.adapters.posts.reported.base.ReportedBaseAdapter;
import best.of.youtube.ui.feeds.lists.LinksHolder;
import best.of.youtube.ui.bindings.ActionBinder;

/**
 * Shows Video items as LinksHolder rows inflated from the reported-post layout. Binding comes from
 * ReportedBaseAdapter; ids and end-of-list notices come from PostBaseAdapter.
 */
public class ReportedPostAdapter extends ReportedBaseAdapter {
    public ReportedPostAdapter(Fragment fragment) {
        super(fragment);
    }

    public ActionBinder createHolder(ViewGroup parent, int viewType) {
        // LinksHolder is returned as an ActionBinder, so the shared bindItem can pass it each
        // video.
        return new LinksHolder(getFragment(), inflateItem(R.layout.view_holder_reported_post, parent));
    }

    public ActionBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types are built by createHolder in the same way.
        return createHolder(parent, viewType);
    }
}
