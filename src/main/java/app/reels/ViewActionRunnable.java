/*
 * Runnable built with a view and a kind. Kind 0 makes the view invisible; any other kind asks the
 * input method manager to show the soft keyboard for the view. The manager is looked up through
 * the app's compat helpers, with the path chosen by SDK level.
 */
package app.reels;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.compat.ServiceNames;
import app.compat.SystemServices;


public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final View item;

    /**
     * The argument order is the view first, then the kind.
     */
    public ViewActionRunnable(View view, int i) {
        this.kind = i;
        this.item = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        View item = this.item;
        switch (kind) {
            case 0:
                {
                    // hide the view
                    // The view is hidden but keeps its layout space.
                    item.setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                {
                    // show the soft keyboard for the view
                    Context context = item.getContext();
                    int sdk = Build.VERSION.SDK_INT;
                    Object service;
                    // On API 23 and later, the manager comes straight from the SystemServices
                    // helper.
                    if (sdk >= 23) {
                        service = SystemServices.inputMethodManager(context);
                    } else {
                        String name;
                        if (sdk >= 23) {
                            name = SystemServices.inputMethodServiceName(context);
                        } else {
                            // Below API 23, the service name is taken from the
                            // ServiceNames.BY_CLASS table, keyed by the manager class.
                            name = (String) ServiceNames.BY_CLASS.get(InputMethodManager.class);
                        }
                        // With no name the lookup is skipped; the showSoftInput call that follows
                        // passes 1, which is InputMethodManager.SHOW_IMPLICIT.
                        service = name != null ? context.getSystemService(name) : null;
                    }
                    ((InputMethodManager) service).showSoftInput(item, 1);
                    return;
                }
        }
    }
}
