package best.of.youtube.data.model.entity;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.repository.CommentRepository;
import best.of.youtube.data.repository.PostLinkRepository;
import best.of.youtube.data.repository.RatingRepository;
import best.of.youtube.data.repository.ReviewRepository;
import best.of.youtube.data.repository.SubmissionRepository;
import best.of.youtube.data.repository.UserRepository;
import best.of.youtube.data.repository.VideoRepository;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The database nodes, each behind its repository. Every getter returns null until init has run.
 */
public class DatabaseRefs {
    private static UserRepository users;
    private static RatingRepository views;
    private static SubmissionRepository ratings;
    private static PostLinkRepository likes;
    private static VideoRepository posts;
    private static CommentRepository reports;
    private static ReviewRepository submissions;

    public static void init(BoYTApplication application) {
        // Development and production builds keep their data under separate roots, as images do.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference()
                .child(application.isDevelopment() ? "v1/dev" : "v1/prod");

        users = new UserRepository(root.child("users"));
        views = new RatingRepository(root.child("views"));
        ratings = new SubmissionRepository(root.child("ratings"));
        likes = new PostLinkRepository(root.child("likes"));
        posts = new VideoRepository(root.child("posts"));
        reports = new CommentRepository(root.child("reports"));
        submissions = new ReviewRepository(root.child("submissions"));
    }

    /** User profiles by user id. */
    public static UserRepository getUsers() {
        return users;
    }

    /** Watch progress, indexed by_video and by_user. */
    public static RatingRepository getViews() {
        return views;
    }

    /** Submission votes, indexed by_submission and by_user. */
    public static SubmissionRepository getRatings() {
        return ratings;
    }

    /** Likes, indexed by_post and by_user. */
    public static PostLinkRepository getLikes() {
        return likes;
    }

    /** Posted videos by push key. */
    public static VideoRepository getPosts() {
        return posts;
    }

    /** Post reports, indexed by_post and by_user. */
    public static CommentRepository getReports() {
        return reports;
    }

    /** Video submissions by push key. */
    public static ReviewRepository getSubmissions() {
        return submissions;
    }
}
