/*
 * Registers the two request codes used by the explore and notification requests, with readable
 * names, through the ErrorCodes base.
 */
package best.of.youtube.request.setup;

import libs.common.errors.ErrorCodes;

public class RequestRegistry extends ErrorCodes {
    public static void registerRequests() {
        // Each code must match the one passed to the matching request's super constructor.
        registerEvent(1001, "BoYT request");
        registerEvent(1002, "Notification request");
    }
}
