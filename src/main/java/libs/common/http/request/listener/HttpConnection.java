/*
 * Lets HttpRequest work with any HTTP client library. The request opens the connection with a URL
 * and method, sets timeouts, then calls execute. The result is wrapped in HttpResponse, whose body
 * stream is obtained through a ResponseBody.
 */
package libs.common.http.request.listener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Set;

import libs.common.check.Assertions;

/**
 * Abstraction over the http client library used to execute http requests.
 */
public interface HttpConnection {
    void setConnectTimeout(long timeout);

    /**
     * HttpRequest calls this before the timeout setters and execute; OkHttpConnection creates its
     * per-request state here, so that order matters.
     */
    void open(String url, HttpMethod httpMethod) throws MalformedURLException;

    Set<String> getHeaderNames();

    String[] getHeaderValues(String name);

    HttpResponse execute() throws IOException;

    void setReadTimeout(long timeout);

    class HttpResponse {
        private int statusCode;
        private ResponseBody body;

        public HttpResponse(int statusCode, ResponseBody body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public InputStream getBodyStream() {
            // Delegates to ResponseBody, so whether a second call returns a new stream depends on
            // the implementation.
            return body.openStream();
        }
    }

    class HttpMethod {
        private String name;

        public HttpMethod(String name) {
            Assertions.assertNotEmpty(name);
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    interface ResponseBody {
        InputStream openStream();
    }
}
