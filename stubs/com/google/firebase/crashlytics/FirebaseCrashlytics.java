// Stand-in for Firebase's FirebaseCrashlytics: the default app's crash reporter. Nothing is
// sent here; each recorded non-fatal exception is kept, in order, for tests to read.
package com.google.firebase.crashlytics;

import android.util.Log;
import com.google.firebase.FirebaseApp;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private final FirebaseApp app;
    private final List<Throwable> recordedExceptions = new CopyOnWriteArrayList<>();
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics(FirebaseApp app) {
        this.app = app;
    }

    /** The default FirebaseApp's instance; throws IllegalStateException before initializeApp. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseCrashlytics(app);
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        // With collection disabled, Crashlytics keeps reports on the device unsent; either way
        // the report is kept.
        recordedExceptions.add(throwable);
    }

    /** Test hook: the exceptions passed to recordException, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(recordedExceptions);
    }
}
