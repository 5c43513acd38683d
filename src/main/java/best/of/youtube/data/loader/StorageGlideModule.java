/*
 * Glide module that lets a Firebase StorageReference be passed as a load model, read through
 * StorageModelLoader as an InputStream. Manifest parsing is off, so Glide skips scanning the
 * manifest for other modules.
 */
package best.of.youtube.data.loader;

import android.content.Context;

import best.of.youtube.data.loader.glide.StorageModelLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

public class StorageGlideModule extends AppGlideModule {
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		// append places this loader after any already registered for the StorageReference to
		// InputStream pair.
		registry.append(StorageReference.class, InputStream.class, new StorageModelLoader.StorageModelLoaderFactory());
	}
}
