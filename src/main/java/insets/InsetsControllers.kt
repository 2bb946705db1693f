package insets

import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import app.callback.CallbackAdapter

/**
 * Lays a window out under its system bars and hides them, with the flags API 23 to 29 have.
 * [behavior] 1 lets a swipe show the bars for a while.
 */
open class Api23InsetsController(val window: Window, val adapter: CallbackAdapter, val behavior: Int) {
    @Suppress("DEPRECATION")
    open fun setupSystemBars() {
        adapter.view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    @Suppress("DEPRECATION")
    open fun hideSystemBars() {
        adapter.view.systemUiVisibility = adapter.view.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}

open class Api26InsetsController(window: Window, adapter: CallbackAdapter, behavior: Int) :
    Api23InsetsController(window, adapter, behavior)

/** The same through the window's insets controller, from API 30. */
open class Api30InsetsController(window: Window, adapter: CallbackAdapter, behavior: Int) :
    Api26InsetsController(window, adapter, behavior) {
    override fun setupSystemBars() {
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.systemBarsBehavior =
            if (behavior == 1) WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE else WindowInsetsController.BEHAVIOR_DEFAULT
    }

    override fun hideSystemBars() {
        window.insetsController?.hide(WindowInsets.Type.systemBars())
    }
}

class Api35InsetsController(window: Window, adapter: CallbackAdapter, behavior: Int) :
    Api30InsetsController(window, adapter, behavior)
