package app.startup

import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvitia.DorviTiaApp
import com.dorvitia.data.database.VideoEntity

/** Fills the history with the demo entries. */
class HistorySeeder(
    private val app: DorviTiaApp,
    private val prefs: SharedPreferences,
) {
    private companion object {
        const val SEEDED_KEY = "history_seeded_v1"
    }

    /** Replaces the non-favorite history with the demo list and marks it as
     *  seeded. Never throws — a failure is recorded instead. */
    suspend fun seed() {
        // runCatching also catches CancellationException, so a cancelled seed is recorded as a
        // failure instead of propagating.
        runCatching {
            val videoDao = app.database.videoDao()
            // Favorites survive; every other row is removed before the inserts.
            videoDao.deleteAllNonFavorites()

            val base = System.currentTimeMillis()
            DorviTiaApp.DEMO_HISTORY_ENTRIES.forEachIndexed { index, demo ->
                // Spaced a second apart, newest first; dateAdded == lastPlayed.
                val at = base - index * 1000L
                videoDao.insertVideo(
                    VideoEntity(
                        name = demo.name,
                        url = demo.url,
                        dateAdded = at,
                        lastPlayed = at,
                    )
                )
            }

            // Set only after every insert succeeds, so a failure leaves the flag unset.
            prefs.edit().putBoolean(SEEDED_KEY, true).apply()
        }.onFailure {
            // Nothing here undoes the delete or earlier inserts.
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
