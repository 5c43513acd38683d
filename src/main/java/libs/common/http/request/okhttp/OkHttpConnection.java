/*
 * Adapts OkHttp to HttpConnection for one request at a time. open resets the per-request state:
 * URL, method, header map, body and a new client builder. The timeout setters then configure that
 * builder, so they must follow open. execute builds a client and a call from the builders and runs
 * it synchronously through the Firebase Performance OkHttp wrapper. It returns the status code and
 * a body whose stream is opened only when asked for. Every instance shares one static connection
 * pool, so connections can be reused even though each execute builds a new client.
 */
package libs.common.http.request.okhttp;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import libs.common.http.request.listener.HttpConnection;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpConnection implements HttpConnection {
    /**
     * Static so all instances and all clients built in execute share pooled connections.
     */
    private static ConnectionPool connectionPool = new ConnectionPool();
    private URL url;
    private HttpMethod method;
    private Map<String, String> headers;
    private RequestBody body;
    private Request.Builder requestBuilder;
    private Call call;
    private OkHttpClient.Builder clientBuilder;
    private Response response;
    private long connectTimeout;

    private long readTimeout;

    public OkHttpConnection() {
    }

    @Override
    public void open(String url, HttpMethod httpMethod) throws MalformedURLException {
        // A malformed URL throws here before any other field is replaced.
        this.url = new URL(url);
        this.method = httpMethod;
        // A new, empty map on every open; getHeaderNames returns its key set.
        this.headers = new HashMap();
        // POST and PUT need a body; with none given they send an empty one.
        this.body = okhttp3.internal.http.HttpMethod.requiresRequestBody(httpMethod.getName())
                ? RequestBody.create(null, new byte[0]) : null;
        this.clientBuilder = new OkHttpClient.Builder();
        this.clientBuilder.connectionPool(connectionPool);
        this.requestBuilder = new Request.Builder();
        this.requestBuilder.url(url);
    }

    @Override
    public Set<String> getHeaderNames() {
        return headers.keySet();
    }

    @Override
    public String[] getHeaderValues(String name) {
        // Always a one-element array; for a name not in the map that element is null.
        return new String[]{headers.get(name)};
    }

    @Override
    public void setConnectTimeout(long timeout) {
        this.connectTimeout = timeout;
        // Needs open to have created clientBuilder first.
        this.clientBuilder.connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setReadTimeout(long timeout) {
        this.readTimeout = timeout;
        this.clientBuilder.readTimeout(this.readTimeout, TimeUnit.MILLISECONDS);
        // The write timeout reuses the read timeout value.
        this.clientBuilder.writeTimeout(this.readTimeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public HttpResponse execute() throws IOException {
        // OkHttp accepts a null body for GET and DELETE but requires one for POST and PUT, which
        // open gives them.
        this.requestBuilder.method(this.method.getName(), this.body);
        // A new client is built for each call, carrying this connection's timeouts and the shared
        // pool.
        this.call = this.clientBuilder.build().newCall(this.requestBuilder.build());
        // Synchronous: blocks until the response headers arrive or a timeout or I/O error is
        // thrown.
        this.response = FirebasePerfOkHttpClient.execute(this.call);
        return new HttpResponse(this.response.code(), new OkHttpBody(this.response));
    }

    private class OkHttpBody implements HttpConnection.ResponseBody {
        private Response response;

        public OkHttpBody(Response response) {
            this.response = response;
        }

        @Override
        public InputStream openStream() {
            // The stream reads from the live response; HttpRequest.execute closes it when
            // processing ends.
            return this.response.body().byteStream();
        }
    }
}
