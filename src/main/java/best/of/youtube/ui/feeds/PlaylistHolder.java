/*
 * Row for a VideoSubmission that splits its display among four presenters on one item view and
 * fills them from three reusable value queries. bind draws the submission at once. It then hands
 * the queries to DatabaseRefs lookups for the submitter's profile, the current user's vote and the
 * current user's watch progress. Each query's observer routes its result to the matching
 * presenter. vote and submission are kept in fields so that every rating bind gets both values.
 */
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

public class PlaylistHolder extends BaseViewHolder {

    private SubmissionHolder submissionPresenter;
    private UserHolder userPresenter;
    private RatingHolder ratingPresenter;
    private ProgressHolder progressPresenter;

    private ValueQuery<User> profileLiveData;
    private ValueQuery<SubmissionVote> voteLiveData;
    private ValueQuery<WatchProgress> playbackLiveData;

    private VideoSubmission submission;
    private SubmissionVote vote;

    public PlaylistHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        submissionPresenter = new SubmissionHolder(fragment, itemView);
        userPresenter = new UserHolder(fragment, itemView);
        ratingPresenter = new RatingHolder(fragment, itemView);
        progressPresenter = new ProgressHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);
        voteLiveData = new ValueQuery<>(SubmissionVote.class);
        playbackLiveData = new ValueQuery<>(WatchProgress.class);

        // getViewLifecycleOwner is read here, so the holder must be built while the fragment has a
        // view. The three observers are added once, and every later bind reuses the same query
        // objects instead of adding observers.
        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
        voteLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<SubmissionVote>() {
            @Override
            public void onChanged(SubmissionVote vote) {
                onVoteChanged(vote);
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
     * The vote is kept because bind needs it to rebind the rating when the submission changes.
     */
    private void onVoteChanged(SubmissionVote vote) {
        this.vote = vote;
        ratingPresenter.bind(vote, submission);
    }

    private void onProfileChanged(User profile) {
        userPresenter.bind(profile);
    }

    /**
     * A progress result goes to two presenters: setProgress on the submission presenter and bind
     * on the progress presenter. A null result is forwarded to both unchanged.
     */
    private void onPlaybackChanged(WatchProgress progress) {
        submissionPresenter.setProgress(progress);
        progressPresenter.bind(progress);
    }

    /**
     * submission must be non-null. It is stored before the queries start so that onVoteChanged
     * pairs the vote with this submission.
     */
    public void bind(VideoSubmission submission) {
        this.submission = submission;
        submissionPresenter.bind(submission);
        // vote still belongs to the previously bound submission, or is null, until voteLiveData
        // delivers the new vote.
        ratingPresenter.bind(vote, submission);
        // The profile is keyed by the submitter's user id. The vote is keyed by the submission id
        // and the progress by the video id, and both also use the current user's id from
        // getUser(). The fragment must therefore implement UserModel.UserModelProvider, or the
        // cast fails.
        DatabaseRefs.getUsers().getUser(submission.getUserId() , profileLiveData);
        DatabaseRefs.getRatings().getLink(submission.getId(), getUser().getUserId(), voteLiveData);
        DatabaseRefs.getViews().getRating(submission.getVideoId(), getUser().getUserId(), playbackLiveData);
    }
}
