// Stand-in for Google Play services' Cast RemoteMediaClient: the media channel of one
// connected receiver. There is no device here: the receiver accepts every load unless a test
// tells it to reject them, records each request, and its status changes come from
// reportStatus(..), a test's or a run's hook.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {

    public interface MediaChannelResult extends Result {
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<MediaLoadRequestData> loadRequests = new CopyOnWriteArrayList<>();
    private volatile Status loadRejection;
    private MediaStatus mediaStatus;
    // The stream position the receiver last reported, and when (elapsedRealtime).
    private long positionMs;
    private long positionAtMs = SystemClock.elapsedRealtime();

    public RemoteMediaClient() {
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        loadRequests.add(loadRequestData);
        Status rejection = loadRejection;
        final Status status;
        if (rejection != null) {
            status = rejection;
        } else {
            status = new Status(0);
            synchronized (this) {
                positionMs = Math.max(0L, loadRequestData.getCurrentTime());
                positionAtMs = SystemClock.elapsedRealtime();
            }
        }
        return new ChannelPendingResult(status);
    }

    public synchronized MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /** The last reported position, advanced by the time since then while PLAYING. */
    public synchronized long getApproximateStreamPosition() {
        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMs + (SystemClock.elapsedRealtime() - positionAtMs);
        }
        return positionMs;
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    // ---- Receiver side (test / run hooks) ----

    /** Every load request this receiver was asked for, oldest first. */
    public List<MediaLoadRequestData> getLoadRequests() {
        return Collections.unmodifiableList(loadRequests);
    }

    /** From now on the receiver rejects loads with this status code and message (may be null). */
    public void rejectLoads(int statusCode, String statusMessage) {
        loadRejection = new Status(statusCode, statusMessage);
    }

    /** From now on the receiver accepts loads again (the default). */
    public void acceptLoads() {
        loadRejection = null;
    }

    /**
     * The receiver reports a new player state; delivered on the main looper, where it becomes
     * getMediaStatus() and onStatusUpdated() goes to every registered callback.
     */
    public void reportStatus(int playerState, int idleReason) {
        mainHandler.post(() -> {
            synchronized (this) {
                positionMs = getApproximateStreamPosition();
                positionAtMs = SystemClock.elapsedRealtime();
                mediaStatus = new MediaStatus(playerState, idleReason);
            }
            for (Callback c : callbacks) c.onStatusUpdated();
        });
    }

    /** As reportStatus(playerState, idleReason), with the stream position the receiver is at. */
    public void reportStatus(int playerState, int idleReason, long streamPositionMs) {
        mainHandler.post(() -> {
            synchronized (this) {
                positionMs = streamPositionMs;
                positionAtMs = SystemClock.elapsedRealtime();
                mediaStatus = new MediaStatus(playerState, idleReason);
            }
            for (Callback c : callbacks) c.onStatusUpdated();
        });
    }

    private final class ChannelPendingResult extends PendingResult<MediaChannelResult> {
        private final MediaChannelResult result;

        ChannelPendingResult(Status status) {
            result = () -> status;
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
            mainHandler.post(() -> callback.onResult(result));
        }
    }
}
