// Stand-in for media3-ui's DefaultTimeBar: a progress bar view that PlayerView feeds the
// player's position, buffered position and duration, and that draws the played and buffered
// parts of the bar. No scrubbing.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Is a plain View here and does not implement media3's TimeBar interface, so no scrub listeners
 * can be added.
 */
public class DefaultTimeBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long position;
    private long bufferedPosition;
    private long duration;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(long position) {
        if (this.position != position) {
            this.position = position;
            invalidate();
        }
    }

    public void setBufferedPosition(long bufferedPosition) {
        if (this.bufferedPosition != bufferedPosition) {
            this.bufferedPosition = bufferedPosition;
            invalidate();
        }
    }

    public void setDuration(long duration) {
        if (this.duration != duration) {
            this.duration = duration;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (26 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barHeight = 4 * getResources().getDisplayMetrics().density;
        float top = (getHeight() - barHeight) / 2f;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(left, top, left + width, top + barHeight, paint);
        if (duration <= 0) {
            return;
        }
        paint.setColor(0xCCFFFFFF);
        canvas.drawRect(left, top, left + width * fraction(bufferedPosition), top + barHeight, paint);
        paint.setColor(0xFFFFFFFF);
        // No scrubber handle or ad markers are drawn after the played part, unlike media3's
        // DefaultTimeBar.
        canvas.drawRect(left, top, left + width * fraction(position), top + barHeight, paint);
    }

    private float fraction(long value) {
        return Math.max(0f, Math.min(1f, (float) value / duration));
    }
}
