/*
 * Firebase profile record for a user, whose database key serves as the user id. Reads fall back to
 * display defaults: an empty name becomes the anonymous string resource, and an empty photo
 * becomes a storage image URL chosen by whether the application runs as development.
 */
package best.of.youtube.data.model.entity;

import android.text.TextUtils;

import best.of.youtube.R;
import best.of.youtube.application.BoYTApplication;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import libs.common.util.AppUtils;

@IgnoreExtraProperties
public class User extends KeyedEntity {

    @Exclude
    public static final String BOYT_ID = "best_of_youtube";

    @Exclude
    public static final String CHILD_EMAIL = "email";

    @Exclude
    public static final String CHILD_LEVEL = "level";

    @Exclude
    public static final String CHILD_NAME = "name";

    @Exclude
    public static final String CHILD_PHOTO = "photo";

    /**
     * Levels are ordered integers, and isAdmin and isUser compare with >=, so a higher level also
     * counts as every lower one.
     */
    @Exclude
    public static final int LEVEL_ADMIN = 1;

    @Exclude
    public static final int LEVEL_USER = 0;

    @Exclude
    private static final String PHOTO_PLACEHOLDER_DEV = "https://firebasestorage" +
            ".googleapis" +
            ".com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/v1%2Fdev%2Fimages%2Fusers%2Fuser_placeholder" +
            ".jpg?alt=media&token=YOUR_DEV_TOKEN";

    @Exclude
    private static final String PHOTO_PLACEHOLDER_PROD = "https://firebasestorage" +
            ".googleapis" +
            ".com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/v1%2Fprod%2Fimages%2Fusers%2Fuser_placeholder" +
            ".jpg?alt=media&token=YOUR_PROD_TOKEN";

    @PropertyName(CHILD_EMAIL)
    public String email;

    @PropertyName(CHILD_LEVEL)
    public int level;

    @PropertyName(CHILD_NAME)
    public String name;

    @PropertyName(CHILD_PHOTO)
    public String photo;

    public User() {
        // Default constructor required for Firebase calls to DataSnapshot.getValue(User.class)
    }

    @Exclude
    private String getNamePlaceholder() {
        return AppUtils.ResourceUtils.getString(R.string.misc_anonymous);
    }

    @Exclude
    private String getPhotoPlaceholder() {
        // Chooses the development or production image from the application's isDevelopment flag,
        // read again on each call.
        return BoYTApplication.getInstance().isDevelopment() ?
                PHOTO_PLACEHOLDER_DEV :
                PHOTO_PLACEHOLDER_PROD;
    }

    @Exclude
    public String getEmail() {
        return email;
    }

    @Exclude
    public String getId() {
        return getKey();
    }

    @Exclude
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as missing, so either one yields the
        // placeholder, while the stored field stays unchanged.
        return !TextUtils.isEmpty(name) ? name : getNamePlaceholder();
    }

    @Exclude
    public String getPhoto() {
        return !TextUtils.isEmpty(photo) ? photo : getPhotoPlaceholder();
    }

    @Exclude
    public boolean isAdmin() {
        return level >= LEVEL_ADMIN;
    }

    @Exclude
    public boolean isBoYT() {
        // Compares the database key with BOYT_ID, so the key must already be set on this instance,
        // because with a null key getId().equals throws.
        return getId().equals(BOYT_ID);
    }

    @Exclude
    public boolean isUser() {
        // True for every level from 0 up, admins included, and false only for a negative level.
        return level >= LEVEL_USER;
    }

}
