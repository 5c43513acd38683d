/*
 * Row for a Video in a list. bind draws the video at once and starts three lookups: the author's
 * profile, the current user's watch progress and the posts made from this video. Each result goes
 * through its observer to one or two presenters on the same item view. The posts list is reduced
 * to a single flag, so only whether any post exists affects the display.
 */
package best.of.youtube.ui.feeds.lists;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.bindings.ActionBinder;
import best.of.youtube.ui.holders.PostHolder;
import best.of.youtube.ui.holders.ProgressHolder;
import best.of.youtube.ui.holders.UserHolder;

import java.util.List;

public class ListHolder extends ActionBinder {

    private PostHolder postPresenter;
    private UserHolder userPresenter;
    private ProgressHolder progressPresenter;

    private ValueQuery<User> profileLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private PagedQuery<Video> videoListLiveData;

    public ListHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        postPresenter = new PostHolder(fragment, itemView);
        userPresenter = new UserHolder(fragment, itemView);
        progressPresenter = new ProgressHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        videoListLiveData = new PagedQuery<>(Video.class);

        // The observers are added once against the fragment's view lifecycle owner, so the holder
        // must be built while that view exists. Every later bind reuses these three queries.
        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
        playbackLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<WatchProgress>() {
            @Override
            public void onChanged(WatchProgress data) {
                onPlaybackChanged(data);
            }
        });
        videoListLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> data) {
                onVideosChanged(data);
            }
        });
    }

    private void onProfileChanged(User profile) {
        userPresenter.bind(profile);
    }

    private void onPlaybackChanged(WatchProgress progress) {
        postPresenter.setProgress(progress);
        progressPresenter.bind(progress);
    }

    /**
     * Example: null or an empty list gives setPosted(false), and a list with one or more posts
     * gives true. The posts' contents are never read.
     */
    private void onVideosChanged(List<Video> data) {
        postPresenter.setPosted(data != null && !data.isEmpty());
    }

    /**
     * video must be non-null. The profile is keyed by its user id, while progress and the posts
     * query use its video id. The progress lookup also needs the current user's id from getUser().
     */
    @Override
    public void bind(Video video) {
        postPresenter.bind(video);
        DatabaseRefs.getUsers().getUser(video.getUserId(), profileLiveData);
        DatabaseRefs.getViews().getRating(video.getVideoId(), getUser().getUserId(), playbackLiveData);
        DatabaseRefs.getPosts().queryByVideoId(video.getVideoId(), videoListLiveData);
    }
}
