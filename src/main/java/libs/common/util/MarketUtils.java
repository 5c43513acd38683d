/*
 * Opens an app's store listing, by default the running app's own. openMarket starts a market: URI
 * from the current activity, with flags that keep the store out of the app's own history. If no
 * app handles the market: URI, it falls back to the web listing URL through IntentUtils.openUrl.
 * Nothing happens when no activity is current.
 */
package libs.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import libs.common.manager.ActivityTracker;

public class MarketUtils {

    public static void openAppInMarket() {
        openMarket(AppUtils.PackageUtils.getPackageName());
    }

    @SuppressLint("InlinedApi")
    public static void openMarket(final String packageName) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(packageName)));

                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on. Older versions get the
                // deprecated FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET instead.
                if (NetworkUtils.VersionUtils.isLollipopOrLater()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    //noinspection deprecation
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }

                // NO_HISTORY drops the store screen once the user leaves it. MULTIPLE_TASK lets it
                // open as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(intent);
            } catch (final ActivityNotFoundException anfe) {
                // in case play store is not on device, we try opening from browser.
                IntentUtils.openUrl(getPlayStoreUrl(packageName));
            }
        }
    }

    public static String getMarketUrl(final String packageName) {
        return "market://details?id=" + packageName;
    }

    public static String getPlayStoreUrl(final String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
