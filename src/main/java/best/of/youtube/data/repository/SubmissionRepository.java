/*
 * Records each user's SubmissionVote on a submission at both by_submission/submissionId/userID and
 * by_user/userID/submissionId. addLink and removeLink change both paths in one updateChildren
 * call, so the two indexes are written together. getLink reads a single vote through the
 * by_submission side.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.SubmissionVote;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.database.reference.DatabaseNodes;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;

public class SubmissionRepository extends DatabaseNodes {

    public SubmissionRepository(DatabaseReference reference) {
        super(reference);
    }

    public void removeLink(String userID, String submissionId) {
        // NO_ID writes nothing, as in addLink.
        if (userID.equals(NO_ID)) return;
        Map<String, Object> values = new HashMap<>();
        // Null values delete both entries in the same update.
        values.put("/by_submission/" + submissionId + "/" + userID, null);
        values.put("/by_user/" + userID + "/" + submissionId, null);

        getReference().updateChildren(values);
    }

    public void addLink(String userID, String submissionId, int vote) {
        if (userID.equals(NO_ID)) return;
        SubmissionVote submissionVote = new SubmissionVote(userID, submissionId, vote);

        Map<String, Object> values = new HashMap<>();
        values.put("/by_submission/" + submissionId + "/" + userID, submissionVote);
        // The same object is written to both paths, and any earlier vote by this user on this
        // submission is replaced.
        values.put("/by_user/" + userID + "/" + submissionId, submissionVote);

        getReference().updateChildren(values);
    }

    public void getLink(String submissionId, String userID,
        ValueQuery<SubmissionVote> valueQuery) {
        // The path matches the by_submission key written in addLink.
        valueQuery.updateQuery(getChild("by_submission").child(submissionId).child(userID));
    }

}
