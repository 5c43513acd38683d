/*
 * Robolectric tests of the admin features: importing posts scraped from paged explore-site HTML,
 * listing and clearing post reports, sending a topic notification, and a raw POST through the
 * app's HTTP request class. JVM proxy properties route outside HTTP and HTTPS traffic to local
 * mock servers. One is a static site server that answers from the per-test pages map and logs each
 * hit in pageRequests; the notification test adds an HTTPS endpoint that ends every CONNECT tunnel
 * in TLS. setUp points both proxies at the site, and tearDown closes every screen opened through
 * start, drains the looper, clears all proxy and trust properties and stops the endpoint. Tests
 * drive screens with await, which pumps the main looper and lays out the window again until a
 * condition holds.
 */
package best.of.youtube;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikepenz.fastadapter.FastAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.category.ReportReason;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.request.NotificationRequest;
import best.of.youtube.settings.AppSettings.NotificationTopicSettings;
import best.of.youtube.ui.activities.detail.BoYTPostsActivity;
import best.of.youtube.ui.activities.detail.PostActivity;
import best.of.youtube.ui.activities.detail.PostReportsActivity;
import best.of.youtube.ui.activities.detail.ReportedPostsActivity;
import best.of.youtube.ui.activities.editor.NotificationActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.activities.preference.AdminActivity;
import best.of.youtube.ui.fragments.post.ReportPostFragment;
import libs.common.http.request.listener.HttpConnection.HttpMethod;
import libs.common.http.request.model.HttpRequest;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.idle;
import static best.of.youtube.TestSupport.makeAdmin;
import static best.of.youtube.TestSupport.signIn;
import static best.of.youtube.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admin screen. The explore site and the notification endpoint are servers on 127.0.0.1
 * that the app reaches as its HTTP(S) proxy (the JVM's proxy properties, and for TLS its trust store
 * property naming the test's certificate); any other outside host gets a 404 from them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * Every property the tests may set; tearDown clears all of them so that a proxy or trust store
     * from one test never carries into the next.
     */
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort",
            "https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    /**
     * Explore-site pages by number. The server stays up for the whole run: a thumbnail load still on
     * its way to a proxy that has gone would make the JDK's HttpURLConnection try the host directly.
     */
    private static final Map<Integer, MockResponse> pages = new ConcurrentHashMap<>();
    /**
     * Request lines that the site answered from pages, in arrival order; synchronized because the
     * mock server's threads add to it while the test thread reads it.
     */
    private static final List<String> pageRequests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Started on the first setUp and never shut down, so its port and the proxy target stay fixed
     * for the rest of the run.
     */
    private static MockWebServer site;
    /**
     * Created only by the notification test, which is why tearDown checks it for null.
     */
    private MockWebServer endpoint;
    /**
     * Every controller opened through start, so that tearDown can close them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // pages and pageRequests are static and outlive each test, so they are emptied here rather
        // than recreated.
        pages.clear();
        pageRequests.clear();
        if (site == null) {
            site = new MockWebServer();
            site.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    for (Map.Entry<Integer, MockResponse> page : pages.entrySet()) {
                        if (request.getRequestLine().contains("?page=" + page.getKey() + " ")) {
                            pageRequests.add(request.getRequestLine());
                            return page.getValue();
                        }
                    }
                    // A request with no registered page number gets a 404, and so does any other
                    // outside host reached through the proxy.
                    return new MockResponse().setResponseCode(404);
                }
            });
            // Port 0 lets the system pick a free port, which useProxy later reads back through
            // getPort.
            site.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        // Both schemes go to the site; the notification test later points https at its own
        // endpoint instead.
        useProxy("http", site);
        useProxy("https", site);
    }

    @After
    public void tearDown() throws Exception {
        // Closing the screens cancels their image loads and drops their database listeners.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        // Runs whatever the closes posted on the main looper before the proxy properties are
        // cleared.
        idle();
        for (String property : PROXY_PROPERTIES) {
            System.clearProperty(property);
        }
        if (endpoint != null) {
            // Stops only this test's HTTPS endpoint; the site server is left running.
            endpoint.shutdown();
        }
    }

    @Test
    public void adminImportsPostsFromTheExploreSite() {
        // The dispatcher matches at most one key per request, so the order of these puts has no
        // effect.
        pages.put(3, page(videoArea("Third", "From page three", "cccccccccc3", 1)));
        pages.put(2, page(videoArea("Second", "From page two", "bbbbbbbbbb2", 7)));
        pages.put(1, page(videoArea("First", "From page one", "aaaaaaaaaa1", 3)));
        // Saving the second video's id beforehand is what makes its row show Posted with a
        // disabled action below.
        DatabaseRefs.getPosts().save(new Video("Second", "", Category.AMAZING, "bbbbbbbbbb2", "someone"));

        // Drawer entry 3 held down opens the admin screen only for an admin.
        ActivityController<ExploreActivity> explore = start(ExploreActivity.class, null);
        signIn(explore.get(), "admin@example.com");
        // Clears the activity intents queued so far, so the checks below see only what the long
        // clicks start.
        shadowOf(explore.get()).clearNextStartedActivities();
        // The drawer's list is searched for inside the second child of the DrawerLayout.
        RecyclerView drawer = find(find(explore.get().getWindow().getDecorView(),
                android.support.v4.widget.DrawerLayout.class).getChildAt(1), RecyclerView.class);
        // Before makeAdmin this long click starts nothing.
        longClickDrawerEntry(explore.get(), drawer, 3);
        assertNull(shadowOf(explore.get()).getNextStartedActivity());
        makeAdmin(explore.get());
        longClickDrawerEntry(explore.get(), drawer, 3);
        Intent admin = shadowOf(explore.get()).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());

        AdminActivity adminActivity = start(AdminActivity.class, admin).get();
        // Tapping the import entry only records an intent, so BoYTPostsActivity is then started
        // from that intent.
        BoYTPostsActivity activity = start(BoYTPostsActivity.class,
                clickPreference(adminActivity, "post_import", BoYTPostsActivity.class)).get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Waits until all three pages are in the list and the row of the already saved video has
        // been marked.
        await(activity, () -> list.getAdapter().getItemCount() == 3 && label(activity, list, 1).equals("Posted"));

        // The pages are requested from 3 down to 1, while the list shows page 1's video first, so
        // the row order here is the reverse of the request order.
        assertEquals(3, pageRequests.size());
        assertTrue(pageRequests.get(0).contains("page=3 ") && pageRequests.get(2).contains("page=1 "));
        // Page 1 first; the already posted video is marked, the others can be posted.
        assertEquals("First", text(row(activity, list, 0), R.id.post_title));
        assertEquals("Music", text(row(activity, list, 0), R.id.post_category));
        assertEquals("Third", text(row(activity, list, 2), R.id.post_title));
        assertEquals("Post", label(activity, list, 0));
        assertFalse(row(activity, list, 1).findViewById(R.id.post_action).isEnabled());

        // Posting asks for confirmation; confirmDialog presses its positive button.
        row(activity, list, 0).findViewById(R.id.post_action).performClick();
        confirmDialog();
        await(activity, () -> label(activity, list, 0).equals("Posted"));

        // Reads the stored post back by its video id to check that its fields came from page one's
        // markup.
        PagedQuery<Video> byVideo = new PagedQuery<>(Video.class);
        DatabaseRefs.getPosts().queryByVideoId("aaaaaaaaaa1", byVideo);
        Video posted = value(byVideo).get(0);
        assertEquals("First", posted.getTitle());
        assertEquals("From page one", posted.getDescription());
        assertEquals(Category.MUSIC, posted.getCategory());
    }

    @Test
    public void aFailedPageStopsTheLoad() {
        pages.put(3, page(videoArea("Third", "From page three", "cccccccccc3", 1)));
        // A 500 on page 2, with a good page 1 registered, shows whether the load carries on past a
        // failure.
        pages.put(2, new MockResponse().setResponseCode(500));
        pages.put(1, page(videoArea("First", "From page one", "aaaaaaaaaa1", 3)));

        // Opened directly, without going through the admin screen.
        BoYTPostsActivity activity = start(BoYTPostsActivity.class, null).get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // The spinner going away is the only sign that the load has ended, because the list simply
        // stops growing.
        await(activity, () -> activity.findViewById(R.id.spinner).getVisibility() == View.GONE);

        // Page 1 is never asked for; only page 3 is shown.
        assertEquals(2, pageRequests.size());
        // Only the page loaded before the failure is in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Third", text(row(activity, list, 0), R.id.post_title));
    }

    @Test
    public void reportedPostsAreListedAndTheirReportsCleared() {
        // The admin screen hosts the sign-ins and the report sheet before its own entries are
        // used.
        AdminActivity admin = start(AdminActivity.class, null).get();
        // Writes the posts straight to their database nodes so that their keys are the known ids
        // p1 and p2; p2 is never reported and must stay off the reported list.
        node("posts/p1").setValue(new Video("Broken one", "", Category.COMEDY, "dddddddddd4", "someone"));
        node("posts/p2").setValue(new Video("Fine one", "", Category.COMEDY, "eeeeeeeeee5", "someone"));
        ValueQuery<Video> p1 = new ValueQuery<>(Video.class);
        // Loads p1 into a query whose value is read again after the reports.
        DatabaseRefs.getPosts().getVideo("p1", p1);
        // Two users report through the app's report sheet; the second one twice.
        signIn(admin, "bob@example.com");
        report(admin, value(p1), ReportReason.SPAM);
        // Signs out and removes the device accounts so that the next sign-in is a different user.
        admin.getUserModel().signOut(admin);
        shadowOf(AccountManager.get(admin)).removeAllAccounts();
        signIn(admin, "admin@example.com");
        makeAdmin(admin);
        // The second user reports twice, with different reasons.
        report(admin, value(p1), ReportReason.SPAM);
        report(admin, value(p1), ReportReason.BROKEN);
        // The repeat overwrites that user's report and leaves the count at the stored reports.
        assertEquals(2, reports("p1").size());
        assertEquals(2, value(p1).getReports());

        ReportedPostsActivity activity = start(ReportedPostsActivity.class,
                clickPreference(admin, "post_reports", ReportedPostsActivity.class)).get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Only p1 has reports, so the list has one row.
        await(activity, () -> list.getAdapter().getItemCount() == 1);
        View row = row(activity, list, 0);
        assertEquals("Broken one", text(row, R.id.post_title));
        assertEquals("2 reports", text(row, R.id.post_reports));

        // The thumbnail opens the post, the row opens its reports with their reasons.
        row.findViewById(R.id.post_thumbnail).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The post intent carries the Video itself as a serializable extra, with the database key
        // as its id.
        assertEquals("p1", ((Video) post.getSerializableExtra("post")).getId());
        row.performClick();
        Intent reports = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostReportsActivity.class.getName(), reports.getComponent().getClassName());
        // The reports screen is started from the recorded intent.
        PostReportsActivity reportsActivity = start(PostReportsActivity.class, reports).get();
        RecyclerView reportList = find(reportsActivity.getWindow().getDecorView(), RecyclerView.class);
        // Two reports, one from each user, because the second user's BROKEN replaced that user's
        // earlier SPAM.
        await(reportsActivity, () -> reportList.getAdapter().getItemCount() == 2);
        List<String> reasons = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            reasons.add(text(row(reportsActivity, reportList, i), R.id.report_reason));
        }
        // Sorted, because the order of the rows is not part of what is checked.
        Collections.sort(reasons);
        assertEquals("[Spam or misleading, Video is unavailable]", reasons.toString());

        // Clearing asks first; "no" keeps the reports.
        row.findViewById(R.id.post_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining leaves both reports stored.
        assertEquals(2, reports("p1").size());
        row.findViewById(R.id.post_action).performClick();
        confirmDialog();
        // Confirming deletes the reports, drops the post from the list and resets its count.
        await(activity, () -> list.getAdapter().getItemCount() == 0);
        assertTrue(reports("p1").isEmpty());
        assertEquals(0, value(p1).getReports());
        // With no rows left, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aSentNotificationRecordsItsTime() throws Exception {
        // The certificate names the host of the notification URL, so the client's hostname check
        // passes even though the tunnel ends at the local endpoint.
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName(HttpUrl.parse(new NotificationRequest().getUrl()).host())
                .build();
        endpoint = new MockWebServer();
        // The true flag makes the endpoint accept proxy CONNECT requests and tunnel them.
        endpoint.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), true);
        // One answer is queued for each expected real request; remove throws if a request arrives
        // with none queued, which fails that exchange.
        Queue<MockResponse> answers = new ConcurrentLinkedQueue<>();
        // Paths of the real requests, queries included, in the order they were sent.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // Every connection starts with a CONNECT that the endpoint turns into TLS.
        endpoint.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The tunnel answer must carry UPGRADE_TO_SSL_AT_END, and dispatch and peek both
                // return it, so the CONNECT gets it whichever one the server consults.
                if (request.getMethod().equals("CONNECT")) {
                    return peek();
                }
                sent.add(request.getPath());
                return answers.remove();
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        endpoint.start(InetAddress.getByName("127.0.0.1"), 0);
        // Only https is pointed here; http still goes to the site server.
        useProxy("https", endpoint);
        // Sets the JVM trust store to hold only this certificate.
        trust(certificate);

        ActivityController<AdminActivity> admin = start(AdminActivity.class, null);
        signIn(admin.get(), "admin@example.com");
        makeAdmin(admin.get());
        // There is no summary before the topic has ever been sent.
        assertNull(preference(admin.get(), "notification_daily").getSummary());
        Intent intent = clickPreference(admin.get(), "notification_daily", NotificationActivity.class);
        // Pausing and stopping the admin screen while the editor is in front lets the later
        // restart and resume refresh its summaries.
        admin.pause().stop();
        NotificationActivity activity = start(NotificationActivity.class, intent).get();
        Button send = activity.findViewById(R.id.notification_send);

        // Title and body are both required.
        send.performClick();
        // The empty title gets an error. The count of two sent requests below also shows that this
        // click sent nothing.
        assertNotNull(((EditText) activity.findViewById(R.id.notification_title)).getError());
        ((EditText) activity.findViewById(R.id.notification_title)).setText("New videos");
        ((EditText) activity.findViewById(R.id.notification_body)).setText("Watch them now");

        // A failed send records nothing and offers the button again.
        answers.add(new MockResponse().setResponseCode(500));
        // The 500 answer: the button is disabled while the request runs and enabled again once the
        // failure returns.
        send.performClick();
        assertFalse(send.isEnabled());
        await(activity, send::isEnabled);
        // 0 means that no sent time is stored for the topic.
        assertEquals(0L, NotificationTopicSettings.getSentTimestamp("daily"));

        answers.add(new MockResponse().setBody("ok"));
        send.performClick();
        // A successful send closes the editor.
        await(activity, activity::isFinishing);
        assertEquals(2, sent.size());
        // The second path is the successful send; form encoding turns spaces into +, as in
        // title=New+videos.
        String query = sent.get(1);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(query, query.contains("topic=daily") && query.contains("title=New+videos")
                && query.contains("body=Watch+them+now") && query.contains("user_id=" + uid));
        assertTrue(NotificationTopicSettings.getSentTimestamp("daily") > 0);
        // Only the topic that was sent gets a time.
        assertEquals(0L, NotificationTopicSettings.getSentTimestamp("other"));

        // Back on the admin screen the topic shows when it was sent.
        admin.restart().resume();
        // Lets the refresh triggered by resume run before the summaries are read.
        idle();
        assertTrue(String.valueOf(preference(admin.get(), "notification_daily").getSummary()).startsWith("Sent "));
        assertNull(preference(admin.get(), "notification_other").getSummary());
    }

    @Test
    public void aPostRequestGoesOutWithAnEmptyBody() {
        // The body the site serves for page 4.
        pages.put(4, new MockResponse().setBody("taken"));
        HttpRequest request = new HttpRequest(1002) {
            @Override
            protected void handleBody(String body, Message result) {
                // The raw response body becomes the result message's obj.
                result.obj = body;
            }

            @Override
            protected HttpMethod getMethod() {
                return POST;
            }

            @Override
            protected String getBaseUrl() {
                // This host is reached only through the proxy properties, which send it to the
                // site server.
                return "http://site.example/send";
            }
        };
        // For the site to answer with page 4's body, the request line must end up containing
        // ?page=4 followed by a space.
        request.addHeader("page", "4");

        // runSync returns the finished message on this thread; the test expects arg1 to be 0 for
        // this exchange.
        Message result = request.runSync();
        assertEquals(0, result.arg1);
        assertEquals("taken", result.obj);
        // The site logs only the requests it matched, so this entry is the POST itself.
        assertTrue(pageRequests.get(0).startsWith("POST "));
    }

    // ---------------------------------------------------------------------------------------

    private <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume before the test uses it.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    /**
     * Builds one video block in the markup the importer reads: a title link and an embedded player
     * that both carry the video id, a description, and a category link with the given number.
     */
    private static String videoArea(String title, String description, String videoId, int category) {
        return "<div class=\"videoarea\"><div class=\"title\"><a href=\"video.php?id=" + videoId + "\">" + title
                + "</a></div><div class=\"titletext\">" + description + "</div>"
                + "<iframe src=\"//www.youtube.com/embed/" + videoId + "?rel=0\"></iframe>"
                + "<div class=\"titletext\">by <a href=\"user.php?u=1\">someone</a> in <a href=\"cat.php?cat="
                + category + "\">category</a></div></div>";
    }

    /**
     * Wraps the blocks in a content div of an HTML page served as text/html.
     */
    private static MockResponse page(String videoAreas) {
        return new MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<html><body><div id=\"content\">" + videoAreas + "</div></body></html>");
    }

    private static void useProxy(String scheme, MockWebServer server) {
        // Points the JVM proxy for the scheme at the local server, e.g. https.proxyHost and
        // https.proxyPort.
        System.setProperty(scheme + ".proxyHost", "127.0.0.1");
        System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
    }

    /** The JVM's trust store, which OkHttp's default trust reads, holds only the endpoint's certificate. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading from no stream initialises an empty store that holds only the entry added next.
        store.load(null, null);
        store.setCertificateEntry("endpoint", certificate.certificate());
        // Written to a temporary file because the trust store property names a file path; the file
        // is deleted when the JVM exits.
        File file = File.createTempFile("truststore", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        // The password and type must match how the file was written.
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static DatabaseReference node(String path) {
        // Writes bypass DatabaseRefs and go to the raw path under the root the app picks, e.g.
        // v1/prod/posts/p1 when not in development.
        return FirebaseDatabase.getInstance().getReference()
                .child((BoYTApplication.getInstance().isDevelopment() ? "v1/dev/" : "v1/prod/") + path);
    }

    private static List<PostReport> reports(String post) {
        // Collects every stored report for the post.
        PagedQuery<PostReport> reports = new PagedQuery<>(PostReport.class);
        DatabaseRefs.getReports().queryByPost(post, reports);
        return value(reports);
    }

    /** The signed-in user reports the post through the report sheet that the post menu opens. */
    private static void report(AdminActivity activity, Video post, ReportReason reason) {
        // Shows the sheet in the activity and idles so that its dialog exists before a reason is
        // tapped by its name.
        ReportPostFragment.newInstance(post).show(activity.getSupportFragmentManager(), null);
        idle();
        TestSupport.tap(fragment(activity, ReportPostFragment.class).getDialog().getWindow().getDecorView(),
                reason.getName());
    }

    /** Runs the main looper, letting background loads finish, until done holds (10 s at most). */
    private static void await(Activity activity, BooleanSupplier done) {
        // The deadline is checked before each round, so a condition that never holds fails with
        // timed out after about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Parking 20 ms gives background threads time; idling the main looper for 20 ms then
            // runs their posted results, and the layout binds any new rows.
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout(activity);
        }
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 4000 pixel layout, tall so that many rows are laid out and bound at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static View row(Activity activity, RecyclerView list, int position) {
        // Lays out first so that a row added since the last pass has a view holder; a position
        // still outside the layout fails with no row.
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String label(Activity activity, RecyclerView list, int position) {
        return text(row(activity, list, position), R.id.post_action_label);
    }

    /**
     * Presses the positive button of the newest dialog, then runs the main looper so that the
     * confirmed action is applied.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void longClickDrawerEntry(Activity activity, RecyclerView drawer, long identifier) {
        // The entry is found by its FastAdapter identifier rather than its position, e.g.
        // identifier 3 resolves to whatever position that item holds.
        int position = ((FastAdapter<?>) drawer.getAdapter()).getPosition(identifier);
        row(activity, drawer, position).performLongClick();
        idle();
    }

    private static Preference preference(AdminActivity activity, String key) {
        // Looks the key up in the admin screen's PreferenceFragmentCompat.
        return fragment(activity, PreferenceFragmentCompat.class).findPreference(key);
    }

    /** Taps the admin screen's entry and returns the screen it starts, which must be of the given class. */
    private static Intent clickPreference(AdminActivity activity, String key, Class<? extends Activity> expected) {
        RecyclerView list = fragment(activity, PreferenceFragmentCompat.class).getListView();
        // The preference adapter maps the key to its row position in the list.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        row(activity, list, position).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the tap started the expected screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
