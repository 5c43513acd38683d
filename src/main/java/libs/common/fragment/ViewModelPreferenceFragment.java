/*
 * Preference-screen counterpart that adds only activity-scoped ViewModel lookup to
 * BasePreferenceFragment.
 */
package libs.common.fragment;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

public abstract class ViewModelPreferenceFragment extends BasePreferenceFragment {

    protected <VM extends ViewModel> VM getViewModel(FragmentActivity fragment, Class<VM> viewModelClass){
        // Returns the activity's existing instance of the class, or creates one there.
        return ViewModelProviders.of(fragment).get(viewModelClass);
    }
}
