/*
 * Fills a list row for one video with its title, description, category and thumbnail, and lets the
 * user post it. bind sets each part in order and clears all of them for a null video. Tapping the
 * category opens the category screen, and tapping the thumbnail opens the player at the progress
 * given to setProgress. The action button asks for confirmation and then saves the video to the
 * posts. setPosted is separate from bind and switches the row between its postable and posted
 * looks, so callers need to call it for each bound row.
 */
package best.of.youtube.ui.holders;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.helpers.YoutubeUrls;
import best.of.youtube.ui.activities.VideoActivity;
import best.of.youtube.ui.activities.page.CategoryActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import libs.common.util.AppUtils;

public class PostHolder extends ModelFragmentPresenter<Video> {
    private TextView title;
    private TextView description;
    private TextView category;
    private ImageButton actionButton;
    private TextView actionLabel;
    private ImageView thumbnail;
    /**
     * Fades in over the thumbnail while it loads.
     */
    private FadeAnimator spinner;

    /**
     * Null when there is no saved progress. It is read when the thumbnail is tapped, so it can be
     * set before or after bind.
     */
    @Nullable
    private WatchProgress progress;

    public PostHolder(Fragment fragment, View v) {
        super(fragment, v);

        title = v.findViewById(R.id.post_title);
        description = v.findViewById(R.id.post_description);
        category = v.findViewById(R.id.post_category);
        actionButton = v.findViewById(R.id.post_action);
        actionLabel = v.findViewById(R.id.post_action_label);
        thumbnail = v.findViewById(R.id.post_thumbnail);
        spinner = new FadeAnimator(v.findViewById(R.id.post_spinner));
    }

    //=============================================================================================
    // Category
    //=============================================================================================

    private void openCategory(Category category) {
        CategoryActivity.start(getActivity(), category);
    }

    //=============================================================================================
    // Bind
    //=============================================================================================

    private void bindTitle(Video item) {
        title.setText(
                (item != null) ? item.getTitle() : null
        );
    }

    private void bindDescription(Video item) {
        description.setText(
                (item != null) ? item.getDescription() : null
        );

        // Checks the text the view now holds, so null and empty descriptions both collapse the
        // field with GONE.
        description.setVisibility(!TextUtils.isEmpty(description.getText()) ? View.VISIBLE : View.GONE);
    }

    private void bindCategory(Video item) {
        // The category name is read without a null check, so a non-null video must carry a
        // category.
        category.setText(
                (item != null) ? item.getCategory().getName() : null
        );
    }

    private void bindThumbnail(Video item) {
        // The spinner is shown on every bind and hidden once the image is ready or has failed.
        // The listener returns false, so Glide still applies the cross-fade into the view.
        spinner.show();

        if (item != null) {
            // Tied to the fragment's lifecycle and center-cropped. A new load into the same view
            // replaces the one from an earlier bind.
            GlideApp.with(getFragment())
                    .load(
                            YoutubeUrls.thumbnailUrl(item.getVideoId())
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(
                            new DrawableRequestListener() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    spinner.hide();
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    spinner.hide();
                                    return false;
                                }
                            }
                    )
                    .centerCrop()
                    .into(thumbnail);
        } else {
            // Clears the old image and any pending request so a recycled row does not show another
            // video's thumbnail.
            GlideApp.with(getFragment()).clear(thumbnail);
            spinner.hide();
        }
    }

    //=============================================================================================
    // Click
    //=============================================================================================

    private void bindClicks(final Video item) {
        // Each listener is set anew on every bind and removed when the video is null, so taps
        // never act on a previously bound video.
        category.setOnClickListener(
                (item != null)
                        ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(item.getCategory());
                    }
                }
                        : null
        );

        thumbnail.setOnClickListener(
                (item != null)
                        ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(item);
                    }
                }
                        : null
        );

        actionButton.setOnClickListener(
                (item != null)
                        ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPost(item);
                    }
                }
                        : null
        );
    }

    private void openVideo(Video video) {
        // Unlike the detail holder, opening the video from this row logs no view event.
        VideoActivity.launch(
                getActivity(),
                video.getVideoId(),
                progress
        );
    }

    private void confirmPost(final Video video) {
        // Nothing is written until the positive button is pressed. The negative button has no
        // listener and only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question_are_you_sure)
                .setNegativeButton(R.string.misc_no, null)
                .setPositiveButton(
                        R.string.action_post,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saves the whole video object. This holder does not call
                                // setPosted itself, so the row keeps its postable look until the
                                // caller updates it.
                                DatabaseRefs.getPosts().save(video);
                            }
                        }
                )
                .show();
    }

    //=============================================================================================
    // Actions
    //=============================================================================================

    public void bind(Video item) {
        bindTitle(item);
        bindDescription(item);
        bindCategory(item);
        bindThumbnail(item);
        bindClicks(item);
    }

    public void setProgress(@Nullable WatchProgress progress) {
        this.progress = progress;
    }

    /**
     * The row shows an action icon only once this has been called, because neither the constructor
     * nor bind sets one.
     */
    public void setPosted(boolean value) {
        // A posted row disables the button, so the same video cannot be confirmed and saved again
        // from this row.
        actionButton.setEnabled(!value);
        actionButton.setImageDrawable(
                new IconicsDrawable(getActivity(),
                        value
                                ? GoogleMaterial.Icon.gmd_check
                                : GoogleMaterial.Icon.gmd_file_upload
                )
                        .color(
                                AppUtils.ThemeUtils.getThemeColor(
                                        getActivity(),
                                        value
                                                ? R.attr.colorAccent
                                                : android.R.attr.textColorPrimary
                                )
                        )
        );

        actionLabel.setText(value
                ? R.string.label_posted
                : R.string.action_post
        );

        // Dims the whole row to 35 percent opacity when posted and restores full opacity
        // otherwise, since the row may be reused for an unposted video.
        getView().setAlpha(value ? 0.35f : 1.0f);
    }
}
