/*
 * Static helpers that send boolean checks to com.assertion.Assert, with preset messages for null,
 * UI-thread and empty-string cases, behind one global switch held in AssertionConfig.
 */
package libs.common.check;

import android.text.TextUtils;

import com.assertion.AssertionConfig;

import libs.common.util.ThreadUtils;

public class Assertions {

    public static void check(boolean condition, String message){
        com.assertion.Assert.check(condition, message);
    }

    public static void setEnabled(boolean enabled){
        // One flag shared by every caller in the process; CommonApplication sets it from AppConfig
        // in onCreate.
        AssertionConfig.enabled = enabled;
    }

    public static void assertNull(Object object){
        check(object == null, "This object should be null");
    }

    public static void assertNotNull(Object object){
        check(object != null, "This object should not be null");
    }

    public static void assertUiThread(){
        check(ThreadUtils.HandlerUtils.isMainThread(), "This should only be called on the UI thread");
    }

    public static void assertNotEmpty(String string){
        // TextUtils.isEmpty treats both null and "" as empty, so a null string fails this check
        // too.
        check(!TextUtils.isEmpty(string), "This string should not be empty");
    }

    public static void fail(String message){
        com.assertion.Assert.check(false, message);
    }
    
}
