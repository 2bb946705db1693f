package app.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.reels.ClickHandler
import com.dorvitia.DorviTiaApp
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.databinding.FragmentPlayerBinding
import com.dorvitia.ui.MainActivity

/** The link form: a URL, an optional title and user agent, and the Play button. */
class PlayerFragment : Fragment() {
    var binding: FragmentPlayerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentPlayerBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.button.setOnClickListener(ClickHandler(2, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Stores the link in the history once (looked up by URL first) and plays it inline. */
    suspend fun openVideo(url: String, title: String, userAgent: String) {
        val dao = (requireActivity().application as DorviTiaApp).database.videoDao()
        val videoId = dao.getVideoByUrl(url)?.id ?: dao.insertVideo(VideoEntity(name = title, url = url))
        (activity as? MainActivity)?.loadVideo(url, title, videoId, userAgent)
    }
}
