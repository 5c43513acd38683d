/*
 * Shows one action row as an icon and a label, both coloured by the action's type, and reports
 * taps to the hosting fragment. bind fills the icon, the label and the click listener in turn. A
 * tap sends the action id to the fragment through OnActionListener, but only if the fragment
 * implements it.
 */
package best.of.youtube.ui.holders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.ui.fragments.action.ActionDialog;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.mikepenz.iconics.IconicsDrawable;

import libs.common.util.AppUtils;

public class IconLabelHolder extends ModelFragmentPresenter<ActionDialog.Item> {
    private ImageView icon;
    private TextView label;

    public IconLabelHolder(Fragment fragment, View view) {
        super(fragment, view);

        icon = view.findViewById(R.id.action_icon);
        label = view.findViewById(R.id.action_name);
    }

    //=============================================================================================
    // Bind
    //=============================================================================================

    private void bindIcon(ActionDialog.Item item) {
        // Each bind creates a new tinted icon drawable, with the colour looked up from the
        // activity's theme for the item type.
        if (item != null) {
            icon.setImageDrawable(
                    new IconicsDrawable(getActivity(), item.getIcon())
                            .color(resolveTextColor(item))
            );
        } else {
            icon.setImageDrawable(null);
        }
    }

    private void bindLabel(ActionDialog.Item item) {
        if (item != null) {
            label.setText(item.getText());
            label.setTextColor(resolveTextColor(item));
        } else {
            // Only the text is cleared. The colour from the previous item stays until the next
            // non-null bind sets it again.
            label.setText(null);
        }
    }

    private void bindClick(final ActionDialog.Item item) {
        // The listener sits on the whole row view, not just the icon, so the entire row is the tap
        // target.
        getView().setOnClickListener(
                (item != null) ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionClicked(item);
                    }
                } : null
        );
    }

    /**
     * PRIMARY maps to the primary text colour, SECONDARY to the secondary text colour, and TERTIARY
     * to the accent colour. Any other type throws.
     */
    private int resolveTextColor(ActionDialog.Item item) {
        int textColor;

        switch (item.getType()) {
            case ActionDialog.Item.PRIMARY:
                textColor = AppUtils.ThemeUtils.getThemeColor(
                        getActivity(),
                        android.R.attr.textColorPrimary
                );

                break;

            case ActionDialog.Item.SECONDARY:
                textColor = AppUtils.ThemeUtils.getThemeColor(
                        getActivity(),
                        android.R.attr.textColorSecondary
                );

                break;

            case ActionDialog.Item.TERTIARY:
                textColor = AppUtils.ThemeUtils.getThemeColor(
                        getActivity(),
                        R.attr.colorAccent
                );

                break;

            default:
                // bindIcon runs first in bind, so an item with an unknown type throws before the
                // label or click listener are set.
                throw new IllegalArgumentException("Invalid action type");
        }

        return textColor;
    }

    //=============================================================================================
    // Actions
    //=============================================================================================

    private void onActionClicked(ActionDialog.Item item) {
        // If the fragment does not implement the listener, the tap is dropped without any notice.
        if (getFragment() instanceof OnActionListener) {
            ((OnActionListener) getFragment())
                    .onAction(item.getId());
        }
    }

    //=============================================================================================
    // API
    //=============================================================================================

    public void bind(ActionDialog.Item item) {
        bindIcon(item);
        bindLabel(item);
        bindClick(item);
    }

    /**
     * Implemented by the fragment that owns this holder; id is the value from
     * ActionDialog.Item.getId for the tapped row.
     */
    public interface OnActionListener {
        void onAction(int id);
    }
}
