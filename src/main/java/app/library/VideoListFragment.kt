/*
 * Shows one list of stored videos and keeps it live. Subclasses supply the query flow, the removal
 * step and the layout. The base builds the repository in onCreate, wires the list to the shared
 * adapter in onCreateView, and collects the flow in onViewCreated. That order matters: videos()
 * needs the repository, so it must not be called before onCreate. Rows call back into open and
 * onRemoveClicked.
 */
package app.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.VideoRepository
import com.dorvitia.DorviTiaApp
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.databinding.FragmentFavoritesBinding
import com.dorvitia.databinding.FragmentHistoryBinding
import com.dorvitia.databinding.ItemFavoriteBinding
import com.dorvitia.databinding.ItemHistoryBinding
import com.dorvitia.ui.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** A list of stored videos: tapping a row plays it inline, its button removes it from the list. */
abstract class VideoListFragment : Fragment() {
    lateinit var repository: VideoRepository
    /**
     * Built during construction with this fragment. It reads favorites only when it creates a row,
     * and by then the subclass has set it.
     */
    val adapter = VideoRowAdapter(this)
    private var emptyView: TextView? = null

    abstract val favorites: Boolean

    abstract fun videos(): Flow<List<VideoEntity>>

    /** What the row's button does. */
    abstract suspend fun remove(video: VideoEntity)

    /**
     * Returns the root, the empty-state text and the list in that order, which onCreateView
     * destructures.
     */
    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): Triple<View, TextView, RecyclerView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = VideoRepository((requireActivity().application as DorviTiaApp).database.videoDao())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (root, empty, list) = inflate(inflater, container)
        emptyView = empty
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so collection stops when the view is destroyed and starts
        // again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            videos().collect { videos ->
                adapter.videos = videos
                // The whole list is replaced, so every row is rebound.
                adapter.notifyDataSetChanged()
                // For example, an emission of [] shows the empty text, and any non-empty list
                // hides it.
                emptyView?.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Passes null for the user agent, unlike PlayerFragment.openVideo.
     */
    fun open(video: VideoEntity) {
        (activity as? MainActivity)?.loadVideo(video.url, video.name, video.id, null)
    }

    fun onRemoveClicked(video: VideoEntity) {
        // remove suspends, so it runs on the view's scope and is cancelled along with the view.
        viewLifecycleOwner.lifecycleScope.launch { remove(video) }
    }
}

class HistoryFragment : VideoListFragment() {
    override val favorites = false

    override fun videos() = repository.allVideos

    override suspend fun remove(video: VideoEntity) = repository.videoDao.deleteVideoById(video.id)

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHistoryBinding.inflate(inflater, container, false).let { Triple(it.rootView, it.emptyView, it.recyclerView) }
}

class FavoritesFragment : VideoListFragment() {
    override val favorites = true

    override fun videos() = repository.favorites

    /**
     * Only clears the flag, so the row stays in the videos table.
     */
    override suspend fun remove(video: VideoEntity) = repository.videoDao.setFavorite(video.id, false)

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFavoritesBinding.inflate(inflater, container, false).let { Triple(it.rootView, it.emptyView, it.recyclerView) }
}

class VideoRowHolder(view: View, val title: TextView, val button: ImageButton) : RecyclerView.ViewHolder(view)

/** Rows of ItemHistoryBinding or ItemFavoriteBinding, as the fragment's list needs. */
class VideoRowAdapter(private val fragment: VideoListFragment) : RecyclerView.Adapter<VideoRowHolder>() {
    /**
     * Replaced wholesale by the fragment's collector, which then calls notifyDataSetChanged.
     */
    var videos: List<VideoEntity> = emptyList()

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoRowHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every row of one adapter uses the same layout, picked by the fragment's favorites flag.
        return if (fragment.favorites) {
            ItemFavoriteBinding.inflate(inflater, parent, false).let { VideoRowHolder(it.rootView, it.title, it.button) }
        } else {
            ItemHistoryBinding.inflate(inflater, parent, false).let { VideoRowHolder(it.rootView, it.title, it.button) }
        }
    }

    override fun onBindViewHolder(holder: VideoRowHolder, position: Int) {
        val video = videos[position]
        holder.title.text = video.name
        // Listeners are set on every bind so that a recycled holder acts on the video it now
        // shows.
        holder.itemView.setOnClickListener { fragment.open(video) }
        holder.button.setOnClickListener { fragment.onRemoveClicked(video) }
    }
}
