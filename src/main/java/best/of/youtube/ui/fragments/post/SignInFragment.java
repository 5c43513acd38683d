/*
 * Dialog telling the user that sign-in is needed, with a primary sign-in action and a secondary
 * cancel action. Picking sign-in starts it through the shared user model.
 */
package best.of.youtube.ui.fragments.post;

import best.of.youtube.R;
import best.of.youtube.ui.fragments.action.ActionDialog;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

public class SignInFragment extends ActionDialog {
    @Override
    protected void handleAction(int action) {
        // Only id 1 acts here; id 2, the cancel action, matches no case and does nothing in this
        // method.
        switch (action) {
            case 1:
                getUserModel().signIn(getActivity());
                break;
        }
    }

    @Override
    protected void populateActions() {
        setTitleRes(R.string.misc_oops);
        setMessageRes(R.string.message_sign_in_needed);
        addPrimaryAction(1, GoogleMaterial.Icon.gmd_account_circle, R.string.action_sign_in);
        addSecondaryAction(2, GoogleMaterial.Icon.gmd_arrow_back, R.string.action_cancel);
    }
}
