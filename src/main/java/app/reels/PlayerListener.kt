/*
 * Reacts to player events by changing the reels activity's shared state and views. Buffering shows
 * the loading bar only after a delay. The ready state resets the retry and skip counters, and the
 * end of playback either advances the pager or, on the last item, shows the info and controls. On
 * errors, HTTP 403 or 429 stops playback at once, the first other error schedules one re-prepare,
 * and later errors skip to the next item until the skip limit or the last item is reached. Any
 * delayed retry or skip is held in pendingRecovery, and a newer one replaces it.
 */
package app.reels

import android.view.View
import android.widget.Toast
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import com.dorvitia.R
import com.dorvitia.reels.ReelsActivity

class PlayerListener(
    private val activity: ReelsActivity
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // Any pending showLoadingTask is cancelled on every state change, so it runs only if
        // buffering lasts 350 ms with no further change.
        activity.handler.removeCallbacks(activity.showLoadingTask)
        if (state == androidx.media3.common.Player.STATE_BUFFERING) {
            activity.handler.postDelayed(activity.showLoadingTask, 350)
        } else {
            activity.binding.loadingBar.visibility = View.GONE
        }
        when (state) {
            androidx.media3.common.Player.STATE_READY -> {
                // The counters are reset only here, so a run of items that never become ready
                // keeps adding to both counts.
                activity.retryCount = 0
                activity.skipCount = 0
            }
            androidx.media3.common.Player.STATE_ENDED -> {
                if (activity.currentIndex < activity.items.lastIndex) {
                    activity.binding.reelsPager.setCurrentItem(activity.currentIndex + 1, true)
                } else {
                    activity.binding.infoLayout.visibility = View.VISIBLE
                    activity.setControlsVisible(true)
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        activity.binding.rootView.keepScreenOn = isPlaying
        // The auto-hide timer runs only during playback, and pausing cancels it so the controls
        // stay visible.
        if (isPlaying) activity.scheduleHideControls() else activity.handler.removeCallbacks(activity.hideControlsTask)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        activity.updateResizeMode(videoSize)
    }

    override fun onRenderedFirstFrame() {
        activity.currentHolder?.setOverlayVisible(false)
    }

    override fun onPlayerError(error: PlaybackException) {
        val code = rootHttpStatusCode(error)
        // These status codes end playback with no retry or skip.
        if (code == 403 || code == 429) {
            activity.player?.stop()
            activity.binding.rootView.keepScreenOn = false
            activity.showError(activity.getString(R.string.player_open_error))
            return
        }
        // Allows one retry until the player next reaches STATE_READY; after a skip, a failing item
        // that never became ready goes straight to the skip path.
        if (activity.retryCount < 1) {
            activity.retryCount++
            // Only one delayed retry or skip may be pending at a time
            activity.pendingRecovery?.let { activity.handler.removeCallbacks(it) }
            val retry = Runnable { activity.player?.prepare() }
            activity.pendingRecovery = retry
            activity.handler.postDelayed(retry, 1500)
            return
        }
        activity.skipCount++
        if (activity.skipCount > 2 || activity.currentIndex >= activity.items.lastIndex) {
            activity.player?.stop()
            activity.binding.rootView.keepScreenOn = false
            activity.showError(activity.getString(R.string.player_playback_error))
            return
        }
        Toast.makeText(activity, R.string.player_skipping_episode, Toast.LENGTH_SHORT).show()
        // The target is computed now, so the delayed skip goes to the item after the one that
        // failed even if currentIndex changes in the meantime.
        val next = activity.currentIndex + 1
        activity.pendingRecovery?.let { activity.handler.removeCallbacks(it) }
        val skip = Runnable { activity.binding.reelsPager.setCurrentItem(next, true) }
        activity.pendingRecovery = skip
        activity.handler.postDelayed(skip, 700)
    }

    // Looks up to six causes deep for an HTTP response code
    private fun rootHttpStatusCode(error: PlaybackException): Int? {
        var cause = error.cause
        var depth = 0
        while (cause != null && depth < 6) {
            if (cause is HttpDataSource.InvalidResponseCodeException) {
                return cause.responseCode
            }
            cause = cause.cause
            depth++
        }
        // Null means no response-code exception was found, so the caller treats the error as
        // retryable.
        return null
    }
}
