/*
 * Writes a duration for the activity's current video through the repository's DAO.
 */
package app.player

import com.dorvitia.player.VideoPlayerActivity

internal suspend fun updateDuration(activity: VideoPlayerActivity, duration: Long) {
    activity.videoRepository
        .videoDao
        .updateDuration(activity.videoId, duration)
}
