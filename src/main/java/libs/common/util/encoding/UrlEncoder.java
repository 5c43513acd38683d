/*
 * Percent-encodes a string as UTF-8 form data through the JDK's URLEncoder, and turns the checked
 * encoding exception, which UTF-8 never raises, into an unchecked IllegalStateException.
 */
package libs.common.util.encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {

    /**
     * Encodes a query-parameter value as UTF-8 (application/x-www-form-urlencoded, so a space
     * becomes "+").
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
