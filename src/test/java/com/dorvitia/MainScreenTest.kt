/*
 * Tests app start and the main screen: seeding the history on first start and the prefs flag that
 * stops a reseed, onboarding routing, the tabbed main page, the link form, the inline player
 * controls, and the hand-off to full-screen playback and back. History is read straight from the
 * DAO through the first emission of getAllVideos. Tests that count rows call waitForSeed first so
 * that the three demo entries are already there. Media comes from a local MediaServer that serves
 * generated clips. Activity hand-offs are checked through Robolectric's record of started
 * activities and the results it delivers.
 */
package com.dorvitia

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.media3.common.Player
import app.dlna.ui.DlnaDiscoveryDialog
import app.startup.HistorySeeder
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.ui.MainActivity
import com.dorvitia.ui.OnboardingActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    /**
     * A getter, so the DAO is fetched from app.database on each access rather than kept in a
     * field.
     */
    private val dao get() = app.database.videoDao()

    /**
     * Blocks for the first value of the flow, which is a snapshot of the table at the moment of
     * the call.
     */
    private fun history() = runBlocking { dao.getAllVideos().first() }

    private fun waitForSeed() {
        AppHost.waitForSeed()
        // Seeding leaves three rows, so counts in later tests start from 3.
        AppHost.waitUntil { history().size == 3 }
    }

    @Test
    fun firstStartSeedsTheHistoryOnceLogsAppOpenAndStartsAds() {
        waitForSeed()
        assertEquals(DorviTiaApp.DEMO_HISTORY_ENTRIES.map { it.url }, history().map { it.url })
        // single() fails on zero events as well as on several, so app_open must be the only event
        // logged.
        assertEquals("app_open", FirebaseAnalytics.getInstance(app).loggedEvents.single().first)
        AppHost.waitUntil { MobileAds.isInitialized() }

        // A later start finds the flag and leaves the history alone.
        runBlocking { dao.deleteVideoById(history().first().id) }
        // Runs the start-up code again on the same application. The loop below advances the
        // scheduler by 10 ms and sleeps 10 ms, fifty times, which gives both the scheduler and
        // real threads about half a second for any reseed.
        app.onCreate()
        repeat(50) {
            AppHost.advance(10)
            Thread.sleep(10)
        }
        // Two rows means the deleted demo entry was not put back.
        assertEquals(2, history().size)
    }

    @Test
    fun seedingKeepsFavouritesAndRecordsAFailureWithoutTheFlag() {
        waitForSeed()
        val prefs = app.getSharedPreferences("qvix_app_prefs", 0)
        // Clearing the prefs removes the seeded flag, so the seed call below runs in full.
        prefs.edit().clear().commit()
        runBlocking {
            dao.insertVideo(VideoEntity(name = "Mine", url = "https://a.test/mine.mp4", isFavorite = true))
            dao.insertVideo(VideoEntity(name = "Old", url = "https://a.test/old.mp4"))
            HistorySeeder(app, prefs).seed()
        }
        // The favourite "Mine" stays, the plain entry "Old" is gone, and the three demo entries
        // are back.
        assertEquals(setOf("Mine", "Demo Link", "Test Stream", "Sample Video"), history().map { it.name }.toSet())
        assertTrue(prefs.getBoolean("history_seeded_v1", false))

        prefs.edit().clear().commit()
        // With the database closed the seed fails: the flag stays unset so that a later start
        // seeds again, and the exception is recorded in Crashlytics.
        app.database.close()
        runBlocking { HistorySeeder(app, prefs).seed() }
        assertFalse(prefs.getBoolean("history_seeded_v1", false))
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.isNotEmpty())
    }

    @Test
    fun onboardingStartRecordsItAndLaterLaunchesGoStraightToTheMainScreen() {
        val onboarding = AppHost.launch<Activity>(AppHost.launcher()).get()
        assertTrue(onboarding is OnboardingActivity)
        onboarding.findViewById<View>(R.id.startButton).performClick()
        // The flag is stored in qvix_prefs, a different file from the qvix_app_prefs that holds
        // the seeding flag.
        assertTrue(app.getSharedPreferences("qvix_prefs", 0).getBoolean("onboarding_complete", false))
        assertTrue(onboarding.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)

        val later = AppHost.launch<Activity>(AppHost.launcher()).get()
        // Once onboarding is complete, the launcher activity finishes at once and starts
        // MainActivity.
        assertTrue(later.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenHasTheAppTitleTheTabsAndTheirPages() = MediaServer(mapOf("/clip.wav" to wav(10))).use { server ->
        waitForSeed()
        // dateAdded is set one minute in the future so that this entry is the first row, as the
        // click on child 0 below expects.
        runBlocking { dao.insertVideo(VideoEntity(name = "Local", url = server.url("/clip.wav"), dateAdded = System.currentTimeMillis() + 60_000)) }
        val main = AppHost.startMain()
        assertEquals("DorviTia", main.actionBar!!.title)
        val tabs = main.binding.tabLayout
        assertEquals(listOf("Link", "History", "Favourites"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(main.findViewById<View>(R.id.etUrl).isShown)
        val labels = listOf(R.string.hint_url, R.string.hint_name, R.string.hint_user_agent).map { app.getString(it) }
        // All three field hints of the link form must appear in the pager's described texts.
        assertTrue(AppHost.describe(main.binding.viewPager).containsAll(labels))

        tabs.getTabAt(1)!!.select()
        AppHost.idle()
        assertEquals(1, main.binding.viewPager.currentItem)
        AppHost.waitUntil { AppHost.describe(main.binding.viewPager).containsAll(listOf("Local", "Demo Link", "Test Stream", "Sample Video")) }

        // A history row plays its video inline; its button removes it.
        main.binding.viewPager.findViewById<ViewGroup>(R.id.recyclerView).getChildAt(0).performClick()
        assertEquals(server.url("/clip.wav"), main.videoUrl)
        main.findViewById<View>(R.id.btnDelete).performClick()
        // Four rows (three seeded plus Local) fall back to three after the delete.
        AppHost.waitUntil { history().size == 3 }
    }

    @Test
    fun linkFormRejectsBadLinksAndStoresAndPlaysAGoodOneOnce() {
        MediaServer(mapOf("/clip.wav" to wav(30))).use { server ->
            waitForSeed()
            val main = AppHost.startMain()
            val url = main.findViewById<EditText>(R.id.etUrl)
            url.setText("not a link")
            main.findViewById<View>(R.id.btnPlayLink).performClick()
            AppHost.idle()
            // Invalid text puts an error on the URL field and loads nothing.
            assertEquals(app.getString(R.string.error_invalid_url), main.findViewById<TextInputLayout>(R.id.textInputUrl).error)
            assertNull(main.videoUrl)

            val link = server.url("/clip.wav")
            url.setText(link)
            main.findViewById<EditText>(R.id.etUserAgent).setText("Agent/1")
            main.findViewById<View>(R.id.btnPlayLink).performClick()
            AppHost.waitUntil { main.videoUrl == link }
            // The title comes from the last path segment, so /clip.wav gives "clip.wav".
            assertEquals("clip.wav", main.videoTitle)
            assertEquals("Agent/1", main.userAgent)
            assertEquals(View.GONE, main.binding.bottomLayout.visibility)
            assertEquals(link, main.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            AppHost.waitUntil { main.binding.titleText.text == app.getString(R.string.playing) }

            main.findViewById<View>(R.id.btnPlayLink).performClick()
            AppHost.waitUntil { main.videoId > 0 }
            // A second submit of the same link stores no new row: three seeded rows plus one, with
            // a single row for that URL.
            assertEquals(4, history().size)
            assertEquals(1, history().count { it.url == link })
        }
    }

    @Test
    fun inlineControlsNeedAVideoThenSeekWithinItAndOpenPipAndDlna() {
        MediaServer(mapOf("/clip.wav" to wav(10))).use { server ->
            val main = AppHost.startMain()
            main.binding.playerView.findViewById<View>(R.id.btnRotate).performClick()
            // Without a video, the rotate button and the DLNA button each answer with a toast
            // instead of acting.
            assertEquals(app.getString(R.string.error_cannot_open_video), ShadowToast.getTextOfLatestToast())
            main.binding.playerView.findViewById<View>(R.id.btnDlna).performClick()
            assertEquals(app.getString(R.string.cast_no_video), ShadowToast.getTextOfLatestToast())

            main.loadVideo(server.url("/clip.wav"), "Clip", -1, null)
            val player = main.player!!
            AppHost.waitUntil { player.playbackState == Player.STATE_READY }
            player.seekTo(3_000)
            main.binding.playerView.findViewById<View>(R.id.btnRewind).performClick()
            // Rewinding from 3 s lands exactly on 0, so the step clamps at the start.
            assertEquals(0, player.currentPosition)
            main.binding.playerView.findViewById<View>(R.id.btnForward).performClick()
            // Forward from 0 on the 10 s clip ends within 5 ms of the duration, so the step clamps
            // at the end.
            assertEquals(player.duration, player.currentPosition, 5.0)

            main.binding.playerView.findViewById<View>(R.id.btnPip).performClick()
            assertTrue(main.isInPictureInPictureMode)

            main.binding.playerView.findViewById<View>(R.id.btnDlna).performClick()
            val dialog = ShadowDialog.getLatestDialog() as DlnaDiscoveryDialog
            assertTrue(dialog.isShowing)
            dialog.dismiss()
        }
    }

    @Test
    fun fullscreenHandsThePositionOverAndResumesWhereItReturns() {
        MediaServer(mapOf("/clip.wav" to wav(30))).use { server ->
            val main = AppHost.startMain()
            main.binding.playerView.findViewById<View>(R.id.btnFullscreen).performClick()
            // Fullscreen with no video loaded starts no activity.
            assertNull(shadowOf(main).nextStartedActivity)

            main.loadVideo(server.url("/clip.wav"), "Clip", 7, "Agent/1")
            AppHost.waitUntil { main.player!!.playbackState == Player.STATE_READY }
            main.player!!.seekTo(2_000)
            main.binding.actionButton.performClick()
            val sent = shadowOf(main).nextStartedActivity
            assertEquals(VideoPlayerActivity::class.java.name, sent.component!!.className)
            assertEquals(server.url("/clip.wav"), sent.getStringExtra("video_url"))
            assertEquals("Clip", sent.getStringExtra("video_name"))
            // The full-screen intent carries the position the player was at (2 s), its id 7 and
            // its user agent.
            assertEquals(2_000, sent.getLongExtra("start_position", 0))
            assertTrue(sent.getBooleanExtra("from_qvix_internal", false))
            assertEquals(7, sent.getLongExtra("video_id", 0))
            assertEquals("Agent/1", sent.getStringExtra("user_agent"))
            // While full screen is open, the main screen turns landscape and its own player goes
            // idle.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
            assertEquals(Player.STATE_IDLE, main.player!!.playbackState)

            // Delivers the result the player activity returns. The main screen then resets its
            // orientation, prepares again at 5 s (within 500 ms) and plays.
            shadowOf(main).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra("return_position", 5_000L))
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.requestedOrientation)
            AppHost.waitUntil { main.player!!.playbackState == Player.STATE_READY }
            assertEquals(5_000, main.player!!.currentPosition, 500.0)
            assertTrue(main.player!!.playWhenReady)
        }
    }

    /**
     * Converts both Longs to Double so that a tolerance can be used. As a class member, this
     * overload is chosen over the imported assertEquals for (Long, Long, Double) calls.
     */
    private fun assertEquals(expected: Long, actual: Long, delta: Double) =
        org.junit.Assert.assertEquals(expected.toDouble(), actual.toDouble(), delta)
}
