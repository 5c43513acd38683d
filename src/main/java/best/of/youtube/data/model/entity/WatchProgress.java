/*
 * Firebase record of how far one user has watched one video, stored both as a fraction and as a
 * millisecond position, together with a server write time. The constructor checks the fraction,
 * and the getters return the stored fields unchanged.
 */
package best.of.youtube.data.model.entity;


import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

import libs.common.check.Assertions;

@IgnoreExtraProperties
public class WatchProgress extends KeyedEntity {

    @Exclude
    public static final String CHILD_PROGRESS = "progress";

    @Exclude
    public static final String CHILD_PROGRESS_MILLIS = "progress_millis";

    @Exclude
    public static final String CHILD_TIMESTAMP = "timestamp";

    @Exclude
    public static final String CHILD_USER_ID = "user_id";

    @Exclude
    public static final String CHILD_VIDEO_ID = "video_id";

    /**
     * Fraction of the video watched, between 0.0 and 1.0 when the record is created through the
     * constructor.
     */
    @PropertyName(CHILD_PROGRESS)
    public float progress;

    @PropertyName(CHILD_PROGRESS_MILLIS)
    public int progressMillis;

    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    @PropertyName(CHILD_USER_ID)
    public String userId;

    @PropertyName(CHILD_VIDEO_ID)
    public String videoId;

    public WatchProgress() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue
        // (WatchProgress.class)
    }

    public WatchProgress(String userId, String videoId, float progress, int progressMillis) {
        // Rejects values outside 0 to 1 inclusive, and NaN fails as well because every comparison
        // with NaN is false. progressMillis is stored without any check.
        Assertions.check(progress >= 0.0f && progress <= 1.0f, "Invalid progress value");
        this.userId = userId;
        this.videoId = videoId;
        this.progress = progress;
        this.progressMillis = progressMillis;
        this.timestamp = ServerValue.TIMESTAMP;
    }

    @Exclude
    public float getProgress() {
        return progress;
    }

    @Exclude
    public int getProgressMillis() {
        return progressMillis;
    }

    @Exclude
    public long getTimestamp() {
        // Returns 0 while the field still holds the ServerValue.TIMESTAMP placeholder.
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

    @Exclude
    public String getVideoId() {
        return videoId;
    }

}
