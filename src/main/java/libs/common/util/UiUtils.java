/*
 * Static UI checks built on ContextHelper's resources. They report the current orientation from
 * the application configuration and whether an Activity or a support Fragment is still usable.
 */
package libs.common.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import libs.common.base.ContextHelper;

public class UiUtils extends ContextHelper {

    public static class OrientationUtils {
        /**
         * Determines whether the device is currently in landscape mode, using the
         * configuration provided by {@link android.content.res.Resources}.
         */
        public static boolean isLandscape() {
            // Reads the application-wide configuration, so the result reflects the device
            // orientation rather than any particular activity.
            return getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public static class ActivityUtils {
        public static boolean isActivityActive(final Activity activity) {
            // A null activity counts as inactive, and so does one that is finishing.
            return activity != null && !activity.isFinishing();
        }
    }

    public static class FragmentUtils {
        public static boolean isFragmentActive(final Fragment fragment) {
            // A fragment is active only if it is non-null and its host activity passes the same
            // check. A fragment without an activity, whose getActivity() returns null, counts as
            // inactive.
            return fragment != null && ActivityUtils.isActivityActive(fragment.getActivity());
        }
    }

}
