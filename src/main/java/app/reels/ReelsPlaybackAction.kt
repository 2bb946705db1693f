package app.reels

import android.os.SystemClock
import androidx.media3.common.util.UnstableApi
import com.dorvitia.R
import com.dorvitia.reels.ReelsActivity

/**
 * kind 0 resumes the feed after an interstitial, 1 ends the fast-forward of a long press (when
 * it is let go), 2 starts it.
 */
@UnstableApi
class ReelsPlaybackAction(private val activity: ReelsActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                activity.adShowing = false
                activity.lastAdTime = SystemClock.elapsedRealtime()
                activity.videoSwitchCount = 0
                activity.player?.play()
            }
            1 -> {
                activity.player?.setPlaybackSpeed(1f)
                activity.handler.post(activity.hideLabelTask)
            }
            else -> {
                activity.player?.setPlaybackSpeed(2f)
                activity.showFeedbackIcon(R.drawable.ic_fast_forward, true)
                activity.showLabel(activity.getString(R.string.reels_fast_forward), false)
            }
        }
    }
}
