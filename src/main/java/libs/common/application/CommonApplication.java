/*
 * Base Application that the app subclasses to supply an AppConfig through createConfig. In
 * onCreate it stores itself as the process-wide instance and creates a main-thread Handler. It
 * then copies the config's log tag, logging switch and assertion switch into Logger and
 * Assertions, and registers ActivityTracker for every activity's lifecycle.
 */
package libs.common.application;

import android.app.Application;
import android.os.Handler;

import libs.common.config.AppConfig;
import libs.common.check.Assertions;
import libs.common.errors.ErrorCodes;
import libs.common.log.Logger;
import libs.common.manager.ActivityTracker;

public abstract class CommonApplication extends Application {

    private static CommonApplication instance;

    public CommonApplication(){
        // Runs at construction, before onCreate, so error and event descriptions exist before any
        // module is configured or any activity starts.
        ErrorCodes.registerDefaults();
    }

    private AppConfig appConfig;
    private Handler handler;

    private void initModules(AppConfig appConfig){
        this.appConfig = appConfig;

        Logger.getInstance().setTag(this.appConfig.getLogTag());
        Logger.getInstance().setEnabled(this.appConfig.isLoggingEnabled());

        Assertions.setEnabled(this.appConfig.areAssertionsEnabled());
    }

    public abstract AppConfig createConfig();

    public static CommonApplication getInstance(){
        return instance;
    }

    public Handler getHandler(){
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initModules and the callback registration, so code they trigger can already
        // use getInstance(); before onCreate it returns null.
        instance = this;
        // Handler() binds to the calling thread's Looper, and onCreate runs on the main thread, so
        // posts through getHandler() run on the UI thread.
        handler = new Handler();
        initModules(createConfig());
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
