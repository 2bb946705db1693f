/*
 * Turns taps on the player surface into playback actions. A double tap seeks back, seeks forward
 * or toggles play/pause, depending on which third of the player view it lands in. A confirmed
 * single tap shows or hides the controller. Both handlers do nothing while the activity's
 * controlsMode is set, and both always return true, so the detector treats the tap as consumed.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import com.dorvitia.player.VideoPlayerActivity

internal class PlayerGestureListener(
    private val activity: VideoPlayerActivity,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (activity.controlsMode) return true
        val binding = activity.binding
        val view = binding.playerView
        val width = view.width
        val x = e.x
        val exoPlayer = activity.player
        when {
            // The zone limits use integer division. With a width of 1080, x below 360 seeks back,
            // x above 720 seeks forward, and the middle band toggles playback. With no player, the
            // tap is still consumed but nothing happens.
            x < width / 3 -> exoPlayer?.seekBack()
            x > width * 2 / 3 -> exoPlayer?.seekForward()
            else -> exoPlayer?.let { if (it.isPlaying) it.pause() else it.play() }
        }
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (activity.controlsMode) return true
        val controllerVisible = activity.binding.playerView.isControllerFullyVisible
        if (controllerVisible) {
            activity.binding.playerView.hideController()
            return true
        }
        activity.binding.playerView.showController()
        // Removing the pending hide before posting keeps only one queued, so each tap restarts the
        // 3000 ms countdown.
        activity.handler.removeCallbacks(activity.hideControlsRunnable)
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000L)
        return true
    }
}
