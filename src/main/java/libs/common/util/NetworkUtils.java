package libs.common.util;

import android.net.NetworkInfo;
import android.os.Build;

import libs.common.base.ContextHelper;

/**
 * Various Network utilities specific to the app.
 */
public class NetworkUtils extends ContextHelper {

    // network status
    public static class NetworkStatus {
        public static boolean isConnected() {
            final NetworkInfo networkInfo = AppUtils.ConnectivityUtils.getConnectivityManager()
                    .getActiveNetworkInfo();
            // No active network gives null and counts as not connected; a network that is still
            // connecting already counts as connected.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    public static class VersionUtils {
        // Check to see if the phone is Lollipop or higher.
        public static boolean isLollipopOrLater() {
            return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
        }

        /**
         * Compares against the running device's API level, e.g. LOLLIPOP (21) passes on any device
         * at API 21 or higher.
         */
        public static boolean isSdkAtLeast(final int sdkVersion) {
            return Build.VERSION.SDK_INT >= sdkVersion;
        }
    }

}
