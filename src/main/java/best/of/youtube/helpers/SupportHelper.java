package best.of.youtube.helpers;

import libs.common.util.AppUtils;
import libs.common.util.IntentUtils;
import libs.common.util.SocialUtils;

public class SupportHelper {

    public static void openFacebookPage() {
        SocialUtils.FacebookUtils.openFacebookPage("YOUR_FACEBOOK_ID");
    }

    public static void sendFeedbackEmail(int chooserTitleId, String subject, String text) {
        // chooserTitleId is a string resource id; its text titles the mail app chooser.
        IntentUtils.sendEmail(AppUtils.ResourceUtils.getString(chooserTitleId), "feedback@mail.example", subject, text);
    }
}
