/*
 * Groups static helpers over the application context inherited from ContextHelper: toasts, the
 * connectivity service, package lookups, theme colors and resource access. The nested classes
 * reach the context through getContext() or the inherited getters, so none holds its own
 * reference. Package lookups go through getPackageInfo, which turns a missing package into null;
 * isPackageInstalled and getVersionName build on it.
 */
package libs.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import libs.common.base.ContextHelper;

/**
 * Various application and android utility methods.
 */
public class AppUtils extends ContextHelper {

    public static Context getContext() {
        return appContext();
    }

    /* Toasts */
    public static class Toasts {
        public static void showResource(final int resId) {
            show(ResourceUtils.getString(resId));
        }

        public static void show(final String text) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }

        public static void showLong(final String text) {
            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    /* Connectivity utils */
    public static class ConnectivityUtils {
        public static ConnectivityManager getConnectivityManager() {
            // The cast relies on CONNECTIVITY_SERVICE resolving to a ConnectivityManager.
            return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /* Package utils */
    public static class PackageUtils {
        public static PackageInfo getPackageInfo(final String packageName) {
            PackageInfo packageInfo = null;
            try {
                // Flags 0 requests only the basic package information.
                packageInfo = getContext().getPackageManager().getPackageInfo(
                        packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                // A missing package is logged as a warning and yields null instead of an
                // exception, which is what isPackageInstalled tests for.
                Log.w("ContextUtils", "getPackageInfo: Package not found", e);
            }
            return packageInfo;
        }

        public static String getPackageName() {
            return getContext().getPackageName();
        }

        public static PackageInfo getOwnPackageInfo() {
            return getPackageInfo(getPackageName());
        }

        public static boolean isPackageInstalled(final String packageName) {
            return getPackageInfo(packageName) != null;
        }

        public static String getVersionName() {
            return getOwnPackageInfo().versionName;
        }
    }

    public static class ThemeUtils {
        public static int getThemeColor(Context context, int colorId) {
            // Resolves the single attribute colorId against the context's theme. Index 0 below
            // refers to that attribute, and 0 is returned if the theme does not define it.
            TypedArray typedArray = context.obtainStyledAttributes(new int[] {colorId});
            int color = typedArray.getColor(0, 0);
            // The TypedArray is recycled only after the color has been copied out of it.
            typedArray.recycle();

            return color;
        }
    }

    public static class ResourceUtils {

        public static String getString(final int resId) {
            return getResources().getString(resId);
        }

        public static String getQuantityString(final int resId, final int quantity) {
            // Passes quantity as the single format argument as well, so a plural such as "%d
            // items" with quantity 3 yields "3 items".
            return getQuantityStringWithArgs(resId, quantity, quantity);
        }

        public static String getQuantityStringWithArgs(final int resId, final int quantity, final Object... args) {
            return getResources().getQuantityString(resId, quantity, args);
        }

        public static Drawable getDrawable(final int resId) {
            // ContextCompat chooses the drawable lookup that matches the running API level.
            return ContextCompat.getDrawable(getContext(), resId);
        }
    }

}
