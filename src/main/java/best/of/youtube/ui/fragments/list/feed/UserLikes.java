package best.of.youtube.ui.fragments.list.feed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.adapters.posts.PostAdapter;
import best.of.youtube.ui.fragments.list.feed.base.AbstractFeedFragment;
import best.of.youtube.ui.models.FeedModel;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

import libs.common.util.AppUtils;

/**
 * Shows the liked posts of the user passed in, or of the signed-in user when none was given.
 */
public class UserLikes extends AbstractFeedFragment<PostView, UserLikes.LikeModel, PostAdapter> {
    private User user;

    /** Creates new instance of {@link UserLikes}*/
    public static UserLikes newInstance(User user) {
        Bundle args = new Bundle();

        args.putSerializable("user", user);

        UserLikes fragment = new UserLikes();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSourceReady(PagedQuery<PostView> source) {
        // A null user means the current user's likes, so the id comes from the user model.
        String userId = user == null ? getUserModel().getUserId() : user.getId();

        DatabaseRefs.getLikes().queryByUser(userId, source);
    }

    @Override
    protected void showItems(List<PostView> items) {
        ((PostAdapter) getAdapter()).setItems(items);
    }

    protected PostAdapter createLikeAdapter() {
        return new PostAdapter(this);
    }

    @Override
    protected PostAdapter createAdapter() {
        return createLikeAdapter();
    }

    protected LikeModel getLikeModel() {
        return getViewModel(this, LikeModel.class);
    }

    @Override
    protected Drawable getEmptyDrawable() {
        // The heart icon is shown only for the current user's own empty list.
        return user == null ? new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_favorite).color(Color.GRAY) : null;
    }

    @Override
    protected String getEmptyMessage() {
        // An empty list of the current user gets a "no likes yet" message, and another user's gets
        // an error message.
        int res = user == null ? R.string.message_no_likes_yet : R.string.error_no_likes;

        return AppUtils.ResourceUtils.getString(res);
    }

    @Override
    protected LikeModel createModel() {
        return getLikeModel();
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity)} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * Note that this can be called while the fragment's activity is still in the
     * process of being created.  As such, you can not rely on things like the
     * activity's content view hierarchy being initialized at this point.  If you want to do work once the activity itself is
     * created, see {@link #onActivityCreated(Bundle)}.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here so user is set before onViewCreated triggers onSourceReady.
        user = (User) getArgsBundle().getSerializable("user");
    }

    /**
     * Model whose source pages PostView items.
     */
    public static class LikeModel extends FeedModel<PostView> {
        /**
         * @return new paged source of liked posts
         */
        @Override
        protected PagedQuery<PostView> createSource() {
            return new PagedQuery<>(PostView.class);
        }
    }
}
