package util

import android.view.Window
import androidx.core.view.WindowCompat

object ThreadUtils {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)

    /** Runs [task] on a new thread with the given name. */
    @JvmStatic
    fun runNamed(name: String, task: Runnable) = Thread(task, name).start()
}
