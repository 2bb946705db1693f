/*
 * Turns touch gestures on a reel into actions: a single tap clicks the holder's container, a long
 * press sets longPressActive and notifies the adapter, and a double tap notifies the adapter.
 */
package app.reels

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener(
    private val controller: ReelViewHolder,
    private val host: ReelsAdapter
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * GestureDetector reports the later taps and long press only if onDown returns true.
     */
    override fun onDown(event: MotionEvent): Boolean = true

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        controller.binding.container.performClick()
        return true
    }

    override fun onLongPress(event: MotionEvent) {
        controller.longPressActive = true
        host.onLongPress.invoke()
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        host.onDoubleTap.invoke()
        return true
    }
}
