// Stand-in for the com.assertion library's checks, which are not served here: a failed check throws
// an AssertionError while AssertionConfig.enabled is true and is ignored otherwise.
package com.assertion;

public class Assert {
    public static void check(boolean condition, String message) {
        if (AssertionConfig.enabled && !condition) {
            throw new AssertionError(message);
        }
    }
}
