/*
 * Base for adapters over keyed entities that reports when the last row is bound, so that a caller
 * can load more. It turns on stable ids computed from each entity's key and binds through
 * BaseFragmentAdapter before it checks the position.
 */
package best.of.youtube.ui.adapters.posts.base;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.ui.adapters.base.BaseFragmentAdapter;

public abstract class PostBaseAdapter<VH extends RecyclerView.ViewHolder, T extends KeyedEntity> extends BaseFragmentAdapter<VH, T> {

    public interface OnEndReachedListener {
        void onEndReached();
    }

    private OnEndReachedListener listener;

    public PostBaseAdapter(Fragment fragment) {
        super(fragment);
        setHasStableIds(true);
    }

    /**
     * A null listener, meaning none was set or it was cleared, makes this a no-op.
     */
    private void notifyEndReached() {
        if (this.listener != null) {
            this.listener.onEndReached();
        }
    }

    public void setOnEndReachedListener(OnEndReachedListener listener) {
        this.listener = listener;
    }

    public long getItemId(int position) {
        // The id is the hashCode of the entity key, so equal keys map to the same row id.
        return getItem(position).getKey().hashCode();
    }

    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fires for the final index, for example position 19 of 20 items, and again on each rebind
        // of that row, so the listener can be called more than once.
        if (position == getItemCount() - 1) {
            notifyEndReached();
        }
    }
}
