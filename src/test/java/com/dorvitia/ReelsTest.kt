/*
 * Exercises the reels feed screen under Robolectric, from loading through playback and gestures.
 * Each test serves a JSON playlist, a thumbnail and episode media from a local MediaServer, then
 * launches ReelsActivity with an intent carrying the playlist URL, title and start index. It then
 * drives the pager, touch gestures, seek bar and the activity's player listener, and checks views
 * and player state. The helpers build the playlist, server and intent, and find the visible page's
 * view holder. Several tests advance the clock past timed thresholds such as the controls hiding,
 * the retry delay and the delayed skip.
 */
package com.dorvitia

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.recyclerview.widget.RecyclerView
import app.reels.ReelViewHolder
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.reels.ReelsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ReelsTest : AppTest() {
    /**
     * A 40 by 20 RGB image encoded as PNG, served at /t.png as every episode's thumbnail so the
     * page's thumbnail view receives a drawable.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /**
     * The first entry has no url, yet three titles yield three feed items in the first test, so it
     * is left out of the feed. Episode i links to /e$i.mp4, so start index 1 plays /e1.mp4. Titles
     * are inserted into the JSON unescaped.
     */
    private fun playlist(server: MediaServer, vararg titles: String): String = """
        {"seriesId": "s1", "title": "Show", "episodes": [
          {"title": "no url"},
          ${titles.indices.joinToString(",") { i -> """{"title": "${titles[i]}", "url": "${server.url("/e$i.mp4")}", "thumbnail": "${server.url("/t.png")}"}""" }}
        ]}
    """.trimIndent()

    /** Serves the playlist of [titles] (once [playlistGate] opens, when given) and their media. */
    private fun server(seconds: Int, vararg titles: String, playlistGate: CountDownLatch? = null): MediaServer {
        // The map is filled after the server exists because the playlist embeds server.url links;
        // the handler reads the map on each request.
        val files = HashMap<String, ByteArray>()
        // A /p.json request blocks on the gate when one is given, so a test can observe the screen
        // before the playlist arrives; unknown paths get null.
        val server = MediaServer { path -> if (path == "/p.json") playlistGate?.await(); files[path] }
        // The media length follows seconds: the seek test's 60 yields a 01:00 duration label.
        titles.indices.forEach { files["/e$it.mp4"] = wav(seconds) }
        files["/t.png"] = png
        files["/p.json"] = playlist(server, *titles).toByteArray()
        return server
    }

    /**
     * A start of 0 opens the feed at its first episode.
     */
    private fun intent(playlist: String, start: Int = 0) = Intent(app, ReelsActivity::class.java)
        .putExtra("reels_playlist_url", playlist).putExtra("reels_title", "Show").putExtra("reels_start_index", start)

    /**
     * Waits for either outcome, an adapter set on success or the side layout shown on failure, so
     * assertions only run once loading has settled.
     */
    private fun open(intent: Intent): ReelsActivity = AppHost.launch<ReelsActivity>(intent).get().also { reels ->
        AppHost.waitUntil { reels.binding.reelsPager.adapter != null || reels.binding.sideLayout.visibility == View.VISIBLE }
    }

    /**
     * The pager's first child is its RecyclerView; the holder at currentIndex is the visible page,
     * so this needs that page laid out.
     */
    private fun holder(reels: ReelsActivity): ReelViewHolder =
        (reels.binding.reelsPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(reels.currentIndex) as ReelViewHolder

    @Test
    fun loadsThePlaylistFromTheStartIndexAndPlaysTheCurrentReel() {
        // The gate holds back the playlist so the loading bar can be checked right after create();
        // countDown lets the response through.
        val playlistGate = CountDownLatch(1)
        server(30, "One", "", "Three", playlistGate = playlistGate).use { server ->
            val controller = Robolectric.buildActivity(ReelsActivity::class.java, intent(server.url("/p.json"), start = 1)).create()
            assertEquals(View.VISIBLE, controller.get().binding.loadingBar.visibility)
            playlistGate.countDown()
            val reels = controller.start().resume().visible().get()
            AppHost.waitUntil { reels.currentIndex == 1 }
            assertEquals(3, reels.items.size)
            assertEquals(View.GONE, reels.binding.loadingBar.visibility)
            // The second episode has an empty title, so the header shows position over count, 2 /
            // 3, whereas a titled one shows its title and episode count.
            assertEquals("2 / 3", reels.binding.titleText.text)
            assertEquals(server.url("/e1.mp4"), reels.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            assertTrue(holder(reels).playerView.player === reels.player)
            assertEquals(0, reels.binding.seekBar.progress)
            assertEquals(View.VISIBLE, reels.binding.seekBar.visibility)
            AppHost.waitUntil { (holder(reels).binding.thumbnail).drawable != null }

            // Playing, the controls hide after 2.6 s; the seek bar follows playback.
            AppHost.waitUntil { reels.player!!.isPlaying }
            // 2,700 ms passes the 2.6 s delay; the seek bar becomes INVISIBLE rather than GONE and
            // its progress has moved with playback.
            AppHost.advance(2_700)
            assertEquals(View.INVISIBLE, reels.binding.seekBar.visibility)
            assertTrue(reels.binding.seekBar.progress > 0)

            // Without smooth scrolling the page changes at once, and the player switches to
            // /e0.mp4.
            reels.binding.reelsPager.setCurrentItem(0, false)
            assertEquals("One · 3 episodes", reels.binding.titleText.text)
            assertEquals(server.url("/e0.mp4"), reels.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        }
    }

    @Test
    fun aReelsLinkOpensTheFeedThroughThePlayer() {
        // The playlist URL is encoded so it survives as one query value. Nothing is served at port
        // 9; only the parsed fields are checked.
        val link = "qvix://reels?playlist=${Uri.encode("http://127.0.0.1:9/p.json")}&title=Show&start=2"
        AppHost.runPlayerService()
        val player = AppHost.launch<VideoPlayerActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()
        // The test expects VideoPlayerActivity to hand a reels link on to ReelsActivity.
        val reels = AppHost.follow<ReelsActivity>(player).get()
        assertEquals("http://127.0.0.1:9/p.json", reels.playlistUrl)
        assertEquals("Show", reels.reelsTitle)
        assertEquals(2, reels.startIndex)
    }

    @Test
    fun loadFailuresShowTheirErrorText() {
        // An empty playlist URL fails before any request: the invalid-playlist text shows and no
        // player is created.
        val blank = AppHost.launch<ReelsActivity>(intent("")).get()
        assertEquals(app.getString(R.string.reels_invalid_playlist), blank.binding.authorText.text)
        assertEquals(null, blank.player)

        // /missing.json is not served, so the server answers 404. /empty.json's only episode has
        // no url, leaving nothing playable.
        MediaServer(mapOf("/bad.json" to "{not json".toByteArray(), "/empty.json" to """{"episodes":[{"title":"x"}]}""".toByteArray())).use { server ->
            for ((path, text) in listOf("/missing.json" to "HTTP 404", "/empty.json" to "Playlist has no playable episodes")) {
                val reels = open(intent(server.url(path)))
                assertEquals(View.VISIBLE, reels.binding.sideLayout.visibility)
                assertEquals(text, reels.binding.authorText.text)
            }
            // Malformed JSON is only checked for some non-blank error text and for no adapter
            // being set.
            val bad = open(intent(server.url("/bad.json")))
            assertTrue(bad.binding.authorText.text.isNotBlank())
            assertEquals(null, bad.binding.reelsPager.adapter)
        }
    }

    @Test
    fun theEndOfAReelMovesOnAndTheLastOneShowsTheInfo() {
        // Two 2-second episodes: the end of the first moves the feed to index 1, and the end of
        // the last shows the info layout instead.
        server(2, "One", "Two").use { server ->
            val reels = open(intent(server.url("/p.json")))
            AppHost.waitUntil { reels.currentIndex == 1 }
            AppHost.waitUntil { reels.player!!.playbackState == Player.STATE_ENDED }
            // Runs the main-looper work posted when the last episode ends.
            AppHost.idle()
            assertEquals(View.VISIBLE, reels.binding.infoLayout.visibility)

            // The thumbnail shows until the first frame; the resize mode follows the aspect.
            reels.playbackListener.onRenderedFirstFrame()
            assertEquals(View.GONE, holder(reels).binding.thumbnail.visibility)
            val pager = reels.binding.reelsPager
            // A video with the pager's own size gives mode 4, media3's zoom mode. A much wider
            // frame (four times the pager's height by its width) gives 0, the fit mode.
            reels.playbackListener.onVideoSizeChanged(VideoSize(pager.width, pager.height))
            assertEquals(4, holder(reels).playerView.resizeMode)
            reels.playbackListener.onVideoSizeChanged(VideoSize(pager.height * 4, pager.width))
            assertEquals(0, holder(reels).playerView.resizeMode)
        }
    }

    @Test
    fun draggingTheSeekBarShowsThePositionAndSeeksOnRelease() {
        server(60, "One").use { server ->
            val reels = open(intent(server.url("/p.json")))
            // Waits for READY so the duration is known before seeking.
            AppHost.waitUntil { reels.player?.playbackState == Player.STATE_READY }
            val seek = shadowOf(reels.binding.seekBar).onSeekBarChangeListener
            // 250 maps to 15 s of a 60 s video, so the bar spans 0 to 1000.
            reels.binding.seekBar.progress = 250
            seek.onStartTrackingTouch(reels.binding.seekBar)
            assertEquals("00:15 / 01:00", reels.binding.likeCountText.text)
            assertEquals(View.VISIBLE, reels.binding.likeCountText.visibility)
            seek.onStopTrackingTouch(reels.binding.seekBar)
            assertEquals(View.GONE, reels.binding.likeCountText.visibility)
            // The seek lands at 15,000 ms within 100 ms.
            assertEquals(15_000.0, reels.player!!.currentPosition.toDouble(), 100.0)
        }
    }

    /**
     * Giving DOWN and UP the same down time makes them one gesture. The point 50, 50 falls inside
     * the page container.
     */
    private fun touch(view: View, action: Int, down: Long) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 50f, 50f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun tapsAndButtons() {
        server(60, "One", "Two", "Three").use { server ->
            val reels = open(intent(server.url("/p.json")))
            AppHost.waitUntil { reels.currentIndex == 0 }
            val container = holder(reels).binding.container

            // A tap toggles the controls.
            assertTrue(reels.controlsVisible)
            // Down and up with no delay count as a tap, which hides the controls.
            var down = SystemClock.uptimeMillis()
            touch(container, MotionEvent.ACTION_DOWN, down)
            touch(container, MotionEvent.ACTION_UP, down)
            assertFalse(reels.controlsVisible)

            // A long press plays fast with its icon and label, until it is let go.
            AppHost.advance(500)
            down = SystemClock.uptimeMillis()
            touch(container, MotionEvent.ACTION_DOWN, down)
            // Held 700 ms, the press counts as long: speed 2, the fast-forward label and the
            // fast-forward icon on the avatar image.
            AppHost.advance(700)
            assertEquals(2f, reels.player!!.playbackParameters.speed)
            assertEquals(app.getString(R.string.reels_fast_forward), reels.binding.descriptionText.text)
            assertEquals(R.drawable.ic_fast_forward, shadowOf(reels.binding.avatarImage.drawable).createdFromResId)
            touch(container, MotionEvent.ACTION_UP, down)
            // Idling lets the release restore normal speed.
            AppHost.idle()
            assertEquals(1f, reels.player!!.playbackParameters.speed)

            // A double tap likes it.
            AppHost.advance(500)
            down = SystemClock.uptimeMillis()
            touch(container, MotionEvent.ACTION_DOWN, down)
            touch(container, MotionEvent.ACTION_UP, down)
            // A second tap 80 ms after the first makes a double tap, which selects the like button
            // and shows the liked label.
            AppHost.advance(80)
            val second = SystemClock.uptimeMillis()
            touch(container, MotionEvent.ACTION_DOWN, second)
            touch(container, MotionEvent.ACTION_UP, second)
            assertTrue(reels.binding.likeButton.isSelected)
            assertEquals(app.getString(R.string.reels_liked), reels.binding.descriptionText.text)

            reels.binding.shareButton.performClick()
            // Share starts a chooser whose wrapped intent carries the current episode's URL as
            // text.
            val shared = shadowOf(reels).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(server.url("/e0.mp4"), shared.getStringExtra(Intent.EXTRA_TEXT))
            reels.binding.followButton.performClick()
            assertTrue(reels.binding.followButton.isSelected)
            // The info layout is forced visible so its click can be seen to hide it.
            reels.binding.infoLayout.visibility = View.VISIBLE
            reels.binding.infoLayout.performClick()
            assertEquals(View.GONE, reels.binding.infoLayout.visibility)

            // More: the episodes sheet, opened expanded with the current one selected.
            reels.binding.moreButton.performClick()
            // Idling lets the sheet show. Row 0 is selected because the feed is on index 0;
            // clicking row 2 closes the sheet and jumps there.
            AppHost.idle()
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.behavior.state)
            val list = sheet.findViewById<RecyclerView>(R.id.episodesRecycler)!!
            assertEquals(3, list.childCount)
            assertTrue(list.getChildAt(0).isSelected)
            list.getChildAt(2).performClick()
            assertFalse(sheet.isShowing)
            assertEquals(2, reels.currentIndex)
        }
    }

    /**
     * Wraps a status-code exception in a bad-HTTP-status PlaybackException, the form an HTTP
     * failure takes during playback.
     */
    private fun httpError(code: Int) = PlaybackException("http", HttpDataSource.InvalidResponseCodeException(
        code, null, null, emptyMap(), DataSpec(Uri.EMPTY), ByteArray(0)), PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)

    @Test
    fun playbackErrorsRetryOnceThenSkipOrStop() {
        // Episodes that never load, so only the errors below move the feed.
        MediaServer(HashMap()).use { server ->
            val episodes = (0 until 5).joinToString(",") { """{"url": "${server.url("/gone$it.mp4")}"}""" }
            val reels = MediaServer(mapOf("/p.json" to """{"episodes": [$episodes]}""".toByteArray())).use { playlists ->
                open(intent(playlists.url("/p.json"))).also { AppHost.waitUntil { it.currentIndex == 0 } }
            }
            val listener = reels.playbackListener
            // A generic I/O error, not an HTTP status error.
            val other = PlaybackException("io", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)

            // The first error is retried. Stopping forces idle; the player is still idle at 1,400
            // ms and buffering by 1,500 ms, so the retry fires between them.
            listener.onPlayerError(other)
            reels.player!!.stop()
            AppHost.advance(1_400)
            assertEquals(Player.STATE_IDLE, reels.player!!.playbackState)
            AppHost.advance(100)
            assertEquals(Player.STATE_BUFFERING, reels.player!!.playbackState)

            // The next error skips to the next page after 0.7 s; on a new page one retry comes first.
            fun skipsTo(next: Int) {
                // Each skip shows the skipping toast; the page is unchanged at 600 ms and has
                // moved by 700 ms.
                ShadowToast.reset()
                listener.onPlayerError(other)
                assertEquals(app.getString(R.string.player_skipping_episode), ShadowToast.getTextOfLatestToast())
                AppHost.advance(600)
                assertEquals(next - 1, reels.currentIndex)
                AppHost.advance(100)
                assertEquals(next, reels.currentIndex)
            }
            // Page 0's retry was used above, so this error skips to page 1.
            skipsTo(1)
            // On page 1 the first error uses the retry, and the second skips to page 2.
            listener.onPlayerError(other)
            skipsTo(2)
            // A third skip in a row is one too many.
            listener.onPlayerError(other)
            listener.onPlayerError(other)
            assertEquals(app.getString(R.string.player_playback_error), reels.binding.authorText.text)
            assertEquals(2, reels.currentIndex)

            // Ready starts both counts over; on the last page the first error after the retry stops.
            listener.onPlaybackStateChanged(Player.STATE_READY)
            assertEquals(0, reels.retryCount)
            assertEquals(0, reels.skipCount)
            // On the last page the first error is retried, and the second stops with the playback
            // error because no next page exists.
            reels.binding.reelsPager.setCurrentItem(4, false)
            reels.binding.authorText.text = ""
            listener.onPlayerError(other)
            listener.onPlayerError(other)
            assertEquals(app.getString(R.string.player_playback_error), reels.binding.authorText.text)

            // Statuses 403 and 429 are not retried: the open error shows at once, the player goes
            // idle and retryCount stays 0. READY before each resets the counts.
            for (code in listOf(403, 429)) {
                reels.binding.authorText.text = ""
                listener.onPlaybackStateChanged(Player.STATE_READY)
                listener.onPlayerError(httpError(code))
                assertEquals(app.getString(R.string.player_open_error), reels.binding.authorText.text)
                assertEquals(Player.STATE_IDLE, reels.player!!.playbackState)
                assertEquals(0, reels.retryCount)
            }
        }
    }
}
