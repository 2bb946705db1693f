/*
 * Both player callbacks funnel into update. It reads the live player rather than the callback
 * arguments and maps what it finds to a PlaybackState.
 */
package app.main

import androidx.media3.common.Player
import com.dorvitia.ui.MainActivity

/** Keeps the main screen's status line in step with the inline player. */
class PlayerListener(private val activity: MainActivity) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) = update()

    override fun onPlaybackStateChanged(playbackState: Int) = update()

    private fun update() {
        val player = activity.player ?: return
        activity.showPlaybackState(
            when {
                // Checked first. For example, a ready player that is not playing falls through to
                // PAUSED.
                player.isPlaying -> PlaybackState.PLAYING
                player.playbackState == Player.STATE_BUFFERING -> PlaybackState.BUFFERING
                player.playbackState == Player.STATE_READY -> PlaybackState.PAUSED
                else -> PlaybackState.IDLE
            }
        )
    }
}
