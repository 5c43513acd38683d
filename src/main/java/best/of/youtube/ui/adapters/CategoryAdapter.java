/*
 * Shows a fixed list of Category items as ChannelHolder rows. The list is given at construction,
 * each row is inflated from the category layout, and binding passes the category to the holder's
 * bind.
 */
package best.of.youtube.ui.adapters;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.ui.adapters.base.BaseFragmentAdapter;
import best.of.youtube.ui.feeds.ChannelHolder;

import java.util.List;

public class CategoryAdapter extends BaseFragmentAdapter<ChannelHolder, Category> {
    /**
     * Unlike the sibling adapters, this one takes its items when it is built and passes them to
     * setItems before any binding.
     */
    public CategoryAdapter(Fragment fragment, List<Category> list) {
        super(fragment);
        setItems(list);
    }

    public ChannelHolder createHolder(ViewGroup parent, int viewType) {
        // The layout is inflated through the owning fragment's inflater without being attached,
        // because RecyclerView attaches the row itself.
        return new ChannelHolder(getFragment(), inflateItem(R.layout.view_holder_category, parent));
    }

    protected void bindCategoryHolder(ChannelHolder holder, Category category) {
        holder.bind(category);
    }

    /**
     * Reached from the base onBindViewHolder with the item at the bound position.
     */
    protected void bindItem(ChannelHolder holder, Category category) {
        bindCategoryHolder(holder, category);
    }

    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row uses the same layout.
        return createHolder(parent, viewType);
    }
}
