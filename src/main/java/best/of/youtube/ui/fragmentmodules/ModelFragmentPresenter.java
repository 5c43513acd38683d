package best.of.youtube.ui.fragmentmodules;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Adds the type parameter M and bind(M); construction is the same as FragmentPresenter.
 */
public abstract class ModelFragmentPresenter<M> extends FragmentPresenter {


    public ModelFragmentPresenter(Fragment fragment, View view) {
        super(fragment, view);
    }

    public abstract void bind(M model);
}
