/*
 * Null-safe equality. Two nulls, or the same reference, are equal; a null first argument equals
 * only null; otherwise the first argument's equals() decides.
 */
package libs.common.util;

import libs.common.base.ContextHelper;

/**
 * Utility methods for Object instances.
 */
public class ObjectUtils extends ContextHelper {

    public static boolean equal(final Object objectA, final Object objectB) {
        return objectA == objectB || (objectA != null && objectA.equals(objectB));
    }

}
