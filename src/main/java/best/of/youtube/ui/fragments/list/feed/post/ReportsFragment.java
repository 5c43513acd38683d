/*
 * Lists the posts returned by the reported-posts query, using ReportedPostAdapter and its own
 * empty message.
 */
package best.of.youtube.ui.fragments.list.feed.post;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.reported.ReportedPostAdapter;
import best.of.youtube.ui.adapters.posts.reported.base.ReportedBaseAdapter;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

public class ReportsFragment extends PostFragment {
    @Override
    protected void onSourceReady(PagedQuery<Video> source) {
        // Takes no arguments, so each call runs the same query on the given source.
        DatabaseRefs.getPosts().queryReported(source);
    }

    @Override
    protected ReportedBaseAdapter createPostAdapter() {
        return new ReportedPostAdapter(this);
    }

    @Override
    protected ReportedBaseAdapter createAdapter() {
        // Overriding createAdapter as well means the adapter that AbstractListFragment installs in
        // onViewCreated is the reported-post adapter.
        return createPostAdapter();
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.error_no_reports);
    }
}
