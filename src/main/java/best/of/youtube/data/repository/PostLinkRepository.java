/*
 * Links users to posts through PostView records stored at both by_post/postID/userID and
 * by_user/userID/postID. addLink and removeLink change both paths in a single multi-path
 * updateChildren call, so the two indexes move together. getPostLink reads one link through the
 * by_post side, and queryByUser pages a user's links by timestamp, last to first.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.PostView;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.database.reference.DatabaseNodes;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;
import static best.of.youtube.data.paged.PagedQuery.SortOrder.LAST_TO_FIRST;

public class PostLinkRepository extends DatabaseNodes {

    public PostLinkRepository(DatabaseReference reference) {
        super(reference);
    }

    public void queryByUser(String userID, PagedQuery<PostView> pagedQuery) {
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(getChild("by_user").child(userID).orderByChild("timestamp"));
    }

    public void addLink(String userID, String postID) {
        // NO_ID writes nothing.
        if (userID.equals(NO_ID)) return;
        PostView postView = new PostView(userID, postID);

        // Written under both index nodes in one update
        Map<String, Object> values = new HashMap<>();
        // For example, userID "u1" and postID "p9" give the paths "/by_post/p9/u1" and
        // "/by_user/u1/p9".
        values.put("/by_post/" + postID + "/" + userID, postView);
        values.put("/by_user/" + userID + "/" + postID, postView);

        getReference().updateChildren(values);
    }

    public void getPostLink(String postId, String userId, ValueQuery<PostView> valueQuery) {
        valueQuery.updateQuery(getChild("by_post").child(postId).child(userId));
    }

    public void removeLink(String userID, String postID) {
        if (userID.equals(NO_ID)) return;
        Map<String, Object> values = new HashMap<>();
        // A null value in updateChildren deletes that path, so both index entries go in the same
        // call.
        values.put("/by_post/" + postID + "/" + userID, null);
        values.put("/by_user/" + userID + "/" + postID, null);

        getReference().updateChildren(values);
    }

}
