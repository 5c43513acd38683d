/*
 * Bottom sheet dialog base that fetches the activity's UserModel on attach and opens fully
 * expanded once shown. onCreateDialog installs a show listener that calls onDialogShown, which
 * subclasses can override. Arguments can be read without null checks through getArgumentsOrEmpty.
 */
package best.of.youtube.ui.fragments.user;

import android.app.Dialog;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import best.of.youtube.R;
import best.of.youtube.ui.models.UserModel;

public class UserBottomSheet extends BottomSheetDialogFragment implements UserModel.UserModelProvider {

    /**
     * ViewModelProviders.of with the activity returns the same instance to every fragment in that
     * activity that asks for the same class.
     */
    protected <VM extends ViewModel> VM obtainViewModel(FragmentActivity fragmentActivity, Class<VM> viewModelClass) {
        return ViewModelProviders.of(fragmentActivity).get(viewModelClass);
    }

    /**
     * Null until onAttach runs, so getUserModel returns null before the sheet is attached.
     */
    private UserModel userModel;

    @Override
    public UserModel getUserModel() {
        return userModel;
    }

    protected void onDialogShown(Dialog dialog) {
        expandBottomSheet(dialog);
    }

    /**
     * Bundle.EMPTY is shared and immutable, so callers can read from it but must not put values
     * into it.
     */
    protected Bundle getArgumentsOrEmpty(){
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }

    protected void expandBottomSheet(Dialog dialog){
        // design_bottom_sheet is the container id the support library gives the sheet; looking it
        // up needs the dialog's views to exist.
        View view = dialog.findViewById(R.id.design_bottom_sheet);

        // Expand the sheet if it is present
        if (view != null) BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userModel = obtainViewModel(getActivity(), UserModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The expand has to wait for show, because the sheet's views are only in place once the
        // dialog is displayed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                onDialogShown(dialog);
            }
        });
        return dialog;
    }
}
