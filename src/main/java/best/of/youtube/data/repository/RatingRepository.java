/*
 * Stores a user's WatchProgress for a video, holding the rating and duration, at both
 * by_video/videoId/userID and by_user/userID/videoId in one multi-path update. getRating reads the
 * entry back through the by_video side.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.database.reference.DatabaseNodes;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;

public class RatingRepository extends DatabaseNodes {

    public RatingRepository(DatabaseReference reference) {
        super(reference);
    }

    public void addRating(String userID, String videoId, float rating, int duration) {
        // NO_ID writes nothing.
        if (userID.equals(NO_ID)) return;
        WatchProgress watchProgress = new WatchProgress(userID, videoId, rating, duration);

        Map<String, Object> values = new HashMap<>();
        values.put("/by_video/" + videoId + "/" + userID, watchProgress);
        values.put("/by_user/" + userID + "/" + videoId, watchProgress);

        // Each path is replaced whole, so a second call for the same user and video overwrites the
        // earlier rating and duration.
        getReference().updateChildren(values);
    }

    public void getRating(String videoId, String userID, ValueQuery<WatchProgress> valueQuery) {
        valueQuery.updateQuery(getChild("by_video").child(videoId).child(userID));
    }

}
