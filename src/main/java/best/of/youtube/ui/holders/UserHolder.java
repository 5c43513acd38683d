/*
 * Shows a user's name and round photo, and opens the user's page when the photo or background is
 * tapped. bind fills in the name, starts the photo load with a spinner that the Glide listener
 * hides on success or failure, and wires one shared click listener. A null user clears the name
 * and photo, hides the spinner and removes the listeners.
 */
package best.of.youtube.ui.holders;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.glide.listener.DrawableRequestListener;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.ui.activities.page.UserActivity;
import best.of.youtube.ui.animation.FadeAnimator;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

@SuppressWarnings("deprecation")
public class UserHolder extends ModelFragmentPresenter<User> {

    private TextView nameView;
    private ImageView photoView;
    private View background;
    private FadeAnimator spinner;

    public UserHolder(Fragment fragment, View view) {
        super(fragment, view);
        nameView = view.findViewById(R.id.user_name);
        photoView = view.findViewById(R.id.user_photo);
        background = view.findViewById(R.id.user_background);

        // The spinner fades in while the photo loads; bindPhoto shows it first on every bind.
        spinner = new FadeAnimator(view.findViewById(R.id.user_spinner));
    }

    private void bindName(User user) {
        nameView.setText(user != null ? user.getName() : null);
    }

    /**
     * The spinner shows while the photo loads, and the listener hides it once the image is ready or
     * has failed.
     * A null user hides it immediately.
     */
    private void bindPhoto(User user) {
        spinner.show();
        if (user != null) {
            GlideApp.with(getFragment())
                .load(user.getPhoto())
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
                .into(photoView);
        } else {
            // Clearing cancels any pending photo load for this view, so a previous user's image
            // cannot appear after a null bind.
            GlideApp.with(getFragment()).clear(photoView);
            spinner.hide();
        }
    }

    private void bindClicks(final User user) {
        // One listener serves both views, so the photo and the background always open the same
        // user, or neither does when the user is null.
        OnClickListener listener = user != null ? new OnClickListener() {
            @Override public void onClick(View v) {
                openUser(user);
            }
        } : null;
        photoView.setOnClickListener(listener);
        background.setOnClickListener(listener);
    }

    private void openUser(User user) {
        // UserActivity.start receives the tapped photo view along with the user.
        UserActivity.start(getActivity(), user, photoView);
    }

    @Override
    public void bind(User user) {
        bindName(user);
        bindPhoto(user);
        bindClicks(user);
    }

}
