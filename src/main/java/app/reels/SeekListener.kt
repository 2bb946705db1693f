/*
 * Links the seek bar to the player: during a drag it shows the position preview and pauses the
 * auto-hide of the controls, and on release it seeks.
 */
package app.reels

import android.view.View
import android.widget.SeekBar
import androidx.media3.common.C
import com.dorvitia.reels.ReelsActivity

class SeekListener(
    private val activity: ReelsActivity
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) ReelsActivity.showSeekPosition(activity, progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.userSeeking = true
        activity.handler.removeCallbacks(activity.hideControlsTask)
        ReelsActivity.showSeekPosition(activity, seekBar?.progress ?: 0)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.userSeeking = false
        activity.binding.likeCountText.visibility = View.GONE
        activity.scheduleHideControls()
        val player = activity.player ?: return
        val duration = player.duration
        // A zero or unknown duration skips the seek.
        if (duration > 0 && duration != C.TIME_UNSET) {
            // Progress counts thousandths of the duration; for example, progress 250 on an 80,000
            // ms video seeks to 20,000 ms.
            val target = duration * (seekBar?.progress ?: 0) / 1000
            player.seekTo(target.toLong())
        }
    }
}
