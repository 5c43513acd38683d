package best.of.youtube.ui.fragments.list.feed.base;

import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.base.PostBaseAdapter;
import best.of.youtube.ui.fragments.list.base.AbstractListFragment;
import best.of.youtube.ui.models.FeedModel;

import java.util.ArrayList;
import java.util.List;

import libs.common.util.AppUtils;

/**
 * Feed over a paged model source. It shows a spinner until the first value arrives, an empty view
 * for an empty list, and asks for more items when the adapter reaches its end.
 */
public abstract class AbstractFeedFragment<M extends KeyedEntity, FM extends FeedModel<M>, FA extends PostBaseAdapter> extends AbstractListFragment<FA> implements PostBaseAdapter.OnEndReachedListener {
    private ViewGroup contentView;

    private ProgressBar progressBar;

    private ViewGroup emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;

    private FeedModel<M> model;

    private void bindViews(View view) {
        contentView = view.findViewById(getContentId());

        progressBar = view.findViewById(getProgressId());

        emptyView = view.findViewById(getEmptyId());
        emptyIcon = view.findViewById(getEmptyIconId());
        emptyText = view.findViewById(getEmptyTextId());

        // set content for empty view
        Drawable icon = getEmptyDrawable();

        // The icon is hidden when no drawable is given, so the message stands alone.
        emptyIcon.setImageDrawable(icon);
        emptyIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        emptyText.setText(getEmptyMessage());
    }

    private void observeUser() {
        getUserModel().getUserData().observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User user) {
                onUserChanged(user);
            }
        });
    }

    /**
     * null means still loading: spinner on, empty view off, list visibility left as it is. An
     * empty list shows the empty view and the list; a non-empty one shows only the list.
     */
    private void updateVisibility(List<M> items) {
        getProgressView().setVisibility(items == null ? View.VISIBLE : View.GONE);
        getEmptyView().setVisibility(items != null && items.isEmpty() ? View.VISIBLE : View.GONE);
        getRecyclerView().setVisibility(items == null ? getRecyclerView().getVisibility() : View.VISIBLE);
    }

    private void loadData() {
        model = createModel();

        model.getSource().observe(getViewLifecycleOwner(), new Observer<List<M>>() {
            @Override
            public void onChanged(List<M> items) {
                onItemsChanged(items);
            }
        });

        // The first load starts once the observer is in place. onUserChanged calls
        // onSourceReady again, so implementations see repeated calls on the same source.
        onSourceReady(model.getSource());
    }

    /**
     * Attempts to load data with passed data dispatcher
     *
     * Called once the model is created and whenever the user changes
     *
     * @param source invoke to access PAGED data
     */
    protected abstract void onSourceReady(PagedQuery<M> source);

    /**
     * Shows items in appropriated form
     * @param items data view items
     */
    protected abstract void showItems(List<M> items);

    /**
     * Provide layout for fragment
     *
     * @return android.xml.layout resource id
     */
    @Override
    protected int getLayoutId() {
        // The layout must contain every view named by the id getters below; bindViews uses the
        // empty icon and text without null checks.
        return R.layout.fragment_feed;
    }

    /**
     * Performs any actions if current user has been changed
     * @param user actual user
     */
    protected void onUserChanged(User user) {
        // Rebinds all rows before the source is reloaded for the new user.
        getAdapter().notifyDataSetChanged();

        onSourceReady(model.getSource());
    }

    protected void onItemsChanged(List<M> items) {
        updateVisibility(items);

        // The adapter never receives null; while loading it gets an empty list behind the spinner.
        showItems(items == null ? new ArrayList<>() : items);
    }

    @Override
    public void onEndReached() {
        // Relies on model, which loadData sets during onViewCreated.
        model.getSource().loadNextPage();
    }

    /** @return view shown when there are no items*/
    protected View getEmptyView() {
        return emptyView;
    }

    /** @return empty view icon representation*/
    protected Drawable getEmptyDrawable() {
        return null;
    }

    /** @return empty view message*/
    protected String getEmptyMessage() {
        return AppUtils.ResourceUtils.getString(R.string.error_no_items);
    }

    /**
     * Loads data that will be shown by data fragment
     *
     * @return data to be observed, cannot return null
     */
    protected abstract FM createModel();

    protected int getContentId() {
        return R.id.content;
    }

    protected int getProgressId() {
        return R.id.spinner;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume comes after onViewCreated, so model is set; its last value may still be null,
        // which shows the spinner.
        updateVisibility(model.getSource().getValue());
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

        // super.onViewCreated has created the adapter by now.
        getAdapter().setOnEndReachedListener(this);

        // Views are bound before loadData and observeUser because their callbacks touch the views
        // and read model. LiveData delivers only once the fragment is started, after this method
        // returns.
        bindViews(view);
        observeUser();
        loadData();
    }

    protected int getEmptyId() {
        return R.id.empty;
    }

    protected int getEmptyIconId() {
        return R.id.empty_icon;
    }

    protected int getEmptyTextId() {
        return R.id.empty_text;
    }

    protected View getProgressView() {
        return progressBar;
    }
}
