// Stand-in for Material's BottomSheetDialog: a dialog whose content sits in a bottom-sheet
// container with its own BottomSheetBehavior.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hiding the sheet through getBehavior() only makes it GONE in this stub; Material's dialog also
 * dismisses itself once its sheet is hidden.
 */
public class BottomSheetDialog extends Dialog {
    private final FrameLayout sheet;

    public BottomSheetDialog(Context context) {
        super(context);
        sheet = new FrameLayout(context);
    }

    @Override
    public void setContentView(View view) {
        sheet.removeAllViews();
        sheet.addView(view);
        FrameLayout root = new FrameLayout(getContext());
        root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        super.setContentView(root);
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return BottomSheetBehavior.from(sheet);
    }
}
