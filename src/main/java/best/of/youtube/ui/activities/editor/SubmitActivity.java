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
 * Form for a new VideoSubmission by the signed-in user. Callers check requireSignIn first.
 */
public class SubmitActivity extends EditorActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SubmitActivity.class));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.action_submit_a_video);
    }

    @Override
    protected void onSave(String videoId, String title, String description, Category category) {
        DatabaseRefs.getSubmissions().save(new VideoSubmission(title, description, category,
                videoId, getUserModel().getUserId()));
    }
}
