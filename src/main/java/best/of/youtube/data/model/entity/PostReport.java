/*
 * Firebase Realtime Database record of one user's report against a post. The public fields map to
 * snake_case child keys, and the excluded getters give typed reads without being written back as
 * extra properties.
 */
package best.of.youtube.data.model.entity;

import best.of.youtube.data.model.entity.category.ReportReason;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

public class PostReport extends KeyedEntity {

    @Exclude
    public static final String CHILD_POST_ID = "post_id";

    @Exclude
    public static final String CHILD_TIMESTAMP = "timestamp";

    @Exclude
    public static final String CHILD_USER_ID = "user_id";

    @Exclude
    public static final String CHILD_REASON_ID = "reason_id";

    @PropertyName("post_id")
    public String postId;

    /**
     * Written as ServerValue.TIMESTAMP, a placeholder the database replaces with its own time in
     * epoch milliseconds, so after a read it is normally a Long.
     */
    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    @PropertyName(CHILD_USER_ID)
    public String userId;

    @PropertyName(CHILD_REASON_ID)
    public int reasonId;

    public PostReport() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(PostReport.class)
    }

    public PostReport(String userId, String postId, ReportReason reason) {
        this.userId = userId;
        this.postId = postId;
        // Only the reason's numeric id is stored, and a null reason throws here.
        this.reasonId = reason.getId();
        this.timestamp = ServerValue.TIMESTAMP;
    }

    @Exclude
    public String getPostId() {
        return postId;
    }

    @Exclude
    public ReportReason getReason() {
        return ReportReason.fromId(reasonId, ReportReason.getDefault());
    }

    @Exclude
    public long getTimestamp() {
        // Returns 0 while the field still holds the placeholder, as on a report built locally, or
        // holds any value that is not a Long.
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

}
