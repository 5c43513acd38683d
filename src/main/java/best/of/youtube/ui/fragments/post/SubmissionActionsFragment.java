/*
 * Shows an action sheet for one pending video submission and runs the chosen action. The
 * submission goes from newInstance through the arguments to onCreate, and every action method
 * reads it from the field. populateActions always adds open and share, then watches the current
 * user to decide which of edit, post and delete to show and in which tier. handleAction maps the
 * id back to a method, and both post and delete ask for confirmation before writing to the
 * database.
 */
package best.of.youtube.ui.fragments.post;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.helpers.YoutubeUrls;
import best.of.youtube.ui.activities.editor.SubmissionEditor;
import best.of.youtube.ui.fragments.action.ActionDialog;
import libs.common.check.Assertions;
import libs.common.util.AppUtils;
import libs.common.util.IntentUtils;

import com.google.android.youtube.player.YouTubeIntents;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

/**
 * Action sheet for a pending submission. Ids 1 to 5 used in populateActions must match the cases
 * in handleAction.
 */
public class SubmissionActionsFragment extends ActionDialog {

    /**
     * Set in onCreate. populateActions and the action methods read it, so they depend on onCreate
     * having run first.
     */
    private VideoSubmission submission;

    /**
     * The key "submission" must match the one onCreate reads, and VideoSubmission must be
     * Serializable for putSerializable.
     */
    public static SubmissionActionsFragment newInstance(VideoSubmission submission) {

        Bundle args = new Bundle();
        args.putSerializable("submission", submission);

        SubmissionActionsFragment fragment = new SubmissionActionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void openInYoutube() {
        // Reached through action 1, which populateActions adds only when this intent can resolve.
        startActivity(YouTubeIntents.createPlayVideoIntent(getActivity(), submission.getVideoId()));
    }

    private void shareSubmission() {
        String appName = AppUtils.ResourceUtils.getString(R.string.app_name);
        // Same share format as posts: title, watch url, a "-" line, then the share message
        // followed by the app url.
        String youtubeLink = new StringBuilder(submission.getTitle())
                .append(": ")
                .append(YoutubeUrls.youtubeWatchUrl(submission.getVideoId()))
                .append("\n-\n")
                .append(AppUtils.ResourceUtils.getString(R.string.message_share))
                .append(AppUtils.ResourceUtils.getString(R.string.app_url))
                .toString();

        IntentUtils.ShareUtils.shareText(AppUtils.ResourceUtils.getString(R.string.action_share), appName, youtubeLink);
        // Logged with the submission-specific event, not the one used for posts.
        EventsSetup.EventsLogger.logSubmissionShared(submission);
    }

    private void openEditor() {
        // Offered to admins and to the submitter, as set up in populateActions.
        SubmissionEditor.start(getActivity(), submission);
    }

    private void postSubmission() {
        // Runs only after confirmation. The post is built from the submission before the
        // submission is deleted.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question_are_you_sure)
                .setNegativeButton(R.string.misc_no, null)
                .setPositiveButton(R.string.action_post, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //copy submission to posts
                        DatabaseRefs.getPosts().save(new Video(submission));
                        //delete submission
                        DatabaseRefs.getSubmissions().delete(submission.getId());
                    }
                })
                .show();
    }

    /**
     * No only dismisses the dialog, because its listener is null.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question_are_you_sure)
                .setNegativeButton(R.string.misc_no, null)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removes only the submission. Nothing is added to posts.
                        DatabaseRefs.getSubmissions().delete(submission.getId());
                    }
                })
                .show();
    }

    @Override
    protected void handleAction(int action) {
        // Ids here differ from the post sheet: 3 is edit and 4 is post, not report and edit.
        // Unmatched ids do nothing.
        switch (action) {
            case 1:
                openInYoutube();
                break;
            case 2:
                shareSubmission();
                break;
            case 3:
                openEditor();
                break;
            case 4:
                postSubmission();
                break;
            case 5:
                confirmDelete();
                break;
        }
    }

    @Override
    protected void populateActions() {
        setTitleText(submission.getTitle());
        setMessageText(submission.getDescription());

        if (YouTubeIntents.canResolvePlayVideoIntent(getActivity()))
            addPrimaryAction(1, GoogleMaterial.Icon.gmd_open_in_browser, R.string.action_open_in_youtube);

        // Added for everyone, whether signed in or not.
        addPrimaryAction(2, GoogleMaterial.Icon.gmd_share, R.string.action_share);

        // Admins get edit, post and delete. The submitter gets edit and delete. Other users and
        // signed-out users get none of actions 3 to 5.
        getUserModel().getUserData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // The inner if/else is the whole body of the outer if, so the last else belongs to
                // the null check. Example: a non-admin whose id equals the submission's user id
                // gets 3 and 5 as secondary actions and loses 4, while any other non-admin loses
                // 3, 4 and 5.
                if (user != null)
                    if (user.isAdmin()) {
                        // These are the same ids the owner branch uses in the secondary tier, so
                        // handleAction needs no separate cases.
                        addTertiaryAction(3, GoogleMaterial.Icon.gmd_edit, R.string.action_edit);
                        addTertiaryAction(4, GoogleMaterial.Icon.gmd_file_upload, R.string.action_post);
                        addTertiaryAction(5, GoogleMaterial.Icon.gmd_delete, R.string.action_delete);
                    } else {
                        // Ownership is decided by comparing the user's id with the submission's
                        // user id.
                        boolean self = user.getId().equals(submission.getUserId());
                        // self is false when the submission's user id is null, because
                        // equals(null) returns false. The user's own id must not be null, or
                        // equals throws.
                        if (self) {
                            // Owners get these ids in the secondary tier, while admins get the
                            // same ids in the tertiary tier.
                            addSecondaryAction(3, GoogleMaterial.Icon.gmd_edit, R.string.action_edit);
                            addSecondaryAction(5, GoogleMaterial.Icon.gmd_delete, R.string.action_delete);
                        } else {
                            removeAction(3);
                            removeAction(5);
                        }
                        // Posting (4) is for admins only, so it is removed for every non-admin
                        // user.
                        removeAction(4);
                    }
                else {
                    removeAction(3);
                    removeAction(4);
                    removeAction(5);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast must match the VideoSubmission that newInstance stored under the same key.
        submission = (VideoSubmission) getArgumentsOrEmpty().getSerializable("submission");
        // Fails early if the fragment was created without newInstance.
        Assertions.assertNotNull(submission);
    }
}
