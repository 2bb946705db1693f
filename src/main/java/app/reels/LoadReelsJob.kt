/*
 * Runs as a coroutine body. It fetches the playlist on the IO dispatcher and unwraps the Outcome;
 * on any exception it shows the message and stops. On success it stores the episodes and the
 * player on the activity before building the pager, so the adapter's attach callback can pass the
 * current holder to attachHolder. It then registers the page callback, hides the loading bar,
 * jumps to startIndex and restarts the progress task.
 */
package app.reels

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager2.widget.ViewPager2
import app.core.Outcome
import com.dorvitia.reels.ReelsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the reels playlist off the main thread (TextFetcher, through the shared OkHttp client)
 * and fills the pager with it, from the start index; a failure shows its reason instead.
 */
@UnstableApi
class LoadReelsJob(
    private val activity: ReelsActivity,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val fetch = TextFetcher(activity.playlistUrl, null) as suspend CoroutineScope.() -> Outcome
        val playlist = try {
            // getOrThrow rethrows a failed fetch, and the cast can also throw. Both land in the
            // catch below.
            withContext(Dispatchers.IO, fetch).getOrThrow() as ReelsPlaylist
        } catch (e: Exception) {
            activity.showError(e.message ?: e.toString())
            return
        }
        activity.items = playlist.episodes
        activity.player = ExoPlayer.Builder(activity).build().apply { addListener(activity.playbackListener) }
        val pager = activity.binding.reelsPager
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = ReelsAdapter(
            playlist.episodes,
            thumbnailLoader = ::loadThumbnail,
            onAttachListener = { position, holder -> if (position == activity.currentIndex) activity.attachHolder(holder) },
            onDetachListener = { _, holder ->
                if (holder === activity.currentHolder) {
                    // Only the current holder had the player, so detaching it unbinds the player
                    // and clears the reference.
                    holder.playerView.player = null
                    activity.currentHolder = null
                }
            },
            onTap = {
                activity.setControlsVisible(!activity.controlsVisible)
                activity.scheduleHideControls()
            },
            onDoubleTap = { ReelsClickHandler(activity, 1).onClick(activity.binding.likeButton) },
            onLongPress = ReelsPlaybackAction(activity, 2),
            onLongPressEnd = ReelsPlaybackAction(activity, 1),
        )
        pager.registerOnPageChangeCallback(CallbackDispatcher(0, activity))
        activity.binding.loadingBar.visibility = View.GONE
        // false jumps straight there, without smooth-scrolling through the earlier pages.
        pager.setCurrentItem(activity.startIndex, false)
        // onResume found no feed to follow yet; the seek bar follows playback from now on.
        activity.handler.removeCallbacks(activity.progressTask)
        // Removing the task first keeps only one copy of it queued.
        activity.handler.post(activity.progressTask)
    }

    /** Shows the episode's thumbnail (BitmapLoader, cached by URL) once it has loaded. */
    private fun loadThumbnail(url: String?, view: ImageView) {
        // The tag records which URL the view is waiting for. If the row is recycled for another
        // URL before the load ends, the check below drops the stale bitmap.
        view.tag = url
        view.setImageDrawable(null)
        if (url == null) return
        @Suppress("UNCHECKED_CAST")
        val load = BitmapLoader(url, activity.resources.displayMetrics.widthPixels, null) as suspend CoroutineScope.() -> Bitmap?
        activity.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO, load)
            if (bitmap != null && view.tag == url) view.setImageBitmap(bitmap)
        }
    }
}
