/*
 * Null-tolerant collection checks: a null collection counts as empty and has size 0, so callers
 * can test parsed lists without a separate null check.
 */
package daily.horoscope.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
