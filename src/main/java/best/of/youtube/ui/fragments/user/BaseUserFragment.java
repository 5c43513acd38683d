/*
 * Preference-screen base that exposes the activity-scoped UserModel to subclasses.
 */
package best.of.youtube.ui.fragments.user;

import android.content.Context;

import best.of.youtube.ui.models.UserModel;
import libs.common.fragment.ViewModelPreferenceFragment;

public abstract class BaseUserFragment extends ViewModelPreferenceFragment implements UserModel.UserModelProvider {

	private UserModel userModel;

	@Override
	public UserModel getUserModel() {
		return userModel;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The model is scoped to the activity, so it is shared with the activity's other
		// fragments, and it stays null before attach.
		userModel = getViewModel(getActivity(), UserModel.class);
	}
}
