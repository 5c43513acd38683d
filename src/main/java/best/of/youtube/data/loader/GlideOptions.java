/*
 * Glide request options whose builder methods each call the RequestOptions version and cast the
 * result back to GlideOptions, so a chain of calls keeps this type. A few methods carry their own
 * names (decodeFormat, overrideSize, resourceClass, copy), and the base names override, format,
 * decode and clone are overridden to route through them. Each casting method throws
 * ClassCastException if the base call returns an object of another type.
 */
package best.of.youtube.data.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {

	@Override
	public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideOptions) super.diskCacheStrategy(strategy);
	}

	public GlideOptions decodeFormat(DecodeFormat format) {
		return (GlideOptions) super.format(format);
	}

	@Override
	public <T> GlideOptions set(Option<T> option, T value) {
		return (GlideOptions) super.set(option, value);
	}

	@Override
	public GlideOptions apply(RequestOptions other) {
		return (GlideOptions) super.apply(other);
	}

	@Override
	public GlideOptions priority(Priority priority) {
		return (GlideOptions) super.priority(priority);
	}

	public <T> GlideOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
		return (GlideOptions) super.transform(resourceClass, transformation);
	}

	public GlideOptions dontAnimate() {
		return (GlideOptions) super.dontAnimate();
	}

	public GlideOptions onlyRetrieveFromCache() {
		// Always passes true, so this method can turn cache-only loading on but never off; the
		// base overload takes the boolean for that.
		return (GlideOptions) super.onlyRetrieveFromCache(true);
	}

	public GlideOptions autoClone() {
		return (GlideOptions) super.autoClone();
	}

	@Override
	public GlideOptions sizeMultiplier(float multiplier) {
		return (GlideOptions) super.sizeMultiplier(multiplier);
	}

	public GlideOptions overrideSize(int width, int height) {
		return (GlideOptions) super.override(width, height);
	}

	public GlideOptions placeholder(Drawable drawable) {
		return (GlideOptions) super.placeholder(drawable);
	}

	@Override
	public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideOptions) super.downsample(downsampleStrategy);
	}

	public GlideOptions transform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.transform(transformation);
	}

	public GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.optionalTransform(transformation);
	}

	public GlideOptions resourceClass(Class<?> resourceClass) {
		return (GlideOptions) super.decode(resourceClass);
	}

	public GlideOptions skipMemoryCache(boolean skip) {
		return (GlideOptions) super.skipMemoryCache(skip);
	}

	public GlideOptions fitCenter() {
		return (GlideOptions) super.fitCenter();
	}

	public GlideOptions centerCrop() {
		return (GlideOptions) super.centerCrop();
	}

	public GlideOptions centerInside() {
		return (GlideOptions) super.centerInside();
	}

	public GlideOptions circleCrop() {
		return (GlideOptions) super.circleCrop();
	}

	/**
	 * Calls the base clone directly, so the clone override below can delegate here without the two
	 * calling each other endlessly.
	 */
	public GlideOptions copy() {
		return (GlideOptions) super.clone();
	}

	@Override
	public GlideOptions clone() {
		return copy();
	}

	/**
	 * Routed through overrideSize, whose super.override call goes straight to RequestOptions
	 * without virtual dispatch, so the base runs once and nothing loops. The declared return type
	 * is RequestOptions, so callers using this name lose the GlideOptions type unless they cast.
	 */
	@Override
	public RequestOptions override(int width, int height) {
		return this.overrideSize(width, height);
	}

	/**
	 * Same routing as override: decodeFormat calls super.format, so the base method handles the
	 * value exactly once.
	 */
	@Override
	public RequestOptions format(DecodeFormat format) {
		return this.decodeFormat(format);
	}

	/**
	 * Takes a raw Class and hands it to resourceClass, which calls super.decode, so this name and
	 * resourceClass end in the same base call.
	 */
	@Override
	public RequestOptions decode(Class resourceClass) {
		return this.resourceClass(resourceClass);
	}
}
