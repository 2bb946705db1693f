// Stand-in for library-internal code that the first commit names measurement.AnalyticsService; only the members its callers use.
// Evidently Firebase measurement's service: session prefs, logger, host (enabled flag and
// engagement tracker) and event logger, created on first use.
package measurement;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class AnalyticsService {
    static final String TAG = "FA";

    private final boolean collectionEnabled;
    private Prefs prefs;
    private Logger logger;
    private Host host;
    private Events events;

    public AnalyticsService(boolean collectionEnabled) {
        this.collectionEnabled = collectionEnabled;
    }

    /** Session work runs off the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Creates the service's parts the first time; later calls change nothing. */
    public synchronized void ensureInitialized() {
        if (prefs == null) {
            prefs = new Prefs();
            logger = new Logger();
            host = new Host(collectionEnabled);
            events = new Events();
        }
    }

    public Prefs prefs() {
        ensureInitialized();
        return prefs;
    }

    public Logger logger() {
        ensureInitialized();
        return logger;
    }

    public Host getHost() {
        ensureInitialized();
        return host;
    }

    public Events events() {
        ensureInitialized();
        return events;
    }

    public static final class Prefs {
        /** A session ends after 30 minutes without activity. */
        private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

        public final AtomicBoolean newSessionPending = new AtomicBoolean();
        public final AtomicLong lastActivityTime = new AtomicLong();
        public final AtomicLong sessionId = new AtomicLong();
        public final AtomicReference<String> sessionReferrer = new AtomicReference<>();

        public boolean isSessionExpired(long currentTimeMillis) {
            return currentTimeMillis - lastActivityTime.get() > SESSION_TIMEOUT_MS;
        }
    }

    public static final class Logger {
        public final Channel verbose = new Channel();
    }

    public static final class Channel {
        public void log(String message) {
            Log.v(TAG, message);
        }

        public void logValue(long value, String message) {
            Log.v(TAG, message + ": " + value);
        }
    }

    public static final class Host {
        private final boolean enabled;
        private final Engagement engagement = new Engagement();

        Host(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Engagement engagement() {
            return engagement;
        }
    }

    public static final class Engagement {
        private long sessionStartRealtime = SystemClock.elapsedRealtime();

        /** Engagement time is counted again from now. */
        public void resetSession() {
            sessionStartRealtime = SystemClock.elapsedRealtime();
        }
    }

    public static final class Events {
        private final Map<String, Object> userProperties = new HashMap<>();

        public synchronized void setUserProperty(long timestamp, Object value, String origin, String name) {
            userProperties.put(name, value);
            Log.v(TAG, "Setting user property (" + origin + "): " + name + " = " + value + " at " + timestamp);
        }

        public void logEvent(String origin, String name, Bundle params, long timestamp) {
            Log.v(TAG, "Logging event (" + origin + "): " + name + ", " + params + " at " + timestamp);
        }
    }
}
