/*
 * Static entry points that fetch Glide's request manager for a context, fragment or activity and
 * cast it to GlideRequests; the cast throws ClassCastException if Glide hands back any other
 * manager type.
 */
package best.of.youtube.data.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {

	public static GlideRequests with(Context context) {
		return (GlideRequests) Glide.with(context);
	}

	public static GlideRequests with(Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	public static GlideRequests with(FragmentActivity fragmentActivity) {
		return (GlideRequests) Glide.with(fragmentActivity);
	}
}
