// Stand-in for Google Play services' Cast framework Session: a session with one receiver,
// connecting, connected, then ended.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    private volatile boolean connected;
    private volatile boolean ending;

    Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    boolean isEnding() {
        return ending;
    }

    void setEnding() {
        ending = true;
    }
}
