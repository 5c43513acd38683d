/*
 * Firebase record of one user's up or down vote on a submission. The constructor accepts only the
 * two vote types, and the boolean helpers interpret the stored integer.
 */
package best.of.youtube.data.model.entity;


import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

import libs.common.check.Assertions;

@IgnoreExtraProperties
public class SubmissionVote extends KeyedEntity {

    /**
     * Votes are stored as a signed integer, so summing the type of several votes gives the count
     * of positive votes minus the count of negative ones.
     */
    @Exclude
    public static final int TYPE_NEGATIVE = -1;

    @Exclude
    public static final int TYPE_POSITIVE = 1;

    @Exclude
    public static final String CHILD_SUBMISSION_ID = "submission_id";

    @Exclude
    public static final String CHILD_TIMESTAMP = "timestamp";

    @Exclude
    public static final String CHILD_USER_ID = "user_id";

    @Exclude
    public static final String CHILD_TYPE = "type";

    @PropertyName("submission_id")
    public String submissionId;

    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    @PropertyName("type")
    public int type;

    @PropertyName(CHILD_USER_ID)
    public String userId;

    public SubmissionVote() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(SubmissionVote.class)
    }

    public SubmissionVote(String userId, String submissionId, int type) {
        // Any other value, such as 0, fails the check. Records mapped through the no-argument
        // constructor bypass this check, so a stored type can still hold another value.
        Assertions.check(type == TYPE_NEGATIVE || type == TYPE_POSITIVE, "Invalid rating type");
        this.userId = userId;
        this.submissionId = submissionId;
        this.type = type;
        this.timestamp = ServerValue.TIMESTAMP;
    }

    @Exclude
    public String getSubmissionId() {
        return submissionId;
    }

    @Exclude
    public long getTimestamp() {
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

    @Exclude
    public boolean isNegative() {
        // A stored type other than -1 or 1 makes both isNegative and isPositive return false.
        return type == TYPE_NEGATIVE;
    }

    @Exclude
    public boolean isPositive() {
        return type == TYPE_POSITIVE;
    }
}
