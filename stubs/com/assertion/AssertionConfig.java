// Stand-in for the com.assertion library's switch, which is not served here: assertions are
// checked only while enabled is true.
package com.assertion;

public class AssertionConfig {
    public static boolean enabled;
}
