package app.data

import com.dorvitia.data.database.VideoDao

/**
 * The three queries are requested once, when the repository is constructed.
 */
class VideoRepository(val videoDao: VideoDao) {
    val allVideos = videoDao.getAllVideos()
    val recentVideos = videoDao.getRecentVideos()
    val favorites = videoDao.getFavorites()
    
    suspend fun updatePlaybackPosition(videoId: Long, position: Long) {
        videoDao.updatePlaybackPosition(videoId, position)
    }

    /** The saved position of a stored video, 0 when there is none. */
    suspend fun getPlaybackPosition(videoId: Long): Long = videoDao.getVideoById(videoId)?.lastPosition ?: 0L
}
