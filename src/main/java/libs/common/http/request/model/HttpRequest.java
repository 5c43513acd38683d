/*
 * Base for HTTP requests that turns one response into a Message. execute calls sendRequest, which
 * builds the URL, opens and configures the HttpConnection, runs it and rejects non-success codes.
 * It then reads the whole body in chunks, checking for cancellation between them. The body is
 * decoded to a String and passed to the subclass's handleBody, which fills the result. Subclasses
 * supply the method, the base URL and handleBody. They can override the timeouts, the logging
 * switches, configureConnection and createConnection.
 */
package libs.common.http.request.model;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import libs.common.check.Assertions;
import libs.common.errors.ErrorCodes;
import libs.common.http.request.error.CancelledException;
import libs.common.http.request.error.HttpStatusException;
import libs.common.http.request.listener.HttpConnection;
import libs.common.http.request.listener.HttpConnection.HttpMethod;
import libs.common.http.request.okhttp.OkHttpConnection;
import libs.common.log.Logger;
import libs.common.log.Logger.LogCategory;
import libs.common.util.encoding.UrlEncoder;

/**
 * The base class for all http requests.
 * <p>
 * Works in conjunction with an HttpConnection interface to be extensible and add support for either
 * standard or 3rd party http client libraries.
 */
public abstract class HttpRequest extends Request {
    /**
     * Shared method constants; subclasses return one from getMethod.
     */
    public static final HttpMethod GET = new HttpMethod("GET");
    public static final HttpMethod POST = new HttpMethod("POST");
    public static final HttpMethod PUT = new HttpMethod("PUT");
    public static final HttpMethod DELETE = new HttpMethod("DELETE");

    /**
     * Stays -1 until sendRequest records the server's status code.
     */
    private int responseCode = -1;
    /**
     * createConnection runs during this class's field initialization, before any subclass field is
     * set, so an override must not depend on subclass fields.
     */
    protected HttpConnection connection = createConnection();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Both timeouts are in milliseconds (15 s); sendRequest reads them through the getters, so
     * overriding a getter changes the value used.
     */
    private long connectTimeout = 15000;
    private long readTimeout = 15000;

    public HttpRequest(int what) {
        super(what);
    }

    @Override
    public LogCategory getLogCategory() {
        return LogCategory.NETWORK;
    }

    @Override
    protected void execute(Message result) throws IOException, HttpStatusException {
        // Status changes to 210 before the network call and to 220 once a success stream is in
        // hand; readStream compares status against Request.CANCEL.
        setStatus(210);
        InputStream istream = sendRequest();
        try {
            setStatus(220);
            processStream(istream, result);
        }
        finally {
            try {
                // Runs even if processStream or handleBody throws. A close failure is only logged,
                // so it cannot replace that earlier exception.
                istream.close();
            } catch (IOException ex) {
                Logger.getInstance().errorWithThrowableInCategory(getLogCategory(), getTag(), "Exception: ", ex);
            }
        }
    }

    protected void processStream(InputStream istream, Message result) throws IOException {
        // Buffers the entire body in memory, reading up to 1024 bytes per call.
        byte[] data = readStream(istream, 1024);
        // Decoded with the platform default charset.
        String contentString = new String(data);
        handleBody(contentString, result);
    }

    /**
     * Processes response, and stores it on the Message
     *
     * @param contentString the response body as string
     * @param result Message to be populated after processing
     */
    protected abstract void handleBody(String contentString , Message result);

    protected abstract HttpMethod getMethod();

    protected abstract String getBaseUrl();

    public boolean shouldLogUrl() {
        return true;
    }

    public boolean shouldLogResponseCode() {
        return true;
    }

    public boolean shouldLogHeaders() {
        return true;
    }

    /**
     * Appends each entry of the getHeaders() map, which addHeader fills, with URL-encoded values.
     * The first entry starts with '?' unless the URL already has one; later entries use '&'.
     * Example: "a?x=1" with k=v gives "a?x=1&k=v". Order follows HashMap iteration.
     */
    protected String appendQueryParams(String url) {
        Map<String, String> params = getHeaders();
        StringBuilder sb = new StringBuilder(url);

        if (!params.isEmpty()) {
            boolean first = !url.contains("?");

            for (String key : params.keySet()) {
                if (first) {
                    sb.append("?");
                    first = false;
                } else {
                    sb.append("&");
                }
                sb.append(key).append("=").append(UrlEncoder.encode(params.get(key)));
            }
        }

        return sb.toString();
    }

    protected boolean isSuccessCode(int code) {
        // Only 200 and 204 count; for example 201 or 304 make sendRequest throw
        // HttpStatusException.
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT;
    }

    public void addHeader(String key, String value) {
        Assertions.assertNotEmpty(key);
        Assertions.assertNotEmpty(value);
        // A later value for the same key replaces the earlier one.
        headers.put(key, value);
    }

    /**
     * Override this to configure the connection before the request is executed.
     */
    public void configureConnection(HttpConnection connection) {

    }

    protected InputStream sendRequest() throws IOException, HttpStatusException {
        String url = getUrl();
        if (shouldLogUrl()) {
            Logger.getInstance().infoInCategory(getLogCategory(), getTag(), "[" + ErrorCodes.getEventDescription(getWhat()) + "] Request Url: " + url);
        }
        // Open comes first, then the timeouts, then the hook, so configureConnection sees an
        // opened connection and can override the timeouts.
        connection.open(url, getMethod());
        connection.setConnectTimeout(getConnectTimeout());
        connection.setReadTimeout(getReadTimeout());
        configureConnection(connection);

        if (shouldLogHeaders()) {
            Logger.getInstance().infoInCategory(getLogCategory(), getTag(), "[" + ErrorCodes.getEventDescription(getWhat()) + "] Headers: " + url);
            Set<String> keys = connection.getHeaderNames();
            for (String key : keys) {
                String[] vals = connection.getHeaderValues(key);
                for (String val : vals) {
                    Logger.getInstance().infoInCategory(getLogCategory(), getTag(), "[" + ErrorCodes.getEventDescription(getWhat()) + "]\t" + key + ":" + val);
                }
            }
        }

        // Blocks the calling pool thread until the response arrives or a timeout fails it.
        HttpConnection.HttpResponse response = connection.execute();
        responseCode = response.getStatusCode();

        if (shouldLogResponseCode()) {
            Logger.getInstance().infoInCategory(getLogCategory(), getTag(), "[" + ErrorCodes.getEventDescription(getWhat()) + "] Response Code: " + responseCode);
        }

        // For a non-success code the body stream is never opened; the code travels in the
        // exception instead.
        if (isSuccessCode(responseCode)) {
            return response.getBodyStream();
        } else {
            throw new HttpStatusException(responseCode);
        }
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return appendQueryParams(getBaseUrl());
    }

    protected byte[] readStream(InputStream istream, int bufferSize) throws IOException {
        byte[] data = new byte[bufferSize];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int readSize = -1;
        // Status is checked before each read, so a cancel takes effect between chunks, not during
        // a blocking read.
        while (getStatus() != Request.CANCEL && (readSize = istream.read(data)) != -1) {
            baos.write(data, 0, readSize);
        }
        // Also fires when the cancel arrives after the last chunk, in which case the read data is
        // discarded.
        if (getStatus() == Request.CANCEL) {
            throw new CancelledException();
        }
        return baos.toByteArray();
    }

    /**
     * Users can override this method to provide an httpClient library (such as Android
     * URLConnection), or a wrapper to some other library (such as httpClient).
     *
     * @return A class (this or other) that wraps an httpClient library. Methods calls on the
     * class will be routed to the underlying client.
     */
    protected HttpConnection createConnection() {
        // Each HttpRequest instance gets its own connection object, created at construction.
        return new OkHttpConnection();
    }
}
