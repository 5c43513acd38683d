/*
 * Activity-bound base for presenters that listen for request responses and pass them to a
 * ResultHandler holding this presenter as its MessageListener. isActive follows the state of the
 * activity given at construction. onMessage and onError are empty hooks for subclasses.
 */
package libs.common.presenter;

import android.app.Activity;
import android.os.Message;

import libs.common.http.request.listener.RequestListener;
import libs.common.http.request.model.Request;
import libs.common.ui.handler.ResultHandler;
import libs.common.util.UiUtils;

public abstract class BaseActivityPresenter implements RequestListener, ResultHandler.MessageListener {

    private Activity activity;
    private ResultHandler messageHandler;

    public BaseActivityPresenter(Activity activity){
        this.activity = activity;
        // Created once per presenter, after activity is stored, with this presenter as its
        // listener.
        this.messageHandler = new ResultHandler(this);
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onResponse(Request request, Message message) {
        messageHandler.onResponse(request, message);
    }

    @Override
    public void onError(Message message) {

    }

    protected Activity getActivity(){
        return activity;
    }

    @Override
    public boolean isActive() {
        // Checks the activity passed to the constructor, which this presenter holds for its whole
        // lifetime.
        return UiUtils.ActivityUtils.isActivityActive(activity);
    }

}
