/*
 * Binds a fixed list of reel episodes to ReelViewHolders and reports holders entering and leaving
 * the window through the attach and detach callbacks. Binding only restores the thumbnail overlay
 * and passes the episode's thumbnail to thumbnailLoader. The tap, double-tap and long-press
 * callbacks are public fields for the holder's listeners.
 */
package app.reels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvitia.databinding.ItemReelBinding

class ReelsAdapter(
    private val episodes: List<ReelsEpisode>,
    val thumbnailLoader: (String?, ImageView) -> Unit,
    private val onAttachListener: (Int, ReelViewHolder) -> Unit,
    private val onDetachListener: (Int, ReelViewHolder) -> Unit,
    val onTap: () -> Unit,
    val onDoubleTap: () -> Unit,
    val onLongPress: () -> Unit,
    /** Runs when a long press is let go. */
    @JvmField val onLongPressEnd: ReelsPlaybackAction,
) : RecyclerView.Adapter<ReelViewHolder>() {

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: ReelViewHolder, position: Int) {
        val episode = episodes[position]
        // A reused holder starts each bind with the thumbnail covering the player.
        holder.setOverlayVisible(true)
        // holder.adapter is this adapter, because onCreateViewHolder passes this.
        holder.adapter.thumbnailLoader(episode.thumbnail, holder.binding.thumbnail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemReelBinding.inflate(inflater, parent, false)
        return ReelViewHolder(this, binding)
    }

    override fun onViewAttachedToWindow(holder: ReelViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // The attach callback is skipped when the holder has no adapter position, such as after
        // its item is removed.
        if (position != RecyclerView.NO_POSITION) {
            onAttachListener(position, holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: ReelViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The position is not checked here, so onDetachListener can receive
        // RecyclerView.NO_POSITION (-1) and has to tolerate it.
        onDetachListener(holder.bindingAdapterPosition, holder)
    }
}
