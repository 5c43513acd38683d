/*
 * Robolectric tests that drive the explore screen's navigation drawer, the sign-in dialog and the
 * user pages through their real views, and check the outcome against the in-memory Firebase
 * database. setUp resets the database and auth before each test. The small helpers find and lay
 * out the drawer again on every call, so assertions see the rows as they are after the last
 * change. A sign-in is completed by finishSignIn, which runs the started sign-in screen and
 * returns its result to the activity, and settle then lets database writes and list loads land
 * before anything is read. An account is added to the shadow AccountManager first whenever the
 * sign-in is meant to succeed; without one it is cancelled.
 */
package best.of.youtube;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.settings.AppSettings.FeedbackSettings;
import best.of.youtube.ui.activities.editor.SubmitActivity;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.activities.page.UserActivity;
import best.of.youtube.ui.fragments.AboutFragment;
import best.of.youtube.ui.fragments.list.feed.UserLikes;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.UserPostFragment;
import best.of.youtube.ui.fragments.post.SignInFragment;

import static best.of.youtube.TestSupport.explore;
import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.findText;
import static best.of.youtube.TestSupport.finishSignIn;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.layout;
import static best.of.youtube.TestSupport.post;
import static best.of.youtube.TestSupport.reset;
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

/** Sign in / out from the drawer and the header, SignInFragment, the user page, the About page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Clears the database and auth and reinstalls the AsyncTask-counting executor before every
        // test, so neither a signed-in user nor stored data carries over from the previous test.
        reset();
    }


    /**
     * The DrawerLayout's content is child 0 and the sliding panel is child 1. Its RecyclerView is
     * laid out at 480x800 on every call so that rows rebuilt after a sign-in or sign-out have
     * views before they are searched.
     */
    private static RecyclerView drawer(ExploreActivity activity) {
        DrawerLayout drawerLayout = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        RecyclerView list = find(drawerLayout.getChildAt(1), RecyclerView.class);
        layout(list);
        return list;
    }

    /**
     * Reads a string resource from the application, so tests compare against the same labels the
     * screen shows.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Reads the account header's name or email field by id through a freshly laid-out drawer. An
     * empty string means no user is shown.
     */
    private static String header(ExploreActivity activity, int id) {
        return ((TextView) drawer(activity).findViewById(id)).getText().toString();
    }

    /**
     * Runs one full cycle. Signed out, the header is empty. Signing in from the drawer stores a
     * profile under the new uid and switches both the labels and the header. The header photo then
     * opens the user page. Signing out restores the signed-out drawer, while the stored profile
     * stays in the database.
     */
    @Test
    public void drawerEntrySevenSignsInAndOutAndTheHeaderFollows() {
        ExploreActivity activity = explore();
        // The account has to exist before the tap: finishSignIn runs the sign-in screen against
        // the accounts the shadow AccountManager holds, and with none the sign-in is cancelled, as
        // the next test shows.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@example.com", "com.google"));
        assertEquals("", header(activity, R.id.material_drawer_account_header_name));

        tap(drawer(activity), text(R.string.action_sign_in));
        finishSignIn(activity);
        settle(activity);

        // The uid comes from the user model because the sign-in assigns it. The stored profile is
        // then read back from the database under that uid.
        String uid = activity.getUserModel().getUserId();
        ValueQuery<User> stored = new ValueQuery<>(User.class);
        DatabaseRefs.getUsers().getUser(uid, stored);
        User user = value(stored);
        // Both name and email equal the account address, so here the stored profile name is taken
        // from that account.
        assertEquals("ann@example.com", user.name);
        assertEquals("ann@example.com", user.getEmail());
        assertNotNull(findText(drawer(activity), text(R.string.action_sign_out)));
        assertNull(findText(drawer(activity), text(R.string.action_sign_in)));
        assertEquals("ann@example.com", header(activity, R.id.material_drawer_account_header_name));
        assertEquals("ann@example.com", header(activity, R.id.material_drawer_account_header_email));
        // The header photo (the placeholder URL) is loaded through DrawerSetup's Glide loader.
        ImageView photo = drawer(activity).findViewById(R.id.material_drawer_account_header_current);
        // A Request in the view tag shows that an image load was started. The image itself never
        // arrives, since TestSupport routes every outside host to a local server that answers 404.
        assertTrue(photo.getTag() instanceof Request);

        // The header photo of a signed-in user opens their own page.
        photo.performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // the following action starts.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // The user travels as a Serializable extra under "user". Its id must be the signed-in uid
        // for the page to be the user's own.
        assertEquals(uid, ((User) page.getSerializableExtra("user")).getId());

        // Sign-out uses the same drawer row, whose label has changed to the sign-out text.
        tap(drawer(activity), text(R.string.action_sign_out));
        settle(activity);
        // After sign-out the header fields go back to the empty strings checked before sign-in.
        assertFalse(activity.getUserModel().isSignedIn());
        assertNotNull(findText(drawer(activity), text(R.string.action_sign_in)));
        assertEquals("", header(activity, R.id.material_drawer_account_header_name));
        assertEquals("", header(activity, R.id.material_drawer_account_header_email));
        // The profile stays stored.
        assertEquals("ann@example.com", value(stored).name);
    }

    /**
     * With no account in the shadow AccountManager, the sign-in screen returns a cancellation. The
     * app shows its cancelled toast and keeps the sign-in entry in the drawer.
     */
    @Test
    public void withoutAnAccountSignInIsCancelledWithItsToast() {
        ExploreActivity activity = explore();
        tap(drawer(activity), text(R.string.action_sign_in));
        finishSignIn(activity);
        settle(activity);

        assertEquals(text(R.string.error_sign_in_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getUserModel().isSignedIn());
        assertNotNull(findText(drawer(activity), text(R.string.action_sign_in)));

        // Signed out, the header photo starts the sign-in too.
        drawer(activity).findViewById(R.id.material_drawer_account_header_current).performClick();
        // The photo starts its intent for a result, because the result is what completes a
        // sign-in. The intent's action identifies the FirebaseUI sign-in screen.
        assertEquals(AuthUI.ACTION_SIGN_IN,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Choosing submit while signed out shows SignInFragment instead of starting the form. Its
     * sign-in button then leads into the same flow as the drawer entry.
     */
    @Test
    public void submittingSignedOutAsksForAUserFirst() {
        ExploreActivity activity = explore();
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@example.com", "com.google"));
        tap(drawer(activity), text(R.string.action_submit_a_video));
        settle(activity);
        // Null proves that no activity, in particular no submit form, was started by the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        SignInFragment signInFragment = fragment(activity, SignInFragment.class);
        assertNotNull(signInFragment);

        // The dialog draws in its own window, so its button is searched from the dialog's decor
        // view and not from the activity's.
        tap(signInFragment.getDialog().getWindow().getDecorView(), text(R.string.action_sign_in));
        finishSignIn(activity);
        settle(activity);
        assertTrue(activity.getUserModel().isSignedIn());
    }

    /** Opens the page of the user shown on the Recent row of the post with this title. */
    private static UserActivity openUserOfRow(ExploreActivity activity, String title) {
        // rows is called only to lay the list out tall and wait for its rows to load. The children
        // are then scanned for the title, and the last matching child wins.
        RecyclerView list = find(fragment(activity, ListedPostFragment.class).getView(), RecyclerView.class);
        rows(fragment(activity, ListedPostFragment.class), R.id.post_title);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), title) != null) {
                row = list.getChildAt(i);
            }
        }
        // Clicking that row's user photo records a UserActivity intent. Building the activity from
        // that intent runs the page with the same extras the app passed.
        row.findViewById(R.id.user_photo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        settle(page);
        return page;
    }

    /**
     * Reads a tab title from the pager's adapter, so the check does not depend on the tab views.
     */
    private static String pageTitle(UserActivity page, int position) {
        return ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getPageTitle(position).toString();
    }

    /**
     * Seeds two posts, one by an ordinary user id and one by User.BOYT_ID, plus a like by the
     * ordinary user on the second post. Everything is written before explore(), so the feeds load
     * it at start.
     */
    @Test
    public void userPageShowsTheUsersPostsAndLikesAndTheAppsOwnAboutPage() {
        // post() gives every video the same uploader id, so each owner is overwritten directly
        // under the posts path. The "v1/prod" branch is the one makeAdmin picks when the app is
        // not in development mode.
        DatabaseReference posts = FirebaseDatabase.getInstance().getReference().child("v1/prod/posts");
        String annsPost = post("Ann's cat", Category.ANIMALS, 0);
        posts.child(annsPost).child("user_id").setValue("ann");
        String ourPost = post("Our pick", Category.ANIMALS, 0);
        posts.child(ourPost).child("user_id").setValue(User.BOYT_ID);
        DatabaseRefs.getUsers().updateUser("ann", "Ann", "ann@example.com", "https://example.com/ann.jpg");
        // The app's own user is stored with a name only, with no email and no photo.
        DatabaseRefs.getUsers().updateUser(User.BOYT_ID, "Curated Videos", null, null);
        DatabaseRefs.getLikes().addLink("ann", ourPost);
        ExploreActivity activity = explore();

        UserActivity ann = openUserOfRow(activity, "Ann's cat");
        assertEquals("Ann", ann.getSupportActionBar().getTitle().toString());
        assertTrue(((ImageView) ann.findViewById(R.id.user_photo)).getTag() instanceof Request);
        // An ordinary user's page has two tabs, Posts then Likes. The app's own user gets Posts
        // then About instead, as checked below.
        assertEquals(2, ((ViewPager) ann.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(text(R.string.page_posts), pageTitle(ann, 0));
        assertEquals(text(R.string.page_likes), pageTitle(ann, 1));
        // UserPostFragment lists only posts whose user_id is this user. UserLikes lists only the
        // post linked through the likes table, so each shows one title.
        assertEquals(Collections.singletonList("Ann's cat"), rows(fragment(ann, UserPostFragment.class), R.id.post_title));
        assertEquals(Collections.singletonList("Our pick"), rows(fragment(ann, UserLikes.class), R.id.post_title));

        UserActivity ours = openUserOfRow(activity, "Our pick");
        assertEquals("Curated Videos", ours.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList(text(R.string.page_posts), text(R.string.page_about)),
                Arrays.asList(pageTitle(ours, 0), pageTitle(ours, 1)));
        assertEquals(Collections.singletonList("Our pick"), rows(fragment(ours, UserPostFragment.class), R.id.post_title));
        // The About tab exists only on the app's own page, so its fragment must be present here.
        assertNotNull(fragment(ours, AboutFragment.class));
    }

    /**
     * Covers the About page's three actions. Submit is gated by sign-in, invite starts a send
     * intent, and rate opens the store and clears the feedback flag.
     */
    @Test
    public void aboutPageSubmitsInvitesAndRates() {
        String ourPost = post("Our pick", Category.ANIMALS, 0);
        FirebaseDatabase.getInstance().getReference().child("v1/prod/posts").child(ourPost).child("user_id")
                .setValue(User.BOYT_ID);
        DatabaseRefs.getUsers().updateUser(User.BOYT_ID, "Curated Videos", null, null);
        // Feedback starts enabled so the test can see the rate action turn it off. The session
        // counter is reset to 0.
        FeedbackSettings.setFeedbackEnabled(true);
        FeedbackSettings.setSession(0);
        ExploreActivity activity = explore();
        UserActivity ours = openUserOfRow(activity, "Our pick");
        View about = fragment(ours, AboutFragment.class).getView();

        // Submit asks for a user first, then opens the form.
        about.findViewById(R.id.action_submit).performClick();
        // With no user signed in, the click shows the sign-in dialog and starts nothing.
        settle(ours);
        assertNotNull(fragment(ours, SignInFragment.class));
        assertNull(shadowOf(ours).getNextStartedActivity());
        // The dialog is dismissed and signIn is used directly, so the second click runs with a
        // user present and goes straight to the form.
        fragment(ours, SignInFragment.class).dismiss();
        signIn(ours, "ann@example.com");
        about.findViewById(R.id.action_submit).performClick();
        assertEquals(SubmitActivity.class.getName(), shadowOf(ours).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.action_invite).performClick();
        // Invite is started for a result with a plain ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, shadowOf(ours).getNextStartedActivityForResult().intent.getAction());

        // Rate opens the store and turns the feedback prompt off.
        about.findViewById(R.id.action_rate).performClick();
        // The rate intent's data names this app's package in the store's own scheme. The same
        // click also clears the feedback flag checked next.
        assertEquals("market://details?id=best.of.youtube", shadowOf(ours).getNextStartedActivity().getDataString());
        assertFalse(FeedbackSettings.isFeedbackEnabled());
    }
}
