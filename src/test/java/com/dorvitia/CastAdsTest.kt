/*
 * Tests the app's Cast and ad behaviour on its real activities and PlayerService, with receiver
 * sessions, load outcomes, consent answers and ad loads driven from the test. Cast tests connect
 * and end sessions through the CastContext session manager, then check the recorded load requests,
 * the toasts and the local player's state. Ad tests check the consent path, the banner following
 * the activity lifecycle, and the interstitial cache. After each action the tests run the main
 * looper with AppHost.idle or waitUntil, because the results arrive posted to it.
 */
package com.dorvitia

import android.content.Intent
import android.view.View
import androidx.media3.common.Player
import app.ads.ActionRunner
import app.ads.InterstitialAdManager
import app.cast.CastController
import app.player.KindDispatchFunction
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.ui.MainActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.LocalConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast

class CastAdsTest : AppTest() {
    /**
     * A getter, so each use reads the session manager of the current test's Application instead of
     * one captured earlier.
     */
    private val sessions get() = CastContext.getSharedInstance(app).sessionManager

    /**
     * One test turns Cast off; turning it back on after every test keeps later tests from starting
     * with Cast unavailable.
     */
    @After
    fun castAvailableAgain() = CastContext.setAvailable(true)

    @Test
    fun theCastMenuItemShowsOnlyWhereCastIsAvailable() {
        val main = AppHost.startMain()
        val menu = RoboMenu(main)
        main.onCreateOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_cast_anim).isVisible)

        CastContext.setAvailable(false)
        // A second menu is built after Cast goes unavailable, so the check covers what
        // onCreateOptionsMenu decides at that point.
        val hidden = RoboMenu(main)
        main.onCreateOptionsMenu(hidden)
        assertFalse(hidden.findItem(R.id.action_cast_anim).isVisible)
    }

    @Test
    fun aReceiverSessionOnTheMainScreenCastsTheLoadedVideo() {
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            val main = AppHost.startMain()
            main.loadVideo(server.url("/a.mp4"), "Clip", -1, null)
            // Waits in real time because the media comes from the local server on background
            // threads.
            AppHost.waitUntil { main.player!!.playbackState == Player.STATE_READY }
            // Gives the cast request a known start; the check below allows 100 ms either way, so
            // 3,900 to 4,100 ms passes.
            main.player!!.seekTo(4_000)
            // Connecting a receiver makes the screen hand its loaded video over: local playback
            // pauses and one load request carries the URL, the mp4 type, a buffered stream and the
            // local position.
            val session = sessions.connectReceiver("Living room TV")
            AppHost.idle()
            assertFalse(main.player!!.playWhenReady)
            assertTrue(main.isCastConnected)
            val request = session.remoteMediaClient!!.loadRequests.single()
            assertEquals(server.url("/a.mp4"), request.mediaInfo!!.contentId)
            assertEquals("video/mp4", request.mediaInfo!!.contentType)
            assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, request.mediaInfo!!.streamType)
            assertEquals(4_000.0, request.currentTime.toDouble(), 100.0)

            // A load the receiver rejects shows its error and resumes local playback.
            session.remoteMediaClient!!.rejectLoads(15, null)
            // Called directly with the activity's Cast manager, so the rejection set just above
            // applies to this load.
            CastController.loadMedia(main.castManager!!, server.url("/a.mp4"), "Clip", 0, false, KindDispatchFunction(1, main))
            AppHost.idle()
            // The toast fills the cast_error format with the receiver's code, here 15.
            assertEquals(app.getString(R.string.cast_error, "Cast load failed (15)"), ShadowToast.getTextOfLatestToast())
            assertTrue(main.player!!.playWhenReady)

            sessions.endCurrentSession(true)
            AppHost.idle()
            assertFalse(main.isCastConnected)
        }
    }

    @Test
    fun withoutAVideoASessionOnlyShowsTheNoUrlToastAndPausedActivitiesDoNotListen() {
        // Built without the launcher flow or a loaded video, so a session connect has no URL to
        // cast.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        sessions.connectReceiver("TV")
        AppHost.idle()
        assertEquals(app.getString(R.string.no_video_url), ShadowToast.getTextOfLatestToast())

        // After pause a new connect shows no toast, so the activity's session listening stops with
        // pause; the reset makes the latest toast null before the check.
        controller.pause()
        ShadowToast.reset()
        sessions.endCurrentSession(true)
        sessions.connectReceiver("TV")
        AppHost.idle()
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun castContentTypesAndLiveLoadsFollowTheirRules() {
        val controller = CastController.getInstance(app)
        val session = sessions.connectReceiver("TV")
        AppHost.idle()
        // Picks up the session connected just above before any load is sent.
        controller.refreshSession()
        // The content type is chosen from the URL's ending; a path with none of these endings,
        // such as watch?v=1, falls to video/mp4.
        val types = mapOf(
            "s.m3u8" to "application/x-mpegurl", "s.mpd" to "application/dash+xml", "s.ism/Manifest" to "application/vnd.ms-sstr+xml",
            "v.webm" to "video/webm", "v.mkv" to "video/x-matroska", "v.ts" to "video/mp2t", "v.mov" to "video/quicktime",
            "v.m4v" to "video/x-m4v", "v.3gp" to "video/3gpp", "a.mp3" to "audio/mpeg", "a.aac" to "audio/aac",
            "a.flac" to "audio/flac", "a.wav" to "audio/wav", "a.ogg" to "audio/ogg", "watch?v=1" to "video/mp4",
        )
        // mapOf keeps insertion order, so the recorded requests line up with types.values.
        for ((path, type) in types) {
            CastController.loadMedia(controller, "http://h.test/$path", "T", 1_000, false) { _, _ -> }
        }
        val requests = session.remoteMediaClient!!.loadRequests
        assertEquals(types.values.toList(), requests.map { it.mediaInfo!!.contentType })

        // With the live flag set, the request is a live stream of ts segments with duration -1 and
        // no start position, though 9,000 ms is passed.
        CastController.loadMedia(controller, "http://h.test/live.m3u8", "Live", 9_000, true) { _, _ -> }
        val live = session.remoteMediaClient!!.loadRequests.last()
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, live.mediaInfo!!.streamType)
        assertEquals("ts", live.mediaInfo!!.customData!!.getString("hlsSegmentFormat"))
        assertEquals(-1, live.mediaInfo!!.streamDuration)
        assertTrue(live.currentTime <= 0)
    }

    /**
     * The real service is set up first so the player activity's bind receives its binder.
     */
    private fun openPlayer(url: String): VideoPlayerActivity {
        AppHost.runPlayerService()
        return AppHost.launch<VideoPlayerActivity>(
            Intent(app, VideoPlayerActivity::class.java).putExtra("video_url", url).putExtra("video_name", "Clip")
        ).get()
    }

    @Test
    fun thePlayerCastsOnAConnectedSessionAndResumesWhereTheReceiverWas() {
        // Sixty seconds of media, so the receiver's 20 s position lies inside it.
        MediaServer(mapOf("/a.mp4" to wav(60))).use { server ->
            val session = sessions.connectReceiver("TV")
            AppHost.idle()
            // With a session already connected, opening the player sends the video to the receiver
            // at once and leaves the local controls hidden.
            val player = openPlayer(server.url("/a.mp4"))
            AppHost.idle()
            assertEquals(server.url("/a.mp4"), session.remoteMediaClient!!.loadRequests.single().mediaInfo!!.contentId)
            assertFalse(player.binding.playerView.isControllerFullyVisible)
            AppHost.waitUntil { player.player?.playbackState == Player.STATE_READY }
            player.player!!.pause()

            // The receiver reached 20 s; ending the session resumes there, with the toast.
            session.remoteMediaClient!!.reportStatus(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE, 20_000)
            AppHost.idle()
            sessions.endCurrentSession(true)
            AppHost.idle()
            // Allows 1,000 ms either way, as the local clock moves on while the looper runs.
            assertEquals(20_000.0, player.player!!.currentPosition.toDouble(), 1_000.0)
            assertTrue(player.player!!.playWhenReady)
            assertEquals(app.getString(R.string.next_episode_started), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aLoadTheReceiverRejectsOrCannotPlayIsReportedOnce() {
        // No server is started for this URL; only the Cast side is checked.
        val player = openPlayer("http://127.0.0.1:9/a.mp4")
        val session = sessions.connectReceiver("TV")
        AppHost.idle()
        // A rejected load shows a message naming the receiver, not the code.
        session.remoteMediaClient!!.rejectLoads(2100, "Rejected")
        player.loadOnCastSession()
        AppHost.idle()
        assertEquals("Failed to load on TV", ShadowToast.getTextOfLatestToast())

        session.remoteMediaClient!!.acceptLoads()
        ShadowToast.reset()
        player.loadOnCastSession()
        AppHost.idle()
        assertNull(ShadowToast.getLatestToast())
        // An accepted load shows nothing; the first idle-with-error status shows one toast and the
        // repeated one adds none, so the error is reported once.
        session.remoteMediaClient!!.reportStatus(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR)
        AppHost.idle()
        assertEquals(1, ShadowToast.shownToastCount())
        session.remoteMediaClient!!.reportStatus(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR)
        AppHost.idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun consentEndsInLoadingTheAdsEitherWayAndTheBannerFollowsTheActivity() {
        val consent = UserMessagingPlatform.getConsentInformation(app) as LocalConsentInformation
        consent.setAnsweredStatus(ConsentInformation.ConsentStatus.REQUIRED)
        // A required answer and a failed update each end in exactly one banner load, counted per
        // activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.idle()
        assertEquals(1, main.get().binding.adView.loadCount)
        // The banner is paused, resumed and destroyed along with the activity.
        main.pause()
        assertTrue(main.get().binding.adView.isPaused)
        main.resume()
        assertFalse(main.get().binding.adView.isPaused)
        main.pause().stop().destroy()
        assertTrue(main.get().binding.adView.isDestroyed)

        consent.failUpdatesWith(FormError(2, "offline"))
        val failed = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.idle()
        assertEquals(1, failed.get().binding.adView.loadCount)

        // An answer that arrives once the activity is finishing loads nothing.
        val finishing = Robolectric.buildActivity(MainActivity::class.java).create()
        // Finished before idle lets the consent answer arrive, so that answer finds the activity
        // finishing.
        finishing.get().finish()
        AppHost.idle()
        assertEquals(0, finishing.get().binding.adView.loadCount)
    }

    @Test
    fun interstitialsLoadOneAtATimeExpireAndAlwaysContinue() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.idle()
        // prefs is where the manager writes the show times checked below.
        val ads = InterstitialAdManager(main)
        val prefs = ads.prefs

        // No ad: the continuation runs at once.
        var done = 0
        ads.show(main, { done++ }, false)
        assertEquals(1, done)

        // allowNextLoad permits one load; the second preload, made while loading is still true,
        // starts none, and idle delivers the one result.
        InterstitialAd.allowNextLoad()
        ads.preload()
        assertTrue(ads.loading)
        ads.preload()
        AppHost.idle()
        assertFalse(ads.loading)
        assertTrue(ads.isCacheFresh())

        // Dismissal clears it, records the times, and continues.
        ads.show(main, { done++ }, true)
        AppHost.idle()
        InterstitialAd.getShownAds().last().dismiss()
        AppHost.idle()
        assertEquals(2, done)
        assertNull(ads.ad)
        // Shown with true, the manager records both the general and the reels time.
        assertTrue(prefs.getLong("last_interstitial_shown_at", 0) > 0)
        assertTrue(prefs.getLong("last_reels_interstitial_shown_at", 0) > 0)

        // A failed show clears it and continues; a stale ad is dropped; a dead activity gets none.
        InterstitialAd.allowNextLoad()
        ads.preload()
        AppHost.idle()
        InterstitialAd.failNextShow()
        ads.show(main, { done++ }, false)
        AppHost.idle()
        assertEquals(3, done)
        assertNull(ads.ad)

        InterstitialAd.allowNextLoad()
        ads.preload()
        AppHost.idle()
        // Moving loadedAt back 56 minutes makes the ad stale; isCacheFresh then drops it, so ad is
        // null right after.
        ads.loadedAt -= 56 * 60 * 1000L
        assertFalse(ads.isCacheFresh())
        assertNull(ads.ad)

        InterstitialAd.allowNextLoad()
        ads.preload()
        AppHost.idle()
        val shown = InterstitialAd.getShownAds().size
        // After finish the continuation still runs, raising done to 4, but no ad is shown and the
        // loaded one stays cached.
        main.finish()
        ads.show(main, { done++ }, false)
        assertEquals(4, done)
        assertEquals(shown, InterstitialAd.getShownAds().size)
        assertNotNull(ads.ad)
    }
}
