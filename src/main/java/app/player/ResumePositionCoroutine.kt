/*
 * Saves the given resume position for the activity's current video id through its repository, run
 * as a suspend function inside a coroutine scope.
 */
package app.player

import com.dorvitia.player.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope

internal class ResumePositionCoroutine(private val activity: VideoPlayerActivity, private val resumePosition: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
         activity.videoRepository.updatePlaybackPosition(activity.videoId, resumePosition)
    }
}
