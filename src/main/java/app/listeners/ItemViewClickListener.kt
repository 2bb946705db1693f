package app.listeners

import android.content.Intent
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.media3.common.util.UnstableApi
import app.browse.VideoBrowseFragment
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.player.VideoPlayerActivity

/** Kind 1: a card of the TV browse fragment plays its video, as the phone's hand-off does. */
@UnstableApi
class ItemViewClickListener(private val kind: Int, private val fragment: VideoBrowseFragment) : OnItemViewClickedListener {
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val video = item as? VideoEntity ?: return
        // The placeholder card has no URL to play.
        if (video.url.isBlank()) return
        val intent = Intent(fragment.requireContext(), VideoPlayerActivity::class.java)
            .putExtra("video_url", video.url)
            .putExtra("video_name", video.name)
            .putExtra("video_id", video.id)
            .putExtra("from_qvix_internal", true)
        fragment.startActivity(intent)
    }
}
