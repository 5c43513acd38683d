/*
 * Firebase record of one user viewing a post, storing the user id, post id and a server-assigned
 * write time under snake_case child keys.
 */
package best.of.youtube.data.model.entity;


import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

/**
 * Child keys with no matching field are skipped when a snapshot is mapped to this class.
 */
@IgnoreExtraProperties
public class PostView extends KeyedEntity {

    @Exclude
    public static final String CHILD_POST_ID = "post_id";

    @Exclude
    public static final String CHILD_TIMESTAMP = "timestamp";

    @Exclude
    public static final String CHILD_USER_ID = "user_id";

    @PropertyName("post_id")
    public String postId;

    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    @PropertyName("user_id")
    public String userId;

    public PostView() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(PostView.class)
    }

    public PostView(String userId, String postId) {
        this.userId = userId;
        this.postId = postId;
        // ServerValue.TIMESTAMP is replaced by the database's own clock in milliseconds, so the
        // client's clock does not affect the stored time.
        this.timestamp = ServerValue.TIMESTAMP;
    }

    @Exclude
    public String getPostId() {
        return postId;
    }

    @Exclude
    public long getTimestamp() {
        // Gives 0 until the stored time is read back as a Long.
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

}
