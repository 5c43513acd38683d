/*
 * Transaction handler base with an empty onComplete, so subclasses need only supply doTransaction;
 * completion errors are ignored unless overridden.
 */
package best.of.youtube.database.callback;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Transaction;

public abstract class TransactionCallback implements Transaction.Handler {
	@Override
	public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot data) {}
}
