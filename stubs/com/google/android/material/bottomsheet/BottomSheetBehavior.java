// Stand-in for Material's BottomSheetBehavior: the expanded, collapsed or hidden state of a
// bottom sheet view (kept on the view), and the sheet's visibility following it.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private final V view;
    private int state = STATE_COLLAPSED;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        Object tag = view.getTag(R_ID);
        if (tag instanceof BottomSheetBehavior) return (BottomSheetBehavior<V>) tag;
        BottomSheetBehavior<V> behavior = new BottomSheetBehavior<>(view);
        view.setTag(R_ID, behavior);
        return behavior;
    }

    private static final int R_ID = 0x7f7f0001;

    public void setState(int state) {
        this.state = state;
        view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    public int getState() {
        return state;
    }
}
