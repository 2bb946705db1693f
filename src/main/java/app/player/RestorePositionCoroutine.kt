/*
 * Restores a video's saved playback position from the repository. It does this both as a plain
 * suspend function and as a suspend-lambda class that delegates to it.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import com.dorvitia.player.VideoPlayerActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun restorePosition(activity: VideoPlayerActivity, exoPlayer: ExoPlayer) {
    val savedPosition = activity.videoRepository.getPlaybackPosition(activity.videoId)
    // A saved position of zero or less skips the seek, leaving the player where it already is.
    if (savedPosition > 0) exoPlayer.seekTo(savedPosition)
}

/** [restorePosition] as the coroutine body PrepareAndSeekAction launches. */
internal class RestorePositionCoroutine(
    private val activity: VideoPlayerActivity,
    private val exoPlayer: ExoPlayer,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = restorePosition(activity, exoPlayer)
}
