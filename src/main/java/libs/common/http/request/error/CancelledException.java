/*
 * Unchecked exception that HttpRequest.readStream throws when a request is cancelled while its
 * body is being read.
 */
package libs.common.http.request.error;

public class CancelledException extends RuntimeException {
	
}
