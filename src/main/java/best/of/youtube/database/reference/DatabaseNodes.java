/*
 * Wraps a DatabaseReference and gives subclasses protected access to its child nodes, key- or
 * child-ordered queries, and new child references with generated keys from push.
 */
package best.of.youtube.database.reference;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class DatabaseNodes {
	private DatabaseReference reference;

	public DatabaseNodes(DatabaseReference reference) {
		this.reference = reference;
	}

	protected DatabaseReference getReference() {
		return reference;
	}

	protected DatabaseReference getChild(String name) {
		return this.reference.child(name);
	}

	protected Query queryByKey() {
		return this.reference.orderByKey();
	}

	protected DatabaseReference pushReference() {
		return this.reference.push();
	}

	protected Query queryByChild(String child) {
		return this.reference.orderByChild(child);
	}
}
