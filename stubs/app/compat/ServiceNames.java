// Stand-in for library-internal code that the first commit names app.compat.ServiceNames; only the members its callers use.
// Evidently androidx.core's ContextCompat.LegacyServiceMapHolder: system service names by class,
// here only for the service the app looks up by class.
package app.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ServiceNames {
    private ServiceNames() {}

    public static final Map<Class<?>, String> BY_CLASS;

    static {
        Map<Class<?>, String> names = new HashMap<>();
        names.put(InputMethodManager.class, Context.INPUT_METHOD_SERVICE);
        BY_CLASS = Collections.unmodifiableMap(names);
    }
}
