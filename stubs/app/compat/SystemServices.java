// Stand-in for library-internal code that the first commit names app.compat.SystemServices; only the members its callers use.
// Evidently androidx.core's ContextCompat API 23 helpers.
package app.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class SystemServices {
    private SystemServices() {}

    public static InputMethodManager inputMethodManager(Context context) {
        return context.getSystemService(InputMethodManager.class);
    }

    public static String inputMethodServiceName(Context context) {
        return context.getSystemServiceName(InputMethodManager.class);
    }
}
