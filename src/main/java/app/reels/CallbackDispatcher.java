/*
 * This page-change callback acts according to kind. Kind 0 forwards page selection to
 * ReelsActivity.selectPage. Kind 1 calls notifyChanged(false) on a PageObserver for both selection
 * and scroll-state changes. Any other kind fans each event out to a list of callbacks held in
 * target. The no-argument constructor builds the fan-out form with an empty list. With the
 * two-argument constructor, the caller must pass a target whose type matches kind, because each
 * branch casts it.
 */
package app.reels;

import app.pager.PageChangeCallback;
import app.paging.PageObserver;

import com.dorvitia.reels.ReelsActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher extends PageChangeCallback {
    /**
     * Chooses the branch in every callback; a target of the wrong type fails with a
     * ClassCastException when an event arrives.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // app.pager.PageChangeCallback
    public void onScrollStateChanged(int state) {
        // Kind 0 ignores scroll-state changes, and only kinds 1 and 2 react.
        switch (this.kind) {
            case 1:
                ((PageObserver) this.target).notifyChanged(false);
                break;
            case 2:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    // The size is read once, and the listeners then run in list order, each given
                    // the same state.
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        ((PageChangeCallback) arrayList.get(index)).onScrollStateChanged(state);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override // app.pager.PageChangeCallback
    public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the list form forwards scroll offsets; kinds 0 and 1 ignore them.
        switch (this.kind) {
            case 2:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        ((PageChangeCallback) arrayList.get(index)).onScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override // app.pager.PageChangeCallback
    public final void onSelected(int i) {
        switch (this.kind) {
            case 0:
                ReelsActivity activity = (ReelsActivity) this.target;
                activity.selectPage(i);
                break;
            case 1:
                ((PageObserver) this.target).notifyChanged(false);
                break;
            // The default covers kind 2 and any other value, all of which are treated as a list of
            // callbacks.
            default:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    int size = arrayList.size();
                    for (int position = 0; position < size; position++) {
                        ((PageChangeCallback) arrayList.get(position)).onSelected(i);
                    }
                    break;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    /**
     * The 3 only presizes the list's storage; the list starts empty.
     */
    public CallbackDispatcher() {
        this.kind = 2;
        this.target = new ArrayList(3);
    }
}
