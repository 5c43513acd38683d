package best.of.youtube.ui.fragmentmodules;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Adds the type parameters M and N and bind(M, N); construction is the same as FragmentPresenter.
 */
public abstract class TypedFragmentPresenter<M, N> extends FragmentPresenter {
    public TypedFragmentPresenter(Fragment fragment, View view) {
        super(fragment, view);
    }

    public abstract void bind(M model, N item);
}
