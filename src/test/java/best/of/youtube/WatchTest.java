package best.of.youtube;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.activities.VideoActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;

import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.post;
import static best.of.youtube.TestSupport.reset;
import static best.of.youtube.TestSupport.settle;
import static best.of.youtube.TestSupport.signIn;
import static best.of.youtube.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The video starts at the saved progress, progress is recorded when left, the row shows it. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * Video id the player view must show, and the key under which saved() reads progress.
     */
    private static final String VIDEO = "vCat";

    private ExploreActivity explore;

    @Before
    public void setUp() {
        reset();
        // The post must exist before ExploreActivity is built, so that its first load already
        // holds the single row that row() reads at position 0.
        post("Cat", Category.ANIMALS, 0);
        explore = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        settle(explore);
    }

    private View row() {
        // Settling first lets the list show progress written by an earlier watch; only child 0 is
        // read, which holds because setUp posts one item.
        settle(explore);
        return find(fragment(explore, ListedPostFragment.class).getView(), RecyclerView.class).getChildAt(0);
    }

    /** Taps the row's thumbnail; returns the start position VideoActivity was asked for. */
    private Intent tapThumbnail() {
        row().findViewById(R.id.post_thumbnail).performClick();
        // getNextStartedActivity consumes the recorded start, so each tap sees only the intent it
        // caused.
        Intent watch = shadowOf(explore).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), watch.getComponent().getClassName());
        return watch;
    }

    /** Opens VideoActivity with the intent, plays for the given time and leaves it. */
    private void watch(Intent intent, Duration time) {
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        settle(video.get());
        // The player shows the video it loaded.
        assertEquals(VIDEO, ((TextView) video.get().findViewById(R.id.video_player)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(time);
        // The full pause, stop and destroy sequence is leaving the screen, after which the test
        // expects progress to be stored.
        video.pause().stop().destroy();
        // Lets ExploreActivity pick up the stored progress before its row is inspected.
        settle(explore);
    }

    private WatchProgress saved() {
        // getRating fills the query for VIDEO under the current user's id, and value() gives the
        // result, which the test expects to be null when nothing was stored.
        ValueQuery<WatchProgress> query = new ValueQuery<>(WatchProgress.class);
        DatabaseRefs.getViews().getRating(VIDEO, explore.getUserModel().getUserId(), query);
        return value(query);
    }

    @Test
    public void progressIsRecordedWhenLeftAndTheNextWatchStartsThere() {
        // Signed out, nothing is recorded.
        watch(tapThumbnail(), Duration.ofMinutes(1));
        assertNull(saved());

        signIn(explore, "ann@example.com");
        Intent first = tapThumbnail();
        // The default of -1 tells a missing extra apart from an explicit start at 0.
        assertEquals(0, first.getIntExtra("progress_millis", -1));
        watch(first, Duration.ofMinutes(1));
        WatchProgress progress = saved();
        // The player's clock may run a frame or two beyond the minute.
        assertEquals(0.1f, progress.getProgress(), 0.001f);
        assertEquals(60000, progress.getProgressMillis(), 100);
        ProgressBar bar = row().findViewById(R.id.view_progress);
        // The bar shows the fraction as a percentage: 0.1 gives 10.
        assertEquals(10, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The next watch starts at the saved minute: half a minute more gives 1.5 minutes.
        Intent second = tapThumbnail();
        assertEquals(progress.getProgressMillis(), second.getIntExtra("progress_millis", -1));
        watch(second, Duration.ofSeconds(30));
        // The saved 60000 ms plus 30 s from the new start gives 90000 ms; the tolerance is doubled
        // because both watches may run over.
        assertEquals(90000, saved().getProgressMillis(), 200);
        // 90000 / 600000 = 0.15, shown as 15.
        assertEquals(15, ((ProgressBar) row().findViewById(R.id.view_progress)).getProgress());

        // Past 95% (here 97%) counts as finished, and a finished video starts again from the beginning.
        watch(tapThumbnail(), Duration.ofSeconds(492));
        // 90 s + 492 s = 582 s, which is 97% of 600 s, so the stored fraction is raised to exactly
        // 1.
        assertEquals(1.0f, saved().getProgress(), 0f);
        // A finished video stores the full length, with no tolerance.
        assertEquals(600000, saved().getProgressMillis());
        // Starting at 0 rather than 600000 is how a finished video starts again.
        assertEquals(0, tapThumbnail().getIntExtra("progress_millis", -1));
    }
}
