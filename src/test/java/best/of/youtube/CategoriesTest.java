/*
 * Robolectric tests of the Categories list and of a category's Recent and Most popular pages, run
 * with native graphics so that decoded bitmaps have real pixels. Each test seeds data through
 * TestSupport and opens screens through start, which lets their lists settle and records them for
 * tearDown to close. Images are compared by their centre pixel: storedColour decodes the JPEG in
 * the storage folder, shownColour waits for Glide to fill an ImageView and reads its bitmap, and
 * assertSameColour allows a small difference in each channel.
 */
package best.of.youtube;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.page.CategoryActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.fragments.list.CategoryFeedFragment;
import best.of.youtube.ui.fragments.list.feed.post.CategoryPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;

import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.findText;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.idle;
import static best.of.youtube.TestSupport.post;
import static best.of.youtube.TestSupport.rows;
import static best.of.youtube.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Categories page, its images from storage, and a category's Recent and Most popular pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {
    /**
     * Controllers of every screen opened through start.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Closing the screens cancels their image loads. A load left running would post its result to a main
        // looper that is reset before the next test, and a later row asking for the same image would join it.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        // Runs what the closes posted while the main looper still belongs to this test.
        idle();
    }

    /** Starts a screen as the app does, lets its lists arrive, and keeps it to be closed after the test. */
    private <A extends FragmentActivity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // settle lets the screen's lists arrive before the test reads them.
        settle(controller.get());
        return controller.get();
    }


    /** The centre colour of the category's image in the storage folder the build names. */
    private static int storedColour(Category category) throws IOException {
        // The folder comes from the firebase.storage.dir system property, and the path uses the
        // prod root and the category's id, as in images/categories/<id>.jpg.
        File file = new File(System.getProperty("firebase.storage.dir"), "v1/prod/images/categories/" + category.getId() + ".jpg");
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // Only the centre pixel is compared, and it stays inside the picture whether the view
        // shows it cropped or scaled.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Waits for Glide to put an image into the view that image gives at that moment, and returns its centre colour. */
    private static int shownColour(Supplier<ImageView> image) throws InterruptedException {
        ImageView view = image.get();
        // Polls for up to 500 rounds of 10 ms of looper time plus a 10 ms sleep, at least 5 s in
        // all. The view is fetched again each round because the list may bind the row to another
        // view.
        for (int i = 0; i < 500 && (view == null || view.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            view = image.get();
        }
        Drawable drawable = view == null ? null : view.getDrawable();
        assertNotNull("no image loaded", drawable);
        // A crossfade leaves a TransitionDrawable whose second layer is the loaded image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // The cast fails if the shown image is not a plain bitmap.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The image of the row that the list holds for this category name right now, or null. */
    private static ImageView rowImage(RecyclerView list, String name) {
        TextView label = findText(list, name);
        // The image is looked up from the label's parent, so it must share that parent with the
        // name.
        return label == null ? null : (ImageView) ((View) label.getParent()).findViewById(R.id.category_image);
    }

    private static void assertSameColour(int expected, int actual) {
        // Each channel may differ by at most 7, e.g. red 0x80 against 0x86 passes but 0x80 against
        // 0x88 does not.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 8
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void categoriesPageListsEveryCategorySortedWithItsStorageImage() throws Exception {
        CategoryFeedFragment page = fragment(start(ExploreActivity.class, null), CategoryFeedFragment.class);

        // The expected names are in alphabetical order.
        List<String> names = rows(page, R.id.category_name);
        assertEquals(Arrays.asList("Amazing", "Animals", "Comedy", "Fails", "Film & Animation", "Gaming", "Music",
                "Other", "Science & Tech", "Sports"), names);

        RecyclerView list = find(page.getView(), RecyclerView.class);
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Category category = null;
            // Finds the category by its display name; the last match wins, and the result stays
            // null if nothing matches.
            for (Category each : Category.values()) {
                category = each.getName().equals(name) ? each : category;
            }
            // At the top, so that the window's own layout of the list holds this row too.
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            assertSameColour(storedColour(category), shownColour(() -> rowImage(list, name)));
        }
    }

    @Test
    public void aTappedCategoryOpensWithOnlyItsPostsRecentAndMostPopular() throws Exception {
        // Three Animals posts among others. Recent is expected in the reverse of the order saved,
        // and Most popular in descending order of the third argument: 12, 3, 0.
        post("a1", Category.ANIMALS, 3);
        post("other", Category.OTHER, 50);
        post("a2", Category.ANIMALS, 12);
        post("a3", Category.ANIMALS, 0);
        post("music", Category.MUSIC, 7);
        ExploreActivity explore = start(ExploreActivity.class, null);
        CategoryFeedFragment page = fragment(explore, CategoryFeedFragment.class);
        // Animals is row 1, so child 1 of the unscrolled list is its row.
        assertEquals("Animals", rows(page, R.id.category_name).get(1));

        // Tapping the category image starts CategoryActivity with the Category as a serializable
        // extra.
        find(page.getView(), RecyclerView.class).getChildAt(1).findViewById(R.id.category_image).performClick();
        Intent intent = shadowOf(explore).getNextStartedActivity();
        assertEquals(Category.ANIMALS, intent.getSerializableExtra("category"));
        CategoryActivity activity = start(CategoryActivity.class, intent);

        assertEquals("Animals", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("a3", "a2", "a1"), rows(fragment(activity, ListedPostFragment.class), R.id.post_title));
        assertEquals(Arrays.asList("a2", "a1", "a3"), rows(fragment(activity, CategoryPostFragment.class), R.id.post_title));
        // The category page's header image shows the same stored picture.
        assertSameColour(storedColour(Category.ANIMALS), shownColour(() -> (ImageView) activity.findViewById(R.id.category_image)));
    }

    @Test
    public void anUnknownCategoryIdFallsBackToTheDefault() {
        Video video = new Video("lost", "", Category.MUSIC, "vlost", "uploader");
        // Stores 99 as the post's category id in place of the one the constructor set.
        video.categoryId = 99;
        DatabaseRefs.getPosts().save(video);
        ExploreActivity activity = start(ExploreActivity.class, null);
        ListedPostFragment recent = fragment(activity, ListedPostFragment.class);

        // The row shows the default category's name in place of one for 99.
        assertEquals(Collections.singletonList(Category.getDefault().getName()), rows(recent, R.id.post_category));
        find(recent.getView(), RecyclerView.class).getChildAt(0).findViewById(R.id.post_category).performClick();
        // Tapping that label opens the default category.
        assertEquals(Category.getDefault(), shadowOf(activity).getNextStartedActivity().getSerializableExtra("category"));
    }
}
