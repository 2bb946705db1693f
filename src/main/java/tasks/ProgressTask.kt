package tasks

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import com.dorvitia.reels.ReelsActivity

/** Moves the feed's seek bar (thousandths of the duration) with playback while it is shown. */
@UnstableApi
class ProgressTask(private val kind: Int, private val activity: ReelsActivity) : Runnable {
    override fun run() {
        val player = activity.player
        if (player != null && !activity.userSeeking) {
            val duration = player.duration
            if (duration > 0 && duration != C.TIME_UNSET) {
                activity.binding.seekBar.progress = (player.currentPosition * 1000 / duration).toInt()
            }
        }
        activity.handler.postDelayed(this, 250L)
    }
}
