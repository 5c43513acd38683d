/*
 * Shows a like button for one post and toggles the current user's like when tapped. bind takes the
 * user's like record and the post. The record is null when the user has not liked the post, and it
 * decides between a filled accent heart and an outlined heart. A tap writes a new like count for
 * the post and adds or removes the user-to-post link in the database.
 */
package best.of.youtube.ui.holders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup.EventsLogger;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.fragmentmodules.TypedFragmentPresenter;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import libs.common.util.AppUtils;

public class LikeHolder extends TypedFragmentPresenter<PostView, Video> {
    private ImageButton likeButton;

    public LikeHolder(Fragment fragment, View v) {
        super(fragment, v);

        likeButton = v.findViewById(R.id.like_button);
    }

    //=============================================================================================
    // Bind
    //=============================================================================================

    private void bindLikeIcon(PostView like) {
        likeButton.setImageDrawable(
                new IconicsDrawable(getActivity())
                        .icon(
                                (like != null)
                                        ? GoogleMaterial.Icon.gmd_favorite
                                        : GoogleMaterial.Icon.gmd_favorite_border
                        )
                        .color(
                                AppUtils.ThemeUtils.getThemeColor(
                                        getActivity(),
                                        (like != null) ? R.attr.colorAccent : android.R.attr.textColorPrimary
                                )
                        )
        );
    }

    //=============================================================================================
    // Click
    //=============================================================================================

    private void updateLikes(Video post, int likes) {
        // Negative counts are skipped. Unliking a post whose stored count is 0 would give -1, so
        // the count write is dropped, while the caller still removes the like link.
        if (likes >= 0) {
            DatabaseRefs.getPosts().setLikes(post.getId(), likes);
        }
    }

    private void bindClick(final PostView like, final Video post) {
        // Without a post there is nothing to like, so the listener is removed. A null like still
        // gets a listener, because it only means the post is not liked yet.
        likeButton.setOnClickListener(
                (post != null)
                        ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // like and post are captured at bind time, so a second tap before the next
                        // bind acts on the same old state.
                        toggleLike(like, post);
                    }
                }
                        : null
        );
    }

    /**
     * Does nothing unless requireSignIn returns true. The new count comes from the count on the
     * bound post: 5 becomes 6 on like and 4 on unlike. The icon is not changed here and updates
     * only on the next bind.
     */
    private void toggleLike(PostView like, Video post) {
        if (getUser().requireSignIn(getActivity())) {
            String userId = getUser().getUserId();

            if (like == null) {
                updateLikes(post, post.getLikes() + 1);
                // The count and the link are written by two separate calls, one after the other.
                DatabaseRefs.getLikes().addLink(userId, post.getId());

                EventsLogger.logPostVoted(post, true);
            } else {
                updateLikes(post, post.getLikes() - 1);
                DatabaseRefs.getLikes().removeLink(userId, post.getId());

                EventsLogger.logPostVoted(post, false);
            }
        }
    }

    //=============================================================================================
    // Actions
    //=============================================================================================

    public void bind(PostView like, Video post) {
        bindLikeIcon(like);
        bindClick(like, post);
    }
}
