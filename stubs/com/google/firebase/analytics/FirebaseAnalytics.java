// Stand-in for Firebase's FirebaseAnalytics: one per application. Nothing is uploaded here;
// while collection is enabled (the default) each logged event is kept, in order, for tests
// to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context appContext;
    private final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One per application: a new Application (as each Robolectric test has) gets its own.
        if (instance == null || instance.appContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) return;
        loggedEvents.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    /** Test hook: the events logged while collection was enabled (name, params), oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return Collections.unmodifiableList(loggedEvents);
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";

        protected Event() {
        }
    }
}
