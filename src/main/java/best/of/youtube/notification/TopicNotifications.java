/*
 * Manages Firebase Cloud Messaging topic subscriptions and keeps each topic's enabled flag in
 * NotificationTopicSettings, which isSubscribed reads back. Toggling and default re-application
 * both go through setTopicSubscribed, so the server request and the stored flag change together.
 */
package best.of.youtube.notification;

import best.of.youtube.R;
import best.of.youtube.application.BoYTApplication;
import best.of.youtube.settings.AppSettings.NotificationTopicSettings;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Date;
import java.util.Locale;

import libs.common.util.AppUtils.ResourceUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class TopicNotifications {

	/**
	 * Builds the sent label plus PrettyTime's US-English relative time for the topic's stored
	 * timestamp; a timestamp of zero or below returns null.
	 */
	public static String formatSentTime(String topicName) {
		long timestamp = NotificationTopicSettings.getSentTimestamp(topicName);

		if(timestamp > 0) {
			PrettyTime prettyTime = new PrettyTime(Locale.US);
			return ResourceUtils.getString(R.string.misc_sent) + " " + prettyTime.format(new Date(timestamp));
		} else {
			return null;
		}
	}

	/**
	 * Subscribes the environment topic ("dev" or "prod") plus "daily" and "other" to whatever
	 * state is stored for each.
	 */
	public static void subscribeDefaults(BoYTApplication application) {
		applySubscriptionState(application.isDevelopment() ? "dev" : "prod");
		applySubscriptionState("daily");
		applySubscriptionState("other");
	}

	/**
	 * The flag is stored right after the request is issued, without waiting for the messaging call
	 * to finish, so it records the requested state.
	 */
	private static void setTopicSubscribed(String topic, boolean subscribe) {
		if(subscribe) {
			FirebaseMessaging.getInstance().subscribeToTopic(topic);
		} else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
		}

		NotificationTopicSettings.setEnabled(topic, subscribe);
	}

	public static boolean isSubscribed(String topic) {
		return NotificationTopicSettings.isEnabled(topic);
	}

	/**
	 * Flips the stored state: an enabled topic is unsubscribed and its flag cleared, and the
	 * reverse.
	 */
	public static void toggleSubscription(String topic) {
		setTopicSubscribed(topic, !isSubscribed(topic));
	}

	// Re-applies the stored subscription state of the topic
	private static void applySubscriptionState(String topic) {
		setTopicSubscribed(topic, isSubscribed(topic));
	}
}
