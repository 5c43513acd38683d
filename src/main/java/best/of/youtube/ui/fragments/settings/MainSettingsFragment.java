/*
 * Main settings screen that toggles the daily and other notification topics, offers rating,
 * inviting, sharing, a Facebook page and a help email, and shows the app version. Loading and
 * accenting come from BasePreferenceFragment, which prepares each listed key once the view exists.
 * After every click the clicked entry is prepared again, so checked states and summaries are read
 * back from their source rather than left as the widget set them.
 */
package best.of.youtube.ui.fragments.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.TwoStatePreference;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup;
import best.of.youtube.notification.TopicNotifications;
import best.of.youtube.helpers.ExploreFeedbackHelper;
import best.of.youtube.helpers.InviteHelper;
import best.of.youtube.helpers.SupportHelper;
import best.of.youtube.ui.fragments.settings.base.BasePreferenceFragment;

import libs.common.util.AppUtils;
import libs.common.util.IntentUtils;

public class MainSettingsFragment extends BasePreferenceFragment {

	private static final String[] categoryKeys = {
			"notifications",
			"social",
			"other",
	};

	private static final String[] preferenceKeys = {
			"notifications_daily",
			"notifications_other",
			"social_rate_app",
			"social_invite_friends",
			"social_share_app",
			"social_facebook",
			"other_help_feedback",
			"other_version",
	};

	@Override
	protected int getPreferencesXml() {
		return R.xml.preferences_settings;
	}

	@Override
	protected String[] getCategoryKeys() {
		return categoryKeys;
	}

	@Override
	protected String[] getPreferenceKeys() {
		return preferenceKeys;
	}

	@Override
	protected void onPreferenceReady(Preference preference) {
		super.onPreferenceReady(preference);
		final String preferenceKey = preference.getKey();

		switch (preferenceKey) {
			// The switch shows the stored topic subscription, not the preference's own saved
			// value.
			case "notifications_daily":
				((TwoStatePreference) preference).setChecked(TopicNotifications.isSubscribed("daily"));
				break;
			case "notifications_other":
				((TwoStatePreference) preference).setChecked(TopicNotifications.isSubscribed("other"));
				break;
			case "other_version":
				preference.setSummary(AppUtils.PackageUtils.getVersionName());
				break;
		}
	}

	@Override
	public boolean onPreferenceTreeClick(Preference preference) {
		final String preferenceKey = preference.getKey();

		switch (preferenceKey) {
			case "notifications_daily":
				// Flips the subscription; the prepareByKey call after the switch then sets the
				// checkbox from the new state.
				TopicNotifications.toggleSubscription("daily");
				break;
			case "notifications_other":
				TopicNotifications.toggleSubscription("other");
				break;
			case "social_rate_app":
				// Clicking the rate entry only calls ExploreFeedbackHelper.disableFeedback.
				ExploreFeedbackHelper.disableFeedback();
				break;
			case "social_invite_friends":
				InviteHelper.inviteFriends(getActivity());
				break;
			case "social_share_app":
				// The shared body is the share message followed directly by the app URL, with no
				// separator between them.
				IntentUtils.ShareUtils.shareText(
						getString(R.string.action_share),
						getString(R.string.app_name),
						getString(R.string.message_share) + getString(R.string.app_url));
				EventsSetup.EventsLogger.logAppView();
				break;
			case "social_facebook":
				SupportHelper.openFacebookPage();
				break;
			case "other_help_feedback":
				SupportHelper.sendFeedbackEmail(R.string.action_help_feedback, "[Best of YouTube] Help & Feedback", null);
				break;
		}

		// Runs for every clicked key, including ones that onPreferenceReady ignores, where it has
		// no effect.
		prepareByKey(preferenceKey);
		return true;
	}
}
