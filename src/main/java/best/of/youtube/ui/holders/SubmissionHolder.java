/*
 * Fills a submission card with its title, description, relative time, category, points and video
 * thumbnail, and wires clicks to open the category, play the video or show an actions sheet. bind
 * runs one helper per view, and each helper handles a null submission by clearing its view or
 * removing its listener. The thumbnail load shows a spinner that the Glide listener hides on
 * success or failure. A watch progress can be given apart from bind through setProgress and is
 * forwarded when the video is opened.
 */
package best.of.youtube.ui.holders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup.EventsLogger;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.VideoSubmission;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.ui.activities.VideoActivity;
import best.of.youtube.ui.activities.page.CategoryActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragments.post.SubmissionActionsFragment;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;
import best.of.youtube.helpers.YoutubeUrls;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.Date;
import java.util.Locale;

import libs.common.util.AppUtils.ResourceUtils;

import org.ocpsoft.prettytime.PrettyTime;

@SuppressWarnings("deprecation")
public class SubmissionHolder extends ModelFragmentPresenter<VideoSubmission> {

    private TextView titleView;
    private TextView descriptionView;
    private TextView timestampView;
    private TextView categoryView;
    private ImageButton actionButton;
    private ImageView thumbnail;
    private TextView ratingView;
    /**
     * Set only by setProgress, never by bind, and read when the thumbnail is clicked.
     */
    private WatchProgress progress;
    private PrettyTime timeFormatter;
    /**
     * Wraps the spinner view so the thumbnail load can fade it in and out.
     */
    private FadeAnimator spinner;

    public SubmissionHolder(Fragment fragment, View view) {
        super(fragment, view);
        titleView = view.findViewById(R.id.submission_title);
        descriptionView = view.findViewById(R.id.submission_description);
        timestampView = view.findViewById(R.id.submission_timestamp);
        categoryView = view.findViewById(R.id.submission_category);
        ratingView = view.findViewById(R.id.submission_rating);
        thumbnail = view.findViewById(R.id.submission_thumbnail);
        actionButton = view.findViewById(R.id.submission_action);
        // Relative times such as "3 days ago" are always worded in US English, whatever the device
        // locale.
        timeFormatter = new PrettyTime(Locale.US);
        spinner = new FadeAnimator(view.findViewById(R.id.submission_spinner));

        // The arrow icon is set once here, since bind never changes it.
        actionButton.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down)
            .color(Color.BLACK));
    }

    private void openCategory(Category category) {
        CategoryActivity.start(getActivity(), category);
    }

    private void bindTitle(VideoSubmission submission) {
        titleView.setText(submission != null ? submission.getTitle() : null);
    }

    private void bindDescription(VideoSubmission submission) {
        descriptionView.setText(submission != null ? submission.getDescription() : null);
        // Hidden with GONE so an empty or missing description takes no space in the layout.
        descriptionView.setVisibility(!TextUtils.isEmpty(descriptionView.getText()) ? View.VISIBLE :
            View.GONE);
    }

    private void bindTimestamp(VideoSubmission submission) {
        // The timestamp is read as milliseconds since the epoch, which is what the Date
        // constructor expects.
        timestampView.setText(submission != null ? timeFormatter.format(new Date(submission
            .getTimestamp())) : null);
    }

    private void bindCategory(VideoSubmission submission) {
        // A non-null submission must have a category, or getName throws a NullPointerException.
        categoryView.setText(submission != null ? submission.getCategory().getName() : null);
    }

    private void bindRating(VideoSubmission submission) {
        // The rating picks the plural form of the points string, so counts such as 1 and 5 can get
        // different wording.
        ratingView.setText(submission != null ? ResourceUtils.getQuantityString(R.plurals.plurals_points,
            submission.getRating()) : null);
    }

    /**
     * The spinner stays up until the listener reports the image ready or failed. Returning false
     * leaves the crossfade and display to Glide. A null submission hides the spinner right away.
     */
    private void bindThumbnail(VideoSubmission submission) {
        // Shown before the null check so each bind starts with a visible spinner; the null branch
        // hides it again at once.
        spinner.show();
        if (submission != null) {
            GlideApp.with(getFragment())
                .load(YoutubeUrls.thumbnailUrl(submission.getVideoId()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new DrawableRequestListener() {
                    @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                        target, DataSource dataSource, boolean isFirstResource) {
                        spinner.hide();
                        return false;
                    }

                    @Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                        spinner.hide();
                        return false;
                    }
                })
                .centerCrop()
                .into(thumbnail);
        } else {
            // Clearing cancels any load still pending for this view, so an earlier submission's
            // image cannot arrive late, and removes the image shown.
            GlideApp.with(getFragment()).clear(thumbnail);
            spinner.hide();
        }
    }

    private void bindClicks(final VideoSubmission submission) {
        // Each listener closes over the submission given to this bind, and a null submission
        // removes all three.
        categoryView.setOnClickListener(submission != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                openCategory(submission.getCategory());
            }
        } : null);
        thumbnail.setOnClickListener(submission != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                openVideo(submission);
            }
        } : null);
        actionButton.setOnClickListener(submission != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                showOptions(submission);
            }
        } : null);
    }

    /**
     * progress is read at click time, so setProgress takes effect even after bind. It is passed as
     * null if it was never set.
     */
    private void openVideo(VideoSubmission submission) {
        VideoActivity.launch(getActivity(), submission.getVideoId(), progress);
        EventsLogger.logSubmissionViewed(submission);
    }

    private void showOptions(VideoSubmission submission) {
        // The sheet is shown in the activity's fragment manager under an empty tag.
        SubmissionActionsFragment.newInstance(submission)
            .show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void bind(VideoSubmission submission) {
        bindTitle(submission);
        bindDescription(submission);
        bindTimestamp(submission);
        bindCategory(submission);
        bindRating(submission);
        bindThumbnail(submission);
        bindClicks(submission);
    }

    /**
     * Can be called before or after bind; the value stays until the next call, because bind does
     * not reset it.
     */
    public void setProgress(WatchProgress progress) {
        this.progress = progress;
    }

}
