/*
 * Plain fragment base that exposes the activity-scoped UserModel to subclasses such as
 * AboutFragment.
 */
package best.of.youtube.ui.fragments.user;

import android.content.Context;

import best.of.youtube.ui.models.UserModel;
import libs.common.fragment.ViewModelFragment;

public class UserFragment extends ViewModelFragment implements UserModel.UserModelProvider {

	private UserModel userModel;

	@Override
	public UserModel getUserModel() {
		return userModel;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set on attach, so the model exists before onCreateView and any click handler that calls
		// getUserModel.
		userModel = getViewModel(getActivity(), UserModel.class);
	}
}
