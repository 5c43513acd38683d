/*
 * Detail row that starts from a PostView and loads the rest in a chain. bindPost looks up the
 * post's video and the current user's like for that post. When the video arrives, onVideoChanged
 * draws it and then looks up its author's profile and the current user's watch progress. A
 * separate observer on the current user's data repeats the progress lookup when that data changes.
 * The last video and like are kept in fields, so every call to the like presenter passes the
 * latest of both, whichever arrived second.
 */
package best.of.youtube.ui.feeds;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.feeds.holders.BaseViewHolder;
import best.of.youtube.ui.holders.LikeHolder;
import best.of.youtube.ui.holders.PostDetailHolder;
import best.of.youtube.ui.holders.ProgressHolder;
import best.of.youtube.ui.holders.UserHolder;

public class VideoDetailHolder extends BaseViewHolder {

    private PostDetailHolder postPresenter;
    private UserHolder userPresenter;
    private LikeHolder likePresenter;
    private ProgressHolder progressPresenter;

    private ValueQuery<Video> videoLiveData;
    private ValueQuery<User> profileLiveData;
    private ValueQuery<PostView> likeLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private Video video;
    private PostView like;

    public VideoDetailHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        postPresenter = new PostDetailHolder(fragment, itemView);
        userPresenter = new UserHolder(fragment, itemView);
        likePresenter = new LikeHolder(fragment, itemView);
        progressPresenter = new ProgressHolder(fragment, itemView);

        videoLiveData = new ValueQuery<>(Video.class);
        profileLiveData = new ValueQuery<>(User.class);
        likeLiveData = new ValueQuery<>(PostView.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        // All five observers attach to the fragment's view lifecycle owner, so the holder must be
        // built while the fragment has a view. They are registered once and are reused by every
        // later bindPost.
        videoLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<Video>() {
            @Override
            public void onChanged(Video video) {
                onVideoChanged(video);
            }
        });
        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User profile) {
                onProfileChanged(profile);
            }
        });
        likeLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<PostView>() {
            @Override
            public void onChanged(PostView like) {
                onLikeChanged(like);
            }
        });
        playbackLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<WatchProgress>() {
            @Override
            public void onChanged(WatchProgress progress) {
                onPlaybackChanged(progress);
            }
        });

        // Reload the watch progress whenever the current user changes
        getUser().getUserData().observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileUpdated(data);
            }
        });
    }

    /**
     * A null video is passed through to the presenters. The queries still get the key NO_ID so
     * they have something to look up.
     */
    private void onVideoChanged(Video video) {
        this.video = video;
        postPresenter.bind(video);
        // like may still be null or left from the last bind. onLikeChanged rebinds with both
        // values once the like arrives.
        likePresenter.bind(like, video);
        // Example: a null video sends NO_ID to both lookups. The profile and progress queries are
        // then still re-pointed rather than skipped.
        DatabaseRefs.getUsers().getUser(video != null ? video.getUserId(): KeyedEntity.NO_ID, profileLiveData);
        DatabaseRefs.getViews().getRating(video != null ? video.getVideoId(): KeyedEntity.NO_ID, getUser().getUserId(), playbackLiveData);
    }

    private void onProfileChanged(User profile) {
        userPresenter.bind(profile);
    }

    /**
     * A progress result feeds both presenters: setProgress on the post presenter and bind on the
     * progress presenter. A null progress is forwarded as is.
     */
    private void onPlaybackChanged(WatchProgress progress) {
        postPresenter.setProgress(progress);
        progressPresenter.bind(progress);
    }

    /**
     * like is stored before binding, so a video that arrives afterwards in onVideoChanged is
     * paired with this like.
     */
    private void onLikeChanged(PostView like) {
        this.like = like;
        likePresenter.bind(like, video);
    }

    /**
     * Ignores its argument and reads the id from getUser(). It reuses the last loaded video, or
     * NO_ID before any has loaded.
     */
    private void onProfileUpdated(User user) {
        DatabaseRefs.getViews().getRating(video != null ? video.getVideoId(): KeyedEntity.NO_ID,getUser().getUserId(), playbackLiveData);
    }

    /**
     * post must be non-null. Both lookups use the post id, and the like lookup also takes the
     * current user's id. No author or progress appears until the video query delivers and
     * onVideoChanged starts those lookups.
     */
    public void bindPost(PostView post) {
        DatabaseRefs.getPosts().getVideo(post.getPostId(), videoLiveData);
        DatabaseRefs.getLikes().getPostLink(post.getPostId(), getUser().getUserId(), likeLiveData);
    }
}
