/*
 * Lists Video entries as ListHolder rows inflated from the post layout. Binding hands each video
 * to the holder, and row ids come from the video id.
 */
package best.of.youtube.ui.adapters;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.adapters.base.BaseFragmentAdapter;
import best.of.youtube.ui.feeds.lists.ListHolder;

public class BoytPostAdapter extends BaseFragmentAdapter<ListHolder, Video> {
    public BoytPostAdapter(Fragment fragment) {
        super(fragment);
    }

    public ListHolder createHolder(ViewGroup parent, int viewType) {
        return new ListHolder(getFragment(), inflateItem(R.layout.view_holder_boyt_post, parent));
    }

    @Override
    protected void bindItem(ListHolder holder, Video video) {
        bindBoytPostHolder(holder, video);
    }

    protected void bindBoytPostHolder(ListHolder holder, Video video) {
        holder.bind(video);
    }

    public long getItemId(int position) {
        // The id is the hashCode of the video id string, so two entries with an equal video id get
        // the same row id.
        return getItem(position).getVideoId().hashCode();
    }

    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout.
        return createHolder(parent, viewType);
    }
}
