/*
 * Stores Video records as direct children of the reference. The paged reads order by a child
 * (category_id, category_likes, user_id, reports, likes or video_id), and most of them read last
 * to first. Writes go three ways: save for new videos, updateChildren for field edits and report
 * counts, and transactions that read the whole Video and write it back, so likes and
 * category_likes change together. The transactions leave a missing video missing. Each write that
 * takes a video ID returns early on NO_ID.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.database.reference.DatabaseNodes;
import best.of.youtube.database.callback.TransactionCallback;
import best.of.youtube.data.model.entity.category.Category;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;
import static best.of.youtube.data.paged.PagedQuery.SortOrder.LAST_TO_FIRST;

public class VideoRepository extends DatabaseNodes {

    public VideoRepository(DatabaseReference reference) {
        super(reference);
    }

    public void queryByCategory(Category category, PagedQuery<Video> pagedQuery) {
        // Only videos whose category_id equals the category's ID are matched.
        Query query = queryByChild("category_id").equalTo(category.getId());
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(query);
    }

    public void queryAll(PagedQuery<Video> pagedQuery) {
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(getReference());
    }

    public void queryByCategoryLikes(Category category, PagedQuery<Video> pagedQuery) {
        // For example, a category ID of 3 gives the prefix "3_", so only category_likes values
        // that begin with "3_" fall in the range.
        String begin = category.getId() + "_";
        // A high private-use code point closes the prefix range
        String end = begin + "\uf8ff";
        // startAt and endAt compare the category_likes strings, which limits the results to the
        // one category.
        Query query = queryByChild("category_likes").startAt(begin).endAt(end);
        // Most liked first, as in queryByLikes: category_likes sorts by the like count.
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(query);
    }

    public void queryByUser(String userID, PagedQuery<Video> pagedQuery) {
        // The order is set to last to first among that user's videos.
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(queryByChild("user_id").equalTo(userID));
    }

    public void queryReported(PagedQuery<Video> pagedQuery) {
        // startAt(1D) keeps only videos whose reports value is at least 1, so videos with 0 or no
        // reports stay out.
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(queryByChild("reports").startAt(1D));
    }

    public void queryByLikes(PagedQuery<Video> pagedQuery) {
        pagedQuery.setOrder(LAST_TO_FIRST).updateQuery(queryByChild("likes"));
    }

    /**
     * The whole Video is written at the reference pushReference supplies.
     */
    public void save(Video video) {
        pushReference().setValue(video);
    }

    public void updateVideo(String videoID, String title, String desc,
        Category category, String categoryLikes, String videoId) {
        if (videoID.equals(NO_ID)) return;
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", title);
        updates.put("description", desc);
        updates.put("category_id", category.getId());
        // category_likes is taken from the caller as given, not derived from likes as setLikes
        // does. A caller that changes the category therefore needs to pass a value matching it, or
        // queryByCategoryLikes will not find the video under its new category.
        updates.put("category_likes", categoryLikes);
        updates.put("video_id", videoId);
        getChild(videoID).updateChildren(updates);
    }

    public void delete(String videoID) {
        if (videoID.equals(NO_ID)) return;
        getChild(videoID).removeValue();
    }

    public void setLikes(String videoID, int likes) {
        if (videoID.equals(NO_ID)) return;
        // The whole video node is read and written, so likes and category_likes are updated in one
        // commit.
        getChild(videoID).runTransaction(new TransactionCallback() {
            // Only overwrites a video that already exists
            @Override public Transaction.Result doTransaction(MutableData mutableData) {
                // Writing into a missing node would recreate a deleted video holding only likes.
                Video video = mutableData.getValue(Video.class);
                if (video != null) {
                    // category_likes follows, so the category's Most popular order sees the change.
                    video.likes = likes;
                    // The new string is built from the video's current category and the new like
                    // count.
                    video.categoryLikes = Video.generateCategoryLikes(video.getCategory(), likes);
                    mutableData.setValue(video);
                }
                // Success with unchanged data for a missing video commits nothing new.
                return Transaction.success(mutableData);
            }
        });
    }

    public void updateReports(String videoID, int reports) {
        if (videoID.equals(NO_ID)) return;
        HashMap<String, Object> updates = new HashMap<>();
        // The count is set outright rather than incremented. Setting 0 drops the video from
        // queryReported.
        updates.put("reports", reports);
        getChild(videoID).updateChildren(updates);
    }

    public void addReport(String videoID) {
        if (videoID.equals(NO_ID)) return;
        getChild(videoID).runTransaction(new TransactionCallback() {
            @Override public Transaction.Result doTransaction(MutableData mutableData) {
                // As in setLikes, a video deleted in the meantime is not recreated.
                Video video = mutableData.getValue(Video.class);
                if (video != null) {
                    // The increment runs inside the transaction, and the database reruns it on
                    // conflict, so simultaneous reports each add one.
                    video.reports++;
                    mutableData.setValue(video);
                }
                return Transaction.success(mutableData);
            }
        });
    }

    public void queryEqual(String key, PagedQuery<Video> pagedQuery) {
        // Keys are unique, so at most one video matches. The paged query's existing order is kept.
        pagedQuery.updateQuery(queryByKey().equalTo(key));
    }

    public void getVideo(String videoID, ValueQuery<Video> valueQuery) {
        // The ValueQuery is given the video's own child node.
        valueQuery.updateQuery(getChild(videoID));
    }

    public void queryByVideoId(String videoId, PagedQuery<Video> pagedQuery) {
        // No order is set here, so the paged query keeps its current order.
        pagedQuery.updateQuery(queryByChild("video_id").equalTo(videoId));
    }
}
