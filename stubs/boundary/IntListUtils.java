// Stand-in for library-internal code that the first commit names boundary.IntListUtils; only the members its callers use.
// Evidently androidx.webkit's BoundaryInterfaceReflectionUtil, whose real copy it calls.
package boundary;

import java.lang.reflect.InvocationHandler;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public final class IntListUtils {
    private IntListUtils() {}

    /** A proxy of clazz that handler serves; null for a null handler. */
    public static <T> T castToSuppLibClass(Class<T> clazz, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(clazz, handler);
    }
}
