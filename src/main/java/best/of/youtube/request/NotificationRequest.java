/*
 * Asks a remote function to send a push notification for a topic, using GET parameters for topic,
 * title, body and user id. On a response that is not an error, it stores the current time as that
 * topic's last send time in AppSettings. The endpoint switches between development and production
 * by isDevelopment.
 */
package best.of.youtube.request;

import android.os.Message;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.settings.AppSettings;

import libs.common.http.request.listener.HttpConnection.HttpMethod;
import libs.common.http.request.model.HttpRequest;
import libs.common.util.MessageUtils;

public class NotificationRequest extends HttpRequest {

    private String topic;

    public NotificationRequest() {
        // 1002 is the code RequestRegistry registers as "Notification request".
        super(1002);
    }

    @Override
    protected void handleBody(String body, Message msg) {
        // The raw response is set on the message before the error check.
        msg.obj = body;
        if (!MessageUtils.isError(msg)) {
            // If setTopic was never called, topic is null and the string concatenation writes
            // under a key ending in "null".
            AppSettings.NotificationTopicSettings.setSentTimestamp(topic, System.currentTimeMillis());
        }
    }

    @Override
    protected String getBaseUrl() {
        // isDevelopment returns false in the application class, so the production URL is chosen.
        return BoYTApplication.getInstance().isDevelopment() ?
                "https://functions.app.example/v1_dev_sendNotification" :
                "https://functions.app.example/v1_prod_sendNotification";
    }

    /**
     * Call this before sending. The topic is both sent in the query string and used as the
     * settings key for the timestamp.
     */
    public NotificationRequest setTopic(String topic) {
        this.topic = topic;
        addHeader("topic", topic);
        return this;
    }

    @Override
    protected HttpMethod getMethod() {
        return GET;
    }

    public NotificationRequest setTitle(String title) {
        // Sent as the "title" parameter, in the same way topic is.
        addHeader("title", title);
        return this;
    }

    public NotificationRequest setBody(String body) {
        addHeader("body", body);
        return this;
    }

    public NotificationRequest setUserId(String userId) {
        addHeader("user_id", userId);
        return this;
    }
}
