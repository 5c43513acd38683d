package best.of.youtube.data.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every method returns GlideOptions, so chained option calls keep this type.
 */
public final class GlideOptions extends RequestOptions {

	@Override
	public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (GlideOptions) super.diskCacheStrategy(strategy);
	}

	/**
	 * The typed methods must call super and not the overrides below. Each override calls back into
	 * its typed method, so skipping super would recurse without end.
	 */
	public GlideOptions decodeFormat(com.bumptech.glide.c.h format) {
		return (GlideOptions) super.b(format);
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
		return (GlideOptions) super.b(resourceClass, transformation);
	}

	public GlideOptions dontAnimate() {
		return (GlideOptions) super.o();
	}

	public GlideOptions onlyRetrieveFromCache() {
		return (GlideOptions) super.j();
	}

	public GlideOptions autoClone() {
		return (GlideOptions) super.i();
	}

	@Override
	public GlideOptions sizeMultiplier(float multiplier) {
		return (GlideOptions) super.sizeMultiplier(multiplier);
	}

	public GlideOptions overrideSize(int width, int height) {
		return (GlideOptions) super.override(width, height);
	}

	public GlideOptions placeholder(Drawable drawable) {
		return (GlideOptions) super.b(drawable);
	}

	@Override
	public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideOptions) super.downsample(downsampleStrategy);
	}

	public GlideOptions transform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.d(transformation);
	}

	public GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
		return (GlideOptions) super.c(transformation);
	}

	public GlideOptions resourceClass(Class<?> resourceClass) {
		return (GlideOptions) super.decode(resourceClass);
	}

	public GlideOptions skipMemoryCache(boolean skip) {
		return (GlideOptions) super.b(skip);
	}

	public GlideOptions fitCenter() {
		return (GlideOptions) super.m();
	}

	public GlideOptions centerCrop() {
		return (GlideOptions) super.n();
	}

	public GlideOptions centerInside() {
		return (GlideOptions) super.l();
	}

	public GlideOptions circleCrop() {
		return (GlideOptions) super.k();
	}

	public GlideOptions copy() {
		return (GlideOptions) super.p();
	}

	/**
	 * These overrides send the base class's calls through the typed methods. Options built by
	 * either path come back as GlideOptions.
	 */
	@Override
	public RequestOptions l() {
		return centerInside();
	}

	@Override
	public RequestOptions m() {
		return fitCenter();
	}

	@Override
	public RequestOptions j() {
		return onlyRetrieveFromCache();
	}

	/**
	 * clone goes through copy, so a cloned instance keeps the GlideOptions type.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public RequestOptions b(boolean skip) {
		return skipMemoryCache(skip);
	}

	@Override
	public RequestOptions n() {
		return centerCrop();
	}

	@Override
	public RequestOptions override(int width, int height) {
		return this.overrideSize(width, height);
	}

	@Override
	public RequestOptions b(Drawable drawable) {
		return this.placeholder(drawable);
	}

	@Override
	public RequestOptions b(com.bumptech.glide.c.h format) {
		return this.decodeFormat(format);
	}

	@Override
	public RequestOptions decode(Class resourceClass) {
		return this.resourceClass(resourceClass);
	}

	@Override
	public RequestOptions k() {
		return this.circleCrop();
	}

	@Override
	public RequestOptions i() {
		return this.autoClone();
	}

	@Override
	public RequestOptions d(Transformation transformation) {
		return this.transform(transformation);
	}

	@Override
	public RequestOptions b(Class resourceClass, Transformation transformation) {
		return this.transform(resourceClass, transformation);
	}

	@Override
	public RequestOptions p() {
		return copy();
	}

	@Override
	public RequestOptions o() {
		return dontAnimate();
	}

	@Override
	public RequestOptions c(Transformation transformation) {
		return this.optionalTransform(transformation);
	}
}
