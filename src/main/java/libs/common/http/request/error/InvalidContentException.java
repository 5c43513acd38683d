package libs.common.http.request.error;

/**
 * Request.handleException maps this to result code -5.
 */
public class InvalidContentException extends Exception {
}
