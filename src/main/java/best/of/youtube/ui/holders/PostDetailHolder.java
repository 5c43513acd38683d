/*
 * Fills the detail view of one video post: title, description, relative time, category, like count
 * and thumbnail, plus three tap targets. bind runs each part in order and clears every field when
 * the post is null. Tapping the category opens the category screen. Tapping the thumbnail opens
 * the player at the watch progress last given to setProgress and logs a view. The arrow button
 * opens a sheet of post actions. The spinner covers the thumbnail until Glide finishes loading it
 * or fails.
 */
package best.of.youtube.ui.holders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup.EventsLogger;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.helpers.YoutubeUrls;
import best.of.youtube.ui.activities.VideoActivity;
import best.of.youtube.ui.activities.page.CategoryActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragments.post.PostActionsFragment;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.Date;
import java.util.Locale;

import libs.common.util.AppUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class PostDetailHolder extends ModelFragmentPresenter<Video> {
    private TextView title;
    private TextView description;
    private TextView timestamp;
    private TextView category;
    private TextView likes;
    private ImageView thumbnail;
    private ImageButton actionButton;

    /**
     * Formats times relative to now in US English, so the text is English whatever the device
     * locale.
     */
    private PrettyTime timeFormatter;
    private FadeAnimator spinner;

    /**
     * Null means there is no saved progress. It is read when the thumbnail is tapped, not at bind,
     * so setProgress may be called before or after bind.
     */
    @Nullable
    private WatchProgress progress;

    public PostDetailHolder(Fragment fragment, View v) {
        super(fragment, v);

        title = v.findViewById(R.id.post_title);
        description = v.findViewById(R.id.post_description);
        timestamp = v.findViewById(R.id.post_timestamp);
        category = v.findViewById(R.id.post_category);
        likes = v.findViewById(R.id.post_likes);
        thumbnail = v.findViewById(R.id.post_thumbnail);
        actionButton = v.findViewById(R.id.post_action);

        timeFormatter = new PrettyTime(Locale.US);
        spinner = new FadeAnimator(v.findViewById(R.id.post_spinner));


        // Set once here because the arrow icon and its black colour do not depend on the bound
        // post.
        actionButton.setImageDrawable(
                new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_keyboard_arrow_down)
                        .color(Color.BLACK)
        );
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

        // Reads the text back from the view, so a null post, a null description and an empty one
        // all hide the field and free its space.
        description.setVisibility(!TextUtils.isEmpty(description.getText()) ? View.VISIBLE : View.GONE);
    }

    private void bindTimestamp(Video item) {
        // The timestamp is treated as milliseconds since the epoch, as Date expects, and formatted
        // once at bind. The relative text does not update while the view stays on screen.
        timestamp.setText(
                (item != null) ? timeFormatter.format(new Date(item.getTimestamp())) : null
        );
    }

    private void bindCategory(Video item) {
        // For a non-null post the category is read without a null check, so the post must carry
        // one.
        category.setText(
                (item != null) ? item.getCategory().getName() : null
        );
    }

    private void bindLikes(Video item) {
        // Picks the plural form for the count from the resource, so one like and several likes can
        // be worded differently.
        likes.setText(
                (item != null)
                        ? AppUtils.ResourceUtils.getQuantityString(R.plurals.plurals_likes, item.getLikes())
                        : null
        );
    }

    private void bindThumbnail(Video item) {
        // The spinner shows on every bind and hides once the image is ready or has failed.
        // Returning false keeps Glide's cross-fade.
        spinner.show();

        if (item != null) {
            // Loads the thumbnail for the post's video id, tied to the fragment's lifecycle and
            // center-cropped to fill the view.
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
            // Cancels any pending load and empties the view, so a reused view shows no earlier
            // thumbnail.
            GlideApp.with(getFragment()).clear(thumbnail);
            spinner.hide();
        }
    }

    //=============================================================================================
    // Click
    //=============================================================================================

    private void bindClicks(final Video item) {
        // All three listeners are replaced on each bind and removed for a null post, so a cleared
        // view has nothing to open on tap.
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
                        showMenu(item);
                    }
                }
                        : null
        );
    }

    private void openVideo(Video video) {
        // progress is the field's value at tap time and may be null.
        VideoActivity.launch(
                getActivity(),
                video.getVideoId(),
                progress
        );

        // Logs a view event every time the video is opened from this view.
        EventsLogger.logPostViewed(video);
    }

    private void showMenu(Video item) {
        // Shown with an empty tag on the activity's fragment manager rather than the fragment's,
        // so the activity owns the sheet.
        PostActionsFragment.newInstance(item).show(
                getActivity().getSupportFragmentManager(), ""
        );
    }

    //=============================================================================================
    // Actions
    //=============================================================================================

    public void bind(Video item) {
        bindTitle(item);
        bindDescription(item);
        bindTimestamp(item);
        bindCategory(item);
        bindLikes(item);
        bindThumbnail(item);
        bindClicks(item);
    }

    public void setProgress(@Nullable WatchProgress progress) {
        this.progress = progress;
    }
}
