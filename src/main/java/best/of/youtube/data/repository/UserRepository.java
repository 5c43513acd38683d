/*
 * Reads and edits user records stored directly under the reference, keyed by user ID. getUser
 * hands the user's child to a ValueQuery. updateUser changes three profile fields in one
 * updateChildren call.
 */
package best.of.youtube.data.repository;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.database.reference.DatabaseNodes;

import static best.of.youtube.data.model.entity.KeyedEntity.NO_ID;

public class UserRepository extends DatabaseNodes {

    public UserRepository(DatabaseReference reference) {
        super(reference);
    }

    public void getUser(String userID, ValueQuery<User> valueQuery) {
        valueQuery.updateQuery(getChild(userID));
    }

    public void updateUser(String userID, String name, String email, String photoURL) {
        // NO_ID writes nothing.
        if (userID.equals(NO_ID)) return;
        // Only these three keys change, and other stored fields of the user are kept. The photoURL
        // argument is stored under the key "photo".
        Map<String, Object> updates = new HashMap<>();
        updates.put("name", name);
        updates.put("email", email);
        updates.put("photo", photoURL);
        getChild(userID).updateChildren(updates);
    }
}
