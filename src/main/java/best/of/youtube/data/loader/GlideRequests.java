/*
 * Request manager that hands out GlideRequest builders. The as method creates one directly for the
 * requested resource class. The casts in asBitmap, asDrawable and both load overloads rely on the
 * base methods building their builders through as.
 */
package best.of.youtube.data.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest) super.asBitmap();
	}

	@Override
	public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
		return new GlideRequest<>(this.glide, this, resourceClass, this.context);
	}

	@Override
	public GlideRequest<Drawable> load(Object model) {
		return (GlideRequest) super.load(model);
	}

	@Override
	public GlideRequest<Drawable> load(String string) {
		return (GlideRequest) super.load(string);
	}

	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest) super.asDrawable();
	}

	@Override
	protected void setRequestOptions(RequestOptions options) {
		// Plain RequestOptions are copied into a new GlideOptions through apply, so the stored
		// options are always the subclass when set through here.
		if(options instanceof GlideOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions((new GlideOptions()).apply(options));
		}

	}

}
