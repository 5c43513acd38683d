package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model2.PostReport;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.database.reference.DatabaseNodes;
import best.of.youtube.data.model.entity.category.ReportReason;

import static best.of.youtube.data.model3.KeyedEntity.NO_ID;
import static best.of.youtube.data.paged.PagedQuery.SortOrder.LAST_TO_FIRST;

public class CommentRepository extends DatabaseNodes {

    public CommentRepository(DatabaseReference reference) {
        super(reference);
    }

    /**
     * Removes every report under by_post for this ID; the by_user copies are left in place.
     */
    public void deleteByPost(String categoryID) {
        if (categoryID.equals(NO_ID)) return;
        getChild("by_post").child(categoryID).removeValue();
    }

    public void queryByPost(String postID, PagedQuery<PostReport> pagedQuery) {
        // Newest timestamp first.
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(getChild("by_post").child(postID).orderByChild("timestamp"));
    }

    public void addComment(String userID, String postID, ReportReason reportReason) {
        if (userID.equals(NO_ID)) return;
        // One entry per user per post: a second report overwrites the earlier one in both indexes.
        PostReport comment = new PostReport(userID, postID, reportReason);

        Map<String, Object> values = new HashMap<>();
        values.put("/by_post/" + postID + "/" + userID, comment);
        values.put("/by_user/" + userID + "/" + postID, comment);

        getReference().updateChildren(values);
    }

}
