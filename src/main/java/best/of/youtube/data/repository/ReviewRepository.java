/*
 * Stores VideoSubmission records as direct children of the reference and offers paged reads over
 * them: all, by key, by rating and by video_id. Edits go through updateChildren on named fields.
 * setRating runs a transaction on the rating child alone, so it never rewrites the rest of a
 * submission. Each write that takes a submission ID returns early on NO_ID.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.database.reference.DatabaseNodes;
import best.of.youtube.database.callback.TransactionCallback;
import best.of.youtube.data.model.entity.category.Category;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;
import static best.of.youtube.data.paged.PagedQuery.SortOrder.LAST_TO_FIRST;

public class ReviewRepository extends DatabaseNodes {

    public ReviewRepository(DatabaseReference reference) {
        super(reference);
    }

    public void queryAll(PagedQuery<VideoSubmission> pagedQuery) {
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(getReference());
    }

    public void save(VideoSubmission submission) {
        // The submission is written at the reference pushReference supplies; no key from the
        // submission object is used.
        pushReference().setValue(submission);
    }

    public void delete(String submissionID) {
        if (submissionID.equals(NO_ID)) return;
        getChild(submissionID).removeValue();
    }

    public void setRating(String submissionID, int rating) {
        if (submissionID.equals(NO_ID)) return;
        // The transaction targets only the rating child, so concurrent edits to other fields are
        // not overwritten.
        getChild(submissionID).child("rating").runTransaction(new TransactionCallback() {
            // Only overwrites a value that already exists
            @Override public Transaction.Result doTransaction(MutableData mutableData) {
                // A null value means the submission or its rating child is missing. Success is
                // then returned with the data unchanged, so nothing is created.
                if (mutableData.getValue() != null) {
                    mutableData.setValue(rating);
                }
                return Transaction.success(mutableData);
            }
        });
    }

    public void queryEqual(String key, PagedQuery<VideoSubmission> pagedQuery) {
        // Keys are unique under a node, so equalTo on the key matches at most one submission. No
        // setOrder call is made here, so the paged query keeps whatever order it already holds.
        pagedQuery.updateQuery(queryByKey().equalTo(key));
    }

    public void updateReview(String submissionID, String title, String desc, Category category,
        String videoId) {
        if (submissionID.equals(NO_ID)) return;
        // updateChildren touches only these four keys, so rating and any other stored fields
        // survive an edit.
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", title);
        updates.put("description", desc);
        updates.put("category_id", category.getId());
        updates.put("video_id", videoId);
        getChild(submissionID).updateChildren(updates);
    }

    public void queryByRating(PagedQuery<VideoSubmission> pagedQuery) {
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(queryByChild("rating"));
    }

    public void queryByVideoId(String videoId, PagedQuery<VideoSubmission> pagedQuery) {
        // As in queryEqual, the order already set on the paged query applies.
        pagedQuery.updateQuery(queryByChild("video_id").equalTo(videoId));
    }
}
