package best.of.youtube.data.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
		super(glide, lifecycle, treeNode);
	}

	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest) super.d();
	}

	@Override
	public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
		// This always builds a GlideRequest. The casts in load, asBitmap and asDrawable rely on
		// builders being of this type.
		return new GlideRequest<>(this.a, this, resourceClass);
	}

	@Override
	public GlideRequest<Drawable> load(Object model) {
		return (GlideRequest) super.load(model);
	}

	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest) super.c();
	}

	@Override
	protected void setRequestOptions(RequestOptions options) {
		// Wrapping other options keeps the stored options a GlideOptions, which the instanceof
		// checks in GlideRequest expect.
		if(options instanceof GlideOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions((new GlideOptions()).apply(options));
		}

	}

	/**
	 * These overrides route base calls through the typed methods, so the result is a GlideRequest.
	 */
	@Override
	public RequestBuilder c() {
		return this.asDrawable();
	}

	@Override
	public RequestBuilder d() {
		return this.asBitmap();
	}

}
