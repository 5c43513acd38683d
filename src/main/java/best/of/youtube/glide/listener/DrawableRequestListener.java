/*
 * Request listener whose onLoadFailed returns false, so Glide keeps its own failure handling;
 * subclasses need only implement onResourceReady.
 */
package best.of.youtube.glide.listener;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class DrawableRequestListener implements RequestListener<Drawable> {

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		return false;
	}
}
