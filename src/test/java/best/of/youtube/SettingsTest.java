/*
 * Covers the settings screen, the feedback prompt on app start and the activity tracker, all
 * through real activities under Robolectric. Settings live in a store that persists across tests,
 * so setUp restores the topic switches, the feedback flag and the session count before each test.
 * Tapped entries are checked by the intents the shadow activity records, with small helpers that
 * unwrap choosers and mail intents. The prompt tests set the session count just below the value
 * they need, then start the explore screen and answer the dialogs by their button text.
 */
package best.of.youtube;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.preference.TwoStatePreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.notification.TopicNotifications;
import best.of.youtube.settings.AppSettings.FeedbackSettings;
import best.of.youtube.settings.AppSettings.NotificationTopicSettings;
import best.of.youtube.ui.activities.page.ExploreActivity;
import best.of.youtube.ui.activities.preference.SettingsActivity;
import best.of.youtube.ui.fragments.feedback.FeedbackNegativeDialog;
import best.of.youtube.ui.fragments.feedback.FeedbackPositiveDialog;
import best.of.youtube.ui.fragments.feedback.FeedbackQuestionDialog;
import best.of.youtube.ui.fragments.settings.MainSettingsFragment;
import libs.common.manager.ActivityTracker;

import static best.of.youtube.TestSupport.find;
import static best.of.youtube.TestSupport.findText;
import static best.of.youtube.TestSupport.fragment;
import static best.of.youtube.TestSupport.reset;
import static best.of.youtube.TestSupport.settle;
import static best.of.youtube.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the feedback prompt, the activity tracker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store page that both the settings entry and the feedback prompt are expected to open.
     */
    private static final String STORE = "market://details?id=best.of.youtube";

    @Before
    public void setUp() {
        reset();
        // The settings store outlives a test; start each from a fresh install's values.
        NotificationTopicSettings.setEnabled("daily", true);
        NotificationTopicSettings.setEnabled("other", true);
        FeedbackSettings.setFeedbackEnabled(true);
        // With the count at zero, a start in a test that does not raise the count is far from the
        // tenth and shows no prompt.
        FeedbackSettings.setSession(0);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static MainSettingsFragment settings() {
        // Each call builds a new activity, so a second call reads the switches back from the
        // stored settings.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle(activity);
        return fragment(activity, MainSettingsFragment.class);
    }

    private static boolean checked(MainSettingsFragment screen, String key) {
        // The topic preferences must be two-state ones; each key is the topic name after a
        // notifications_ prefix.
        return ((TwoStatePreference) screen.findPreference(key)).isChecked();
    }

    /** The chooser's inner intent. */
    private static Intent chosen(Intent chooser) {
        // Asserting the action first makes a plain intent fail here rather than return a null
        // extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String recipient(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Returns the address part of the mailto data, after checking that the mail is a send-to
        // intent.
        return mail.getData().getSchemeSpecificPart();
    }

    @Test
    public void topicSwitchesToggleTheirSubscriptionAndShowIt() {
        MainSettingsFragment screen = settings();
        assertTrue(checked(screen, "notifications_daily"));
        assertTrue(checked(screen, "notifications_other"));

        // Tapping the switch's title toggles the switch and the topic subscription together; the
        // other topic stays subscribed.
        tap(screen.getView(), text(R.string.pref_notifications_daily));
        assertFalse(checked(screen, "notifications_daily"));
        assertFalse(TopicNotifications.isSubscribed("daily"));
        assertTrue(TopicNotifications.isSubscribed("other"));

        // A new settings screen shows the stored state; each switch turns back.
        screen = settings();
        assertFalse(checked(screen, "notifications_daily"));
        assertTrue(checked(screen, "notifications_other"));
        tap(screen.getView(), text(R.string.pref_notifications_daily));
        tap(screen.getView(), text(R.string.pref_notifications_other));
        assertTrue(checked(screen, "notifications_daily"));
        assertFalse(checked(screen, "notifications_other"));
        assertTrue(TopicNotifications.isSubscribed("daily"));
        assertFalse(TopicNotifications.isSubscribed("other"));
    }

    @Test
    public void settingsEntriesStartRateInviteShareSocialAndMail() {
        MainSettingsFragment screen = settings();
        View view = screen.getView();
        ShadowActivity shadow = shadowOf(screen.getActivity());
        // The version entry's summary shows the app's version name.
        assertEquals("1.0", screen.findPreference("other_version").getSummary().toString());

        tap(view, text(R.string.action_rate_app));
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // Going to the store also turns the feedback prompt off.
        assertFalse(FeedbackSettings.isFeedbackEnabled());

        tap(view, text(R.string.action_invite_friends));
        // The invite flow is started for a result, and the test pins its request code.
        assertEquals(10003, shadow.getNextStartedActivityForResult().requestCode);

        tap(view, text(R.string.action_share));
        Intent share = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the message with the app link appended directly, with no separator
        // between them.
        assertEquals(text(R.string.message_share) + text(R.string.app_url), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(view, text(R.string.pref_social_facebook));
        Intent social = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_ID", social.getDataString());

        tap(view, text(R.string.action_help_feedback));
        Intent mail = chosen(shadow.getNextStartedActivity());
        assertEquals("feedback@mail.example", recipient(mail));
        // The subject begins with a bracketed prefix; only its end is fixed, and that end names
        // the entry used.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Help & Feedback"));
    }

    @Test
    public void drawerEntriesOpenSettingsRateInviteAndHelp() {
        // start() waits out the prompt delay, as a real app start would.
        ExploreActivity activity = start();
        DrawerLayout drawerLayout = find(activity.getWindow().getDecorView(), DrawerLayout.class);
        // The drawer panel is the layout's second child. Its entries start the same intents as the
        // matching settings entries.
        RecyclerView drawer = find(drawerLayout.getChildAt(1), RecyclerView.class);
        ShadowActivity shadow = shadowOf(activity);

        tap(drawer, text(R.string.title_settings));
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(drawer, text(R.string.action_rate_app));
        assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
        tap(drawer, text(R.string.action_invite_friends));
        assertEquals(10003, shadow.getNextStartedActivityForResult().requestCode);
        tap(drawer, text(R.string.action_help_feedback));
        assertEquals("feedback@mail.example", recipient(chosen(shadow.getNextStartedActivity())));
    }

    /** A start of the app: the explore screen, and the quarter second the prompt waits. */
    private static ExploreActivity start() {
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // settle() then lets the prompt's dialog fragment be added before a test looks for it.
        settle(activity);
        return activity;
    }

    private static void answer(DialogFragment dialog, int action) {
        // Buttons are found by their label text inside the dialog's window.
        tap(dialog.getDialog().getWindow().getDecorView(), text(action));
    }

    @Test
    public void promptComesOnEveryTenthStartUntilNever() {
        // Each start raises the count by one, and the question shows when the count reaches a
        // multiple of ten. From 8, the next start makes 9 with no prompt, and the one after makes
        // 10 and asks.
        FeedbackSettings.setSession(8);
        assertNull(fragment(start(), FeedbackQuestionDialog.class));
        ExploreActivity tenth = start();
        FeedbackQuestionDialog question = fragment(tenth, FeedbackQuestionDialog.class);
        assertNotNull(findText(question.getDialog().getWindow().getDecorView(), text(R.string.feedback_question)));
        answer(question, R.string.misc_no);
        // Later keeps the prompt enabled for the next tenth start.
        answer(fragment(tenth, FeedbackNegativeDialog.class), R.string.feedback_action_later);
        assertTrue(FeedbackSettings.isFeedbackEnabled());
        // Every tenth start, not every fifth: the fifteenth asks nothing.
        FeedbackSettings.setSession(14);
        assertNull(fragment(start(), FeedbackQuestionDialog.class));

        FeedbackSettings.setSession(19);
        ExploreActivity twentieth = start();
        answer(fragment(twentieth, FeedbackQuestionDialog.class), R.string.misc_no);
        // Never turns the prompt off, so even the thirtieth start, from 29, shows nothing.
        answer(fragment(twentieth, FeedbackNegativeDialog.class), R.string.feedback_action_never);
        assertFalse(FeedbackSettings.isFeedbackEnabled());
        FeedbackSettings.setSession(29);
        assertNull(fragment(start(), FeedbackQuestionDialog.class));
    }

    @Test
    public void yesLeadsToTheStoreAndNoToTheFeedbackMailAndBothEndThePrompt() {
        // From 9, the very next start is the tenth and asks.
        FeedbackSettings.setSession(9);
        ExploreActivity activity = start();
        answer(fragment(activity, FeedbackQuestionDialog.class), R.string.misc_yes);
        answer(fragment(activity, FeedbackPositiveDialog.class), R.string.action_rate_app);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Rating through the prompt ends it, just as the settings entry does.
        assertFalse(FeedbackSettings.isFeedbackEnabled());

        // The flag is turned back on so the no path can be checked on the twentieth start.
        FeedbackSettings.setFeedbackEnabled(true);
        FeedbackSettings.setSession(19);
        activity = start();
        answer(fragment(activity, FeedbackQuestionDialog.class), R.string.misc_no);
        answer(fragment(activity, FeedbackNegativeDialog.class), R.string.action_send_feedback);
        Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals("feedback@mail.example", recipient(mail));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Send Feedback"));
        // Sending feedback also ends the prompt.
        assertFalse(FeedbackSettings.isFeedbackEnabled());
    }

    @Test
    public void trackerFollowsTheForegroundAndTheCurrentActivity() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Built but not yet created, so it can serve as the argument to the stop calls below
        // before setup.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class);
        // The tracker is one per process: screens earlier tests left started are stopped first.
        while (!tracker.isInBackground()) {
            // Each call counts one screen as stopped, repeated until the tracker reports the
            // background; the activity passed only has to exist.
            tracker.onActivityStopped(first.get());
        }
        BoYTApplication application = (BoYTApplication) RuntimeEnvironment.getApplication();

        first.setup();
        assertFalse(tracker.isInBackground());
        assertSame(first.get(), tracker.getCurrentActivity());
        // The most recently resumed screen becomes the current one.
        ActivityController<SettingsActivity> second = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertSame(second.get(), tracker.getCurrentActivity());
        first.pause().stop();
        // With the second screen still started, stopping the first leaves the app in the
        // foreground.
        assertFalse(tracker.isInBackground());
        second.pause().stop();
        assertTrue(tracker.isInBackground());
        // In the background, redirectToExplore starts nothing.
        application.redirectToExplore();
        assertNull(shadowOf(application).getNextStartedActivity());

        second.start().resume();
        assertFalse(tracker.isInBackground());
        application.redirectToExplore();
        Intent explore = shadowOf(application).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), explore.getComponent().getClassName());
        // In the foreground it starts the explore screen in a new, cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, explore.getFlags());
        // Once the screen has finished, intents are no longer started from it.
        second.get().finish();
        assertNull(tracker.getCurrentActivity());
    }
}
