// Stand-in for Google Play services' Cast framework CastContext: the app-wide Cast entry
// point, one per application. Cast can be made unavailable (as on a device without Play
// services), and then getSharedInstance throws.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static volatile boolean available = true;
    private static CastContext sharedInstance;

    private final Context appContext;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (!available) {
            throw new IllegalStateException("Cast is not available: Google Play services' Cast module could not be loaded");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One per application: a new Application (as each Robolectric test has) gets its own.
        if (sharedInstance == null || sharedInstance.appContext != app) {
            sharedInstance = new CastContext(app);
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** Stand-in hook: whether Cast is available on this device (default true). */
    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }
}
