/*
 * Lists the posts of one category, or all posts when no category is given, by filling the paged
 * source given to onSourceReady.
 */
package best.of.youtube.ui.fragments.list.feed.post;

import android.os.Bundle;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

public class ListedPostFragment extends PostFragment {
    /** Creates instance of {@link ListedPostFragment}*/
    public static ListedPostFragment newInstance(Category category) {
        Bundle args = new Bundle();

        args.putSerializable("category", category);

        ListedPostFragment fragment = new ListedPostFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSourceReady(PagedQuery<Video> source) {
        // A null category, whether passed to newInstance or absent from the arguments, falls
        // through to queryAll. Otherwise queryByCategory restricts the same source to that
        // category.
        Category category = (Category) getArgsBundle().getSerializable("category");

        if (category != null) {
            DatabaseRefs.getPosts().queryByCategory(category, source);
        } else {
            DatabaseRefs.getPosts().queryAll(source);
        }
    }
}
