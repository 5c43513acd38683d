/*
 * Gives subclasses static, protected access to the application context, its resources and system
 * services. Each of these is reached through CommonApplication.getInstance() on every call, rather
 * than through a stored context.
 */
package libs.common.base;

import android.content.Context;
import android.content.res.Resources;

import libs.common.application.CommonApplication;

public class ContextHelper {
    protected static Object getSystemService(final String name) {
        return appContext().getSystemService(name);
    }

    protected static CommonApplication getApplication() {
        return CommonApplication.getInstance();
    }

    protected static Context appContext() {
        return getApplication().getApplicationContext();
    }

    protected static Resources getResources() {
        return appContext().getResources();
    }
}
