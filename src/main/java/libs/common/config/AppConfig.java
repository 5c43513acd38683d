/*
 * An immutable settings object made through its Builder. Values are copied from the builder at
 * build time, so later changes to the builder do not affect a built config.
 */
package libs.common.config;

/**
 * The application's settings for the common modules: the log tag, whether logging is on and
 * whether assertions are checked. Built once by CommonApplication.createConfig.
 */
public class AppConfig {

    private final boolean debug;
    private final boolean logEnabled;
    private final String appName;

    private AppConfig(Builder builder) {
        this.debug = builder.debug;
        this.logEnabled = builder.logEnabled;
        this.appName = builder.appName;
    }

    /**
     * The log tag is the application's name.
     */
    public String getLogTag() {
        return appName;
    }

    public boolean isLoggingEnabled() {
        return logEnabled;
    }

    /**
     * Assertions are checked in debug builds only.
     */
    public boolean areAssertionsEnabled() {
        return debug;
    }

    /**
     * Fields left unset keep Java defaults: debug and logging are false and the app name is null,
     * so getLogTag would return null.
     */
    public static class Builder {
        private boolean debug;
        private boolean logEnabled;
        private String appName;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Each call makes a new AppConfig, so one builder can produce several configs.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
