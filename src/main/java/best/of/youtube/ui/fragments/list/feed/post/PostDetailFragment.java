/*
 * Shows a single post by querying for posts whose id equals the passed post's id, in a
 * single-column list with a not-found message when nothing matches.
 */
package best.of.youtube.ui.fragments.list.feed.post;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

public class PostDetailFragment extends PostFragment {
    /** Creates instance of {@link PostDetailFragment}*/
    public static PostDetailFragment newInstance(Video post) {
        Bundle args = new Bundle();

        args.putSerializable("post", post);

        PostDetailFragment fragment = new PostDetailFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSourceReady(PagedQuery<Video> source) {
        Video post = (Video) getArgsBundle().getSerializable("post");

        // Requires a non-null "post" argument, so the fragment must be built through newInstance
        // with a real post.
        DatabaseRefs.getPosts().queryEqual(post.getId(), source);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Uses a vertical single-column list instead of a grid, so the one post keeps full width
        // even in landscape.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.error_post_not_found);
    }
}
