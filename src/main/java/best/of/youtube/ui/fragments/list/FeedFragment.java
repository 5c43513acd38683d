/*
 * Loads the explore feed in the background each time the fragment resumes and shows the videos in
 * a BoytPostAdapter list. onResume starts a LoadFeedTask through startLoading, onPause cancels it,
 * and the task's onPostExecute hands the merged pages to showItems, which swaps the spinner for
 * the list. The loadTask field is the only state they share.
 */
package best.of.youtube.ui.fragments.list;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.request.ExploreRequest;
import best.of.youtube.ui.adapters.BoytPostAdapter;
import best.of.youtube.ui.fragments.list.base.AbstractListFragment;

import java.util.ArrayList;
import java.util.List;

import libs.common.util.MessageUtils;
import libs.common.util.ThreadUtils;
import libs.common.util.UiUtils;

public class FeedFragment extends AbstractListFragment {
    private LoadFeedTask loadTask;

    private void showItems(List<Video> items) {
        // Skips all UI work when the fragment is not active, since the view and adapter used below
        // are needed.
        if (UiUtils.FragmentUtils.isFragmentActive(this)) {
            ((BoytPostAdapter) getAdapter()).setItems(items);

            getRecyclerView().setVisibility(View.VISIBLE);

            getView().findViewById(R.id.spinner).setVisibility(View.GONE);
        }
    }

    private void startLoading() {
        // Cancels the earlier task first so that its result cannot later overwrite the list loaded
        // by the new one.
        cancelLoading();

        loadTask = new LoadFeedTask();

        ThreadUtils.AsyncUtils.executeAsyncTask(loadTask);
    }

    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Provide layout for fragment
     * @return android.xml.layout resource id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }

    protected BoytPostAdapter createFeedAdapter() {
        return new BoytPostAdapter(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createFeedAdapter();
    }



    @Override
    public void onPause() {
        super.onPause();

        // A pause before the result arrives drops that result, because a cancelled AsyncTask does
        // not run onPostExecute; onResume starts a fresh load.
        cancelLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        startLoading();
    }

    /**
     * Background thread
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFeedTask extends AsyncTask<Void, Void, List<Video>> {
        /**
         * Loads the first three pages of the explore feed, stops at the first failed request
         *
         * @param ignored
         * @return items of the loaded pages in page order
         */
        protected List<Video> loadPages(Void... ignored) {
            List<Video> items = new ArrayList<>();

            int pages = 3;

            while (pages > 0) {
                // Pages are requested from 3 down to 1, because pages-- passes the value before
                // decrementing.
                ExploreRequest request = new ExploreRequest(pages--);

                Message rs = request.runSync();

                if (MessageUtils.isError(rs)) {
                    break;
                }

                // Inserting at the front restores page order: page 3's items go in first, then
                // page 2's and page 1's are put before them, giving 1, 2, 3. If page 2 fails after
                // page 3 succeeded, only page 3's items are returned.
                items.addAll(0, (List) rs.obj);
            }

            return items;
        }

        /**
         * Adds feeds to ui
         *
         * @param items feeds
         */
        protected void onPagesLoaded(List<Video> items) {
            super.onPostExecute(items);

            showItems(items);
        }

        @Override
        protected List<Video> doInBackground(Void... pages) {
            return loadPages(pages);
        }

        @Override
        protected void onPostExecute(List<Video> result) {
            onPagesLoaded(result);
        }
    }
}
