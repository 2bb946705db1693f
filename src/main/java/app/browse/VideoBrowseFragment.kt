/*
 * Shows the repository's videos as Leanback rows and rebuilds them whenever the video flow emits.
 * The repository is created in onCreate, so it exists before onViewCreated starts collecting. A
 * non-empty list yields a recent row and then a saved row. An empty list yields one placeholder
 * card.
 */
package app.browse

import android.os.Bundle
import android.view.View
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import app.data.VideoRepository
import app.listeners.ItemViewClickListener
import app.util.ColorUtils
import com.dorvitia.R
import com.dorvitia.DorviTiaApp
import com.dorvitia.data.database.VideoEntity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * TV browse fragment displaying recent and saved videos using Leanback framework.
 */
@UnstableApi
class VideoBrowseFragment : BrowseSupportFragment() {

    /**
     * Assigned in onCreate; because it is lateinit, reading it before that throws.
     */
    private lateinit var repository: VideoRepository
    private lateinit var rowsAdapter: ArrayObjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = requireActivity().application as DorviTiaApp
        repository = VideoRepository(app.database.videoDao())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = getString(R.string.tv_app_name)
        brandColor = ColorUtils.getColor(requireContext(), R.color.tv_accent)
        searchAffordanceColor = ColorUtils.getColor(requireContext(), R.color.tv_primary_dark)
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = rowsAdapter

        // Observar los videos y reconstruir las filas en cada cambio
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a rebuild still running when a newer list arrives, and the
            // view-lifecycle scope stops collecting when the view is destroyed; clearing first
            // keeps rows from piling up across emissions.
            repository.allVideos.collectLatest { videos ->
                rowsAdapter.clear()

                // Sorts newest lastPlayed first and caps the list at ten, so 25 videos give a
                // recent row of 10 while the saved row keeps all 25 in flow order.
                val recentVideos = videos.sortedByDescending { it.lastPlayed }.take(10)
                // This is non-empty exactly when videos is non-empty, so both rows always appear
                // together.
                if (recentVideos.isNotEmpty()) {
                    val title = getString(R.string.tv_recent)
                    addRow(title, recentVideos)
                }

                if (videos.isNotEmpty()) {
                    val title = getString(R.string.tv_saved)
                    addRow(title, videos)
                }

                // Si está completamente vacío, mostrar un placeholder
                if (videos.isEmpty()) {
                    val adapter = ArrayObjectAdapter(VideoCardPresenter())
                    // The placeholder has id -1 and an empty url. Clicks on it still reach the
                    // item click listener like any real card.
                    val item = VideoEntity(id = -1L, name = getString(R.string.tv_no_videos), url = "", lastPlayed = System.currentTimeMillis())
                    adapter.add(item)
                    rowsAdapter.add(ListRow(HeaderItem(0, getString(R.string.tv_app_name)), adapter))
                }
            }
        }

        setOnItemViewClickedListener(ItemViewClickListener(1, this))

        setOnSearchClickedListener(SearchClickListener())
    }

    private fun addRow(title: String, videos: List<VideoEntity>) {
        val listRowAdapter = ArrayObjectAdapter(VideoCardPresenter())
        videos.forEach(listRowAdapter::add)
        // The header id is the row count before adding, so the recent row gets 0 and the saved row
        // gets 1.
        rowsAdapter.add(ListRow(HeaderItem(rowsAdapter.size().toLong(), title), listRowAdapter))
    }
}
