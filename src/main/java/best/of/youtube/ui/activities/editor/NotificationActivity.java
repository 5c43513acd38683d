package best.of.youtube.ui.activities.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import best.of.youtube.R;
import best.of.youtube.request.NotificationRequest;
import best.of.youtube.settings.AppSettings.NotificationTopicSettings;
import best.of.youtube.ui.activities.base.BoYTActivity;

import libs.common.http.request.RequestService;
import libs.common.ui.handler.ResultHandler;
import libs.common.util.AppUtils;

/**
 * Sends a notification to one topic. The form starts with the topic's last title and body, which
 * are stored again on every send; NotificationRequest records the sent time when it succeeds.
 */
public class NotificationActivity extends BoYTActivity implements ResultHandler.MessageListener {
    private String topic;

    private EditText titleField;
    private EditText bodyField;
    private View sendButton;

    public static void start(Activity activity, String topic) {
        activity.startActivity(new Intent(activity, NotificationActivity.class)
                .putExtra("topic", topic));
    }

    //=============================================================================================
    // Init
    //=============================================================================================

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_notification);
        initToolbar();

        topic = getIntent().getStringExtra("topic");
        setTitle(R.string.title_notification);
        getSupportActionBar().setSubtitle(topic);

        titleField = findViewById(R.id.notification_title);
        bodyField = findViewById(R.id.notification_body);
        sendButton = findViewById(R.id.notification_send);

        if (state == null) {
            titleField.setText(NotificationTopicSettings.getLastTitle(topic));
            bodyField.setText(NotificationTopicSettings.getLastBody(topic));
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    private void send() {
        String title = titleField.getText().toString().trim();
        String body = bodyField.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            titleField.setError(getString(R.string.error_required));
        }
        if (TextUtils.isEmpty(body)) {
            bodyField.setError(getString(R.string.error_required));
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return;
        }

        NotificationTopicSettings.setLastTitle(topic, title);
        NotificationTopicSettings.setLastBody(topic, body);

        // One send at a time; the button comes back only after a failure.
        sendButton.setEnabled(false);

        NotificationRequest request = new NotificationRequest()
                .setTopic(topic)
                .setTitle(title)
                .setBody(body)
                .setUserId(getUserModel().getUserId());
        // The ResultHandler brings the result to the main thread, to onMessage or onError while
        // this screen is active.
        RequestService.getInstance().submit(request, new ResultHandler(this));
    }

    //=============================================================================================
    // Callbacks
    //=============================================================================================

    @Override
    public void onMessage(Message message) {
        AppUtils.Toasts.showResource(R.string.misc_sent);
        finish();
    }

    @Override
    public void onError(Message message) {
        AppUtils.Toasts.showResource(R.string.error_network);
        sendButton.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
