/*
 * When run with animate true, this fades its ImageView to fully transparent over 260 ms; with
 * animate false, run leaves the view alone.
 */
package app.reels;

import android.view.View;
import android.widget.ImageView;


/**
 * The constructor sets kind. 0 fades an ImageView.
 */
public final class AlphaRunnable implements Runnable {
    public final int kind;
    public final boolean animate;
    public final Object target;

    public AlphaRunnable(ImageView target, boolean animate) {
        this.kind = 0;
        this.animate = animate;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                View view = (ImageView) this.target;
                if (this.animate) {
                    // Only alpha is animated; the view's visibility is not changed, so it still
                    // takes up layout space after the fade.
                    view.animate().alpha(0.0f).setDuration(260L).start();
                    break;
                }
                break;
        }
    }
}
