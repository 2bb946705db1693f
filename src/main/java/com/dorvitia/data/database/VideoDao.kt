/*
 * Room DAO for the videos table. Writes and single lookups suspend, while list queries return
 * Flows that Room re-emits when the table changes.
 */
package com.dorvitia.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDao {
    /**
     * REPLACE swaps out any row with the same id and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(video: VideoEntity): Long

    @Update
    suspend fun updateVideo(video: VideoEntity)

    @Delete
    suspend fun deleteVideo(video: VideoEntity)

    @Query("DELETE FROM videos WHERE id = :id")
    suspend fun deleteVideoById(id: Long)

    /**
     * Keeps every favourite and clears only plain history rows.
     */
    @Query("DELETE FROM videos WHERE isFavorite = 0")
    suspend fun deleteAllNonFavorites()

    @Query("SELECT * FROM videos ORDER BY dateAdded DESC")
    fun getAllVideos(): Flow<List<VideoEntity>>

    @Query("SELECT * FROM videos WHERE isFavorite = 1 ORDER BY dateAdded DESC")
    fun getFavorites(): Flow<List<VideoEntity>>

    /**
     * Only videos played at least once, most recent first, at most ten.
     */
    @Query("SELECT * FROM videos WHERE lastPlayed IS NOT NULL ORDER BY lastPlayed DESC LIMIT 10")
    fun getRecentVideos(): Flow<List<VideoEntity>>

    /**
     * Substring match on name or URL. A % or _ in the query acts as a wildcard, and an empty query
     * matches all rows.
     */
    @Query("SELECT * FROM videos WHERE name LIKE '%' || :query || '%' OR url LIKE '%' || :query || '%'")
    fun searchVideos(query: String): Flow<List<VideoEntity>>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM videos WHERE id = :id")
    suspend fun getVideoById(id: Long): VideoEntity?

    @Query("SELECT * FROM videos WHERE url = :url LIMIT 1")
    suspend fun getVideoByUrl(url: String): VideoEntity?

    @Query("UPDATE videos SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun setFavorite(id: Long, isFavorite: Boolean)

    /** Saving a position also marks the video as played now. */
    @Query("UPDATE videos SET lastPlayed = :timestamp, lastPosition = :position WHERE id = :id")
    suspend fun updatePlaybackPosition(id: Long, position: Long, timestamp: Long = System.currentTimeMillis())

    @Query("UPDATE videos SET duration = :duration WHERE id = :id")
    suspend fun updateDuration(id: Long, duration: Long)

    @Query("SELECT COUNT(*) FROM videos")
    suspend fun getVideoCount(): Int
}
