/*
 * Binds one reported post to a list row: the title, a pluralised report count, a round thumbnail
 * with a loading spinner, and three click targets. The constructor looks up the views and sets the
 * fixed clear icon once. bind then runs the four bind steps. Each step also handles a null post by
 * clearing its view, so a reused row never keeps an earlier post's text, image or listeners.
 */
package best.of.youtube.ui.holders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.activities.detail.PostActivity;
import best.of.youtube.ui.activities.detail.PostReportsActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;
import best.of.youtube.helpers.YoutubeUrls;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import libs.common.util.AppUtils.ResourceUtils;

@SuppressWarnings("deprecation")
public class ReportedPostHolder extends ModelFragmentPresenter<Video> {

    /**
     * Found once in the constructor and reused on every bind.
     */
    private TextView titleView;
    private TextView reportsView;
    private ImageButton actionButton;
    private ImageView thumbnail;
    private View background;
    /**
     * Wraps the row's spinner view. bindThumbnail shows it and the load listener hides it.
     */
    private FadeAnimator spinner;

    /**
     * The view must contain all six ids looked up here. If one is missing, its field is null, and
     * the icon setup or the first bind fails.
     */
    public ReportedPostHolder(Fragment fragment, View view) {
        super(fragment, view);
        titleView = view.findViewById(R.id.post_title);
        reportsView = view.findViewById(R.id.post_reports);
        actionButton = view.findViewById(R.id.post_action);
        thumbnail = view.findViewById(R.id.post_thumbnail);
        background = view.findViewById(R.id.post_background);

        // The clear icon never changes, so it is drawn once here and not on every bind.
        actionButton.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_clear)
            .color(Color.BLACK));
        spinner = new FadeAnimator(view.findViewById(R.id.post_spinner));
    }

    private void bindTitle(Video post) {
        // A null post clears the text so the row does not show an old title.
        titleView.setText(post != null ? post.getTitle() : null);
    }

    /**
     * The count goes through a plurals resource, so one report and several reports get different
     * wording.
     */
    private void bindReports(Video post) {
        // The count selects the quantity form. In English, 1 picks the "one" form and 3 picks the
        // "other" form of plurals_reports.
        reportsView.setText(post != null ? ResourceUtils.getQuantityString(R.plurals.plurals_reports,
            post.getReports()) : null);
    }

    /**
     * The spinner is shown first and hidden by the listener once the image is ready or has
     * failed. Returning false there leaves the normal handling of the loaded image to Glide. For a
     * null post the spinner is hidden at once.
     */
    private void bindThumbnail(Video post) {
        // Shown on every bind, even when the same post is bound again.
        spinner.show();
        if (post != null) {
            // The request is tied to the fragment, so Glide pauses and cancels it with the
            // fragment's lifecycle. Cross-fade and circleCrop apply to this load only.
            GlideApp.with(getFragment())
                .load(YoutubeUrls.thumbnailUrl(post.getVideoId()))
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
                .circleCrop()
                .into(thumbnail);
        } else {
            // Clearing cancels any pending load into this view and empties it, so no image from an
            // earlier post stays in the row.
            GlideApp.with(getFragment()).clear(thumbnail);
            spinner.hide();
        }
    }

    /**
     * Each view gets its own action. The button asks to clear the reports, the thumbnail opens the
     * post, and the background opens the report list. All three are cleared for a null post.
     */
    private void bindClicks(final Video post) {
        // post is final so that the anonymous listeners can capture it. Each listener keeps the
        // post it was bound with.
        actionButton.setOnClickListener(post != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                showReports(post);
            }
        } : null);
        thumbnail.setOnClickListener(post != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                openPost(post);
            }
        } : null);
        background.setOnClickListener(post != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                openPostReports(post);
            }
        } : null);
    }

    /**
     * Hands off to PostReportsActivity's clear-reports confirmation for this post.
     */
    private void showReports(Video post) {
        PostReportsActivity.confirmClearReports(getActivity(), post);
    }

    private void openPost(Video post) {
        PostActivity.start(getActivity(), post);
    }

    private void openPostReports(Video post) {
        PostReportsActivity.start(getActivity(), post);
    }

    /**
     * Accepts null to reset the row, because every step checks post itself.
     */
    @Override
    public void bind(Video post) {
        bindTitle(post);
        bindReports(post);
        bindThumbnail(post);
        bindClicks(post);
    }

}
