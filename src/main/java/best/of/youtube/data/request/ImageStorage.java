/*
 * Holds one shared CategoryImageStorage rooted at "images" under "v1/dev" or "v1/prod", chosen by
 * the application's development flag.
 */
package best.of.youtube.data.request;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.request.image.CategoryImageStorage;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class ImageStorage {
	private static CategoryImageStorage instance;

	/**
	 * Returns null until init has run.
	 */
	public static CategoryImageStorage getInstance() {
		return instance;
	}

	public static void init(BoYTApplication application) {
		StorageReference reference = FirebaseStorage.getInstance().getReference().child(application.isDevelopment() ? "v1/dev" : "v1/prod");

		instance = new CategoryImageStorage(reference.child("images"));
	}
}
