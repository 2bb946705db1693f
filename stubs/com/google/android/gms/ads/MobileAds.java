// Stand-in for Google Mobile Ads' MobileAds: SDK initialization and the global request
// configuration. Initialization has nothing to start here; it is recorded, and its listener is
// told on the main thread, once per call.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) throw new NullPointerException("Context cannot be null.");
        initialized = true;
        if (listener == null) return;
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    // ---- Test hooks ----

    /** Whether initialize was called since the last reset. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** A new process: not initialized, the default request configuration. */
    public static void reset() {
        initialized = false;
        requestConfiguration = new RequestConfiguration.Builder().build();
    }
}
