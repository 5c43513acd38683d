/*
 * Lets a user pick a reason for reporting a post, stores the report and shows a confirmation
 * toast. populateActions lists one action per ReportReason. handleAction turns the picked id back
 * into a reason and writes the report, passing a callback that adds to the post's report count.
 */
package best.of.youtube.ui.fragments.post;

import android.os.Bundle;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.ReportReason;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.fragments.action.ActionDialog;
import libs.common.check.Assertions;
import libs.common.util.AppUtils;

public class ReportPostFragment extends ActionDialog {

    /**
     * Filled in onCreate from the arguments that newInstance wrote under the same "post" key.
     */
    private Video post;

    public static ReportPostFragment newInstance(Video post) {

        Bundle args = new Bundle();
        args.putSerializable("post", post);

        ReportPostFragment fragment = new ReportPostFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void handleAction(int action) {
        // Action ids are ReportReason ids. An unknown id falls back to the default reason.
        ReportReason reason = ReportReason.fromId(action, ReportReason.getDefault());

        // The report is keyed by the current user id and the post id.
        // The post's count rises only with this user's first report on it, so the admin's reported
        // posts list it with as many reports as are stored.
        DatabaseRefs.getReports().addComment(getUserModel().getUserId(), post.getId(), reason, new Runnable() {
            @Override
            public void run() {
                DatabaseRefs.getPosts().addReport(post.getId());
            }
        });
        // The toast is shown right after addComment is called, whether or not the Runnable ever
        // runs.
        AppUtils.Toasts.showResource(R.string.message_post_reported);
    }

    @Override
    protected void populateActions() {
        setTitleRes(R.string.action_report);
        setMessageText(post.getTitle());

        // One action per reason, using the reason id, so handleAction receives that id back.
        for (ReportReason reason : ReportReason.values())
            addPrimaryAction(reason.getId(), reason.getIcon(), reason.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same key and cast as newInstance. The assertion stops a fragment that was built without
        // a post.
        post = (Video) getArgumentsOrEmpty().getSerializable("post");
        Assertions.assertNotNull(post);
    }
}
