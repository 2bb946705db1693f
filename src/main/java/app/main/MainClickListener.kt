/*
 * Routes clicks on main-screen controls to MainActivity, with the action number fixed at
 * construction. Action 0 enters picture-in-picture, 1, 3 and 4 open fullscreen, 2 opens the DLNA
 * cast dialog, and 5 rewinds 5 seconds. Every other number skips forward 15 seconds.
 */
package app.main

import android.view.View
import android.widget.Toast
import app.dlna.ui.DlnaDiscoveryDialog
import com.dorvitia.R
import com.dorvitia.ui.MainActivity

class MainClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                MainActivity.enterPictureInPicture(activity)
            }
            1 -> {
                // Actions 1 and 2 show a toast instead when no video URL is set, while 3 and 4
                // open fullscreen without that check.
                if (activity.videoUrl == null) {
                    Toast.makeText(activity, R.string.error_cannot_open_video, Toast.LENGTH_SHORT).show()
                } else {
                    activity.openFullscreen()
                }
            }
            2 -> {
                if (activity.videoUrl == null) {
                    Toast.makeText(activity, R.string.cast_no_video, Toast.LENGTH_SHORT).show()
                } else {
                    // The dialog reports the chosen device to a DlnaEventHandler in mode 0, which
                    // starts the cast.
                    DlnaDiscoveryDialog(
                        activity,
                        activity.dlnaManager,
                        DlnaEventHandler(activity, 0)
                    ).show()
                }
            }
            3 -> {
                activity.openFullscreen()
            }
            4 -> {
                activity.openFullscreen()
            }
            5 -> {
                activity.player?.let { player ->
                    val rewindMs = player.currentPosition - 5000
                    // The seek is clamped at zero, so from 3,000 ms the target of -2,000 becomes
                    // 0.
                    player.seekTo(maxOf(0, rewindMs))
                }
            }
            else -> {
                activity.player?.let { player ->
                    val forwardMs = player.currentPosition + 15000
                    val duration = player.duration
                    // A positive duration caps the jump, so from 50,000 ms in a 60,000 ms video
                    // the seek lands at 60,000. When the duration is not positive, the target is
                    // used unchanged.
                    player.seekTo(if (duration > 0) minOf(duration, forwardMs) else forwardMs)
                }
            }
        }
    }
}
