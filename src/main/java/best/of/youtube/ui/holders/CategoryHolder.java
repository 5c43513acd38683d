/*
 * Binds one category to a tile with a name, an image and a loading spinner. bind fills each part
 * in turn. A null category clears the text, the image and the click listener. A non-null one loads
 * the image through Glide, shows the spinner until Glide reports success or failure, and makes the
 * image open the category screen.
 */
package best.of.youtube.ui.holders;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.request.ImageStorage;
import best.of.youtube.ui.activities.page.CategoryActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

public class CategoryHolder extends ModelFragmentPresenter<Category> {
    private TextView name;
    private ImageView image;
    /**
     * Wraps the spinner view so it fades in while the image loads and fades out when loading ends.
     */
    private FadeAnimator spinner;

    public CategoryHolder(Fragment fragment, View v) {
        super(fragment, v);
        name = v.findViewById(R.id.category_name);
        image = v.findViewById(R.id.category_image);
        spinner = new FadeAnimator(v.findViewById(R.id.category_spinner));
    }

    //=============================================================================================
    // Binding
    //=============================================================================================

    private void bindName(Category item) {
        name.setText(
                (item != null) ? item.getName() : null
        );
    }

    private void bindImage(Category item) {
        // The spinner shows on every bind and hides once the image is ready or has failed.
        // Returning false lets Glide still run the cross-fade.
        spinner.show();

        if (item != null) {
            // The request is tied to the fragment, so Glide pauses and cancels it with the
            // fragment's lifecycle. Loading into the same view again replaces any earlier request
            // for that view.
            GlideApp.with(getFragment())
                    .load(
                            ImageStorage.getInstance().getCategoryImage(item.getId())
                    )
                    .transition(
                            DrawableTransitionOptions.withCrossFade()

                    )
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
                    .into(image);
        } else {
            // Cancels any pending load for this view and clears its image, so a reused tile does
            // not keep showing the previous category.
            GlideApp.with(getFragment()).clear(image);
            spinner.hide();
        }
    }

    private void bindClick(final Category item) {
        // Set or removed on every bind, so a tile rebound to null stops responding to taps instead
        // of opening the old category.
        image.setOnClickListener(
                (item != null) ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(item);
                    }
                } : null
        );
    }

    //=============================================================================================
    // Actions
    //=============================================================================================

    private void openCategory(Category item) {
        // The tapped image view is passed to the category screen along with the category.
        CategoryActivity.start(getActivity(), item, image);
    }

    /**
     * Accepts null to blank the tile; each part checks for null on its own.
     */
    public void bind(Category item) {
        bindName(item);
        bindImage(item);
        bindClick(item);
    }
}
