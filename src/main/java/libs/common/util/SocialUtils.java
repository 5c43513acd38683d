package libs.common.util;

/**
 * Various Social Networking utility methods for the android app.
 */
public class SocialUtils {

    // -------------------------------------------------------------
    // facebook intents
    // -------------------------------------------------------------
    public static class FacebookUtils {

        public static void openFacebookPage(final String id) {
            final boolean isFBInstalled = AppUtils.PackageUtils.isPackageInstalled("com.facebook.katana");
            final String url = isFBInstalled ? "fb://page/" + id : "https://www.facebook.com/" + id;
            IntentUtils.openUrl(url);
        }
    }

}
