/*
 * Same wiring as BaseFragment, applied to a PreferenceFragmentCompat settings screen. The shared
 * RequestService is passed to onDispatcherReady after the view is created, and this fragment is
 * removed as its listener when the view is destroyed. Responses are passed to a ResultHandler that
 * holds this fragment as its MessageListener. isActive uses the fragment utility check.
 */
package libs.common.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import libs.common.http.request.RequestService;
import libs.common.http.request.listener.RequestListener;
import libs.common.http.request.model.Request;
import libs.common.ui.handler.ResultHandler;
import libs.common.util.UiUtils;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements RequestListener, ResultHandler.MessageListener {

    /**
     * Built at field initialisation, so it is ready before onViewCreated and any response.
     */
    private ResultHandler messageHandler = new ResultHandler(this);

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * No-op hook that runs from onViewCreated; override it to work with the service once the
     * preference view exists.
     */
    protected void onDispatcherReady(RequestService requestService){

    }

    @Override
    public void onResponse(Request request, Message message) {
        messageHandler.onResponse(request, message);
    }

    @Override
    public void onError(Message message) {

    }

    protected RequestService getDispatcher(){
        return RequestService.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment from the RequestService singleton that getDispatcher returns.
        getDispatcher().removeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onDispatcherReady(getDispatcher());
    }

    @Override
    public boolean isActive() {
        return UiUtils.FragmentUtils.isFragmentActive(this);
    }
}
