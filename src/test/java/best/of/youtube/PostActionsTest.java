/*
 * Drives a post's actions through the real screens: the like button, the menu opened from a row,
 * the report dialog, the editor and the single-post screen. Each test then reads the stored data
 * back through the DatabaseRefs indexes. setUp resets all state and stores one post, "Cat falls",
 * whose id the tests share through postId. The helpers find a row by its title on the Recent page,
 * read a post back from storage and open the menu dialog. They settle the looper first, so the
 * views match the latest data.
 */
package best.of.youtube;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.category.ReportReason;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.activities.base.BoYTActivity;
import best.of.youtube.ui.activities.detail.PostActivity;
import best.of.youtube.ui.activities.editor.PostEditor;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;
import best.of.youtube.ui.fragments.post.PostActionsFragment;
import best.of.youtube.ui.fragments.post.ReportPostFragment;
import best.of.youtube.ui.fragments.post.SignInFragment;

import static best.of.youtube.TestSupport.explore;
import static best.of.youtube.TestSupport.makeAdmin;
import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.findText;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.post;
import static best.of.youtube.TestSupport.reset;
import static best.of.youtube.TestSupport.settle;
import static best.of.youtube.TestSupport.signIn;
import static best.of.youtube.TestSupport.tap;
import static best.of.youtube.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Like / unlike, the post menu (YouTube, share, report, edit, delete), the post screen. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /**
     * Id of the post that setUp stores; it is reassigned before every test.
     */
    private String postId;

    @Before
    public void setUp() {
        reset();
        postId = post("Cat falls", Category.ANIMALS, 0);
    }


    /** The Recent page's row showing the post with this title. */
    private static View row(ExploreActivity activity, String title) {
        // Settles first, so the row found reflects writes made since the last look.
        settle(activity);
        View list = fragment(activity, ListedPostFragment.class).getView();
        return rowOf(find(list, RecyclerView.class), title);
    }

    private static View rowOf(RecyclerView list, String title) {
        // Only rows currently attached to the list are searched, so a post scrolled out of view
        // gives null, as does a title that no row shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Video video(String id) {
        // A one-off read: getVideo fills the query and value() returns its result, which the
        // delete test shows is null once the post is gone.
        ValueQuery<Video> query = new ValueQuery<>(Video.class);
        DatabaseRefs.getPosts().getVideo(id, query);
        return value(query);
    }

    private static GoogleMaterial.Icon likeIcon(View row) {
        // The like button's drawable must be an IconicsDrawable. Its icon tells the filled heart
        // from the outlined one, that is, liked from not liked.
        return (GoogleMaterial.Icon) ((IconicsDrawable) ((ImageButton) row.findViewById(R.id.like_button)).getDrawable()).getIcon();
    }

    /** Taps the row's action button and returns the post menu's window. */
    private static View openMenu(BoYTActivity activity, View row) {
        row.findViewById(R.id.post_action).performClick();
        settle(activity);
        // The menu is a dialog fragment, so its views live in the dialog's window rather than in
        // the activity's window.
        return fragment(activity, PostActionsFragment.class).getDialog().getWindow().getDecorView();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }


    @Test
    public void likeAndUnlikeFollowTheUserTheCountAndTheCategoryOrder() {
        // A newer post in the same category, used below to see the Most popular order change back
        // after the unlike.
        String otherId = post("Dog runs", Category.ANIMALS, 0);
        ExploreActivity activity = explore();

        // Signed out, a tap asks for a user and writes nothing.
        row(activity, "Cat falls").findViewById(R.id.like_button).performClick();
        settle(activity);
        assertNotNull(fragment(activity, SignInFragment.class));
        assertEquals(0, video(postId).getLikes());
        // The sign-in prompt is dismissed so it does not stay above the rows tapped next.
        fragment(activity, SignInFragment.class).dismiss();

        signIn(activity, "ann@example.com");
        String userId = activity.getUserModel().getUserId();
        View row = row(activity, "Cat falls");

        // Liking writes the count, the link under the post, the user's index and the category
        // order; each is checked below.
        row.findViewById(R.id.like_button).performClick();
        // The row is looked up again after each tap, because the list may bind a new view for the
        // changed post.
        row = row(activity, "Cat falls");
        assertEquals(1, video(postId).getLikes());
        ValueQuery<PostView> link = new ValueQuery<>(PostView.class);
        DatabaseRefs.getLikes().getPostLink(postId, userId, link);
        assertEquals(userId, value(link).getUserId());
        PagedQuery<PostView> userLikes = new PagedQuery<>(PostView.class);
        DatabaseRefs.getLikes().queryByUser(userId, userLikes);
        assertEquals(postId, value(userLikes).get(0).getPostId());
        assertEquals(GoogleMaterial.Icon.gmd_favorite, likeIcon(row));
        assertEquals("1 like", ((TextView) row.findViewById(R.id.post_likes)).getText().toString());
        // The category's Most popular order puts the liked post above the newer, unliked one.
        PagedQuery<Video> popular = new PagedQuery<>(Video.class);
        DatabaseRefs.getPosts().queryByCategoryLikes(Category.ANIMALS, popular);
        assertEquals(postId, value(popular).get(0).getId());

        row.findViewById(R.id.like_button).performClick();
        row = row(activity, "Cat falls");
        assertEquals(0, video(postId).getLikes());
        // The link and user queries made while the post was liked are read again: after the unlike
        // the link is gone and the user's list is empty.
        assertNull(value(link));
        assertTrue(value(userLikes).isEmpty());
        assertEquals(GoogleMaterial.Icon.gmd_favorite_border, likeIcon(row));
        // With both posts back at zero likes, the other post leads the category order.
        assertEquals(otherId, value(popular).get(0).getId());
    }

    @Test
    public void menuOpensYoutubeOnlyWhenAnAppCanAndSharesTheWatchLink() {
        ExploreActivity activity = explore();
        View menu = openMenu(activity, row(activity, "Cat falls"));
        // No installed app handles the watch link yet, so the menu leaves out the YouTube entry.
        assertNull(findText(menu, text(R.string.action_open_in_youtube)));
        fragment(activity, PostActionsFragment.class).dismiss();

        // Registers a made-up activity with an https view filter so the package manager can
        // resolve the watch link; settle() lets the screen see it.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Watch");
        IntentFilter watchLinks = new IntentFilter(Intent.ACTION_VIEW);
        watchLinks.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, watchLinks);
        settle(activity);
        menu = openMenu(activity, row(activity, "Cat falls"));
        tap(menu, text(R.string.action_open_in_youtube));
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The expected link carries the video id that post() stored for this title.
        assertEquals("https://www.youtube.com/watch?v=vCat falls", watch.getData().toString());

        menu = openMenu(activity, row(activity, "Cat falls"));
        tap(menu, text(R.string.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser. Its text begins with the title, the short link
        // and a separator, and more text follows.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Cat falls: https://youtu.be/vCat falls\n-\n"));
    }

    @Test
    public void reportIsStoredUnderBothIndexesWithTheChosenReason() {
        ExploreActivity activity = explore();
        signIn(activity, "ann@example.com");
        String userId = activity.getUserModel().getUserId();

        View menu = openMenu(activity, row(activity, "Cat falls"));
        // Not an admin: no edit or delete.
        assertNull(findText(menu, text(R.string.action_edit)));
        assertNull(findText(menu, text(R.string.action_delete)));
        tap(menu, text(R.string.action_report));
        View reasons = fragment(activity, ReportPostFragment.class).getDialog().getWindow().getDecorView();
        // Every reason must be offered. The reason's name is the assertion message, so a failure
        // names the missing reason.
        for (ReportReason reason : ReportReason.values()) {
            assertNotNull(reason.getName(), findText(reasons, reason.getName()));
        }
        tap(reasons, ReportReason.SPAM.getName());

        // The report is stored twice, once under the post and once under the user, and both copies
        // must carry the chosen reason.
        PagedQuery<PostReport> reports = new PagedQuery<>(PostReport.class);
        DatabaseRefs.getReports().queryByPost(postId, reports);
        List<PostReport> stored = value(reports);
        assertEquals(1, stored.size());
        assertEquals(ReportReason.SPAM, stored.get(0).getReason());
        assertEquals(userId, stored.get(0).getUserId());
        ValueQuery<PostReport> byUser = new ValueQuery<>(PostReport.class);
        // The by-user copy has no helper query here, so it is read straight from its database
        // path, keyed by user and then by post.
        byUser.updateQuery(FirebaseDatabase.getInstance().getReference()
                .child("v1/prod/reports/by_user").child(userId).child(postId));
        assertEquals(ReportReason.SPAM, value(byUser).getReason());
        // The post's count rises, so the admin's reported posts list it.
        PagedQuery<Video> reported = new PagedQuery<>(Video.class);
        DatabaseRefs.getPosts().queryReported(reported);
        assertEquals(1, value(reported).get(0).getReports());
        assertEquals(text(R.string.message_post_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminEditSavesTheFormAndKeepsTheLikes() {
        // Likes set before editing must survive the save, and the category like key must be
        // rebuilt for the new category.
        DatabaseRefs.getPosts().setLikes(postId, 3);
        ExploreActivity activity = explore();
        signIn(activity, "ann@example.com");
        makeAdmin(activity);

        tap(openMenu(activity, row(activity, "Cat falls")), text(R.string.action_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit intent from the menu is fed to a fresh editor, which must load the stored post
        // into its form.
        PostEditor editor = Robolectric.buildActivity(PostEditor.class, edit).setup().get();
        settle(editor);
        EditText title = editor.findViewById(R.id.editor_title);
        assertEquals("Cat falls", title.getText().toString());
        title.setText("Cat falls twice");
        ((EditText) editor.findViewById(R.id.editor_description)).setText("Again");
        ((EditText) editor.findViewById(R.id.editor_video)).setText("https://youtu.be/abcdefghijk");
        ((Spinner) editor.findViewById(R.id.editor_category))
                .setSelection(Category.getSortedValues().indexOf(Category.COMEDY));
        // The category spinner follows Category.getSortedValues(), so the index set above comes
        // from that list. Saving then finishes the editor.
        editor.findViewById(R.id.editor_save).performClick();
        settle(editor);

        assertTrue(editor.isFinishing());
        Video saved = video(postId);
        assertEquals("Cat falls twice", saved.getTitle());
        assertEquals("Again", saved.getDescription());
        // Only the id is kept from the pasted short link.
        assertEquals("abcdefghijk", saved.getVideoId());
        assertEquals(Category.COMEDY, saved.getCategory());
        assertEquals(3, saved.getLikes());
        assertEquals(Video.generateCategoryLikes(Category.COMEDY, 3), saved.categoryLikes);
    }

    @Test
    public void postScreenShowsTheOnePostAndAdminDeleteRemovesItAfterConfirming() {
        post("Dog runs", Category.ANIMALS, 0);
        // The post screen is given the stored Video as the "post" extra.
        PostActivity activity = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("post", video(postId)))
                .setup().get();
        settle(activity);
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Another post exists, but the screen shows only the one it was given.
        assertEquals(1, list.getChildCount());
        assertNotNull(rowOf(list, "Cat falls"));
        signIn(activity, "ann@example.com");
        makeAdmin(activity);

        tap(openMenu(activity, rowOf(list, "Cat falls")), text(R.string.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation must leave the post stored.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(activity);
        assertNotNull(video(postId));

        tap(openMenu(activity, rowOf(list, "Cat falls")), text(R.string.action_delete));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertNull(video(postId));
        // Once the post is deleted, the list empties and the empty view shows the not-found
        // message.
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertNotNull(findText(activity.findViewById(R.id.empty), text(R.string.error_post_not_found)));
    }
}
