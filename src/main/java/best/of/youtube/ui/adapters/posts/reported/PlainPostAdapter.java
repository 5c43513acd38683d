package best.of.youtube.ui.adapters.posts.reported;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.ui.adapters.posts.reported.base.ReportedBaseAdapter;
import best.of.youtube.ui.feeds.lists.VideoHolder;
import best.of.youtube.ui.bindings.ActionBinder;

/**
 * Shows Video items as VideoHolder rows inflated from the post layout. It uses ReportedBaseAdapter
 * for binding and PostBaseAdapter for ids and end-of-list callbacks.
 */
public class PlainPostAdapter extends ReportedBaseAdapter {
    public PlainPostAdapter(Fragment fragment) {
        super(fragment);
    }

    public ActionBinder createHolder(ViewGroup parent, int viewType) {
        // The VideoHolder is returned as an ActionBinder, which the shared bindItem in
        // ReportedBaseAdapter expects.
        return new VideoHolder(getFragment(), inflateItem(R.layout.view_holder_post, parent));
    }

    public ActionBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a VideoHolder from createHolder.
        return createHolder(parent, viewType);
    }
}
