/*
 * Exercises the explore screen's feeds against posts written through TestSupport: the Recent list,
 * the Most popular list and the signed-in user's likes. It also covers paging, deletions followed
 * by late count updates, failing image loads and a fragment view rebuilt after detach. Every test
 * starts from reset() in setUp, so stored posts and sign-in do not carry over between tests. Most
 * checks read the titles of the rendered rows through rows(), and settle() lets pending database
 * callbacks reach the UI before they are read.
 */
package best.of.youtube;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.fragments.list.feed.UserLikes;
import best.of.youtube.ui.fragments.list.feed.post.CategoryPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.base.PostFragment;

import static best.of.youtube.TestSupport.explore;
import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.post;
import static best.of.youtube.TestSupport.rows;
import static best.of.youtube.TestSupport.settle;
import static best.of.youtube.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Recent, Most popular and Likes feeds list the stored posts in their order, page by page. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }


    /**
     * Checks a feed's finished state: the spinner is gone, the empty view has the given
     * visibility, and its text equals the given string resource. The text is checked even when the
     * empty view is hidden.
     */
    private static void assertEmptyView(Fragment feed, int visibility, int message) {
        View view = feed.getView();
        assertEquals(View.GONE, view.findViewById(R.id.spinner).getVisibility());
        assertEquals(visibility, view.findViewById(R.id.empty).getVisibility());
        assertEquals(feed.getString(message), ((TextView) view.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void recentListsStoredPostsNewestFirst() {
        ExploreActivity activity = explore();
        ListedPostFragment recent = fragment(activity, ListedPostFragment.class);
        assertEmptyView(recent, View.VISIBLE, R.string.error_no_posts);

        // These posts are written after the feed is already shown, so the list must update from
        // live changes rather than from a single load.
        post("a", Category.MUSIC, 0);
        post("b", Category.SPORTS, 0);
        post("c", Category.MUSIC, 0);

        assertEquals(Arrays.asList("c", "b", "a"), rows(recent, R.id.post_title));
        assertEmptyView(recent, View.GONE, R.string.error_no_posts);
    }

    @Test
    public void mostPopularListsMostLikedFirst() {
        // Here the posts exist before the screen opens, so the first load itself must come back in
        // like order.
        post("three", Category.MUSIC, 3);
        post("twelve", Category.SPORTS, 12);
        post("none", Category.OTHER, 0);
        post("one", Category.ANIMALS, 1);

        CategoryPostFragment popular = fragment(explore(), CategoryPostFragment.class);

        // Like counts are ordered as numbers: 12 before 3.
        assertEquals(Arrays.asList("twelve", "three", "one", "none"), rows(popular, R.id.post_title));
    }

    @Test
    public void likesListTheUsersLikesNewestFirstWhileSignedIn() throws Exception {
        String first = post("first", Category.MUSIC, 0);
        String second = post("second", Category.COMEDY, 0);
        post("unliked", Category.COMEDY, 0);
        ExploreActivity activity = explore();
        UserLikes likes = fragment(activity, UserLikes.class);
        // While signed out, the likes feed shows the no-likes message even though posts exist.
        assertEmptyView(likes, View.VISIBLE, R.string.message_no_likes_yet);

        signIn(activity, "ann@example.com");
        String user = activity.getUserModel().getUserId();
        DatabaseRefs.getLikes().addLink(user, first);
        // The pause gives the second like a later time than the first, so newest-first order is
        // defined: second, then first.
        Thread.sleep(5);
        DatabaseRefs.getLikes().addLink(user, second);
        settle();
        assertEquals(Arrays.asList("second", "first"), rows(likes, R.id.post_title));

        // The feed follows the user: signed out, it is empty again.
        activity.getUserModel().signOut(activity);
        settle();
        assertEquals(Collections.emptyList(), rows(likes, R.id.post_title));
        assertEmptyView(likes, View.VISIBLE, R.string.message_no_likes_yet);
    }

    @Test
    public void reachingTheEndOfAFullPageLoadsTheNextPage() {
        // Thirty posts fill one page of 25 and leave 5 for a second page.
        for (int i = 0; i < 30; i++) {
            DatabaseRefs.getPosts().save(new Video("v" + i, "", Category.FILM, "id" + i, "uploader"));
        }
        ListedPostFragment recent = fragment(explore(), ListedPostFragment.class);
        RecyclerView list = find(recent.getView(), RecyclerView.class);
        assertEquals(25, list.getAdapter().getItemCount());

        // Showing the last row of the full first page asks for the next one.
        rows(recent, R.id.post_title);
        assertEquals(30, list.getAdapter().getItemCount());
        List<String> titles = rows(recent, R.id.post_title);
        // Order stays newest first across both pages: v29, saved last, heads the list, and v0,
        // saved first, ends it at index 29.
        assertEquals(Arrays.asList("v29", "v0"), Arrays.asList(titles.get(0), titles.get(29)));
    }

    @Test
    public void aLateLikeOrReportCountDoesNotBringBackADeletedPost() {
        String deleted = post("deleted", Category.MUSIC, 2);
        String kept = post("kept", Category.MUSIC, 1);
        ExploreActivity activity = explore();

        // Count writes made after the delete must not recreate the post in either list, while the
        // kept post still shows in both.
        DatabaseRefs.getPosts().delete(deleted);
        DatabaseRefs.getPosts().setLikes(deleted, 3);
        DatabaseRefs.getPosts().addReport(deleted);
        DatabaseRefs.getPosts().setLikes(kept, 4);
        settle();

        assertEquals(Collections.singletonList("kept"), rows(fragment(activity, ListedPostFragment.class), R.id.post_title));
        assertEquals(Collections.singletonList("kept"), rows(fragment(activity, CategoryPostFragment.class), R.id.post_title));
    }

    @Test
    public void aRowWhosePhotoAndThumbnailFailToLoadHidesItsSpinners() throws Exception {
        post("broken", Category.MUSIC, 0);
        // The uploader has no photo, and the thumbnail's host answers 404.
        DatabaseRefs.getUsers().updateUser("uploader", "Uploader", null, null);
        ListedPostFragment recent = fragment(explore(), ListedPostFragment.class);
        assertEquals(Collections.singletonList("Uploader"), rows(recent, R.id.user_name));
        View row = find(recent.getView(), RecyclerView.class).getChildAt(0);

        // Image loads finish off the main thread, so each pass advances the main looper by 10 ms
        // and also really sleeps 10 ms. The 300 passes cap the wait near three seconds before the
        // checks below fail.
        for (int i = 0; i < 300 && (row.findViewById(R.id.user_spinner).getVisibility() == View.VISIBLE
                || row.findViewById(R.id.post_spinner).getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // INVISIBLE, not GONE, is the hidden state expected for both spinners.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.user_spinner).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.post_spinner).getVisibility());
    }

    @Test
    public void aFeedWhoseViewIsMadeAgainLetsGoOfTheOldOne() {
        post("a", Category.MUSIC, 0);
        ExploreActivity activity = explore();
        ListedPostFragment recent = fragment(activity, ListedPostFragment.class);

        // Detaching destroys the fragment's view but keeps the fragment and its view model, so the
        // view model's source must drop the observer that the old view held.
        activity.getSupportFragmentManager().beginTransaction().detach(recent).commitNow();
        assertFalse(ViewModelProviders.of(recent).get(PostFragment.PostModel.class).getSource().hasObservers());
        activity.getSupportFragmentManager().beginTransaction().attach(recent).commitNow();
        // After attach a new view is made, and it must observe the same source again to show the
        // stored post.
        settle(activity);
        assertEquals(Collections.singletonList("a"), rows(recent, R.id.post_title));
    }
}
