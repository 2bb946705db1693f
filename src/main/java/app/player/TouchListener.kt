/*
 * Touch handling for the video player screen. ActivityTouchListener either toggles the back button
 * in controls mode, hiding it again after 3 s, or passes events to the activity's gesture detector
 * and turns vertical swipes into brightness changes on the left half or volume changes on the
 * right. It reads and writes gesture state kept on the activity. DoubleTapListener groups taps
 * less than 300 ms apart into one sequence on a shared DoubleTapState.
 */
package app.player

import android.media.AudioManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import inputfield.DoubleTapState
import app.util.MathUtils
import com.dorvitia.R
import com.dorvitia.player.VideoPlayerActivity
import kotlin.math.abs

class TouchListener {
    
    // Custom Activity Touch Listener
    class ActivityTouchListener(private val activity: VideoPlayerActivity) : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
             // In controls mode every touch is consumed here and never reaches the gesture
             // detector; only ACTION_UP acts.
             if (activity.controlsMode) {
                  if (event.action == MotionEvent.ACTION_UP) {
                      v.performClick()
                      val hideTask = activity.hideOverlayRunnable
                      val handler = activity.handler
                      val backButton = activity.binding.backButton
                      if (backButton.visibility == View.VISIBLE) {
                          backButton.visibility = View.GONE
                      } else {
                          backButton.visibility = View.VISIBLE
                          // Removing any pending hide before posting again restarts the 3 s timer
                          // on each show, so an older post cannot hide the button early.
                          handler.removeCallbacks(hideTask)
                          handler.postDelayed(hideTask, 3000L)
                      }
                  }
                  return true
             }

             // Gesture detector from Activity instance
             activity.gestureDetector.onTouchEvent(event)
             
             when (event.action) {
                 MotionEvent.ACTION_DOWN -> {
                     // The start point, brightness and volume are captured once per gesture; each
                     // move computes from these baselines rather than from the previous event.
                     activity.gestureStartX = event.x
                     activity.gestureStartY = event.y
                     activity.isSwipeAdjusting = false
                     // A negative brightness means the window follows the system setting (0–255,
                     // default 128), so 128 becomes about 0.50.
                     activity.gestureStartBrightness = activity.window.attributes.screenBrightness
                     if (activity.gestureStartBrightness < 0) {
                         activity.gestureStartBrightness = Settings.System.getInt(
                             activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128
                         ) / 255f
                     }
                     activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                 }
                 MotionEvent.ACTION_MOVE -> {
                     val deltaY = activity.gestureStartY - event.y
                     val deltaX = event.x - activity.gestureStartX
                     
                     // Swipe mode starts once vertical travel is over 30 px and over 1.5 times the
                     // horizontal travel: dy 40 with dx 20 qualifies (40 > 30), dy 40 with dx 30
                     // does not (40 < 45). It then stays on until the finger lifts.
                     if (!activity.isSwipeAdjusting && abs(deltaY) > 30 && abs(deltaY) > abs(deltaX) * 1.5) {
                         activity.isSwipeAdjusting = true
                     }
                     
                     if (activity.isSwipeAdjusting) {
                         val binding = activity.binding
                         // Falls back to the display size when the view has no size yet, so the
                         // division below never uses zero.
                         val height = if (binding.playerView.height > 0) binding.playerView.height else activity.resources.displayMetrics.heightPixels
                         val width = if (binding.playerView.width > 0) binding.playerView.width else activity.resources.displayMetrics.widthPixels
                         // deltaY is positive for an upward swipe, so dragging up half the view
                         // height adds 0.5.
                         val percentChange = (deltaY / height.toFloat())
                         
                         // Left half adjusts brightness, right half adjusts volume
                         if (activity.gestureStartX < width / 2f) {
                             var brightness = activity.gestureStartBrightness + percentChange
                             // Clamped to 0.01..1, so a start of 0.8 plus 0.5 gives 1.0.
                             if (brightness < 0.01f) brightness = 0.01f else if (brightness > 1f) brightness = 1f
                             activity.window.apply { 
                                 // Assigning attributes back is what makes the window apply the
                                 // new brightness; changing the returned object alone does not.
                                 attributes = attributes.apply { screenBrightness = brightness }
                             }
                             activity.showOverlayIcon(R.drawable.ic_value, (brightness * 100).toInt())
                         } else {
                             // With volume 5, max 15 and an upward swipe of a third of the height,
                             // this gives 5 + 5 = 10; toInt then truncates toward zero.
                             val newVolume = activity.currentVolume + (percentChange * activity.maxVolume)
                             val clampedVolume = MathUtils.clamp(newVolume.toInt(), activity.maxVolume)
                             activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, clampedVolume, 0)
                             // Shown as a percentage of the maximum using integer division, so 10
                             // of 15 shows 66.
                             activity.showOverlayIcon(R.drawable.ic_volume, clampedVolume * 100 / activity.maxVolume)
                         }
                     }
                 }
                 MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                     // Lifting or cancelling hides the bottom layout and ends swipe mode, so the
                     // next touch starts fresh.
                     activity.binding.bottomLayout.visibility = View.GONE
                     activity.isSwipeAdjusting = false
                 }
             }
             // No performClick here: the view's click would toggle the controller a second time,
             // after the gesture listener's single tap has.
             return true
        }
    }

    // Double Tap Listener
    class DoubleTapListener(private val state: DoubleTapState) : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Taps more than 300 ms apart start a new sequence
                val elapsed = System.currentTimeMillis() - state.lastTapTime
                // A negative gap, as after the clock is set back, counts as a long one.
                if (elapsed < 0L || elapsed > 300L) {
                    state.pending = false
                }
                // handleTap runs before pending is set, so it sees pending false on the first tap
                // of a sequence and true on each later tap within 300 ms.
                state.handleTap()
                state.pending = true
                state.lastTapTime = System.currentTimeMillis()
            }
            // Returning false leaves the event to the view's own touch handling.
            return false
        }
    }
}
