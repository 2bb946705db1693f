/*
 * Runnable that performs one of three UI steps on a ReelsActivity, chosen by the action code given
 * at construction.
 */
package app.reels

import android.view.View
import com.dorvitia.reels.ReelsActivity

/**
 * Runnable that dispatches to different ReelsActivity methods depending on the selected action.
 */
class ReelsActionRunnable(
    val activity: ReelsActivity,
    val action: Int,
) : Runnable {

    companion object {
        const val ACTION_HIDE_CONTROLS = 0
        const val ACTION_SHOW_LOADING = 1
        const val ACTION_HIDE_DESCRIPTION = 2
    }

    override fun run() {
        when (action) {
            ACTION_HIDE_CONTROLS -> {
                activity.setControlsVisible(false)
            }
            // Any code other than 0 or 1, not just ACTION_HIDE_DESCRIPTION, reaches the else
            // branch and fades the description to transparent over 250 ms.
            ACTION_SHOW_LOADING -> activity.binding.loadingBar.visibility = View.VISIBLE
            else -> activity.binding.descriptionText
                .animate()
                .alpha(0f)
                .setDuration(250L)
                .start()
        }
    }
}
