/*
 * Holds one reel item's views and routes input on its container to click and gesture listeners
 * built with this holder and the adapter. Each holder owns its own GestureDetector, driven by a
 * GestureListener given the same pair.
 */
package app.reels

import android.view.GestureDetector
import android.view.View
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.dorvitia.databinding.ItemReelBinding

class ReelViewHolder(
    val adapter: ReelsAdapter,
    val binding: ItemReelBinding,
) : RecyclerView.ViewHolder(binding.root) {

    @JvmField val gestureDetector =
        GestureDetector(binding.root.context, GestureListener(this, adapter))

    /**
     * Starts false; this class never changes it.
     */
    @JvmField var longPressActive = false

    val playerView: PlayerView get() = binding.playerView

    init {
        // The player view is made neither clickable nor focusable, so touches go to the
        // container's listeners instead.
        binding.playerView.isClickable = false
        binding.playerView.isFocusable = false
        binding.container.setOnClickListener(ClickHandler(0, adapter))
        binding.container.setOnTouchListener(GestureTouchListener(this, adapter))
    }

    fun setOverlayVisible(visible: Boolean) {
        // GONE removes the thumbnail from layout, uncovering the player beneath.
        binding.thumbnail.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
