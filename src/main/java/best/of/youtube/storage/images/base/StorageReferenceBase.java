/*
 * Base that holds a Firebase StorageReference and gives subclasses child references below it.
 */
package best.of.youtube.storage.images.base;

import com.google.firebase.storage.StorageReference;

public class StorageReferenceBase {
	private StorageReference reference;

	public StorageReferenceBase(StorageReference reference) {
		this.reference = reference;
	}

	protected StorageReference getChild(String child) {
		return this.reference.child(child);
	}
}
