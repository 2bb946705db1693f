// Stand-in for library-internal code that the first commit names util.HashUtils; only the members its callers use.
// Evidently Guava-style Iterators helpers.
package util;

import java.util.Iterator;

public final class HashUtils {
    private HashUtils() {}

    /** The exception for an iterator that should have been empty, naming up to four of its elements. */
    public static IllegalArgumentException unexpectedElement(Iterator<?> iterator) {
        StringBuilder sb = new StringBuilder("expected no elements but was: <");
        for (int i = 0; i < 4 && iterator.hasNext(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(iterator.next());
        }
        if (iterator.hasNext()) sb.append(", ...");
        return new IllegalArgumentException(sb.append('>').toString());
    }
}
