/*
 * Shows a sheet of actions for one published post and runs whichever one the user picks.
 * newInstance puts the post into the arguments, onCreate reads it back into a field, and every
 * other method reads that field. populateActions adds open, share and report for everyone, then
 * watches the current user to add or remove the admin-only edit and delete. handleAction turns the
 * picked id back into one private method, and delete asks for confirmation before it touches the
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
import best.of.youtube.helpers.YoutubeUrls;
import best.of.youtube.ui.activities.editor.PostEditor;
import best.of.youtube.ui.fragments.action.ActionDialog;
import libs.common.check.Assertions;
import libs.common.util.AppUtils;
import libs.common.util.IntentUtils;

import com.google.android.youtube.player.YouTubeIntents;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

/**
 * Action sheet for a published post. The numeric ids given to the add*Action calls must match the
 * cases in handleAction.
 */
public class PostActionsFragment extends ActionDialog {

    /**
     * Set once in onCreate. populateActions and every action method dereference it, so none of
     * them may run before onCreate.
     */
    private Video post;

    /**
     * Video must be Serializable to go through putSerializable. Callers use this rather than the
     * constructor so that the argument is present.
     */
    public static PostActionsFragment newInstance(Video post) {

        Bundle args = new Bundle();
        // Stored as a Serializable under "post". onCreate reads it back under the same key, and
        // arguments are kept when the fragment is recreated.
        args.putSerializable("post", post);

        PostActionsFragment fragment = new PostActionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void openInYoutube() {
        // Reached through action 1, which populateActions adds only when this intent resolves on
        // the device.
        startActivity(YouTubeIntents.createPlayVideoIntent(getActivity(), post.getVideoId()));
    }

    private void sharePost() {
        String appName = AppUtils.ResourceUtils.getString(R.string.app_name);
        // The shared text is "<title>: <watch url>", then a "-" line, then the share message with
        // the app url appended directly after it.
        String youtubeLink = new StringBuilder(post.getTitle())
                .append(": ")
                .append(YoutubeUrls.youtubeWatchUrl(post.getVideoId()))
                .append("\n-\n")
                .append(AppUtils.ResourceUtils.getString(R.string.message_share))
                .append(AppUtils.ResourceUtils.getString(R.string.app_url))
                .toString();

        // The localized Share label is passed first and the app name second. The share event is
        // logged as soon as shareText returns.
        IntentUtils.ShareUtils.shareText(AppUtils.ResourceUtils.getString(R.string.action_share), appName, youtubeLink);
        EventsSetup.EventsLogger.logPostShared(post);
    }

    private void reportPost() {
        // The report dialog opens only when requireSignIn returns true.
        if (getUserModel().requireSignIn(getActivity()))
            ReportPostFragment.newInstance(post).show(getFragmentManager(), "");
    }

    private void openEditor() {
        PostEditor.start(getActivity(), post);
    }

    private void confirmDelete() {
        // The negative button has a null listener, so No only dismisses the dialog and nothing is
        // deleted.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question_are_you_sure)
                .setNegativeButton(R.string.misc_no, null)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Runs only after the user confirms, and deletes the post by its id.
                        DatabaseRefs.getPosts().delete(post.getId());
                    }
                })
                .show();
    }

    @Override
    protected void handleAction(int action) {
        // Example: tapping Report sends 3 and runs reportPost. An id with no case here is ignored.
        switch (action) {
            case 1:
                openInYoutube();
                break;
            case 2:
                sharePost();
                break;
            case 3:
                reportPost();
                break;
            case 4:
                openEditor();
                break;
            case 5:
                confirmDelete();
                break;
        }
    }

    /**
     * Runs with post already set. The user data is observed with the fragment as lifecycle owner,
     * so admin actions follow user changes only while the fragment is active and stop once it is
     * destroyed.
     */
    @Override
    protected void populateActions() {
        setTitleText(post.getTitle());
        setMessageText(post.getDescription());

        // Open in YouTube is offered only when the play-video intent can be resolved on this
        // device.
        if (YouTubeIntents.canResolvePlayVideoIntent(getActivity()))
            addPrimaryAction(1, GoogleMaterial.Icon.gmd_open_in_browser, R.string.action_open_in_youtube);

        // Share and report are added for every user. Sign-in is asked for only later, in
        // reportPost.
        addPrimaryAction(2, GoogleMaterial.Icon.gmd_share, R.string.action_share);
        addPrimaryAction(3, GoogleMaterial.Icon.gmd_flag, R.string.action_report);

        // The observer can fire again whenever the user data changes, so admin actions are both
        // added and removed here. A null user is treated as a non-admin.
        getUserModel().getUserData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // Example: an admin gets 4 and 5 in the tertiary tier. If the data then changes to
                // a non-admin user, both ids are removed again.
                if (user != null && user.isAdmin()) {
                    addTertiaryAction(4, GoogleMaterial.Icon.gmd_edit, R.string.action_edit);
                    addTertiaryAction(5, GoogleMaterial.Icon.gmd_delete, R.string.action_delete);
                } else {
                    removeAction(4);
                    removeAction(5);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast matches the Video that newInstance stored under the same key. Any other type
        // there would throw ClassCastException.
        post = (Video) getArgumentsOrEmpty().getSerializable("post");
        // Fails early if the fragment was created without newInstance.
        Assertions.assertNotNull(post);
    }
}
