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
}
