package libs.common.ui.handler;

import android.os.Handler;
import android.os.Message;

import libs.common.http.request.listener.RequestListener;
import libs.common.http.request.model.Request;
import libs.common.util.MessageUtils;

/**
 * Generic message handler that forwards request results to a {@link MessageListener}, as long
 * as the listener reports itself as active through its 'isActive()' method.
 *
 * Successful messages are delivered to onMessage, error messages to onError.
 */
public class ResultHandler extends Handler implements RequestListener {

    private MessageListener listener;

    public ResultHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Request request, Message message) {
        // The message is copied before posting because the caller may recycle the original;
        // nothing is queued while the listener is inactive.
        if (listener.isActive()) {
            sendMessage(Message.obtain(message));
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Checked again on delivery, since the listener may become inactive while the message
        // waits in the queue.
        if (listener.isActive()) {
            if (!MessageUtils.isError(message)) {
                listener.onMessage(message);
            } else {
                listener.onError(message);
            }
        }
    }

    public interface MessageListener {
        boolean isActive();

        void onMessage(Message message);

        void onError(Message message);
    }
}
