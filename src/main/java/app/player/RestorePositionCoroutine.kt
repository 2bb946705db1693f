package app.player

import androidx.media3.exoplayer.ExoPlayer
import com.dorvitia.player.VideoPlayerActivity

internal suspend fun restorePosition(activity: VideoPlayerActivity, exoPlayer: ExoPlayer) {
    val savedPosition = activity.repository.videoDao
        .getVideoById(activity.videoId)
        ?.lastPosition ?: 0L
    // A missing video row or a zero position skips the seek.
    if (savedPosition > 0) exoPlayer.seekTo(savedPosition)
}
