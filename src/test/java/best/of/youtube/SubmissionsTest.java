/*
 * Robolectric tests of the video submission flow: the submit form and its validation, the
 * submissions page with its votes, and each row's action sheet for share, edit, post and delete.
 * Each test resets through TestSupport, signs a user in with explore(admin) and, when asked, gives
 * that user the admin level. Screens are then reached through drawerEntry2, where a tap opens the
 * form and a long press opens the submissions page, and start builds each screen from the intent
 * that was recorded. Every helper ends in settle, so database writes and list reloads have landed
 * before the next read. Results are checked both on screen, through rows and row, and in the
 * database, through submissions and vote.
 */
package best.of.youtube;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.SubmissionVote;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.activities.editor.SubmissionEditor;
import best.of.youtube.ui.activities.editor.SubmitActivity;
import best.of.youtube.ui.activities.editor.base.EditorActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.activities.page.SubmissionsActivity;
import best.of.youtube.ui.fragments.list.feed.submission.AllSubmissionsFragment;
import best.of.youtube.ui.fragments.list.feed.submission.SubmissionsFragment;
import best.of.youtube.ui.fragments.post.SignInFragment;
import best.of.youtube.ui.fragments.post.SubmissionActionsFragment;

import static best.of.youtube.TestSupport.makeAdmin;
import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.findText;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.rows;
import static best.of.youtube.TestSupport.settle;
import static best.of.youtube.TestSupport.signIn;
import static best.of.youtube.TestSupport.tap;
import static best.of.youtube.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submit a video, list submissions, vote on them, and share, edit, post or delete one from its sheet. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionsTest {

    /**
     * One fixed 11-character video id, shared by the seeded submissions and the submit form. Both
     * the parsed link and the stored id are compared against it.
     */
    private static final String VIDEO_ID = "dQw4w9WgXcQ";

    @Before
    public void setUp() {
        // Runs before each test, so no submission, vote or user remains from an earlier test.
        TestSupport.reset();
    }

    /** The explore screen with a signed-in user, made admin in the database when asked. */
    private static ExploreActivity explore(boolean admin) {
        // Each call adds the same account and signs it in. The uid is read back from the user
        // model wherever a test needs it.
        ExploreActivity activity = TestSupport.explore();
        signIn(activity, "ann@example.com");
        if (admin) {
            // Admin level is written to the database only on request, because the submissions page
            // and its sheet are reached only by admins in these tests.
            makeAdmin(activity);
        }
        return activity;
    }

    /** Taps (or long-presses) drawer entry 2 and starts the screen it asked for. */
    private static <T extends android.app.Activity> T drawerEntry2(ExploreActivity explore, boolean longPress, Class<T> type) {
        // Child 1 of the DrawerLayout is the sliding panel that holds the entries.
        View drawer = find(explore.getWindow().getDecorView(), DrawerLayout.class).getChildAt(1);
        View entry = findText(drawer, explore.getString(R.string.action_submit_a_video));
        // The label is a TextView inside the row. Climbing parents until one is long-clickable
        // reaches the row view that carries both the tap and the long-press listener.
        while (!entry.isLongClickable()) {
            entry = (View) entry.getParent();
        }
        // A tap opens the submit form and a long press opens the submissions page, as the callers'
        // type arguments show.
        if (longPress) {
            entry.performLongClick();
        } else {
            entry.performClick();
        }
        // The plain settle is used because the new screen is not built yet. start then reads the
        // intent it left behind.
        settle();
        return start(type);
    }

    /** Builds the activity started last, which must be of this type. */
    private static <T extends android.app.Activity> T start(Class<T> type) {
        // The intent is read from the application's shadow, so it does not matter whether an
        // activity or a sheet fragment started it. The call also removes the intent from the
        // record.
        Intent intent = shadowOf(BoYTApplication.getInstance()).getNextStartedActivity();
        // Checks the target class first, so a wrong screen fails here rather than on the cast
        // inside buildActivity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Sets all four fields and presses save. The spinner position is the category's index in
     * Category.getSortedValues, the same position the editor reports when it shows a stored
     * category.
     */
    private static void fill(EditorActivity editor, String video, String title, String description, Category category) {
        ((EditText) editor.findViewById(R.id.editor_video)).setText(video);
        ((EditText) editor.findViewById(R.id.editor_title)).setText(title);
        ((EditText) editor.findViewById(R.id.editor_description)).setText(description);
        ((Spinner) editor.findViewById(R.id.editor_category)).setSelection(Category.getSortedValues().indexOf(category));
        editor.findViewById(R.id.editor_save).performClick();
        // Lets the save's write, the toast and the finish happen before the caller checks them.
        settle();
    }

    /**
     * The error text a field shows after save, or null when that field passed.
     */
    private static CharSequence error(EditorActivity editor, int field) {
        return ((EditText) editor.findViewById(field)).getError();
    }

    /**
     * Reads every stored submission through a PagedQuery. value keeps the query observed until it
     * has answered.
     */
    private static List<VideoSubmission> submissions() {
        PagedQuery<VideoSubmission> all = new PagedQuery<>(VideoSubmission.class);
        DatabaseRefs.getSubmissions().queryAll(all);
        return value(all);
    }

    /**
     * Returns the first submission whose title matches exactly, or null when none does.
     */
    private static VideoSubmission submission(String title) {
        for (VideoSubmission submission : submissions()) {
            if (submission.getTitle().equals(title)) {
                return submission;
            }
        }
        return null;
    }

    /**
     * Reads one user's vote on one submission. The result is null when the user has no vote, which
     * the vote test relies on after the third tap.
     */
    private static SubmissionVote vote(String submissionId, String userId) {
        ValueQuery<SubmissionVote> vote = new ValueQuery<>(SubmissionVote.class);
        DatabaseRefs.getRatings().getLink(submissionId, userId, vote);
        return value(vote);
    }

    /**
     * Seeds a submission straight into the database, bypassing the form and its checks. The rating
     * is set before the save, so rating-sorted lists start from a known value. The description is
     * always the title plus " words", which later assertions depend on.
     */
    private static void submit(String title, Category category, int rating) {
        VideoSubmission submission = new VideoSubmission(title, title + " words", category, VIDEO_ID, "sam");
        submission.rating = rating;
        DatabaseRefs.getSubmissions().save(submission);
        settle();
    }

    /** The row of the feed showing this title, laid out. */
    private static View row(Fragment feed, String title) {
        // The index in rows() equals the child index because rows lays the list out tall enough
        // that every row has a view, in order from top to bottom.
        int index = rows(feed, R.id.submission_title).indexOf(title);
        return find(feed.getView(), RecyclerView.class).getChildAt(index);
    }

    /**
     * Clicks one view inside a row, then settles so the click's database write and any reload have
     * landed.
     */
    private static void tapInRow(Fragment feed, String title, int viewId) {
        row(feed, title).findViewById(viewId).performClick();
        settle();
    }

    /** Opens the row's action sheet and picks the entry with this label. */
    private static void pick(SubmissionsActivity page, String title, int label) {
        // The row's action button opens SubmissionActionsFragment. The entry is then tapped by its
        // label inside that sheet's view.
        tapInRow(fragment(page, SubmissionsFragment.class), title, R.id.submission_action);
        tap(fragment(page, SubmissionActionsFragment.class).getView(), page.getString(label));
    }

    /**
     * Presses the positive button of the latest AlertDialog, which post and delete both show
     * before acting.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Submits through the real form and checks the result: the form finishes with the saved toast,
     * and exactly one submission stores each field and the signed-in user's uid.
     */
    @Test
    public void submitSavesOneSubmission() {
        ExploreActivity explore = explore(false);
        SubmitActivity submit = drawerEntry2(explore, false, SubmitActivity.class);

        fill(submit, "https://www.youtube.com/watch?v=" + VIDEO_ID, "Great song", "Sung live", Category.MUSIC);

        assertTrue(submit.isFinishing());
        assertEquals(submit.getString(R.string.message_saved), ShadowToast.getTextOfLatestToast());
        List<VideoSubmission> saved = submissions();
        assertEquals(1, saved.size());
        VideoSubmission submission = saved.get(0);
        assertEquals("Great song", submission.getTitle());
        assertEquals("Sung live", submission.getDescription());
        assertEquals(VIDEO_ID, submission.getVideoId());
        assertEquals(Category.MUSIC, submission.getCategory());
        assertEquals(explore.getUserModel().getUserId(), submission.getUserId());
    }

    @Test
    public void refusesEmptyOrUnusableFieldsAndProfanity() {
        // Validation runs over every field at once and stores nothing while any field fails.
        SubmitActivity submit = drawerEntry2(explore(false), false, SubmitActivity.class);

        // A title of a single space counts as empty, so whitespace-only input gets the same
        // required error as an empty field.
        fill(submit, "", " ", "", Category.MUSIC);
        String required = submit.getString(R.string.error_required);
        assertEquals(required, error(submit, R.id.editor_video).toString());
        assertEquals(required, error(submit, R.id.editor_title).toString());
        assertEquals(required, error(submit, R.id.editor_description).toString());

        // Not a YouTube link; digits stand in for letters; "ass" inside "bass" is let through (the last save).
        fill(submit, "https://vimeo.com/12345678901", "Bullsh1t", "Bass solo", Category.MUSIC);
        assertEquals(submit.getString(R.string.error_video_id), error(submit, R.id.editor_video).toString());
        // The error lists the matched words in order, separated by a comma and a space.
        // "Bullsh1t", read with the digit as a letter, matches both "bullshit" and "shit", so both
        // are named.
        assertEquals(submit.getString(R.string.error_profanity, "bullshit, shit"), error(submit, R.id.editor_title).toString());
        assertFalse(submit.isFinishing());
        // The video error alone is enough to keep the form open and the database empty.
        assertTrue(submissions().isEmpty());

        // A short link without a scheme, with a time parameter after it, still yields the bare id.
        // "Bass solo" passes the profanity check, so this save succeeds.
        fill(submit, "youtu.be/" + VIDEO_ID + "?t=42", "Best solo", "Bass solo", Category.MUSIC);
        assertTrue(submit.isFinishing());
        assertEquals(VIDEO_ID, submission("Best solo").getVideoId());
    }

    @Test
    public void voteGoesUpThenDownThenNoneAndMovesTheRating() {
        // The user is made admin so that the long press opens the submissions page.
        ExploreActivity explore = explore(true);
        String me = explore.getUserModel().getUserId();
        // Both submissions start at rating 0. The recent list shows the later save first, which is
        // why "new" comes before "old".
        submit("old", Category.MUSIC, 0);
        submit("new", Category.SPORTS, 0);
        SubmissionsActivity page = drawerEntry2(explore, true, SubmissionsActivity.class);
        SubmissionsFragment recent = fragment(page, SubmissionsFragment.class);
        AllSubmissionsFragment byRating = fragment(page, AllSubmissionsFragment.class);
        assertEquals(Arrays.asList("new", "old"), rows(recent, R.id.submission_title));
        String old = submission("old").getId();

        // The button cycles the user's vote through up, down and none. Each step moves the rating
        // by the change in the vote: 0 to +1 adds 1, +1 to -1 subtracts 2, and -1 to 0 adds 1.
        tapInRow(recent, "old", R.id.rating_button);
        assertEquals(1, submission("old").getRating());
        assertTrue(vote(old, me).isPositive());
        assertEquals("1 point", ((TextView) row(recent, "old").findViewById(R.id.submission_rating)).getText().toString());
        // At rating 1, "old" rises above "new" in the list sorted by rating. At -1 it drops below
        // it again.
        assertEquals(Arrays.asList("old", "new"), rows(byRating, R.id.submission_title));

        tapInRow(recent, "old", R.id.rating_button);
        assertEquals(-1, submission("old").getRating());
        assertTrue(vote(old, me).isNegative());
        assertEquals(Arrays.asList("new", "old"), rows(byRating, R.id.submission_title));

        tapInRow(recent, "old", R.id.rating_button);
        assertEquals(0, submission("old").getRating());
        // Going back to no vote removes the vote record itself, not just its sign.
        assertNull(vote(old, me));

        // Signed out, a tap asks for sign-in and changes nothing.
        explore.getUserModel().signOut(explore);
        settle();
        tapInRow(recent, "old", R.id.rating_button);
        // Signed out, the tap shows SignInFragment. The rating and the vote record are checked to
        // be unchanged.
        assertNotNull(fragment(page, SignInFragment.class));
        assertEquals(0, submission("old").getRating());
        assertNull(vote(old, me));
    }

    @Test
    public void adminPostsOneSubmissionAndDeletesAnother() {
        ExploreActivity explore = explore(true);
        submit("posted", Category.SPORTS, 4);
        submit("dropped", Category.MUSIC, 0);
        SubmissionsActivity page = drawerEntry2(explore, true, SubmissionsActivity.class);

        pick(page, "posted", R.string.action_post);
        // Both actions wait for the confirmation dialog, so nothing changes until confirm presses
        // its positive button.
        confirm();
        PagedQuery<Video> posts = new PagedQuery<>(Video.class);
        DatabaseRefs.getPosts().queryAll(posts);
        List<Video> videos = value(posts);
        assertEquals(1, videos.size());
        Video video = videos.get(0);
        assertEquals("posted", video.getTitle());
        assertEquals("posted words", video.getDescription());
        assertEquals(Category.SPORTS, video.getCategory());
        assertEquals(VIDEO_ID, video.getVideoId());
        // The post keeps the submitter's user id, not the admin's who posted it.
        assertEquals("sam", video.getUserId());
        // After posting, the submission has left the recent list, so only the other one remains.
        assertEquals(Arrays.asList("dropped"), rows(fragment(page, SubmissionsFragment.class), R.id.submission_title));

        pick(page, "dropped", R.string.action_delete);
        confirm();
        assertTrue(submissions().isEmpty());
        // value re-reads the same query, and it still finds exactly one post after the delete.
        assertEquals(1, value(posts).size());
    }

    /**
     * The sheet's share action and its edit action, checked against one seeded submission with
     * rating 3.
     */
    @Test
    public void sheetSharesAndEditSavesTheFormKeepingTheRating() {
        ExploreActivity explore = explore(true);
        submit("Old title", Category.MUSIC, 3);
        SubmissionsActivity page = drawerEntry2(explore, true, SubmissionsActivity.class);

        pick(page, "Old title", R.string.action_share);
        // Share starts a chooser. The actual share intent travels inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(BoYTApplication.getInstance()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the title, a colon, the short link and a line holding a
        // dash.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Old title: https://youtu.be/" + VIDEO_ID + "\n-\n"));

        pick(page, "Old title", R.string.action_edit);
        SubmissionEditor editor = start(SubmissionEditor.class);
        // The editor shows the stored video id as it is, not as a link, along with the stored
        // description and category.
        assertEquals(VIDEO_ID, ((EditText) editor.findViewById(R.id.editor_video)).getText().toString());
        assertEquals("Old title words", ((EditText) editor.findViewById(R.id.editor_description)).getText().toString());
        assertEquals(Category.getSortedValues().indexOf(Category.MUSIC),
                ((Spinner) editor.findViewById(R.id.editor_category)).getSelectedItemPosition());

        // After the edit there is still one submission, so the save replaces the existing record
        // rather than adding a second one. The rating of 3 set at seeding survives the edit.
        fill(editor, "https://youtu.be/abcdefghijk", "New title", "Old title words", Category.SPORTS);
        assertTrue(editor.isFinishing());
        List<VideoSubmission> saved = submissions();
        assertEquals(1, saved.size());
        VideoSubmission submission = saved.get(0);
        assertEquals("New title", submission.getTitle());
        assertEquals("abcdefghijk", submission.getVideoId());
        assertEquals(Category.SPORTS, submission.getCategory());
        assertEquals(3, submission.getRating());
        assertEquals(Arrays.asList("New title"), rows(fragment(page, SubmissionsFragment.class), R.id.submission_title));
    }
}
