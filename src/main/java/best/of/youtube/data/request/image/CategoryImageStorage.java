/*
 * Builds storage paths for category images below a given reference.
 */
package best.of.youtube.data.request.image;

import best.of.youtube.storage.images.base.StorageReferenceBase;

import com.google.firebase.storage.StorageReference;

public class CategoryImageStorage extends StorageReferenceBase {

	public CategoryImageStorage(StorageReference reference) {
		super(reference);
	}

	public StorageReference getCategoryImage(int categoryId) {
		// For categoryId 7 this resolves to categories/7.jpg under the reference.
		return this.getChild("categories").child(categoryId + ".jpg");
	}
}
