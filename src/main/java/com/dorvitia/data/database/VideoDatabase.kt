/*
 * Room database over the single VideoEntity table at schema version 1, handed out as a
 * process-wide singleton.
 */
package com.dorvitia.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [VideoEntity::class], version = 1, exportSchema = false)
abstract class VideoDatabase : RoomDatabase() {
    abstract fun videoDao(): VideoDao

    companion object {
        /**
         * Volatile so a thread outside the lock sees the built instance.
         */
        @Volatile
        private var instance: VideoDatabase? = null

        /** One database per process, built on first use from the application context. */
        fun getDatabase(context: Context): VideoDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that two threads racing here build only one
                // database.
                instance ?: Room.databaseBuilder(context.applicationContext, VideoDatabase::class.java, "video_database")
                    .build()
                    .also { instance = it }
            }
    }
}
