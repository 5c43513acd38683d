/*
 * List row that passes each ActionDialog.Item to an IconLabelHolder sharing its item view. The
 * row's display is whatever that holder draws, and the row keeps no other state.
 */
package best.of.youtube.ui.feeds;

import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.ui.feeds.holders.BaseViewHolder;
import best.of.youtube.ui.fragments.action.ActionDialog;
import best.of.youtube.ui.holders.IconLabelHolder;

public class CommentsHolder extends BaseViewHolder {

    private IconLabelHolder presenter;

    public CommentsHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        presenter = new IconLabelHolder(fragment, itemView);
    }

    public void bind(ActionDialog.Item item) {
        presenter.bind(item);
    }
}
