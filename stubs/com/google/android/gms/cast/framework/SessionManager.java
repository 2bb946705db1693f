// Stand-in for Google Play services' Cast framework SessionManager: holds the current
// CastSession and the registered listeners. No route chooser exists here: a test or a run
// connects a receiver with connectReceiver(name); endCurrentSession ends it.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private static final class Registration {
        final SessionManagerListener<?> listener;
        final Class<?> sessionClass;

        Registration(SessionManagerListener<?> listener, Class<?> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }
    }

    private interface Event {
        void deliver(SessionManagerListener<Session> listener);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private volatile CastSession currentSession;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null || sessionClass == null) throw new IllegalArgumentException("listener and sessionClass must not be null");
        for (Registration r : registrations) {
            if (r.listener == listener && r.sessionClass == sessionClass) return;
        }
        registrations.add(new Registration(listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.sessionClass == sessionClass) registrations.remove(r);
        }
    }

    /** Ends the current session: onSessionEnding, then onSessionEnded, on the main looper. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null || session.isEnding()) return;
        session.setEnding();
        notifyListeners(session, l -> l.onSessionEnding(session));
        mainHandler.post(() -> {
            session.setConnected(false);
            if (currentSession == session) currentSession = null;
        });
        notifyListeners(session, l -> l.onSessionEnded(session, 0));
    }

    /**
     * Stand-in hook: the user picked the receiver named deviceName. Any current session ends
     * first; the new one is the current session at once, and onSessionStarting, then (connected)
     * onSessionStarted follow on the main looper.
     */
    public CastSession connectReceiver(String deviceName) {
        endCurrentSession(true);
        CastSession session = new CastSession(UUID.randomUUID().toString(), deviceName);
        currentSession = session;
        notifyListeners(session, l -> l.onSessionStarting(session));
        mainHandler.post(() -> session.setConnected(true));
        notifyListeners(session, l -> l.onSessionStarted(session, session.getSessionId()));
        return session;
    }

    @SuppressWarnings("unchecked")
    private void notifyListeners(Session session, Event event) {
        mainHandler.post(() -> {
            for (Registration r : registrations) {
                if (r.sessionClass.isInstance(session)) {
                    event.deliver((SessionManagerListener<Session>) r.listener);
                }
            }
        });
    }
}
