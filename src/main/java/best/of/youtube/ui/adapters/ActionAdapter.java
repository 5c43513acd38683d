/*
 * Shows ActionDialog items as CommentsHolder rows in a RecyclerView, one layout for every row,
 * with each item's own id as its stable id.
 */
package best.of.youtube.ui.adapters;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.ui.adapters.base.BaseFragmentAdapter;
import best.of.youtube.ui.feeds.CommentsHolder;
import best.of.youtube.ui.fragments.action.ActionDialog.Item;

public class ActionAdapter extends BaseFragmentAdapter<CommentsHolder, Item> {
    public ActionAdapter(Fragment fragment) {
        super(fragment);
        // Stable ids need getItemId to return the same value for the same item each time; here
        // that value is the item's getId.
        setHasStableIds(true);
    }

    public CommentsHolder createHolder(ViewGroup parent, int viewType) {
        return new CommentsHolder(getFragment(), inflateItem(R.layout.view_holder_action, parent));
    }

    @Override
    protected void bindItem(CommentsHolder holder, Item item) {
        bindActionHolder(holder, item);
    }

    protected void bindActionHolder(CommentsHolder holder, Item item) {
        holder.bind(item);
    }

    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public CommentsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView calls this entry point, which leaves the choice of holder to createHolder.
        return createHolder(parent, viewType);
    }
}
