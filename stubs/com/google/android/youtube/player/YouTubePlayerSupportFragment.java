// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which is not served
// here: a plain fragment whose player plays no media but keeps the video id and a position that
// advances with the uptime clock while it plays, and reports playing and paused to its listener.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    /** The stand-in has no media to measure, so every video lasts this nominal length. */
    private static final int DURATION_MILLIS = 10 * 60 * 1000;

    private final Player player = new Player();
    private boolean restored;
    private TextView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("video_id") != null) {
            player.videoId = savedInstanceState.getString("video_id");
            player.positionMillis = savedInstanceState.getInt("position_millis");
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(inflater.getContext());
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setTextColor(Color.WHITE);
        videoView.setGravity(Gravity.CENTER);
        videoView.setText(player.videoId);
        return videoView;
    }

    /** Reports to the listener once the current main-thread work is done, as the real API does later. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Any non-empty key counts as valid here, whereas the real API has the key checked by the
        // YouTube service.
        final boolean keyGiven = !TextUtils.isEmpty(developerKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keyGiven) {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, restored);
                } else {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player.videoId != null) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video_id", player.videoId);
        outState.putInt("position_millis", player.getCurrentTimeMillis());
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        /** Position when playback last started or paused. */
        private int positionMillis;
        /** Uptime when playback started; -1 while not playing. */
        private long playingSince = -1;
        /**
         * This stub reports only onPlaying and onPaused, never onStopped, onBuffering or onSeekTo,
         * which the real player sends.
         */
        private PlaybackEventListener listener;

        @Override
        public void loadVideo(String videoId, int startMillis) {
            this.videoId = videoId;
            this.positionMillis = Math.max(0, Math.min(startMillis, DURATION_MILLIS));
            this.playingSince = -1;
            if (videoView != null) {
                videoView.setText(videoId);
            }
            if (isResumed()) {
                play();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            long played = playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince;
            return (int) Math.min(positionMillis + played, DURATION_MILLIS);
        }

        @Override
        public int getDurationMillis() {
            return videoId != null ? DURATION_MILLIS : 0;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }

        /** The stand-in shows no controls, so there is nothing to style. */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        private void play() {
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
                if (listener != null) {
                    listener.onPlaying();
                }
            }
        }

        private void pause() {
            if (playingSince >= 0) {
                positionMillis = getCurrentTimeMillis();
                playingSince = -1;
                if (listener != null) {
                    listener.onPaused();
                }
            }
        }
    }
}
