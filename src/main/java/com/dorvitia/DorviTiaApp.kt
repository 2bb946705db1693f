/*
 * Sets up process-wide services when the app starts: Firebase analytics and crash reporting,
 * Mobile Ads initialization on a separate thread, and a one-time seed of demo history entries. It
 * also exposes a lazily opened video database and a lazily created media cache with LRU eviction.
 * onCreate publishes the instance to a static field, so getInstance() returns null before that
 * point.
 */
package com.dorvitia

import app.startup.DemoEntry
import app.startup.HistorySeeder
import app.startup.StartupTask
import android.app.Application
import android.os.Bundle
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.dorvitia.data.database.VideoDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@UnstableApi
class DorviTiaApp : Application() {
    /**
     * SupervisorJob keeps one failed child, such as a failing seed, from cancelling the whole
     * scope, and Dispatchers.IO keeps the launched work off the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    val database by lazy { VideoDatabase.getDatabase(this) }

    /**
     * SimpleCache locks its folder, so only one instance per folder may exist in a process; the
     * lazy holder creates it once, on first access.
     */
    val simpleCache: SimpleCache by lazy {
        val cacheFolder = File(cacheDir, "media_cache")
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }
        SimpleCache(
                cacheFolder,
                LeastRecentlyUsedCacheEvictor(MEDIA_CACHE_SIZE_BYTES),
                StandaloneDatabaseProvider(this)
        )
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is published before the setup below so code started from here can already
        // reach it.
        instance = this

        // --- Firebase Setup ---
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        // Logs APP_OPEN with an empty parameter bundle once per process start.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, Bundle())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        initializeMobileAdsSafely()
        seedDemoHistoryIfNeeded()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Release is best-effort; Android calls onTerminate only in emulated processes and never
        // on production devices.
        try {
            simpleCache.release()
        } catch (_: Exception) {}
    }

    private fun initializeMobileAdsSafely() {
        // Runs StartupTask on its own named thread so onCreate does not wait for it.
        Thread(
                StartupTask(0, this),
                "mobile-ads-init"
        )
                .start()
    }

    private fun seedDemoHistoryIfNeeded() {
        val prefs = getSharedPreferences(APP_PREFS, MODE_PRIVATE)
        // A missing flag defaults to false, so a fresh install seeds and later starts return here.
        if (prefs.getBoolean(PREF_HISTORY_SEEDED, false)) {
            return
        }

        appScope.launch {
            // The seeder writes the flag only after its inserts succeed, so a failed seed runs
            // again on the next start.
            HistorySeeder(this@DorviTiaApp, prefs).seed()
        }
    }

    companion object {
        private const val APP_PREFS = "qvix_app_prefs"
        private const val PREF_HISTORY_SEEDED = "history_seeded_v1"
        /**
         * 100L * 1024 * 1024 = 104,857,600 bytes; the Long literal keeps the product in Long
         * arithmetic.
         */
        private const val MEDIA_CACHE_SIZE_BYTES = 100L * 1024 * 1024

        @JvmField
        val DEMO_HISTORY_ENTRIES = listOf(
            DemoEntry(
                "Demo Link",
                "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
            ),
            DemoEntry(
                "Test Stream",
                "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8"
            ),
            DemoEntry(
                "Sample Video",
                "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4"
            )
        )
        @Volatile
        private var instance: DorviTiaApp? = null

        fun getInstance(): DorviTiaApp? = instance

        @JvmStatic
        fun initMobileAdsWith(app: DorviTiaApp) {
            // Catches Throwable so any failure, errors included, is recorded to Crashlytics
            // instead of propagating to the caller.
            try {
                val configuration = RequestConfiguration.Builder().build()
                MobileAds.setRequestConfiguration(configuration)
                // The completion listener is empty, so the initialization status is ignored.
                MobileAds.initialize(app) {}
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
