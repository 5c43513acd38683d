/*
 * Glide request builder that keeps its options as GlideOptions whenever centerCrop, placeholder or
 * circleCrop is applied. Its other builder calls run the RequestBuilder version and cast the
 * result back to GlideRequest so chains stay typed. GlideRequests.as creates these through the
 * package-private constructor.
 */
package best.of.youtube.data.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

	GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public GlideRequest<TranscodeType> centerCrop() {
		// If the current options are already GlideOptions they are changed through the subclass.
		// Otherwise a new GlideOptions takes over every setting of requestOptions via apply before
		// center crop is added. Either way the field ends up holding a GlideOptions.
		if(this.getMutableOptions() instanceof GlideOptions) {
			requestOptions = ((GlideOptions) this.getMutableOptions()).centerCrop();
		} else {
			requestOptions = (new GlideOptions()).apply(this.requestOptions).centerCrop();
		}

		return this;
	}

	public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
		// Same two-way path as centerCrop, setting the placeholder drawable on either the existing
		// GlideOptions or a fresh copy.
		if(this.getMutableOptions() instanceof GlideOptions) {
			requestOptions = ((GlideOptions) this.getMutableOptions()).placeholder(drawable);
		} else {
			requestOptions = (new GlideOptions()).apply(this.requestOptions).placeholder(drawable);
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

	public GlideRequest<TranscodeType> circleCrop() {
		// Same two-way path as centerCrop, adding the circle crop transformation.
		if(this.getMutableOptions() instanceof GlideOptions) {
			requestOptions = ((GlideOptions) this.getMutableOptions()).circleCrop();
		} else {
			requestOptions = (new GlideOptions()).apply(this.requestOptions).circleCrop();
		}

		return this;
	}

	/**
	 * clone ends here. copy calls the base clone, so the two never call each other in a loop.
	 */
	public GlideRequest<TranscodeType> copy() {
		return (GlideRequest<TranscodeType>) super.clone();
	}

	@Override
	public GlideRequest<TranscodeType> clone() {
		return this.copy();
	}
}
