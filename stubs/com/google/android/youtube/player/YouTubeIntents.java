// Stand-in for the YouTube Android Player API's YouTubeIntents, which is not served here: a plain
// view intent for the video's https watch URL, for whatever app handles it.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {
    private static Intent watchIntent(String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }

    /** Whether some installed app opens YouTube watch URLs. */
    public static boolean canResolvePlayVideoIntent(Context context) {
        return !context.getPackageManager().queryIntentActivities(watchIntent(""), 0).isEmpty();
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return watchIntent(videoId);
    }
}
