/*
 * Firebase record of a video proposed by a user, holding its title, description, category, video
 * id, owner and rating, plus a server write time. Its getters are what the Video(VideoSubmission)
 * constructor copies from when it builds a video.
 */
package best.of.youtube.data.model.entity;

import android.text.TextUtils;

import best.of.youtube.data.model.entity.category.Category;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

public class VideoSubmission extends KeyedEntity {
    @Exclude public static final String CHILD_TITLE = "title";
    @Exclude public static final String CHILD_DESCRIPTION = "description";
    @Exclude public static final String CHILD_RATING = "rating";
    @Exclude public static final String CHILD_VIDEO_ID = "video_id";
    @Exclude public static final String CHILD_USER_ID = "user_id";
    @Exclude public static final String CHILD_CATEGORY_ID = "category_id";
    @Exclude public static final String CHILD_TIMESTAMP = "timestamp";

    @PropertyName(CHILD_TITLE)
    public String title;
    @PropertyName(CHILD_DESCRIPTION)
    public String description;
    @PropertyName(CHILD_CATEGORY_ID)
    public int categoryId;
    @PropertyName(CHILD_VIDEO_ID)
    public String videoId;
    @PropertyName(CHILD_USER_ID)
    public String userId;
    /**
     * The constructor does not set this, so a new submission is written with rating 0. Any other
     * value comes only from stored data or from a direct write to the field.
     */
    @PropertyName(CHILD_RATING)
    public int rating;
    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    public VideoSubmission() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(VideoSubmission.class)
    }

    public VideoSubmission(String title, String description, Category category,
                           String videoId, String userId) {
        this.title = title;
        this.description = description;
        // Only the category's id is kept, and a null category throws here.
        this.categoryId = category.getId();
        this.videoId = videoId;
        this.userId = userId;
        this.timestamp = ServerValue.TIMESTAMP;
    }

    @Exclude
    public Category getCategory() {
        // Rebuilds the Category from the stored id, passing Category.getDefault() as the fallback
        // argument to fromId.
        return Category.fromId(categoryId, Category.getDefault());
    }

    @Exclude
    public String getDescription() {
        return description;
    }

    @Exclude
    public String getId() {
        return getKey();
    }

    @Exclude
    public int getRating() {
        return rating;
    }

    @Exclude
    public long getTimestamp() {
        // Returns 0 until the ServerValue.TIMESTAMP placeholder has been replaced and read back as
        // a Long.
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getTitle() {
        return title;
    }

    @Exclude
    public String getUserId() {
        // A null or empty owner id comes back as User.BOYT_ID, and that is the owner a Video built
        // from this submission stores.
        return !TextUtils.isEmpty(userId) ? userId : User.BOYT_ID;
    }

    @Exclude
    public String getVideoId() {
        return videoId;
    }

}
