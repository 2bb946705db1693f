/*
 * Tests VideoPlayerActivity and the PlayerService it binds to: opening from a hand-off, from VIEW
 * links and from each qvix form, HLS and DASH items, retry and dropped-frame bookkeeping,
 * interstitial order, saved positions, every control button, touch gestures, error display and the
 * exit paths. open() starts the service before the activity and keeps both in fields, so tests can
 * compare the activity's player with service.player or pause the controller. PlayerListener,
 * PlayerAnalyticsListener and NotificationStateListener are built on the service and called by
 * hand to reach retry, frame-drop and stop paths without real failures. Gestures are synthesised
 * as MotionEvents, with the scheduler advanced between events so that their timing is fixed.
 */
package com.dorvitia

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import app.dlna.ui.DlnaDiscoveryDialog
import app.dlna.ui.TrackSelectionDialog
import app.player.NotificationStateListener
import app.player.PlayerAnalyticsListener
import app.player.PlayerListener
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.player.PlayerService
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.reels.ReelsActivity
import com.dorvitia.ui.MainActivity
import app.ads.InterstitialAdManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PlayerTest : AppTest() {
    /**
     * Assigned by open() or directly by the service-only tests; reading it before either happens
     * throws.
     */
    private lateinit var service: PlayerService
    private lateinit var controller: ActivityController<VideoPlayerActivity>

    private fun open(intent: Intent): VideoPlayerActivity {
        service = AppHost.runPlayerService()
        controller = AppHost.launch(intent)
        return controller.get()
    }

    /**
     * Builds the explicit hand-off intent with the title "Clip". Long and Boolean extras keep
     * their type, and anything else is stored as its toString(), so "user_agent" to "Agent/1"
     * becomes a String extra.
     */
    private fun handOff(url: String, vararg extras: Pair<String, Any>): Intent =
        Intent(app, VideoPlayerActivity::class.java).putExtra("video_url", url).putExtra("video_name", "Clip").apply {
            for ((key, value) in extras) when (value) {
                is Long -> putExtra(key, value)
                is Boolean -> putExtra(key, value)
                else -> putExtra(key, value.toString())
            }
        }

    /**
     * A browsable VIEW intent, the shape of a link opened from another app.
     */
    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)

    /**
     * The safe call lets the wait keep polling while the activity has no player yet.
     */
    private fun ready(player: VideoPlayerActivity) = AppHost.waitUntil { player.player?.playbackState == Player.STATE_READY }

    private fun control(player: VideoPlayerActivity, id: Int) = player.binding.playerView.findViewById<View>(id).performClick()

    @Test
    fun opensFromTheHandOffAViewLinkAndEachQvixForm() {
        // The second path holds a literal +, to check that it survives each way of passing the
        // URL.
        MediaServer(mapOf("/a.mp4" to wav(5), "/a+b.mp4" to wav(5))).use { server ->
            val link = server.url("/a.mp4")
            val fromHandOff = open(handOff(link, "user_agent" to "Agent/1"))
            ready(fromHandOff)
            assertEquals(link, fromHandOff.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            // The first request the server sees must carry the user agent from the hand-off.
            assertEquals("Agent/1", server.server.takeRequest().getHeader("User-Agent"))
            assertEquals("Clip", fromHandOff.binding.playerView.findViewById<TextView>(R.id.titleTextView).text)
            fromHandOff.finish()

            val viewed = AppHost.launch<VideoPlayerActivity>(view(link)).get()
            assertEquals(link, viewed.videoUrl)
            // A VIEW link has no title extra, so the title comes from the last path segment.
            assertEquals("a.mp4", viewed.videoTitle)

            val plus = server.url("/a+b.mp4")
            // Each key is a link and each value is the expected (URL, title). A missing title
            // falls back to "Video". When the link follows the scheme directly, its query stays on
            // the URL, and a title parameter in it is also read as the title. The a.test form
            // yields a URL without a scheme.
            val forms = mapOf(
                "qvix://play?url=${Uri.encode(plus)}&title=Query" to (plus to "Query"),
                "qvix://play?url=$plus" to (plus to "Video"),
                "qvix:///$link?name=Path" to (link to "Path"),
                "qvix://$link?k=1" to ("$link?k=1" to "Video"),
                "qvix://${Uri.encode(link.removeSuffix("/a.mp4"))}/a.mp4?title=Enc" to ("$link?title=Enc" to "Enc"),
                "qvix:$link" to (link to "Video"),
                "qvix://a.test/v.mp4" to ("a.test/v.mp4" to "Video"),
            )
            for ((uri, expected) in forms) {
                val opened = AppHost.launch<VideoPlayerActivity>(view(uri)).get()
                // The URI is passed as the assertion message, so a failure names the form that
                // broke.
                assertEquals(uri, expected, opened.videoUrl to opened.videoTitle)
                // Only results that start with http are played; the schemeless a.test result is
                // not waited on.
                if (opened.videoUrl.startsWith("http")) ready(opened)
            }
        }
    }

    @Test
    fun anEmptyUrlShowsTheNoUrlMessageAndPlaysNothing() {
        val player = open(Intent(app, VideoPlayerActivity::class.java))
        assertEquals(View.VISIBLE, player.binding.controlsLayout.visibility)
        assertEquals(app.getString(R.string.msg_no_url), player.binding.titleText.text)
        assertEquals(0, player.player!!.mediaItemCount)
    }

    /** An MP3 file of [seconds] of silent 128 kbit/s frames, as a packed-audio HLS segment. */
    private fun mp3(seconds: Int): ByteArray {
        // Each frame is 417 bytes, with only its first three bytes set.
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte() }
        // The frame count uses integer division: mp3(2) gives 88200 / 1152 = 76 frames, which is
        // 76 × 417 = 31692 bytes.
        return ByteArray(0).plus((0 until seconds * 44_100 / 1152).flatMap { frame.asList() })
    }

    /** A live HLS stream whose three-segment window moves on by one segment at each playlist fetch. */
    private fun liveStream(fetches: AtomicInteger) = MediaServer { path ->
        when {
            path == "/live.m3u8" -> {
                // Fetch n lists seg n to seg n+2 with MEDIA-SEQUENCE n; the third fetch (n = 2)
                // lists seg2, seg3 and seg4.
                val first = fetches.getAndIncrement()
                val segments = (first until first + 3).joinToString("") { "#EXTINF:2.0,\nseg$it.mp3\n" }
                "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:$first\n$segments".toByteArray()
            }
            path.startsWith("/seg") -> mp3(2)
            else -> null
        }
    }

    @Test
    fun playsThroughTheBoundServiceWithTheItemConfiguredFromTheUrl() = liveStream(AtomicInteger()).use { server ->
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
        val player = open(handOff(server.url("/live.m3u8")))
        // The activity and its PlayerView use the service's own player instance, not a copy.
        assertTrue(player.player === service.player)
        assertTrue(player.binding.playerView.player === service.player)
        assertEquals(2_500_000, service.trackSelector.parameters.maxVideoBitrate)
        val item = service.player.currentMediaItem!!
        assertEquals(MimeTypes.APPLICATION_M3U8, item.localConfiguration!!.mimeType)
        // The live item is set up with a 20 s target offset and the M3U8 MIME type, both derived
        // from the URL.
        assertEquals(20_000, item.liveConfiguration.targetOffsetMs)
        assertEquals("Clip", item.mediaMetadata.title)
        assertTrue(service.player.playWhenReady)
    }

    @Test
    fun aLivePlaylistIsFetchedAgainWhileItsWindowMovesOn() {
        val fetches = AtomicInteger()
        liveStream(fetches).use { server ->
            val player = open(handOff(server.url("/live.m3u8")))
            // Five fetches mean the live playlist was reloaded at least four times as its window
            // moved. The player must stay error-free, live and ready throughout.
            AppHost.waitUntil(20_000) { fetches.get() >= 5 }
            assertNull(player.player!!.playerError)
            assertTrue(player.player!!.isCurrentMediaItemLive)
            assertEquals(Player.STATE_READY, player.player!!.playbackState)
        }
    }

    @Test
    fun anMpdLinkPlaysInlineFromTheLinkFormAndFullscreen() {
        // A static DASH manifest whose only adaptation set is a WebVTT text track, with a relative
        // BaseURL beside the manifest.
        val mpd = """<?xml version="1.0"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT10S" minBufferTime="PT2S">
              <Period><AdaptationSet mimeType="text/vtt" lang="en">
                <Representation id="1" bandwidth="256"><BaseURL>subs.vtt</BaseURL></Representation>
              </AdaptationSet></Period>
            </MPD>"""
        val vtt = "WEBVTT\n\n00:00.000 --> 00:10.000\nHello\n"
        MediaServer(mapOf("/show/manifest.mpd" to mpd.toByteArray(), "/show/subs.vtt" to vtt.toByteArray())).use { server ->
            val link = server.url("/show/manifest.mpd")
            val main = AppHost.startMain()
            main.findViewById<EditText>(R.id.etUrl).setText(link)
            main.findViewById<View>(R.id.btnPlayLink).performClick()
            // The same link is played first inline from the link form, then full screen through a
            // hand-off.
            AppHost.waitUntil { main.player!!.playbackState == Player.STATE_READY }

            val player = open(handOff(link))
            ready(player)
            assertEquals(MimeTypes.APPLICATION_MPD, player.player!!.currentMediaItem!!.localConfiguration!!.mimeType)
        }
    }

    @Test
    fun theServiceGoesForegroundWhilePlayingAndStopsWhenTheUserDismissesIt() {
        MediaServer(mapOf("/a.mp4" to wav(5))).use { server ->
            val player = open(handOff(server.url("/a.mp4")))
            ready(player)
            assertNotNull(shadowOf(service).lastForegroundNotification)
            // Calling the cancel callback by hand, as a user dismissal, must make the service stop
            // itself.
            NotificationStateListener(service).onNotificationCancelled(1001, true)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun networkErrorsAreRetriedWithBackoffUpToTheLimitAndLiveFallsBackToTheEdge() {
        service = AppHost.runPlayerService()
        val exo = service.player
        val listener = PlayerListener(service)
        val networkError = PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        exo.setMediaItem(androidx.media3.common.MediaItem.fromUri("http://127.0.0.1:9/none.wav"))
        // Each network error schedules a retry after 1, 2 and then 4 s. The player stays idle
        // until the full delay has passed, and then buffers. stop() returns it to idle for the
        // next round.
        for (delay in listOf(1_000L, 2_000L, 4_000L)) {
            listener.onPlayerError(networkError)
            AppHost.advance(delay - 1)
            assertEquals(Player.STATE_IDLE, exo.playbackState)
            AppHost.advance(1)
            assertEquals(Player.STATE_BUFFERING, exo.playbackState)
            exo.stop()
        }
        // A fourth network error schedules nothing within 10 s, so the limit is three retries.
        listener.onPlayerError(networkError)
        AppHost.advance(10_000)
        assertEquals(Player.STATE_IDLE, exo.playbackState)

        // Other errors are not retried; ready again starts the count anew.
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(0, service.retries)
        listener.onPlayerError(PlaybackException("bad", null, PlaybackException.ERROR_CODE_DECODING_FAILED))
        AppHost.advance(10_000)
        assertEquals(Player.STATE_IDLE, exo.playbackState)

        // A behind-live-window error re-prepares at once, with no delay, and keeps playWhenReady
        // set.
        listener.onPlayerError(PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW))
        assertEquals(Player.STATE_BUFFERING, exo.playbackState)
        assertTrue(exo.playWhenReady)
    }

    @Test
    fun droppedFramesAreCountedPerFiveSeconds() {
        service = AppHost.runPlayerService()
        val listener = PlayerAnalyticsListener(service)
        // An EventTime with empty timelines and zero times, needed only as a parameter.
        val time = androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime(
            0, androidx.media3.common.Timeline.EMPTY, 0, null, 0, androidx.media3.common.Timeline.EMPTY, 0, null, 0, 0
        )
        listener.onDroppedVideoFrames(time, 20, 100)
        assertEquals(20, service.droppedFrameCount)
        // A total of 31 drops within the window resets the count to 0, while 20 did not.
        listener.onDroppedVideoFrames(time, 11, 100)
        assertEquals(0, service.droppedFrameCount)
        listener.onDroppedVideoFrames(time, 5, 100)
        // Moves the last drop 6 s back, past the five-second window, so the next 5 drops start a
        // fresh count of 5 instead of adding up to 10.
        service.lastDropFrameTime -= 6_000
        listener.onDroppedVideoFrames(time, 5, 100)
        assertEquals(5, service.droppedFrameCount)
    }

    @Test
    fun anInterstitialShowsFirstWithItsLoadingViewThenPlaybackStarts() {
        InterstitialAd.allowNextLoad()
        val main = AppHost.startMain()
        // Waits until an ad is cached so that the player activity shows it before anything plays.
        AppHost.waitUntil { InterstitialAdManager(main).isCacheFresh() }
        val player = open(handOff("http://127.0.0.1:9/a.mp4"))
        // While the ad is pending, the loading container is visible and no media item has been
        // set. Dismissing the ad hides the container and sets the item.
        assertEquals(View.VISIBLE, player.binding.playerContainer.visibility)
        assertEquals(0, player.player!!.mediaItemCount)
        AppHost.idle()
        val ad = InterstitialAd.getShownAds().last()
        ad.dismiss()
        AppHost.idle()
        assertEquals(View.GONE, player.binding.playerContainer.visibility)
        assertEquals(1, player.player!!.mediaItemCount)
    }

    @Test
    fun anExplicitStartWinsElseTheSavedPositionAndPositionsAndDurationAreSaved() {
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            val link = server.url("/a.mp4")
            AppHost.waitForSeed()
            val id = runBlocking { app.database.videoDao().insertVideo(VideoEntity(name = "A", url = link, lastPosition = 7_000)) }

            // An explicit start_position of 3 s takes priority over the row's saved 7 s, so the
            // position stays below 7 s.
            val explicit = open(handOff(link, "video_id" to id, "start_position" to 3_000L))
            ready(explicit)
            assertTrue(explicit.player!!.currentPosition in 3_000L until 7_000L)
            explicit.finish()
            AppHost.idle()

            // Without start_position, the player resumes from the saved 7 s.
            val saved = open(handOff(link, "video_id" to id))
            ready(saved)
            AppHost.waitUntil { saved.player!!.currentPosition >= 7_000 }
            // The duration of the 30 s clip is written back to the row.
            AppHost.waitUntil { runBlocking { app.database.videoDao().getVideoById(id)!!.duration } == 30_000L }
            saved.player!!.seekTo(12_000)
            // Pausing the activity stores the current position, 12 s, as lastPosition.
            controller.pause()
            AppHost.waitUntil { runBlocking { app.database.videoDao().getVideoById(id)!!.lastPosition } == 12_000L }
        }
    }

    @Test
    fun eachControllerButtonDoesItsJob() {
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            val player = open(handOff(server.url("/a.mp4")))
            ready(player)
            val exo = player.player!!

            // Play/pause follows the player, icon and description.
            control(player, R.id.btnPlayPause)
            AppHost.idle()
            assertFalse(exo.playWhenReady)
            // The content description names what the next press will do, so "play" shows while
            // paused.
            assertEquals(app.getString(R.string.play), player.binding.playerView.findViewById<ImageButton>(R.id.btnPlayPause).contentDescription)
            control(player, R.id.btnPlayPause)
            AppHost.idle()
            assertEquals(app.getString(R.string.pause), player.binding.playerView.findViewById<ImageButton>(R.id.btnPlayPause).contentDescription)

            exo.seekTo(10_000)
            control(player, R.id.btnRewind)
            assertTrue(exo.currentPosition < 10_000)
            val back = exo.currentPosition
            control(player, R.id.btnForward)
            assertTrue(exo.currentPosition > back)

            // The scale button cycles FILL, ZOOM, FIT, showing a toast for each mode.
            control(player, R.id.btnScale)
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.binding.playerView.resizeMode)
            assertEquals(app.getString(R.string.scale_fill), ShadowToast.getTextOfLatestToast())
            control(player, R.id.btnScale)
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.binding.playerView.resizeMode)
            control(player, R.id.btnScale)
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.binding.playerView.resizeMode)

            control(player, R.id.btnRepeat)
            assertEquals(Player.REPEAT_MODE_ONE, exo.repeatMode)
            control(player, R.id.btnMute)
            assertEquals(0f, exo.volume)
            control(player, R.id.btnMute)
            assertEquals(1f, exo.volume)

            control(player, R.id.btnSpeed)
            val speeds = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as ListView
            // The speed list has seven entries with item 2 checked at normal speed; picking item 4
            // sets 1.5×.
            assertEquals(7, speeds.count)
            assertEquals(2, speeds.checkedItemPosition)
            speeds.performItemClick(null, 4, 4)
            assertEquals(1.5f, exo.playbackParameters.speed)

            control(player, R.id.btnSubtitle)
            // The WAV clip has no text track, so the subtitle button only shows a toast.
            assertEquals(app.getString(R.string.no_subtitles), ShadowToast.getTextOfLatestToast())
            control(player, R.id.btnAudio)
            AppHost.idle()
            assertTrue(player.supportFragmentManager.fragments.single() is TrackSelectionDialog)
            // Each choice in the track dialog (the audio track, None, the track again) replaces the last one.
            for ((i, choice) in listOf(1, 0, 1).withIndex()) {
                // From the second pass on, the dialog is opened again because confirming closes
                // it.
                if (i > 0) control(player, R.id.btnAudio).also { AppHost.idle() }
                val tracks = player.supportFragmentManager.fragments.single() as TrackSelectionDialog
                val view = tracks.trackSelectionView!!
                (view.getChildAt(choice) as CheckedTextView).performClick()
                (tracks.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                AppHost.idle()
                // Choosing the track leaves one override. Choosing None clears the overrides and
                // disables audio playback.
                assertEquals(choice, player.trackSelector!!.parameters.overrides.size)
                assertEquals(choice == 0, C.TRACK_TYPE_AUDIO in player.trackSelector!!.parameters.disabledTrackTypes)
            }

            control(player, R.id.btnInfo)
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains(server.url("/a.mp4")))
            control(player, R.id.btnShare)
            val chooser = shadowOf(player).nextStartedActivity
            // Share starts a chooser whose wrapped intent carries the URL as EXTRA_TEXT.
            assertEquals(server.url("/a.mp4"), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

            control(player, R.id.btnRotate)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
            control(player, R.id.btnPip)
            assertTrue(player.isInPictureInPictureMode)

            // Lock hides the controller and shows the back button, which hides again after 3 s.
            // The fullscreen button leaves lock mode.
            control(player, R.id.btnLock)
            assertFalse(player.binding.playerView.useController)
            assertEquals(View.VISIBLE, player.binding.backButton.visibility)
            assertEquals(app.getString(R.string.msg_entered_lock_mode), ShadowToast.getTextOfLatestToast())
            AppHost.advance(3_000)
            assertEquals(View.GONE, player.binding.backButton.visibility)
            control(player, R.id.fullscreenButton)
            assertTrue(player.binding.playerView.useController)
            assertEquals(app.getString(R.string.msg_exited_lock_mode), ShadowToast.getTextOfLatestToast())

            control(player, R.id.btnDlna)
            (ShadowDialog.getLatestDialog() as DlnaDiscoveryDialog).dismiss()

            player.binding.controlsLayout.visibility = View.VISIBLE
            player.binding.retryButton.performClick()
            // The retry button hides the error overlay.
            assertEquals(View.GONE, player.binding.controlsLayout.visibility)

            exo.seekTo(4_000)
            player.binding.backButton.performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
            // Back returns RESULT_OK with the current position of about 4 s (within 200 ms) and
            // finishes the activity.
            assertEquals(4_000.0, shadowOf(player).resultIntent.getLongExtra("return_position", 0).toDouble(), 200.0)
            assertTrue(player.isFinishing)
        }
    }

    @Test
    fun gesturesSeekToggleAndSetBrightnessAndVolume() {
        MediaServer(mapOf("/a.mp4" to wav(60))).use { server ->
            val player = open(handOff(server.url("/a.mp4")))
            ready(player)
            val exo = player.player!!
            val view = player.binding.playerView
            val w = view.width.toFloat()
            val h = view.height.toFloat()
            // The layout must have a real size, because every gesture coordinate is a fraction of
            // it.
            assertTrue(w > 0 && h > 0)
            exo.seekTo(20_000)
            ready(player)
            // A double tap in the left sixth seeks back, one in the right sixth seeks forward, and
            // one in the middle toggles playback.
            doubleTap(player, w / 6)
            assertTrue(exo.currentPosition < 20_000)
            val before = exo.currentPosition
            doubleTap(player, w * 5 / 6)
            assertTrue(exo.currentPosition > before)
            ready(player)
            doubleTap(player, w / 2)
            assertFalse(exo.playWhenReady)

            // A single tap shows the controller, which hides again 3 s later.
            view.hideController()
            tap(player, w / 2, h / 2)
            AppHost.advance(400)
            assertTrue(view.isControllerFullyVisible)
            AppHost.advance(3_000)
            assertFalse(view.isControllerFullyVisible)

            // A drag up on the left brightens, on the right raises the volume.
            drag(player, w / 6, h * 0.9f, h * 0.3f)
            // A drag up over 60 % of the height on the left raises brightness above 0.5 and hides
            // bottomLayout.
            assertTrue(player.window.attributes.screenBrightness > 0.5f)
            assertEquals(View.GONE, player.binding.bottomLayout.visibility)
            val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Volume is set to 0 first, so any rise from the drag can be seen.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            drag(player, w * 5 / 6, h * 0.9f, h * 0.3f)
            assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)

            // Locked, a tap only shows or hides the back button.
            control(player, R.id.btnLock)
            // The back button is hidden first, so the tap's effect on it can be seen.
            player.binding.backButton.visibility = View.GONE
            tap(player, w / 2, h / 2)
            assertEquals(View.VISIBLE, player.binding.backButton.visibility)
        }
    }

    private fun touch(player: VideoPlayerActivity, action: Int, x: Float, y: Float, downTime: Long) {
        // Every event of a gesture shares its downTime, and each takes the current uptime as its
        // event time. It is recycled after dispatch.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        player.binding.playerView.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun tap(player: VideoPlayerActivity, x: Float, y: Float) {
        // Down and up come 20 ms apart at the same point.
        val down = SystemClock.uptimeMillis()
        touch(player, MotionEvent.ACTION_DOWN, x, y, down)
        AppHost.advance(20)
        touch(player, MotionEvent.ACTION_UP, x, y, down)
    }

    private fun doubleTap(player: VideoPlayerActivity, x: Float) {
        // Two taps 80 ms apart at y = 100. The final idle runs any handlers that the second tap
        // posted.
        tap(player, x, 100f)
        AppHost.advance(80)
        tap(player, x, 100f)
        AppHost.idle()
    }

    private fun drag(player: VideoPlayerActivity, x: Float, fromY: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        touch(player, MotionEvent.ACTION_DOWN, x, fromY, down)
        // Five MOVE events 10 ms apart along a straight line; from 0.9h to 0.3h, the first step
        // lands at 0.78h.
        for (step in 1..5) {
            AppHost.advance(10)
            touch(player, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 5, down)
        }
        touch(player, MotionEvent.ACTION_UP, x, toY, down)
    }

    @Test
    fun aPlayerErrorShowsTheMessageButNotForBehindLiveWindow() {
        val player = open(handOff("http://127.0.0.1:9/a.mp4"))
        // A behind-live-window error leaves the error overlay hidden, while an I/O error shows it
        // with error_playback.
        player.playerListener.onPlayerError(PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW))
        assertEquals(View.GONE, player.binding.controlsLayout.visibility)
        player.playerListener.onPlayerError(PlaybackException("io", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED))
        assertEquals(View.VISIBLE, player.binding.controlsLayout.visibility)
        assertEquals(app.getString(R.string.error_playback), player.binding.titleText.text)
    }

    @Test
    fun exitGoesBackToTheCaller() {
        // Not the task root: back to whatever is below.
        val below = open(handOff("http://127.0.0.1:9/a.mp4"))
        // When the activity is not the task root, exit only finishes it and starts nothing.
        shadowOf(below).setIsTaskRoot(false)
        below.exitToCaller()
        assertTrue(below.isFinishing)
        assertEquals(null, shadowOf(below).nextStartedActivity)

        // Started from inside the app: back to the main screen.
        val internal = AppHost.launch<VideoPlayerActivity>(handOff("http://127.0.0.1:9/a.mp4", "from_qvix_internal" to true)).get()
        internal.exitToCaller()
        assertEquals(MainActivity::class.java.name, shadowOf(internal).nextStartedActivity.component!!.className)

        // A known external caller (its referrer, kept in the prefs) is launched again.
        val caller = "com.example.browser"
        // Registers a launcher activity for the caller package so that it can be started again.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(caller, "$caller.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName(caller, "$caller.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
        val external = AppHost.launch<VideoPlayerActivity>(view("http://127.0.0.1:9/a.mp4").putExtra(Intent.EXTRA_REFERRER_NAME, caller)).get()
        // The referrer of the VIEW intent is stored as caller_package in player_navigation prefs.
        assertEquals(caller, app.getSharedPreferences("player_navigation", 0).getString("caller_package", null))
        external.exitToCaller()
        assertEquals(caller, shadowOf(external).nextStartedActivity.component!!.packageName)

        // No known caller: the task moves back.
        app.getSharedPreferences("player_navigation", 0).edit().clear().commit()
        val unknown = AppHost.launch<VideoPlayerActivity>(view("http://127.0.0.1:9/a.mp4")).get()
        unknown.exitToCaller()
        assertTrue(unknown.isFinishing)

        // Closed before its service connected: the binding is released all the same.
        val early = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity::class.java, handOff("http://127.0.0.1:9/a.mp4")).create()
        early.destroy()
        assertTrue(early.get().serviceConnection in shadowOf(app).unboundServiceConnections)
    }

    @Test
    fun reelsLinksOpenTheFeedBeforeAnythingIsInflated() {
        // The playlist URL is percent-encoded inside the reels link.
        val link = "qvix://reels?playlist=http%3A%2F%2F127.0.0.1%3A9%2Fp.json&title=Show"
        val player = open(view(link))
        // A reels link finishes the player and forwards the same link as data to ReelsActivity.
        assertTrue(player.isFinishing)
        val started = shadowOf(player).nextStartedActivity
        assertEquals(ReelsActivity::class.java.name, started.component!!.className)
        assertEquals(link, started.dataString)

        val opened = AppHost.launch<VideoPlayerActivity>(handOff("http://127.0.0.1:9/a.mp4"))
        // A running player that receives the reels link through newIntent also starts
        // ReelsActivity but stays open.
        val open = opened.newIntent(view(link)).get()
        assertEquals(ReelsActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
        assertFalse(open.isFinishing)
    }
}
