// Stand-in for Google Play services' Cast framework CastSession: a session with one Cast
// receiver (named by its device name), whose media channel is a RemoteMediaClient.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final String deviceName;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(String sessionId, String deviceName) {
        super(sessionId);
        this.deviceName = deviceName;
    }

    /** The media channel, or null while the session is not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    /** Stand-in hook: the name of the receiver this session is with. */
    public String getDeviceName() {
        return deviceName;
    }
}
