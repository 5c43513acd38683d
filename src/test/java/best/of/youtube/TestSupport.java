/*
 * Helpers shared by the Robolectric tests: a clean start, waiting for all pending work, seeding
 * posts, reading views and lists, and signing in. reset must run first in every test. It starts a
 * local server that answers every outside request with 404 and routes the JVM's HTTP and HTTPS
 * proxy through it, and it installs an AsyncTask executor that counts the tasks still running.
 * settle depends on that counter: it idles the main looper, waits until the counter reaches zero,
 * and repeats until the looper stays idle. value and post observe LiveData forever so that queries
 * are delivered. signIn and finishSignIn drive FirebaseUI's KickoffActivity against the accounts
 * the shadow AccountManager holds.
 */
package best.of.youtube;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.activities.base.BoYTActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: running the main looper, a clean start, posting videos, reading a list's rows, signing in. */
public final class TestSupport {

    /** AsyncTasks (the feeds build their lists in them) still running on the real pool. */
    private static final AtomicInteger running = new AtomicInteger();

    /**
     * Stands for every outside host (thumbnails, photos): a server on 127.0.0.1 that answers 404, reached
     * as the JVM's HTTP(S) proxy, so no test leaves this machine. It stays up for the whole run.
     */
    private static MockWebServer outside;
    /** Kept here so that its quieter level is not lost with the logger. */
    private static final java.util.logging.Logger serverLog = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private TestSupport() {
    }

    /**
     * Runs only the main-looper work that is already queued. It does not wait for background
     * threads, which is what settle adds.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties the in-memory database and signs out, so that each test starts from nothing; counts AsyncTasks for settle(). */
    public static void reset() {
        // The server starts only on the first reset and is then kept for the rest of the run.
        // Later resets reuse it and its port.
        try {
            if (outside == null) {
                // The level is lowered before the server logs anything, so its per-request lines
                // stay out of the test output.
                serverLog.setLevel(Level.WARNING);
                outside = new MockWebServer();
                outside.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return new MockResponse().setResponseCode(404);
                    }
                });
                // Port 0 lets the system pick a free port, which is read back with getPort for the
                // proxy settings.
                outside.start(InetAddress.getByName("127.0.0.1"), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The proxy properties are set for both schemes on every reset, so each test sends outside
        // traffic to the local 404 server.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(outside.getPort()));
        }
        // Tasks run on the real thread pool, so background work actually runs. The counter goes up
        // before hand-off and down in a finally block, so a task that throws still lets settle
        // finish.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        // Removing the root clears every branch of the in-memory database. signOut drops any user,
        // and idle delivers the resulting callbacks.
        FirebaseDatabase.getInstance().getReference().removeValue();
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /** Starts the launcher screen as the app does and lets its lists arrive. */
    public static ExploreActivity explore() {
        // setup runs create, start and resume, as a launch would. settle then waits for the first
        // feeds to load.
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Makes the signed-in user an admin the way the server would: level 1 under users/<uid>. */
    public static void makeAdmin(BoYTActivity activity) {
        // The branch mirrors the app's split between development and production data, and level is
        // written under users/<uid> for the signed-in uid.
        FirebaseDatabase.getInstance().getReference()
                .child(BoYTApplication.getInstance().isDevelopment() ? "v1/dev" : "v1/prod")
                .child("users").child(activity.getUserModel().getUserId()).child("level").setValue(User.LEVEL_ADMIN);
        settle(activity);
    }

    /** Runs the main looper until the background list loads it starts have delivered too. */
    public static void settle() {
        // For example, idle starts a feed load, so the counter goes to 1. The yield loop waits
        // until it is back at 0, but the task has posted its result to the main looper, so the
        // looper is not idle and the outer loop runs once more.
        do {
            idle();
            while (running.get() > 0) {
                Thread.yield();
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Posts a video through VideoRepository and gives it its likes through setLikes; returns its key. */
    public static String post(String title, Category category, int likes) {
        // The video id is "v" followed by the title, and the uploader is always the same id, so
        // callers that need an owner overwrite user_id themselves.
        DatabaseRefs.getPosts().save(new Video(title, "", category, "v" + title, "uploader"));
        PagedQuery<Video> newest = new PagedQuery<>(Video.class);
        // An observer is needed for the LiveData to be active and receive the query's answer. It
        // is removed once the key has been read.
        Observer<List<Video>> observer = videos -> { };
        newest.observeForever(observer);
        DatabaseRefs.getPosts().queryAll(newest);
        settle();
        // The key is taken from the first item of queryAll, so this relies on the video just saved
        // being listed first.
        String key = newest.getValue().get(0).getKey();
        newest.removeObserver(observer);
        // Likes are set only after the save has landed and its key is known, then settled again.
        DatabaseRefs.getPosts().setLikes(key, likes);
        settle();
        return key;
    }

    /** The shown fragment of the given class. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first added fragment that is an instance of the type, subclasses included,
        // or null when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The text of textId in each row of the fragment's list, top to bottom, with the list laid out tall enough for all. */
    public static List<String> rows(Fragment fragment, int textId) {
        // A list 40000 pixels tall makes RecyclerView create a view for every row, not only those
        // that fit on an 800-pixel screen. Child order then equals row order from top to bottom.
        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        layOutTall(list);
        settle();
        // Again, as the window may have laid the list out to its own size while the rows loaded.
        layOutTall(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * Fixes the list at 480 by 40000 pixels, measuring exactly before layout as a parent would.
     */
    private static void layOutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 40000);
    }

    /** Signs in through the app's own path: UserModel.signIn, the sign-in screen, the activity result. */
    public static void signIn(BoYTActivity activity, String email) {
        // The account must exist before the sign-in screen runs, or finishSignIn returns a
        // cancellation.
        shadowOf(AccountManager.get(activity)).addAccount(new Account(email, "com.google"));
        activity.getUserModel().signIn(activity);
        finishSignIn(activity);
    }

    /** Runs the sign-in screen the activity has just started and hands its result back to it. */
    public static void finishSignIn(BoYTActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes and removes the last intent started for a result, so something must have started
        // the sign-in just before this call.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        // A copy, as the system hands the started screen its own intent.
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, new Intent(signIn)).create().get();
        // receiveResult delivers the result to the activity's onActivityResult under the request
        // code that the sign-in intent was started with.
        shadow.receiveResult(signIn, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        idle();
    }

    /** The first view of the given type in a view tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The root itself is checked first, then each child's subtree in order, so the shallowest
        // leftmost match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Measures and lays out a view tree on a 480x800 screen, as a frame would. */
    public static void layout(View root) {
        // Same width as layOutTall, but at a screen's height, so lists create views only for the
        // rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Runs the main looper and lays the activity's screen out until it no longer changes. */
    public static void settle(FragmentActivity activity) {
        // Three rounds because a layout can bind new rows that start more loads, and the next
        // settle then delivers them. The count of rounds is fixed and does not test whether the
        // screen changed.
        for (int i = 0; i < 3; i++) {
            settle();
            layout(activity.getWindow().getDecorView());
        }
    }

    /** The value a live query holds once the database has answered. */
    public static <D> D value(LiveData<D> data) {
        // Observing forever makes the LiveData active so the query runs. The value is read after
        // settle and is null if the database never answered.
        Observer<D> observer = ignored -> { };
        data.observeForever(observer);
        settle();
        D value = data.getValue();
        data.removeObserver(observer);
        return value;
    }

    /** The first view showing exactly this text, depth first, or null. */
    public static TextView findText(View view, String text) {
        // The match is on the exact full text, so a label that only contains the text is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text, or the nearest parent that listens for taps (a list row). */
    public static void tap(View root, String text) {
        // The root is laid out first so that rows exist. The climb then stops at the first view
        // with a click listener, such as a list row around its label.
        layout(root);
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }
}
