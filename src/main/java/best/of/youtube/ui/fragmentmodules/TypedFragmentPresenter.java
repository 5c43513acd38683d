package best.of.youtube.ui.fragmentmodules;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Adds only the type parameters M and N; construction is the same as FragmentPresenter.
 */
public abstract class TypedFragmentPresenter<M, N> extends FragmentPresenter {
    public TypedFragmentPresenter(Fragment fragment, View view) {
        super(fragment, view);
    }
}
