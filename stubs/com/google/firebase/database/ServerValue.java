// Stand-in for the Firebase Realtime Database server values: TIMESTAMP is a placeholder that each
// write replaces with System.currentTimeMillis().
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP =
            Collections.singletonMap(".sv", "timestamp");
}
