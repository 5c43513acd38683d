package best.of.youtube.data.loader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed builder, so load, listener and the crop helpers chain without losing the GlideRequest
 * type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

	GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
		super(glide, requestManager, transcodeClass);
	}

	public GlideRequest<TranscodeType> centerCrop() {
		// Options that are already GlideOptions are changed directly. Anything else is first
		// applied onto a new GlideOptions, which makes the typed crop methods available.
		if(this.e() instanceof GlideOptions) {
			b = ((GlideOptions) this.e()).centerCrop();
		} else {
			b = (new GlideOptions()).apply(this.b).centerCrop();
		}

		return this;
	}

	public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
		if(this.e() instanceof GlideOptions) {
			b = ((GlideOptions) this.e()).placeholder(drawable);
		} else {
			b = (new GlideOptions()).apply(this.b).placeholder(drawable);
		}

		return this;
	}

	@Override
	public GlideRequest<TranscodeType> load(Object model) {
		return (GlideRequest) super.load(model);
	}

	@Override
	public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
		return (GlideRequest) super.listener(listener);
	}

	@Override
	public GlideRequest<TranscodeType> apply(RequestOptions options) {
		return (GlideRequest) super.apply(options);
	}

	@Override
	public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
		return (GlideRequest) super.transition(options);
	}

	/**
	 * Same rule as centerCrop: options that are not GlideOptions are wrapped before the change.
	 */
	public GlideRequest<TranscodeType> circleCrop() {
		if(this.e() instanceof GlideOptions) {
			b = ((GlideOptions) this.e()).circleCrop();
		} else {
			b = (new GlideOptions()).apply(this.b).circleCrop();
		}

		return this;
	}

	/**
	 * clone and the d override both end here. copy calls the base d, so the three never call each
	 * other in a loop.
	 */
	public GlideRequest<TranscodeType> copy() {
		return (GlideRequest<TranscodeType>) super.d();
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public RequestBuilder d() {
		return this.copy();
	}
}
