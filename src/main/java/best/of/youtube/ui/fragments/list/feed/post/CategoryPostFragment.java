/*
 * Shows posts ordered by likes, either within one category or across all posts, by filling the
 * paged source given to onSourceReady.
 */
package best.of.youtube.ui.fragments.list.feed.post;

import android.os.Bundle;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

public class CategoryPostFragment extends PostFragment {
    /** Creates instance of {@link CategoryPostFragment}*/
    public static CategoryPostFragment newInstance(Category category) {
        Bundle args = new Bundle();

        args.putSerializable("category", category);

        CategoryPostFragment fragment = new CategoryPostFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSourceReady(PagedQuery<Video> source) {
        // The argument is read on every call rather than cached. A null category, which
        // newInstance(null) also produces, selects the unfiltered likes query.
        Category category = (Category) getArgsBundle().getSerializable("category");

        if (category != null) {
            DatabaseRefs.getPosts().queryByCategoryLikes(category, source);
        } else {
            DatabaseRefs.getPosts().queryByLikes(source);
        }
    }
}
