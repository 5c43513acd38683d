/*
 * Starts the App Invite flow with an invitation message and a download call-to-action, then logs
 * the invite event.
 */
package best.of.youtube.helpers;

import android.app.Activity;
import android.content.Intent;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup;

import com.google.android.gms.appinvite.AppInviteInvitation;

import libs.common.util.AppUtils;

public class InviteHelper {

    public static void inviteFriends(Activity activity) {
        Intent intent = new AppInviteInvitation.IntentBuilder(AppUtils.ResourceUtils.getString(R.string.action_invite_friends))
                .setCallToActionText(AppUtils.ResourceUtils.getString(R.string.action_download))
                .build();
        // Request code 10003 is what the calling activity's onActivityResult receives when the
        // invite screen closes.
        activity.startActivityForResult(intent, 10003);
        EventsSetup.EventsLogger.logInvite();
    }

}
