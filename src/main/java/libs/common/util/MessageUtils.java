/*
 * Interprets result Messages whose arg1 carries a status code: 0 for success and negative values
 * for failures. logResult picks a log level and message format from arg1, describing what and arg1
 * through ErrorCodes. isError counts any negative arg1 as an error, including the cancelled case
 * -9, and ResultHandler uses it to choose between onMessage and onError.
 */
package libs.common.util;

import android.os.Message;

import libs.common.errors.ErrorCodes;
import libs.common.log.Logger;
import libs.common.base.ContextHelper;

public class MessageUtils extends ContextHelper {

    public static void logResult(final Logger.LogCategory logCategory, final String tag,
                                  final Message msg) {
        final String what = ErrorCodes.getEventDescription(msg.what);
        final String arg1 = ErrorCodes.getDescription(msg.arg1);

        // Codes not listed here reach the default branch. These include -8 and any positive value,
        // for example arg1 = 3.
        switch (msg.arg1) {
            case 0:
                Logger.getInstance().debugInCategory(logCategory, tag,
                        "Message Success (what / arg2 / obj): " + what
                                + " / " + msg.arg2 + " / " + msg.obj);
                break;

            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -7:
                Logger.getInstance().errorInCategory(logCategory, tag,
                        "Message Error (what / arg1): " + what + " / " + arg1);
                // Only in these cases is obj checked for an Exception, whose stack trace is then
                // logged separately.
                if (msg.obj instanceof Exception) {
                    Logger.getInstance().errorWithThrowableInCategory(logCategory, tag, "Exception: ", (Exception) msg.obj);
                }
                break;

            // For a server error, arg2 and obj are logged as the error number and the error
            // message.
            case -6:
                Logger.getInstance().errorInCategory(logCategory, tag,
                        "Server Error (what / errNo / errMsg): "
                                + what + " / " + msg.arg2 + " / " + msg.obj);
                break;

            // A cancellation is logged at debug level, although isError still reports it as an
            // error.
            case -9:
                Logger.getInstance().debugInCategory(logCategory, tag,
                        "Canceled (what / errNo / errMsg): "
                                + what + " / " + msg.arg2 + " / " + msg.obj);
                break;

            default:
                Logger.getInstance().errorInCategory(logCategory, tag,
                        "Error Message (what / arg1): " + what + " / " + arg1);
                Logger.getInstance().errorInCategory(logCategory, tag,
                        "Warning: Unknown error type !!!");
                break;
        }
    }

    /**
     * Convenience method - simply check if the message's arg1 is negative.
     */
    public static boolean isError(final Message msg) {
        return msg.arg1 < 0;
    }
}
