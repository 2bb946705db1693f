/*
 * Keeps the player screen in step with Media3 player events. It swaps the play/pause icon and
 * schedules the controls to hide, and it hides or shows the loading overlay and the controls by
 * playback state. It also stores a known duration for a saved video and shows a message for most
 * playback errors.
 */
package app.player

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.dorvitia.R
import com.dorvitia.player.VideoPlayerActivity
import kotlinx.coroutines.launch

class PlayerEventListener(private val activity: VideoPlayerActivity) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        activity.binding.playerView.findViewById<ImageButton>(R.id.btnPlayPause)?.apply {
            // The icon follows the player's current isPlaying state.
            val pause = activity.player?.isPlaying == true 
            setImageResource(if (pause) 2131231229 else 2131231231)
            contentDescription = activity.getString(if (pause) 2132017589 else 2132017592)
        }
        if (isPlaying) {
            // Removing the pending hide first keeps a single hide scheduled, 3000 ms after the
            // latest start.
            activity.handler.removeCallbacks(activity.hideControlsRunnable)
            activity.handler.postDelayed(activity.hideControlsRunnable, 3000)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                activity.binding.overlayContainer.visibility = View.GONE
                activity.binding.controlsLayout.visibility = View.GONE
                if (activity.videoId != -1L) {
                    val duration = activity.player?.duration ?: 0L
                    // An unknown duration is reported as a negative constant, so only a real
                    // length is saved, in a coroutine tied to the activity's lifecycle.
                    if (duration > 0L) {
                        activity.lifecycleScope.launch {
                            updateDuration(activity, duration)
                        }
                    }
                }
            }
            Player.STATE_BUFFERING -> {
                activity.binding.overlayContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Behind-live-window errors show no message.
        if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            activity.showMessage(activity.getString(2132017298))
        }
    }
}
