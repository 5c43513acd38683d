/*
 * Base for stored entities whose database key lives outside their serialized fields; setKey
 * returns the entity so it can be chained after construction, and getKey asserts a key was set.
 */
package best.of.youtube.data.model.entity;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

import libs.common.check.Assertions;

public abstract class KeyedEntity implements Serializable {

    @Exclude
    public static final String NO_ID = "no_id";

    private String key;

    @Exclude
    public String getKey() {
        // Reading the key before setKey has been called trips this assertion instead of handing
        // back null.
        Assertions.assertNotNull(key);
        return key;
    }

    @Exclude
    public KeyedEntity setKey(String key) {
        this.key = key;
        return this;
    }

}
