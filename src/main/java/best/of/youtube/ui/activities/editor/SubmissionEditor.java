package best.of.youtube.ui.activities.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.ui.activities.editor.base.EditorActivity;

/**
 * Edit of a submission (by its owner or an admin). The rating is kept.
 */
public class SubmissionEditor extends EditorActivity {
    private VideoSubmission submission;

    public static void start(Activity activity, VideoSubmission submission) {
        activity.startActivity(new Intent(activity, SubmissionEditor.class)
                .putExtra("submission", submission));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.action_edit);

        submission = (VideoSubmission) getIntent().getSerializableExtra("submission");
        if (state == null) {
            fillForm(submission.getVideoId(), submission.getTitle(), submission.getDescription(),
                    submission.getCategory());
        }
    }

    @Override
    protected void onSave(String videoId, String title, String description, Category category) {
        DatabaseRefs.getSubmissions().updateReview(submission.getId(), title, description,
                category, videoId);
    }
}
