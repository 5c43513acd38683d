package best.of.youtube.ui.feeds;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.SubmissionVote;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.feeds.holders.BaseViewHolder;
import best.of.youtube.ui.holders.ProgressHolder;
import best.of.youtube.ui.holders.RatingHolder;
import best.of.youtube.ui.holders.SubmissionHolder;
import best.of.youtube.ui.holders.UserHolder;

/**
 * Row for a VideoSubmission with its author, the current user's vote and watch progress.
 */
public class PlaylistHolder extends BaseViewHolder {

    private SubmissionHolder descriptionPresenter;
    private UserHolder statsPresenter;
    private RatingHolder headerPresenter;
    private ProgressHolder actionPresenter;

    private ValueQuery<User> profileLiveData;
    private ValueQuery<SubmissionVote> replyLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private VideoSubmission playlist;
    private SubmissionVote reply;

    public PlaylistHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        descriptionPresenter = new SubmissionHolder(fragment, itemView);
        statsPresenter = new UserHolder(fragment, itemView);
        headerPresenter = new RatingHolder(fragment, itemView);
        actionPresenter = new ProgressHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);
        replyLiveData = new ValueQuery<>(SubmissionVote.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
        replyLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<SubmissionVote>() {
            @Override
            public void onChanged(SubmissionVote vote) {
                onReplyChanged(vote);
            }
        });
        playbackLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<WatchProgress>() {
            @Override
            public void onChanged(WatchProgress progress) {
                onPlaybackChanged(progress);
            }
        });
    }

    /**
     * The vote is kept because bind needs it to rebind the header when the playlist changes.
     */
    private void onReplyChanged(SubmissionVote reply) {
        this.reply = reply;
        headerPresenter.bind(reply, playlist);
    }

    private void onProfileChanged(User profile) {
        statsPresenter.bind(profile);
    }

    private void onPlaybackChanged(WatchProgress progress) {
        descriptionPresenter.setCallback(progress);
        actionPresenter.bind(progress);
    }

    /**
     * playlist must be non-null. It is stored before the queries start so that onReplyChanged
     * pairs the vote with this playlist.
     */
    public void bind(VideoSubmission playlist) {
        this.playlist = playlist;
        descriptionPresenter.bind(playlist);
        // reply still belongs to the previously bound playlist, or is null, until replyLiveData
        // delivers the new vote.
        headerPresenter.bind(reply, playlist);
        DatabaseRefs.getUsers().getUser(playlist.getUserId() , profileLiveData);
        // The vote is keyed by the submission id, but watch progress below is keyed by its video
        // id.
        DatabaseRefs.getRatings().getLink(playlist.getId(), getUser().getUserId(), replyLiveData);
        DatabaseRefs.getViews().getRating(playlist.getVideoId(), getUser().getUserId(), playbackLiveData);
    }
}
