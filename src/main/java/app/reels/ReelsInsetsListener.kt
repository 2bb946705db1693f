package app.reels

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.UnstableApi
import com.dorvitia.reels.ReelsActivity

/**
 * Keeps the feed's overlays clear of the system bars: the info at the top, the caption and the
 * seek bar at the bottom, each with its margin in px.
 */
@UnstableApi
class ReelsInsetsListener(
    private val activity: ReelsActivity,
    private val small: Int,
    private val top: Int,
    private val side: Int,
    private val seekSide: Int,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        activity.binding.infoLayout.setPadding(side + bars.left, top + bars.top, side + bars.right, small)
        activity.binding.captionLayout.setPadding(side + bars.left, small, side + bars.right, small)
        activity.binding.seekBar.setPadding(seekSide + bars.left, 0, seekSide + bars.right, small + bars.bottom)
        return insets
    }
}
