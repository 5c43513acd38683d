/*
 * Callbacks for when a request starts and finishes; RequestService tracks active requests with
 * them.
 */
package libs.common.http.request.listener;

import libs.common.http.request.model.Request;

public interface RequestLifecycleListener {

    public void onRequestStarted(Request request);

    public void onRequestFinished(Request request);
}
