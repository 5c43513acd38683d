/*
 * Base support Fragment wired to the shared RequestService singleton. Once its view exists,
 * onViewCreated hands the service to the onDispatcherReady hook. onDestroyView removes the
 * fragment as a listener on that same service. Incoming responses go to a ResultHandler that holds
 * this fragment as its MessageListener, and isActive reports whether the fragment is still active.
 */
package libs.common.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import libs.common.http.request.RequestService;
import libs.common.http.request.listener.RequestListener;
import libs.common.http.request.model.Request;
import libs.common.ui.handler.ResultHandler;
import libs.common.util.UiUtils;

public abstract class BaseFragment extends Fragment implements RequestListener, ResultHandler.MessageListener {

    /**
     * Created during field initialisation, before the constructor body, so it exists before any
     * response can reach onResponse.
     */
    private ResultHandler messageHandler = new ResultHandler(this);

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Empty by default; subclasses override it to use the service once the view has been created.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listener removal follows the view's lifetime, not the fragment's, and targets the same
        // instance that getDispatcher gave onDispatcherReady.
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

    protected RequestService getDispatcher(){
        return RequestService.getInstance();
    }

}
