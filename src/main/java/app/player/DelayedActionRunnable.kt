/*
 * Runs one player-screen action chosen by an integer code: codes 0 and 1 show a short toast, 2
 * hides the player controller, and any other code hides the back button while controls mode is on.
 */
package app.player

import android.view.View
import android.widget.Toast
import com.dorvitia.R
import com.dorvitia.player.VideoPlayerActivity

class DelayedActionRunnable(
    private val activity: VideoPlayerActivity,
    private val action: Int
) : Runnable {
    /** The delayed actions the player screen schedules by name. */
    enum class ActionType(val id: Int) { HIDE_CONTROLLER(2), HIDE_OVERLAY(3) }

    /**
     * Builds the runnable from a named action by passing its code, so HIDE_CONTROLLER gives 2 and
     * HIDE_OVERLAY gives 3, which run() handles in its else branch.
     */
    constructor(actionType: ActionType, target: VideoPlayerActivity) : this(target, actionType.id)

    override fun run() {
        when (action) {
            0 -> {
               Toast.makeText(activity, R.string.next_episode_started, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                 Toast.makeText(activity, activity.getString(R.string.player_error, "Cast"), Toast.LENGTH_SHORT).show()
            }
            2 -> {
                 // Hide player controls
                 activity.binding.playerView.hideController()
            }
            else -> {
                if (activity.controlsMode) {
                    activity.binding.backButton.visibility = View.GONE
                }
            }
        }
    }
}
