/*
 * Watches receiver status after a load and acts only on the first terminal state, through a flag
 * shared with that load. Playing sets the flag and unregisters without calling back. Idle with an
 * error reason sets the flag, reports false with a message chosen by live, and unregisters. Other
 * states and idle reasons leave the listener waiting.
 */
package app.cast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.jvm.internal.Ref

class MediaStatusListener(
    private val state: Ref.BooleanRef,
    private val remoteClient: RemoteMediaClient,
    private val live: Boolean,
    private val callback: (Boolean, String?) -> Unit
) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        // Only the first playing or error state is handled
        if (state.element) return
        // A missing status is skipped until the next update.
        val mediaStatus = remoteClient.mediaStatus ?: return
        when (mediaStatus.playerState) {
            MediaStatus.PLAYER_STATE_PLAYING -> {
                state.element = true
                remoteClient.unregisterCallback(this)
            }
            MediaStatus.PLAYER_STATE_IDLE -> {
                if (mediaStatus.idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    state.element = true
                    val fallbackMessage = if (live) {
                        "Live stream rejected by receiver (codec or format unsupported)"
                    } else {
                        "Receiver could not play this media"
                    }

                    callback.invoke(false, fallbackMessage)
                    remoteClient.unregisterCallback(this)
                }
            }
        }
    }
}
