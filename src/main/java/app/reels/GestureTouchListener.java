/*
 * Touch listener for a reel item that passes every event to the holder's gesture detector. When a
 * finger lifts or the gesture is cancelled during a long press, it clears the flag and fires the
 * adapter's onLongPressEnd.
 */
package app.reels;

import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final ReelViewHolder holder;
    public final ReelsAdapter adapter;

    public GestureTouchListener(ReelViewHolder reelViewHolder, ReelsAdapter reelsAdapter) {
        this.holder = reelViewHolder;
        this.adapter = reelsAdapter;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event, including the up or cancel handled below.
        this.holder.gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.holder.longPressActive) {
                    // The flag is cleared before the callback runs, so a later UP or CANCEL does
                    // not fire onLongPressEnd again.
                    this.holder.longPressActive = false;

                    this.adapter.onLongPressEnd.invoke();
                }
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }
}
