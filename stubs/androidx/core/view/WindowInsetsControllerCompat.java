// Stand-in for androidx.core's WindowInsetsControllerCompat: the platform insets controller of a
// window (API 30+).
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    public static final int BEHAVIOR_DEFAULT = WindowInsetsController.BEHAVIOR_DEFAULT;
    public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;

    private final WindowInsetsController controller;

    /**
     * Ignores the view, which the library uses for the soft keyboard and below API 30.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.controller = window.getInsetsController();
    }

    public void hide(int types) {
        controller.hide(types);
    }

    public void show(int types) {
        controller.show(types);
    }

    public void setSystemBarsBehavior(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }

    public int getSystemBarsBehavior() {
        return controller.getSystemBarsBehavior();
    }
}
