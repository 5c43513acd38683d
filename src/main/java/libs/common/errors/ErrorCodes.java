/*
 * Holds two static tables that map int codes to readable text, one for errors and one for events.
 * registerDefaults fills them, and getDescription and getEventDescription read them. Registering a
 * code that is already present fails an assertion. A lookup of an unregistered code returns a
 * fallback built from the number instead.
 */
package libs.common.errors;

import android.util.SparseArray;

import libs.common.check.Assertions;

public class ErrorCodes {

    private static SparseArray<String> errorDescriptions = new SparseArray<String>();
    private static SparseArray<String> eventDescriptions = new SparseArray<String>();

    public static String getDescription(int errorCode){
        // SparseArray returns the default for an absent key, so for example an unregistered code
        // 42 yields "Unknown (42)".
        return errorDescriptions.get(errorCode, "Unknown (" + errorCode + ")");
    }

    protected static void registerError(int what, String description){
        // Asserts that the code has no description yet; if execution continues anyway, put
        // replaces the earlier text for that code.
        Assertions.assertNull(errorDescriptions.get(what));

        errorDescriptions.put(what, description);
    }

    public static String getEventDescription(int what){
        return eventDescriptions.get(what, "Unknown (" + what + ")");
    }

    public static void registerDefaults(){
        // Error codes
        registerError(0, "Success");
        registerError(-1, "General error");

        registerError(-2, "Generic IO error");
        registerError(-3, "Server unreachable");
        registerError(-4, "Invalid response error");
        registerError(-5, "Handle error");
        registerError(-6, "Server error");
        registerError(-7, "System error");
        registerError(-8, "Authorization error");
        registerError(-9, "Request cancelled");
        registerError(-10, "Generic IO error qith connection");

        // Event codes
        registerEvent(-1001, "Application entered");
        registerEvent(-1002, "Application exited");
        registerEvent(-1003, "Location updated");

    }

    protected static void registerEvent(int eventWhat, String description){
        // Event code 0 is refused, although 0 is a valid error code meaning "Success" in the other
        // table.
        Assertions.check(eventWhat != 0, "Cannot insert a description with the what value of 0");
        Assertions.assertNull(eventDescriptions.get(eventWhat));

        eventDescriptions.put(eventWhat, description);

    }
}
