/*
 * Recovers the service's player from playback errors. Falling behind a live window seeks to the
 * default position, re-prepares and resumes. The listed network-type errors schedule a delayed
 * re-prepare on the main thread, with the delay doubling per attempt, until the service's retry
 * limit is reached. Reaching the ready state resets the shared retry counter, so each new run of
 * failures gets the full budget.
 */
package app.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.dorvitia.player.PlayerService

class PlayerListener(private val service: PlayerService) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // Nothing happens when the service has no player.
        service.player?.let { exoPlayer ->
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                // Jump back to the default position and resume playback
                try {
                    exoPlayer.seekToDefaultPosition()
                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = true
                } catch (e: Exception) {
                }
            } else {
                // Auto-retry for network related errors
                val networkErrorCodes = setOf(
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                    PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                    PlaybackException.ERROR_CODE_IO_NO_PERMISSION
                )
                
                if (error.errorCode in networkErrorCodes && service.retries < service.retryLimit) {
                    // The counter rises before the delay is computed, so the first retry waits
                    // 1000 shl 0 = 1 s, the second 2 s, the third 4 s.
                    service.retries++
                    // Retry with exponential backoff
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The player is read again when the retry fires, so a player cleared
                        // during the wait is skipped.
                        service.player?.prepare()
                    }, 1000L shl (service.retries - 1))
                }
            }
        }
    }
    
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
             service.retries = 0
        }
    }
}
