/*
 * Runs the leanback TV launcher under Robolectric against the video database. Tests change rows
 * through the DAO, launch TvMainActivity from a leanback-launcher intent, and read the browse
 * fragment's adapter back as header and name pairs through rows(). The rows fill in
 * asynchronously, so each test waits on them with AppHost.waitUntil before reading them. Clicks go
 * straight to the fragment's item-click listener, and the started intent is read from the
 * activity's shadow. The card test binds VideoCardPresenter to a bare FrameLayout with no
 * activity.
 */
package com.dorvitia

import android.content.Intent
import android.widget.FrameLayout
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import app.browse.SearchClickListener
import app.browse.VideoCardPresenter
import com.dorvitia.data.database.VideoEntity
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.tv.TvMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TvTest : AppTest() {
    private val dao get() = app.database.videoDao()

    private fun startTv(): TvMainActivity =
        AppHost.launch<TvMainActivity>(AppHost.launcher(Intent.CATEGORY_LEANBACK_LAUNCHER)).get()

    /**
     * Returns an empty list while the fragment has no adapter, so waitUntil can poll before any
     * row exists. Every item is cast to VideoEntity, so the empty state's placeholder card is read
     * by its name just like a real video.
     */
    private fun rows(tv: TvMainActivity): List<Pair<String, List<String>>> {
        val adapter = tv.browseFragment!!.adapter ?: return emptyList()
        return (0 until adapter.size()).map { i ->
            val row = adapter.get(i) as ListRow
            row.headerItem.name to (0 until row.adapter.size()).map { (row.adapter.get(it) as VideoEntity).name }
        }
    }

    @Test
    fun theTvLauncherShowsRecentAndSavedRowsAndACardPlaysItsVideo() {
        AppHost.waitForSeed()
        // insertVideo returns the new row id. That id sets a 1,000 ms playback position, is
        // checked later as the video_id extra, and is passed to the delete.
        val played = runBlocking {
            dao.insertVideo(VideoEntity(name = "Watched", url = "http://127.0.0.1:9/w.mp4", dateAdded = 1, duration = 125_000)).also {
                dao.updatePlaybackPosition(it, 1_000)
            }
        }
        val tv = startTv()
        val fragment = tv.browseFragment!!
        assertTrue(tv.supportFragmentManager.fragments.single() === fragment)
        assertEquals("DorviTia TV", fragment.title)
        assertEquals(app.getColor(R.color.tv_accent), fragment.brandColor)
        AppHost.waitUntil { rows(tv).size == 2 }
        // The three other names come from the seed data awaited above; Watched leads Recent but
        // trails Saved.
        assertEquals("Recent" to listOf("Watched", "Demo Link", "Test Stream", "Sample Video"), rows(tv)[0])
        assertEquals("Saved" to listOf("Demo Link", "Test Stream", "Sample Video", "Watched"), rows(tv)[1])

        // Opening a card plays its video, as the phone's hand-off does.
        val row = fragment.adapter!!.get(0) as ListRow
        // Both view holders are passed as null, so the listener must act on the item and the row
        // alone.
        fragment.onItemViewClickedListener!!.onItemClicked(null, row.adapter.get(0), null, row)
        val started = shadowOf(tv).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("http://127.0.0.1:9/w.mp4", started.getStringExtra("video_url"))
        assertEquals("Watched", started.getStringExtra("video_name"))
        assertEquals(played, started.getLongExtra("video_id", 0))

        // The rows follow the database.
        runBlocking { dao.deleteVideoById(played) }
        // Removing Watched must shrink Saved from four names to three once the rows refresh.
        AppHost.waitUntil { rows(tv)[1].second.size == 3 }
    }

    @Test
    fun withNoVideosOnePlaceholderCardOpensNothing() {
        AppHost.waitForSeed()
        runBlocking { dao.deleteAllNonFavorites() }
        val tv = startTv()
        // With no videos left, the fragment shows one row headed with the app title, holding a
        // single placeholder card.
        AppHost.waitUntil { rows(tv) == listOf("DorviTia TV" to listOf("No videos yet")) }
        val row = tv.browseFragment!!.adapter!!.get(0) as ListRow
        tv.browseFragment!!.onItemViewClickedListener!!.onItemClicked(null, row.adapter.get(0), null, row)
        assertNull(shadowOf(tv).nextStartedActivity)
    }

    @Test
    fun cardsShowNameDurationImageAndBadgeAndDropThemWhenUnbound() {
        val presenter = VideoCardPresenter()
        val holder = presenter.onCreateViewHolder(FrameLayout(app))
        val card = holder.view as ImageCardView
        // Durations are in milliseconds: 3,725,000 is 3,725 s, or 1 h 2 min 5 s, shown as 1:02:05;
        // 125,000 is 2 min 5 s, shown without hours as 2:05; 0 gives empty text.
        for ((duration, text) in listOf(3_725_000L to "1:02:05", 125_000L to "2:05", 0L to "")) {
            presenter.onBindViewHolder(holder, VideoEntity(name = "Clip", url = "u", duration = duration))
            assertEquals("Clip", card.titleText)
            assertEquals(text, card.contentText)
        }
        // Image and badge are checked after the last bind, the zero-duration one, and both must be
        // null once unbound.
        assertEquals(app.getColor(R.color.tv_card_text_secondary), (card.mainImage as android.graphics.drawable.ColorDrawable).color)
        assertEquals(R.drawable.tv_play_icon, shadowOf(card.badgeImage).createdFromResId)
        presenter.onUnbindViewHolder(holder)
        assertNull(card.mainImage)
        assertNull(card.badgeImage)
    }

    @Test
    fun backShowsHiddenHeadersFirstThenLeavesAndSearchDoesNothing() {
        val tv = startTv()
        val fragment: BrowseSupportFragment = tv.browseFragment!!
        // Hides the headers, so the first back press is spent showing them again and only the
        // second finishes the activity.
        fragment.startHeadersTransition(false)
        tv.onBackPressedDispatcher.onBackPressed()
        assertTrue(fragment.isShowingHeaders)
        assertFalse(tv.isFinishing)
        tv.onBackPressedDispatcher.onBackPressed()
        assertTrue(tv.isFinishing)

        SearchClickListener().onClick(tv.window.decorView)
        assertNull(shadowOf(tv).nextStartedActivity)
    }
}
