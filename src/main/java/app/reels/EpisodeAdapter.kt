/*
 * Shows each episode as a TextView label, marking only the item at index selected as selected, and
 * attaches a PositionClickListener built from this adapter and the item's position.
 */
package app.reels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvitia.R

class EpisodeAdapter(
    val episodes: List<ReelsEpisode>,
    val selected: Int,
    @JvmField val listener: (Int) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode, parent, false) as TextView
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = episodes[position]
        val textView = holder.textView
        // Episode numbers of zero or less fall back to the 1-based position; for example, an
        // episode 0 at position 2 shows "3".
        textView.text = if (item.episode > 0) item.episode.toString() else (position + 1).toString()
        textView.setSelected(position == selected)
        // A fresh listener is attached on every bind, so a recycled view reports the position it
        // now shows.
        textView.setOnClickListener(PositionClickListener(this, position))
    }
}
