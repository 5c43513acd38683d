/*
 * Receives a request together with the Message that carries its result.
 */
package libs.common.http.request.listener;

import android.os.Message;

import libs.common.http.request.model.Request;

public interface RequestListener {

    void onResponse(Request request, Message result);
}
