/*
 * Firebase record of a published video with its title, description, category, owner, like and
 * report counters and a server write time. It can be built straight from a VideoSubmission. It
 * also stores a derived category_likes string that joins the category id and the like count into
 * one value that compares as text.
 */
package best.of.youtube.data.model.entity;

import android.text.TextUtils;

import best.of.youtube.data.model.entity.category.Category;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

public class Video extends KeyedEntity {
    @Exclude public static final String CHILD_TITLE = "title";
    @Exclude public static final String CHILD_DESCRIPTION = "description";
    @Exclude public static final String CHILD_VIDEO_ID = "video_id";
    @Exclude public static final String CHILD_USER_ID = "user_id";
    @Exclude public static final String CHILD_REPORTS = "reports";
    @Exclude public static final String CHILD_LIKES = "likes";
    @Exclude public static final String CHILD_CATEGORY_ID = "category_id";
    @Exclude public static final String CHILD_CATEGORY_LIKES = "category_likes";
    @Exclude public static final String CHILD_TIMESTAMP = "timestamp";

    @PropertyName(CHILD_TITLE)
    public String title;
    @PropertyName(CHILD_DESCRIPTION)
    public String description;
    @PropertyName(CHILD_CATEGORY_ID)
    public int categoryId;
    @PropertyName(CHILD_CATEGORY_LIKES)
    public String categoryLikes;
    @PropertyName(CHILD_VIDEO_ID)
    public String videoId;
    @PropertyName(CHILD_USER_ID)
    public String userId;
    @PropertyName(CHILD_REPORTS)
    public int reports;
    @PropertyName(CHILD_LIKES)
    public int likes;
    @PropertyName(CHILD_TIMESTAMP)
    public Object timestamp;

    public Video() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(Video.class)
    }

    /**
     * Copies the values through the submission's getters, so an empty submitter id arrives here as
     * User.BOYT_ID.
     */
    public Video(VideoSubmission submission) {
        this(submission.getTitle(), submission.getDescription(), submission.getCategory(),
                submission.getVideoId(), submission.getUserId());
    }

    public Video(String title, String description, Category category, String videoId, String userId) {
        this.title = title;
        this.description = description;
        this.categoryId = category.getId();
        // A new video has zero likes, so categoryLikes is built for 0 to match the likes field,
        // which defaults to 0 just as reports does.
        this.categoryLikes = generateCategoryLikes(category, 0);
        this.videoId = videoId;
        this.userId = userId;
        this.timestamp = ServerValue.TIMESTAMP;
    }

    /**
     * Example: category id 3 with 0 likes gives 0 - 1000000000 = -1000000000, which %016x prints
     * as the 64-bit two's complement ffffffffc4653600, so the result is 3_ffffffffc4653600, and
     * one like more ends in c4653601. The fixed width keeps strings of one category in like-count
     * order when compared as text, for counts below 1000000000.
     */
    public static String generateCategoryLikes(Category category, long likes) {
        // Category id followed by the offset like count as 16 hex digits
        return category.getId() + "_" + String.format("%016x", likes - 1000000000L);
    }

    @Exclude
    public Category getCategory() {
        // Turns the stored id back into a Category, passing Category.getDefault() as the fallback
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
    public int getLikes() {
        return likes;
    }

    @Exclude
    public int getReports() {
        return reports;
    }

    @Exclude
    public long getTimestamp() {
        return timestamp instanceof Long ? (Long) timestamp : 0L;
    }

    @Exclude
    public String getTitle() {
        return title;
    }

    @Exclude
    public String getUserId() {
        // An empty or missing owner id is reported as User.BOYT_ID, so callers always get a
        // non-empty id.
        return !TextUtils.isEmpty(userId) ? userId : User.BOYT_ID;
    }

    @Exclude
    public String getVideoId() {
        return videoId;
    }

}
