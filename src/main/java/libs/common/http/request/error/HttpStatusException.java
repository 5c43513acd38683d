/*
 * Checked exception that keeps the HTTP status of a response HttpRequest rejected, so callers can
 * read it back.
 */
package libs.common.http.request.error;

/**
 * An exception with the http status code.
 */
public class HttpStatusException extends Exception {
    private int statusCode = -1;

    public HttpStatusException(int statusCode) {
        super("Invalid response code: " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
