package libs.common.http.request.error;

/**
 * Request2.handleException maps this to result code -5.
 */
public class InvalidContentException extends Exception {
}
