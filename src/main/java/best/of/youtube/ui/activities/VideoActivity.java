/*
 * Plays one video full screen in an embedded YouTube player and records how far the user got. The
 * static launch method turns a saved WatchProgress into an intent that carries the video id and a
 * start offset. onCreate reads those extras, and the player's success callback loads the video at
 * that offset. A PlaybackListener on the player refreshes the shared progress fields on each
 * pause, play, seek and stop, and onDestroy writes them to the views store if any progress was
 * seen. A recoverable setup error shows a dialog whose result retries setup; any other error shows
 * a toast and closes the screen.
 */
package best.of.youtube.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.ui.activities.base.BoYTFullscreenAdActivity;
import libs.common.util.AppUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.perf.metrics.AppStartTrace;

public class VideoActivity extends BoYTFullscreenAdActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Keeps the player it listens to so that each event can sample its position, and writes the
     * result into the outer activity's progress and progressMillis fields.
     */
    private class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
        private YouTubePlayer player;

        private PlaybackListener(YouTubePlayer player) {
            this.player = player;
        }

        public void onBuffering(boolean isPlaying) {
        }

        /**
         * Does nothing while the duration is 0 or less, so the fields keep their last values. A
         * fraction above 0.95 snaps to 1.0, and the millis are then recomputed from it: 195000 of
         * 200000 ms gives 0.975, which becomes 1.0 and 200000 ms, while 100000 of 200000 gives 0.5
         * and 100000 ms.
         */
        private void updateProgress() {
            if (player.getDurationMillis() > 0) {
                progress = (float) player.getCurrentTimeMillis() / player.getDurationMillis();
                progress = progress > 0.95f ? 1.0f : progress;
                progressMillis = (int) (progress * player.getDurationMillis());
            }
        }

        public void onPaused() {
            updateProgress();
        }

        public void onPlaying() {
            updateProgress();
        }

        public void onSeekTo(int newPositionMillis) {
            updateProgress();
        }

        public void onStopped() {
            updateProgress();
        }
    }

    private String videoId;
    /**
     * Watched fraction from 0 to 1, set only by updateProgress; it stays 0 until the player
     * reports a positive duration, and onDestroy skips saving in that case.
     */
    private float progress;
    /**
     * Offset in ms at which a fresh player loads the video, taken from the launching intent.
     */
    private int startMillis;
    /**
     * Position in ms that matches progress; it equals the full duration once progress has snapped
     * to 1.0.
     */
    private int progressMillis;

    private static void launchWithProgress(Activity activity, String videoId, float progress, int progressMillis) {
        // Nearly finished videos start again from the beginning
        if (!(progress < 0.95f)) {
            // The negated test also sends a NaN fraction to 0, because any comparison with NaN is
            // false.
            progressMillis = 0;
        }
        launchWithMillis(activity, videoId, progressMillis);
    }

    private static void launchWithMillis(Activity activity, String videoId, int progressMillis) {
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("video_id", videoId).putExtra("progress_millis", progressMillis));
    }

    public static void launch(Activity activity, String videoId, WatchProgress progress) {
        // A null WatchProgress becomes fraction 0 and offset 0, so the video starts at the
        // beginning.
        launchWithProgress(activity, videoId, progress != null ? progress.getProgress() : 0.0f, progress != null ? progress.getProgressMillis() : 0);
    }

    private void initializePlayer() {
        ((YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.video_player)).initialize(getString(R.string.youtube_key), this);
    }

    private void readIntentExtras() {
        this.videoId = getIntent().getStringExtra("video_id");
        this.startMillis = getIntent().getIntExtra("progress_millis", 0);
        // Once the extra is removed, a later read of this same intent gets the default 0.
        getIntent().removeExtra("progress_millis");
    }

    @Override
    protected long getAdDelayMillis() {
        // 15000 ms, handed to the fullscreen ad base class.
        return 15000L;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 is the request code given to getErrorDialog, so setup is retried after the user
        // has dealt with the recoverable error.
        if (requestCode == 10002) {
            initializePlayer();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("best.of.youtube.ui.activities.VideoActivity");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        initializePlayer();
        // onInitializationSuccess reads videoId and startMillis, so both fields must be set before
        // that callback runs.
        readIntentExtras();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Saves only if updateProgress has produced a positive fraction; a video that was never
        // sampled leaves no record.
        if (this.progress > 0.0f) {
            DatabaseRefs.getViews().addRating(getUserModel().getUserId(), this.videoId, this.progress, this.progressMillis);
        }
    }

    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 10002).show();
        } else {
            AppUtils.Toasts.showLong(String.format(getString(R.string.error_youtube), result.toString()));
            finish();
        }
    }

    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlaybackEventListener(new PlaybackListener(player));
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setShowFullscreenButton(false);
        // Only a fresh player loads the video at startMillis; a restored player keeps the video
        // and position it already had.
        if (!wasRestored) {
            player.loadVideo(this.videoId, this.startMillis);
        }
    }

    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("best.of.youtube.ui.activities.VideoActivity");
        super.onResume();
    }

    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("best.of.youtube.ui.activities.VideoActivity");
        super.onStart();
    }
}
