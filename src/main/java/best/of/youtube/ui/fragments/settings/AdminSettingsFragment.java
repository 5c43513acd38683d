/*
 * Admin preference screen whose entries open the post import, reported posts and notification
 * editor screens, while the two notification entries show when their topic was last sent.
 * BasePreferenceFragment accents the category titles and prepares each listed key once the view
 * exists. onResume prepares the notification keys again so their summaries reflect sends made in
 * the meantime.
 */
package best.of.youtube.ui.fragments.settings;

import android.support.v7.preference.Preference;

import best.of.youtube.R;
import best.of.youtube.notification.TopicNotifications;
import best.of.youtube.ui.activities.detail.BoYTPostsActivity;
import best.of.youtube.ui.activities.detail.ReportedPostsActivity;
import best.of.youtube.ui.activities.editor.NotificationActivity;
import best.of.youtube.ui.fragments.settings.base.BasePreferenceFragment;

public class AdminSettingsFragment extends BasePreferenceFragment {

	private static final String[] categoryKeys = {
			"post",
			"notification",
	};

	private static final String[] preferenceKeys = {
			"post_import",
			"post_reports",
			"notification_daily",
			"notification_other",
	};

	@Override
	protected int getPreferencesXml() {
		// This XML must contain a preference for every key listed in this class, since each one is
		// looked up and prepared by key.
		return R.xml.preferences_admin;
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
			case "notification_daily":
				// The summary shows the formatted sent time for that topic, read again on resume.
				preference.setSummary(TopicNotifications.formatSentTime("daily"));
				break;
			case "notification_other":
				preference.setSummary(TopicNotifications.formatSentTime("other"));
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A notification sent from NotificationActivity changes its topic's sent time.
		prepareByKey("notification_daily");
		prepareByKey("notification_other");
	}

	@Override
	public boolean onPreferenceTreeClick(Preference preference) {
		final String preferenceKey = preference.getKey();

		switch (preferenceKey) {
			case "post_import":
				BoYTPostsActivity.start(getActivity());
				break;
			case "post_reports":
				ReportedPostsActivity.start(getActivity());
				break;
			case "notification_daily":
				// The topic name passed here matches the one that formatSentTime reads for the
				// same entry.
				NotificationActivity.start(getActivity(), "daily");
				break;
			case "notification_other":
				NotificationActivity.start(getActivity(), "other");
				break;
		}
		// Returns true for every preference, unlisted ones included, so every click counts as
		// handled.
		return true;
	}
}
