package best.of.youtube.ui.fragments.list.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.ui.fragments.user.UserFragment;

import libs.common.util.UiUtils;

/**
 * Base for fragments built around one RecyclerView. The adapter and the view exist only after
 * onViewCreated, so getAdapter and getRecyclerView return null before it.
 */
public abstract class AbstractListFragment<A extends RecyclerView.Adapter> extends UserFragment {
    private RecyclerView recyclerView;

    /** Adapter of adapter view*/
    private A adapter;

    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    protected abstract A createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns in landscape and one in portrait, chosen once when the view is created.
        int columns = UiUtils.OrientationUtils.isLandscape() ? 2 : 1;

        return new GridLayoutManager(getActivity(), columns);
    }

    protected boolean hasFixedSize() {
        return true;
    }

    /**
     * Must name a RecyclerView inside the layout from getLayoutId.
     */
    protected int getRecyclerViewId() {
        return R.id.list;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** @return adapter of adapter view */
    protected A getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has
     * returned, but before any saved state has been restored into the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclasses that use getAdapter in their own onViewCreated must call super first, because
        // the adapter is only created here.
        adapter = createAdapter();
        recyclerView = view.findViewById(getRecyclerViewId());

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(hasFixedSize());
        recyclerView.setAdapter(adapter);
    }
}
