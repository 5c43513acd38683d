/*
 * Keeps PostReport records twice, under by_user/userID/postID and under by_post/postID/userID, so
 * reports can be looked up from either side. addComment writes both copies, but only the by_post
 * copy goes through a transaction, which lets the caller learn whether the report is the user's
 * first. Paged reads and deletion work only on the by_post side.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.database.reference.DatabaseNodes;
import best.of.youtube.database.callback.TransactionCallback;
import best.of.youtube.data.model.entity.category.ReportReason;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;
import static best.of.youtube.data.paged.PagedQuery.SortOrder.LAST_TO_FIRST;

public class CommentRepository extends DatabaseNodes {

    public CommentRepository(DatabaseReference reference) {
        super(reference);
    }

    public void deleteByPost(String postID) {
        // NO_ID returns before any write, and only the by_post subtree is removed; entries under
        // by_user stay as they are.
        if (postID.equals(NO_ID)) return;
        getChild("by_post").child(postID).removeValue();
    }

    public void queryByPost(String postID, PagedQuery<PostReport> pagedQuery) {
        // Reports under the post are ordered by their timestamp child, and the paged query is set
        // to read them last to first.
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(getChild("by_post").child(postID).orderByChild("timestamp"));
    }

    /**
     * onNewReport runs only when this user had not reported this post before.
     */
    public void addComment(String userID, String postID, ReportReason reportReason,
        final Runnable onNewReport) {
        if (userID.equals(NO_ID)) return;
        final PostReport comment = new PostReport(userID, postID, reportReason);

        // A plain overwrite outside the transaction, so this copy is written whether or not the
        // report is new.
        getChild("by_user").child(userID).child(postID).setValue(comment);
        // by_post is written in a transaction, which tells whether this report is the user's first.
        getChild("by_post").child(postID).child(userID).runTransaction(new TransactionCallback() {
            // doTransaction sets this field and onComplete reads it. The database may rerun
            // doTransaction on contention, and each run resets the field, so the flag reflects the
            // run that committed.
            private boolean isNew;

            @Override public Transaction.Result doTransaction(MutableData mutableData) {
                // A null value means this user had no report stored for this post.
                isNew = mutableData.getValue() == null;
                mutableData.setValue(comment);
                return Transaction.success(mutableData);
            }

            @Override public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot data) {
                // A failed or aborted commit never counts as a new report.
                if (committed && isNew) onNewReport.run();
            }
        });
    }

}
