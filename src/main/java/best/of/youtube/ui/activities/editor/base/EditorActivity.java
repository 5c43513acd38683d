package best.of.youtube.ui.activities.editor.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.profanity.ProfanityFilter;
import best.of.youtube.ui.activities.base.BoYTActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.common.util.AppUtils;

/**
 * Base for the video forms (link or id, title, description, category). Save checks every field,
 * marks the faulty ones with an error and hands a valid form to onSave, then closes the screen.
 */
public abstract class EditorActivity extends BoYTActivity {
    /**
     * A bare 11-character video id, or a link mentioning youtu(be) whose first "/" or "=" segment
     * of that shape is the id (youtu.be/ID, watch?v=ID, embed/ID, shorts/ID).
     */
    private static final Pattern VIDEO_ID =
            Pattern.compile("^(?:.*?youtu.*?[/=])?([A-Za-z0-9_-]{11})(?:[?&#/].*)?$");

    private List<Category> categories;

    private EditText videoField;
    private EditText titleField;
    private EditText descriptionField;
    private Spinner categorySpinner;

    protected abstract void onSave(String videoId, String title, String description,
                                   Category category);

    //=============================================================================================
    // Init
    //=============================================================================================

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_editor);
        initToolbar();

        videoField = findViewById(R.id.editor_video);
        titleField = findViewById(R.id.editor_title);
        descriptionField = findViewById(R.id.editor_description);
        categorySpinner = findViewById(R.id.editor_category);

        // Spinner position i is categories.get(i).
        categories = Category.getSortedValues();
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);

        findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Call only when the activity starts fresh; after recreation the fields restore what was typed.
     */
    protected void fillForm(String videoId, String title, String description, Category category) {
        videoField.setText(videoId);
        titleField.setText(title);
        descriptionField.setText(description);
        categorySpinner.setSelection(categories.indexOf(category));
    }

    /**
     * Whether title and description must pass ProfanityFilter. Forms filled by users keep it.
     */
    protected boolean filterProfanity() {
        return true;
    }

    //=============================================================================================
    // Save
    //=============================================================================================

    private void save() {
        String link = videoField.getText().toString().trim();
        String title = titleField.getText().toString().trim();
        String description = descriptionField.getText().toString().trim();

        String videoId = null;
        if (TextUtils.isEmpty(link)) {
            videoField.setError(getString(R.string.error_required));
        } else {
            Matcher matcher = VIDEO_ID.matcher(link);
            if (matcher.matches()) {
                videoId = matcher.group(1);
            } else {
                videoField.setError(getString(R.string.error_video_id));
            }
        }

        // Both text checks run so every faulty field shows its error at once.
        boolean titleValid = checkText(titleField, title);
        boolean descriptionValid = checkText(descriptionField, description);

        if (videoId != null && titleValid && descriptionValid) {
            onSave(videoId, title, description,
                    categories.get(categorySpinner.getSelectedItemPosition()));
            AppUtils.Toasts.showResource(R.string.message_saved);
            finish();
        }
    }

    private boolean checkText(EditText field, String text) {
        if (TextUtils.isEmpty(text)) {
            field.setError(getString(R.string.error_required));
            return false;
        }

        if (filterProfanity()) {
            // findProfanity lists a word once per position, so each word is named only once.
            List<String> words = ProfanityFilter.findProfanity(text);
            if (!words.isEmpty()) {
                field.setError(getString(R.string.error_profanity,
                        TextUtils.join(", ", new LinkedHashSet<>(words))));
                return false;
            }
        }

        return true;
    }

    //=============================================================================================
    // Callbacks
    //=============================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
