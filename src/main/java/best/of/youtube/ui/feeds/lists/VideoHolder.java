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

/**
 * Row for a Video with its author, the current user's like and watch progress.
 */
public class VideoHolder extends ActionBinder {

    private PostDetailHolder infoPresenter;
    private UserHolder statsPresenter;
    private LikeHolder votePresenter;
    private ProgressHolder actionPresenter;

    private ValueQuery<User> profileLiveData;
    private ValueQuery<PostView> postLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private Video video;
    private PostView post;

    public VideoHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        infoPresenter = new PostDetailHolder(fragment, itemView);
        statsPresenter = new UserHolder(fragment, itemView);
        votePresenter = new LikeHolder(fragment, itemView);
        actionPresenter = new ProgressHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);
        postLiveData = new ValueQuery<>(PostView.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
        postLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<PostView>() {
            @Override
            public void onChanged(PostView data) {
                onPostChanged(data);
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
     * post is stored so that a later bind can pass it along with the new video.
     */
    private void onPostChanged(PostView data) {
        this.post = data;
        votePresenter.bind(data, video);
    }

    private void onProfileChanged(User profile) {
        statsPresenter.bind(profile);
    }

    private void onPlaybackChanged(WatchProgress progress) {
        infoPresenter.setListener(progress);
        actionPresenter.bind(progress);
    }

    @Override
    public void bind(Video video) {
        // video is stored before the like query starts, so onPostChanged pairs the like with this
        // video.
        this.video = video;
        infoPresenter.bind(video);
        // post may be null or belong to the previous video until postLiveData delivers.
        votePresenter.bind(post, video);
        DatabaseRefs.getUsers().getUser(video.getUserId(), profileLiveData);
        // Likes are keyed by video.getId(), while watch progress is keyed by video.getVideoId().
        DatabaseRefs.getLikes().getPostLink(video.getId(), getUser().getUserId(), postLiveData);
        DatabaseRefs.getViews().getRating(video.getVideoId(), getUser().getUserId(), playbackLiveData);
    }
}
