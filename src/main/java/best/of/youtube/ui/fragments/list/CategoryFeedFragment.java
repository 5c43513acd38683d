/*
 * Shows every category from Category.getSortedValues as a list, using the RecyclerView setup
 * inherited from AbstractListFragment, which gives one column or two in landscape.
 */
package best.of.youtube.ui.fragments.list;

import android.support.v7.widget.RecyclerView;

import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.ui.adapters.CategoryAdapter;
import best.of.youtube.ui.fragments.list.base.AbstractListFragment;

public class CategoryFeedFragment extends AbstractListFragment {
    protected CategoryAdapter createCategoryAdapter() {
        return new CategoryAdapter(this, Category.getSortedValues());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createCategoryAdapter();
    }
}
