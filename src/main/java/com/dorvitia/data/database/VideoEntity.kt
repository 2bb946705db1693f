package com.dorvitia.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored video. [lastPlayed] stays null until the video is played, which keeps it out of the
 * recent list.
 */
@Entity(tableName = "videos")
data class VideoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val url: String,
    val dateAdded: Long = System.currentTimeMillis(),
    val lastPlayed: Long? = null,
    val lastPosition: Long = 0,
    val duration: Long = 0,
    val thumbnailUrl: String? = null,
    val isFavorite: Boolean = false,
)
