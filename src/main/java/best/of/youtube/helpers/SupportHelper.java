package best.of.youtube.helpers;

import libs.common.util.AppUtils;
import libs.common.util.IntentUtils;
import libs.common.util.SocialUtils;

public class SupportHelper {

    public static void initFacebookSdk() {
        SocialUtils.FacebookUtils.openFacebookPage("YOUR_FACEBOOK_ID");
    }

    public static void sendFeedbackEmail(int requestId, String body, String attachment) {
        // requestId is a string resource id, and its resolved text is passed as the first
        // argument.
        IntentUtils.sendEmail(AppUtils.ResourceUtils.getString(requestId), "feedback@mail.example", body, attachment);
    }
}
