/*
 * List row for a Video that draws it with the detail presenter. It adds the author's profile, the
 * current user's like and the current user's watch progress from three reusable value queries.
 * bind stores and draws the video, then starts the lookups, and observers route each result to its
 * presenters. video and like are kept in fields so that both bind and the like observer pass the
 * pair to the like presenter.
 */
package best.of.youtube.ui.feeds.lists;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.bindings.ActionBinder;
import best.of.youtube.ui.holders.LikeHolder;
import best.of.youtube.ui.holders.PostDetailHolder;
import best.of.youtube.ui.holders.ProgressHolder;
import best.of.youtube.ui.holders.UserHolder;

public class VideoHolder extends ActionBinder {

    private PostDetailHolder postPresenter;
    private UserHolder userPresenter;
    private LikeHolder likePresenter;
    private ProgressHolder progressPresenter;

    private ValueQuery<User> profileLiveData;
    private ValueQuery<PostView> likeLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private Video video;
    private PostView like;

    public VideoHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        postPresenter = new PostDetailHolder(fragment, itemView);
        userPresenter = new UserHolder(fragment, itemView);
        likePresenter = new LikeHolder(fragment, itemView);
        progressPresenter = new ProgressHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);
        likeLiveData = new ValueQuery<>(PostView.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        // Observers are tied to the fragment's view lifecycle owner and are added only here. The
        // holder must be built while the fragment has a view, and later binds re-point these same
        // queries.
        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
        likeLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<PostView>() {
            @Override
            public void onChanged(PostView data) {
                onLikeChanged(data);
            }
        });
        playbackLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<WatchProgress>() {
            @Override
            public void onChanged(WatchProgress data) {
                onPlaybackChanged(data);
            }
        });
    }

    /**
     * like is stored so that a later bind can pass it along with the new video.
     */
    private void onLikeChanged(PostView data) {
        this.like = data;
        likePresenter.bind(data, video);
    }

    private void onProfileChanged(User profile) {
        userPresenter.bind(profile);
    }

    /**
     * A progress result goes both to the post presenter through setProgress and to the progress
     * presenter. A null value is forwarded unchanged.
     */
    private void onPlaybackChanged(WatchProgress progress) {
        postPresenter.setProgress(progress);
        progressPresenter.bind(progress);
    }

    @Override
    public void bind(Video video) {
        // video is stored before the like query starts, so onLikeChanged pairs the like with this
        // video.
        this.video = video;
        postPresenter.bind(video);
        // like may be null or belong to the previous video until likeLiveData delivers.
        likePresenter.bind(like, video);
        // The like is keyed by video.getId(), while playback uses video.getVideoId() and the
        // profile uses the author's user id. The like and playback lookups also take the current
        // user's id, so the fragment must implement UserModel.UserModelProvider.
        DatabaseRefs.getUsers().getUser(video.getUserId(), profileLiveData);
        DatabaseRefs.getLikes().getPostLink(video.getId(), getUser().getUserId(), likeLiveData);
        DatabaseRefs.getViews().getRating(video.getVideoId(), getUser().getUserId(), playbackLiveData);
    }
}
