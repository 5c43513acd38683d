/*
 * List row that passes each Category to a CategoryHolder drawn on the same item view. It keeps
 * only that holder and starts no lookups of its own.
 */
package best.of.youtube.ui.feeds;

import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.ui.feeds.holders.BaseViewHolder;
import best.of.youtube.ui.holders.CategoryHolder;

public class ChannelHolder extends BaseViewHolder {

    private CategoryHolder presenter;

    public ChannelHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        presenter = new CategoryHolder(fragment, itemView);
    }

    public void bind(Category category) {
        presenter.bind(category);
    }
}
