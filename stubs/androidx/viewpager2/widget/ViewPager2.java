// Stand-in for androidx.viewpager2's ViewPager2: shows one page of its adapter at a time through
// the RecyclerView it keeps as its first child, and reports page selections to its callbacks.
package androidx.viewpager2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

public final class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = 0;

    private final PageRecycler recyclerView;
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int orientation = ORIENTATION_HORIZONTAL;
    private boolean userInputEnabled = true;
    private int offscreenPageLimit = -1;
    private boolean selectionPending;

    private static final class PageRecycler extends RecyclerView {
        PageRecycler(Context context) {
            super(context);
        }

        void show(int position) {
            showPage(position);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        public void onPageSelected(int position) {}

        public void onPageScrollStateChanged(int state) {}
    }

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PageRecycler(context);
        recyclerView.show(currentItem);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        int count = adapter == null ? 0 : adapter.getItemCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        recyclerView.show(currentItem);
        if (count > 0) {
            // As on the first layout of the real pager, the initial page is reported once.
            selectionPending = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (selectionPending) {
                    selectionPending = false;
                    dispatchSelected(currentItem);
                }
            });
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * The smoothScroll flag is ignored and no onPageScrolled calls or in-between scroll states are
     * sent, unlike the library; each callback gets onPageSelected, then the idle state, at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (target == currentItem && !selectionPending) return;
        selectionPending = false;
        currentItem = target;
        recyclerView.show(target);
        dispatchSelected(target);
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(position);
            callback.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Only stored here; the library also changes the direction its pages are laid out and
     * scrolled.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only stored; in the library, disabling it blocks touch scrolling between pages.
     */
    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    /**
     * Any value is stored here, while the library throws for a limit below 1 other than -1.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }
}
