/*
 * Process-wide logger that writes to android.util.Log under one tag, prefixing each line with a
 * bracketed category and message. The short methods such as debug, warn, info and error route to
 * their InCategory forms with GENERAL. Each InCategory method checks the enabled flag before
 * formatting, so nothing is built while logging is off. The tag starts as "Logger" and the flag
 * starts false until CommonApplication copies both from AppConfig.
 */
package libs.common.log;

import android.text.TextUtils;

import libs.common.check.Assertions;

public class Logger {

    /**
     * A named category whose name becomes the first bracketed part of each line; the constructor
     * asserts the name is not empty.
     */
    public static class LogCategory {

        private String name;

        public LogCategory(String name){
            Assertions.assertNotEmpty(name);

            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static final LogCategory GENERAL = new LogCategory("General");
        public static final LogCategory MESSAGE = new LogCategory("Message");
        public static final LogCategory NETWORK = new LogCategory("Network");
        public static final LogCategory DATABASE = new LogCategory("Database");
    }

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static Logger instance;

    public static Logger getInstance(){

        if (instance == null){
            instance = new Logger("Logger");
        }

        return instance;
    }

    /**
     * Defaults to false, so every log call is a no-op until setEnabled(true) runs.
     */
    private boolean enabled;
    private String tag;

    private Logger(String tag){
        Assertions.assertNotEmpty(tag);

        this.tag = tag;
    }

    public void setTag(String tag){
        Assertions.assertNotEmpty(tag);

        this.tag = tag;
    }

    public void debug(String message, String additional){
        debugInCategory(LogCategory.GENERAL, message, additional);
    }

    public void warn(String message, String additional){
        warnInCategory(LogCategory.GENERAL, message, additional);
    }

    public void warnWithThrowable(String message, String additional, Throwable throwable){
        warnWithThrowableInCategory(LogCategory.GENERAL, message, additional, throwable);
    }

    public void info(String message, String additional){
        infoInCategory(LogCategory.GENERAL, message, additional);
    }

    public void logError(String message, Throwable throwable){
        // Passes null as the message, so the caller's message becomes the trailing additional text
        // rather than a bracketed part.
        errorWithThrowable(null, message, throwable);
    }

    public void logThrowable(Throwable throwable){
        // Traced through: message null and additional "Throwing: " format to "[General] Throwing:
        // ", and Log.e appends the throwable's stack trace.
        logError("Throwing: ", throwable);
    }

    public void errorWithThrowable(String message, String additional, Throwable throwable){
        errorWithThrowableInCategory(LogCategory.GENERAL, message, additional, throwable);
    }

    public void debugInCategory(LogCategory category, String message, String additional){
        if (isEnabled()){
            android.util.Log.d(getTag(), formatMessage(category, message, additional));
        }
    }

    private String formatMessage(LogCategory category, String message, String additional){
        // Example: GENERAL, "ActivityManager" and "notifyApplicationEntered()" give "[General]
        // [ActivityManager] notifyApplicationEntered()"; a null additional is appended as the text
        // "null".
        return wrapInBrackets(category.getName()) + wrapInBrackets(message) + additional;
    }

    private String wrapInBrackets(String string){
        // Null or empty parts are dropped entirely instead of showing as "[] ".
        return !TextUtils.isEmpty(string) ? "[" + string + "] " : "";
    }

    public void warnWithThrowableInCategory(LogCategory category, String message, String additional, Throwable throwable){
        if (isEnabled()){
            // The Throwable overload of Log.w adds the stack trace after the formatted line.
            android.util.Log.w(getTag(), formatMessage(category, message, additional), throwable);
        }
    }

    public void infoInCategory(LogCategory category, String message, String additional){
        if (isEnabled()){
            android.util.Log.i(getTag(), formatMessage(category, message, additional));
        }
    }

    public void errorWithThrowableInCategory(LogCategory category, String message, String additional, Throwable throwable){
        if (isEnabled()){
            android.util.Log.e(getTag(), formatMessage(category, message, additional), throwable);
        }
    }

    public void errorInCategory(LogCategory category, String message, String additional){
        if (isEnabled()){
            android.util.Log.e(getTag(), formatMessage(category, message, additional));
        }
    }

    public void warnInCategory(LogCategory category, String message, String additional){
        if (isEnabled()){
            android.util.Log.w(getTag(), formatMessage(category, message, additional));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTag() {
        return tag;
    }

    public void error(String message, String additional){
        errorInCategory(LogCategory.GENERAL, message, additional);
    }
}
