/*
 * Lists the posts of the user passed to newInstance, filling the paged source given to
 * onSourceReady.
 */
package best.of.youtube.ui.fragments.list.feed.post;

import android.os.Bundle;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

public class UserPostFragment extends PostFragment {
    /** Creates instance of {@link UserPostFragment}*/
    public static UserPostFragment newInstance(User user) {
        Bundle args = new Bundle();

        args.putSerializable("user", user);

        UserPostFragment fragment = new UserPostFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSourceReady(PagedQuery<Video> source) {
        // The user is re-read from the arguments on each call and must be non-null. Unlike
        // UserLikes, there is no fallback to the signed-in user.
        User user = (User) getArgsBundle().getSerializable("user");

        DatabaseRefs.getPosts().queryByUser(user.getId(), source);
    }
}
