/*
 * Shows PostView items in VideoDetailHolder rows inflated from the post layout. Stable ids and the
 * end-of-list callback come from PostBaseAdapter, and binding calls the holder's bindPost.
 */
package best.of.youtube.ui.adapters.posts;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.ui.adapters.posts.base.PostBaseAdapter;
import best.of.youtube.ui.feeds.VideoDetailHolder;

public class PostAdapter extends PostBaseAdapter<VideoDetailHolder, PostView> {
    public PostAdapter(Fragment fragment) {
        super(fragment);
    }

    public VideoDetailHolder createHolder(ViewGroup parent, int viewType) {
        return new VideoDetailHolder(getFragment(), inflateItem(R.layout.view_holder_post, parent));
    }

    @Override
    protected void bindItem(VideoDetailHolder holder, PostView postView) {
        // Called through PostBaseAdapter's onBindViewHolder, which may then report that the end of
        // the list was reached.
        bindPostHolder(holder, postView);
    }

    protected void bindPostHolder(VideoDetailHolder holder, PostView postView) {
        holder.bindPost(postView);
    }

    public VideoDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder type and layout serve every view type.
        return createHolder(parent, viewType);
    }
}
