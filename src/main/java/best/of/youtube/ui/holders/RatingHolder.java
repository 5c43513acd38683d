/*
 * Shows the current user's vote on a submission as a thumb button and lets a click advance that
 * vote. bind sets the icon from the vote and wires a listener that captures both the vote and the
 * submission. castVote picks the next state from the captured vote, writes the new rating through
 * applyRating, stores or removes the user's vote link, and logs the new vote as +1, -1 or 0.
 * Neither the icon nor the captured vote changes after a click until bind is called again.
 */
package best.of.youtube.ui.holders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup.EventsLogger;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.SubmissionVote;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.ui.fragmentmodules.TypedFragmentPresenter;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import libs.common.util.AppUtils.ThemeUtils;

@SuppressWarnings("deprecation")
public class RatingHolder extends TypedFragmentPresenter<SubmissionVote, VideoSubmission> {

    private ImageButton ratingButton;

    public RatingHolder(Fragment fragment, View view) {
        super(fragment, view);
        ratingButton = view.findViewById(R.id.rating_button);
    }

    private void updateIcon(SubmissionVote vote) {
        // No vote shows a dimmed up/down icon in the primary text color; a vote shows a fully
        // opaque thumb in the accent color, pointing the vote's way.
        ratingButton.setAlpha(vote != null ? 1f : 0.75f);
        ratingButton.setImageDrawable(new IconicsDrawable(getActivity())
            .icon(vote != null ? (vote.isPositive() ? GoogleMaterial.Icon.gmd_thumb_up : GoogleMaterial.Icon.gmd_thumb_down) :
                GoogleMaterial.Icon.gmd_thumbs_up_down)
            .color(ThemeUtils.getThemeColor(getActivity(), vote != null ? R.attr.colorAccent :
                android.R.attr.textColorPrimary)));
    }

    private void applyRating(VideoSubmission submission, int rating) {
        // Writes an absolute rating worked out from the submission's local value, not an
        // increment.
        DatabaseRefs.getSubmissions().setRating(submission.getId(), rating);
    }

    private void bindClick(final SubmissionVote vote, final VideoSubmission submission) {
        // With no submission there is nothing to vote on, so the listener is removed.
        ratingButton.setOnClickListener(submission != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                castVote(vote, submission);
            }
        } : null);
    }

    /**
     * Each click moves one step through none, up, down, none, and changes the rating by the
     * difference between the old and new vote. Nothing happens unless the user is signed in after
     * requireSignIn.
     */
    private void castVote(SubmissionVote vote, VideoSubmission submission) {
        if (getUser().requireSignIn(getActivity())) {
            String userId = getUser().getUserId();

            if (vote != null) {
                // User is unvoting or changing vote
                if (vote.isPositive()) {
                    // Going from up to down undoes the +1 and adds a -1, so a rating of 5 becomes
                    // 3.
                    applyRating(submission, submission.getRating() - 2);
                    DatabaseRefs.getRatings().addLink(userId, submission.getId(), SubmissionVote.TYPE_NEGATIVE);
                    EventsLogger.logSubmissionVoted(submission, -1);
                } else {
                    // Going from down to none takes back the -1, so a rating of 3 returns to 4.
                    applyRating(submission, submission.getRating() + 1);
                    DatabaseRefs.getRatings().removeLink(userId, submission.getId());
                    EventsLogger.logSubmissionVoted(submission, 0);
                }
            } else {
                // User is positively voting
                applyRating(submission, submission.getRating() + 1);
                DatabaseRefs.getRatings().addLink(userId, submission.getId(), SubmissionVote.TYPE_POSITIVE);
                EventsLogger.logSubmissionVoted(submission, +1);
            }
        }
    }

    @Override
    public void bind(SubmissionVote vote, VideoSubmission submission) {
        updateIcon(vote);
        bindClick(vote, submission);
    }

}
