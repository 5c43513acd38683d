/*
 * Base for presenters that work on a fragment and a view given at construction. Subclasses reach
 * the fragment, its activity, the view and the user model through these getters. getUser casts the
 * fragment, so it must implement UserModel.UserModelProvider.
 */
package best.of.youtube.ui.fragmentmodules;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import best.of.youtube.ui.models.UserModel;

abstract class FragmentPresenter {

    private Fragment fragment;
    private View view;

    FragmentPresenter(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    protected Fragment getFragment() {
        return fragment;
    }

    protected FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    protected UserModel getUser() {
        return ((UserModel.UserModelProvider) getFragment()).getUserModel();
    }

    protected View getView() {
        return view;
    }
}
