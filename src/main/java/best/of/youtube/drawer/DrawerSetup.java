package best.of.youtube.drawer;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import best.of.youtube.application.BoYTApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;

/**
 * MaterialDrawer loads images given by URL (the account header's profile photo) through Glide.
 */
public class DrawerSetup {

    public static void initDrawer(BoYTApplication application) {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                Glide.with(imageView.getContext())
                        .load(uri)
                        .apply(RequestOptions.placeholderOf(placeholder))
                        .into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Glide.with(imageView.getContext()).clear(imageView);
            }
        });
    }
}
