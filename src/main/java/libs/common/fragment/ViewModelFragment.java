/*
 * Adds ViewModel lookup to BaseFragment, scoped to either a given fragment or an activity, plus
 * argument access that never yields null.
 */
package libs.common.fragment;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class ViewModelFragment extends BaseFragment {

    protected <VM extends ViewModel> VM getViewModel(Fragment fragment, Class<VM> viewModelClass){
        // ViewModelProviders returns the owner's existing instance of that class or creates one,
        // so repeated calls get the same object.
        return ViewModelProviders.of(fragment).get(viewModelClass);
    }

    protected <VM extends ViewModel> VM getViewModel(FragmentActivity fragment, Class<VM> viewModelClass){
        // Activity scope lets sibling fragments of one activity share a single instance.
        return ViewModelProviders.of(fragment).get(viewModelClass);
    }

    protected Bundle getArgsBundle(){
        // Bundle.EMPTY is a shared immutable bundle, so callers may read from the result but must
        // not put values into it.
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }
}
