package best.of.youtube.ui.activities.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.editor.base.EditorActivity;

/**
 * Admin edit of a post's title, description, category and video id. Likes and reports are kept.
 */
public class PostEditor extends EditorActivity {
    private Video post;

    public static void start(Activity activity, Video post) {
        activity.startActivity(new Intent(activity, PostEditor.class).putExtra("post", post));
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitle(R.string.action_edit);

        post = (Video) getIntent().getSerializableExtra("post");
        if (state == null) {
            fillForm(post.getVideoId(), post.getTitle(), post.getDescription(), post.getCategory());
        }
    }

    /**
     * Only admins reach this form, and posts imported from the explore site keep their titles.
     */
    @Override
    protected boolean filterProfanity() {
        return false;
    }

    @Override
    protected void onSave(String videoId, String title, String description, Category category) {
        // The category sort key is rebuilt because the category may have changed.
        DatabaseRefs.getPosts().updateVideo(post.getId(), title, description, category,
                Video.generateCategoryLikes(category, post.getLikes()), videoId);
    }
}
