/*
 * Drives a vertical reel feed in which one ExoPlayer is handed between pager view holders as pages
 * change. loadPlaylist starts a coroutine job, and selectPage is the central path: it resets
 * recovery state, updates the title and overlay, attaches the visible holder, plays the item and
 * counts page switches to decide when an interstitial may run. Lifecycle callbacks share the
 * savedPosition and wasStopped pair: onStop records the position and stops the player, and onStart
 * replays from it. Delayed work for hiding controls and the label goes through one main-thread
 * handler, which onDestroy clears before it releases the player.
 */
package com.dorvitia.reels

import app.ads.ActionRunner
import app.ads.InterstitialAdManager
import app.reels.AlphaRunnable
import app.reels.LoadReelsJob
import app.reels.PlayerListener
import app.reels.ReelViewHolder
import app.reels.ReelsActionRunnable
import app.reels.ReelsClickHandler
import app.reels.ReelsEpisode
import app.reels.ReelsInsetsListener
import app.reels.ReelsPlaybackAction
import app.reels.SeekListener
import app.reels.ViewActionRunnable
import tasks.ProgressTask
import com.dorvitia.R
import com.dorvitia.databinding.ActivityReelsBinding

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

import java.util.Locale
import kotlin.random.Random

@UnstableApi
class ReelsActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate, so every other method assumes onCreate has already run.
     */
    lateinit var binding: ActivityReelsBinding
    lateinit var adManager: InterstitialAdManager
    /**
     * Nullable. playItem, scheduleHideControls and showSeekPosition return early without it, and
     * onDestroy releases it and sets it back to null.
     */
    var player: ExoPlayer? = null
    /**
     * The holder whose PlayerView currently has the player; attachHolder detaches the previous
     * one.
     */
    var currentHolder: ReelViewHolder? = null
    var items = emptyList<ReelsEpisode>()
    var reelsTitle = ""
    var playlistUrl = ""
    var startIndex = initialIndex
    /**
     * Starts at -1 so that the first selectPage, even for position 0, is not taken as a repeat.
     */
    var currentIndex = -1
    var pageActive = false
    var retryCount = 0
    var skipCount = 0
    var pendingRecovery: Runnable? = null
    var userSeeking = false
    var adShowing = false
    @JvmField var controlsVisible = true
    /**
     * Written by onStop together with wasStopped and read back by onStart to resume at the same
     * point.
     */
    var savedPosition = 0L
    var wasStopped = false
    /**
     * Keeps its last value while resizeLocked is set or the video size is unusable.
     */
    var zoomToFill = false
    var resizeLocked = false
    var lastAdTime = 0L
    var videoSwitchCount = 0
    /**
     * Random.nextInt(2) is 0 or 1, so an interstitial is considered after 3 or 4 page switches.
     */
    var adInterval = Random.nextInt(2) + 3
    /**
     * Suppresses ad counting for a single selectPage call and is cleared at the end of that call.
     */
    var skipAdCheck = false
    val handler = Handler(Looper.getMainLooper())
    val progressTask = ProgressTask(2, this)
    val showLoadingTask = ReelsActionRunnable(this, ReelsActionRunnable.ACTION_SHOW_LOADING)
    val hideLabelTask = ReelsActionRunnable(this, ReelsActionRunnable.ACTION_HIDE_DESCRIPTION)
    val hideControlsTask = ReelsActionRunnable(this, ReelsActionRunnable.ACTION_HIDE_CONTROLS)
    val playbackListener = PlayerListener(this)

    /**
     * Picks ZOOM when the video and pager aspect ratios are close, otherwise FIT. Example: a
     * 1080x1920 video in a 1080x2340 pager gives 0.5625 against 0.4615, a ratio of about 1.22, so
     * FIT. The same video in a 1080x1920 pager gives a ratio of 1.0, so ZOOM.
     */
    fun updateResizeMode(videoSize: VideoSize?) {
        val activeHolder = this.currentHolder ?: return
        val playerView = activeHolder.playerView
        val size = videoSize ?: player?.videoSize
        if (!this.resizeLocked && size != null && size.width > 0 && size.height > 0) {
            val pixelWidthHeightRatio = size.pixelWidthHeightRatio
            // A non-positive pixel aspect ratio is treated as square pixels.
            val pixelRatio = if (pixelWidthHeightRatio > 0.0f) pixelWidthHeightRatio else 1.0f
            val videoAspect = (size.width.toFloat() * pixelRatio) / size.height.toFloat()
            val width = binding.reelsPager.width
            var height = binding.reelsPager.height
            val viewWidth: Float
            // Before the pager is laid out its size is 0, so the display size is used instead.
            if (width > 0 && height > 0) {
                viewWidth = width.toFloat()
            } else {
                viewWidth = resources.displayMetrics.widthPixels.toFloat()
                height = resources.displayMetrics.heightPixels
            }
            val viewAspect = viewWidth / height.toFloat()
            // Float.MAX_VALUE makes an unusable ratio always fall through to FIT.
            val aspectDifference = if (!(videoAspect <= 0.0f) && !(viewAspect <= 0.0f)) {
                maxOf(videoAspect, viewAspect) / minOf(videoAspect, viewAspect)
            } else {
                Float.MAX_VALUE
            }
            // Zoom to fill when the video's aspect ratio is within 10% of the pager's
            zoomToFill = aspectDifference <= 1.1f
        }
        // Applied even when the size check was skipped, using the previous zoomToFill.
        playerView.resizeMode = if (this.zoomToFill) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    /**
     * Returns early for the holder that is already attached. Otherwise it clears the player from
     * the old view first, so only one PlayerView holds it at a time.
     */
    fun attachHolder(holder: ReelViewHolder) {
        val activeHolder = this.currentHolder
        if (activeHolder === holder) return
        activeHolder?.playerView?.player = null
        holder.playerView.player = player
        holder.setOverlayVisible(true)
        currentHolder = holder
        updateResizeMode(player?.videoSize)
    }

    fun selectPage(position: Int) {
        val open = position == this.currentIndex && this.pageActive
        if (open) return
        // Read before pageActive is set, so the first selection of the session is not counted
        // toward ads.
        val active = pageActive
        currentIndex = position
        pageActive = true
        // A page change cancels any pending recovery for the old page and resets the retry
        // counter.
        pendingRecovery?.let { handler.removeCallbacks(it) }
        pendingRecovery = null
        retryCount = 0
        // With a blank title the position format is used instead. For example, index 2 in a list
        // of 10 passes 3 and 10.
        val forPage = if (position in 0 until items.size) items[position] else null
        if (forPage != null) {
            val safeTrim = forPage.title.trim().toString()
            binding.titleText.text = if (safeTrim.length > 0) {
                getString(R.string.reels_watching_format, safeTrim, items.size)
            } else {
                getString(R.string.reels_position_format, position + 1, items.size)
            }
        }
        binding.infoLayout.visibility = 8
        binding.sideLayout.visibility = 8
        binding.avatarImage.alpha = 0.0f
        binding.seekBar.progress = 0
        // The pager's first child is looked up as a RecyclerView. If the holder for this position
        // is not bound yet, attaching is skipped here.
        val pagerView = binding.reelsPager.getChildAt(0) as? RecyclerView
        if (pagerView != null) {
            val forActive = pagerView.findViewHolderForAdapterPosition(position) as? ReelViewHolder
            if (forActive != null) {
                attachHolder(forActive)
            }
        }
        playItem(position, 0L)
        setControlsVisible(true)
        scheduleHideControls()
        // Interstitials are shown after a few page switches, rate-limited by time
        if (active && !skipAdCheck) {
            videoSwitchCount = videoSwitchCount + 1
            val adInterval = adInterval
            if (videoSwitchCount >= adInterval) {
                if (!adShowing) {
                    if (SystemClock.elapsedRealtime() - lastAdTime < 60000L) {
                        adManager.preload()
                    } else if (adManager.isCacheFresh() &&
                        System.currentTimeMillis() - adManager.prefs.getLong("last_reels_interstitial_shown_at", 0L) >= 90000L
                    ) {
                        // Set before show so that playItem and onResume keep playback paused while
                        // the ad is up.
                        adShowing = true
                        player?.pause()
                        val mgr = adManager
                        val resumeFeed = ReelsPlaybackAction(this, 0)
                        // Every branch that does not show an ad invokes resumeFeed itself.
                        if (!InterstitialAdManager.isAlive(this)) {
                            resumeFeed.invoke()
                        } else if (System.currentTimeMillis() - mgr.prefs.getLong("last_reels_interstitial_shown_at", 0L) >= 90000L) {
                            if (!mgr.isCacheFresh()) {
                                mgr.preload()
                                resumeFeed.invoke()
                            } else {
                                mgr.show(this, ActionRunner(2, resumeFeed), true)
                            }
                        } else {
                            resumeFeed.invoke()
                        }
                    } else {
                        adManager.preload()
                    }
                }
            } else if (videoSwitchCount == adInterval - 1) {
                adManager.preload()
            }
        }
        // Cleared on every call that passes the repeat guard.
        skipAdCheck = false
    }

    fun loadPlaylist() {
        binding.loadingBar.visibility = 0
        // Launched in lifecycleScope, so the load job is cancelled along with the activity.
        lifecycleScope.launch(block = LoadReelsJob(this, null))
    }

    /**
     * Does nothing if the player is missing or the position is out of range.
     */
    fun playItem(position: Int, startPositionMs: Long) {
        val safePlayer = player ?: return
        val pth = if (position in 0 until items.size) items[position] else null
        val item = pth ?: return
        // The player is stopped before the new item is set.
        safePlayer.stop()
        safePlayer.setMediaItem(MediaItem.fromUri(item.url), startPositionMs)
        safePlayer.prepare()
        // Prepares the item but keeps it paused while an ad is showing.
        val play = !adShowing
        safePlayer.playWhenReady = play
        binding.root.keepScreenOn = true
    }

    /**
     * Removes the task first, so at most one hide is pending. It is only reposted while playback
     * runs and the user is not seeking, 2600 ms later.
     */
    fun scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask)
        val safePlayer = player ?: return
        if (!safePlayer.isPlaying || userSeeking) return
        handler.postDelayed(hideControlsTask, 2600L)
    }

    /**
     * Each view's running animation is cancelled first, because an unfinished fade-out would
     * otherwise leave the views hidden after they are shown again.
     */
    fun setControlsVisible(visible: Boolean) {
        if (controlsVisible == visible) return
        controlsVisible = visible
        val controlViews = listOf(binding.separatorView, binding.captionLayout, binding.overlayView, binding.seekBar)
        for (view in controlViews) {
            view.animate().cancel()
            if (visible) {
                view.visibility = View.VISIBLE
                view.animate().alpha(1.0f).setDuration(220L).start()
            } else {
                view.animate().alpha(0.0f).setDuration(220L).withEndAction(ViewActionRunnable(view, 0)).start()
            }
        }
    }

    /**
     * The hide task is removed so that the error stays visible with its controls.
     */
    fun showError(reason: String) {
        binding.loadingBar.visibility = 8
        binding.authorText.text = reason
        binding.sideLayout.visibility = 0
        setControlsVisible(true)
        handler.removeCallbacks(hideControlsTask)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityReelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.adManager = InterstitialAdManager(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        val density = resources.displayMetrics.density
        val topPadding = (density * 10).toInt()
        val sidePadding = (12.0f * density).toInt()
        val seekSidePadding = (density * 14).toInt()
        val smallPadding = (4.0f * density).toInt()
        val containerLayout = binding.containerLayout
        val reelsInsetsListener = ReelsInsetsListener(this, smallPadding, topPadding, sidePadding, seekSidePadding)
        ViewCompat.setOnApplyWindowInsetsListener(containerLayout, reelsInsetsListener)
        // A maximum of 1000 makes seek progress per-mille, which matches the scale used by
        // showSeekPosition.
        binding.seekBar.max = 1000
        binding.moreButton.setOnClickListener(ReelsClickHandler(this, 0))
        binding.likeButton.setOnClickListener(ReelsClickHandler(this, 1))
        binding.shareButton.setOnClickListener(ReelsClickHandler(this, 2))
        binding.infoLayout.setOnClickListener(ReelsClickHandler(this, 3))
        binding.followButton.setOnClickListener(ReelsClickHandler(this, 4))
        binding.seekBar.setOnSeekBarChangeListener(SeekListener(this))
        val data = intent?.data
        // Intent extras take precedence over URI query parameters, and an empty string is the last
        // fallback.
        this.playlistUrl = intent?.getStringExtra("reels_playlist_url") ?: data?.getQueryParameter("playlist") ?: ""
        this.reelsTitle = intent?.getStringExtra("reels_title") ?: data?.getQueryParameter("title") ?: ""
        // A start extra of -1 means it is absent. A non-numeric start query falls back to 0.
        val safeInt = intent?.getIntExtra("reels_start_index", -1) ?: -1
        this.startIndex = if (safeInt >= 0) safeInt else data?.getQueryParameter("start")?.toIntOrNull() ?: 0

        val safePlaylistUrl = playlistUrl
        // Without a playlist URL the error is shown and nothing is loaded.
        if (safePlaylistUrl.isBlank()) {
            showError(getString(R.string.reels_invalid_playlist))
            return
        }
        binding.timeText.text = reelsTitle
        loadPlaylist()
    }

    /**
     * Callbacks are removed and the view is detached before release, so no posted task or view
     * touches a released player.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        currentHolder?.playerView?.player = null
        currentHolder = null
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
        handler.removeCallbacks(progressTask)
    }

    /**
     * Does nothing until items are loaded. Play is skipped while an ad shows or while onStart's
     * replay is pending.
     */
    override fun onResume() {
        super.onResume()
        if (items.isEmpty()) return
        if (!adShowing && !wasStopped) player?.play()
        handler.removeCallbacks(progressTask)
        handler.post(progressTask)
    }

    override fun onStart() {
        super.onStart()
        // Replays the current item from savedPosition, since onStop fully stopped the player.
        if (wasStopped) {
            wasStopped = false
            playItem(currentIndex, savedPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        // Skipped while an ad is showing or the activity is finishing, so no position is saved in
        // those cases.
        if (adShowing || isFinishing) return
        val safePlayer = player ?: return
        savedPosition = safePlayer.currentPosition
        safePlayer.stop()
        wasStopped = true
        binding.root.keepScreenOn = false
    }

    /**
     * The icon pops from 1.35x down to 1.0x over 180 ms, and then AlphaRunnable receives fadeOut.
     */
    fun showFeedbackIcon(iconRes: Int, fadeOut: Boolean) {
        val icon = binding.avatarImage
        icon.animate().cancel()
        icon.setImageResource(iconRes)
        icon.alpha = 1.0f
        icon.scaleX = 1.35f
        icon.scaleY = 1.35f
        icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L).withEndAction(AlphaRunnable(icon, fadeOut)).start()
    }

    fun showLabel(text: String, autoHide: Boolean) {
        // Any earlier hide is cancelled, so a new label always gets its full 900 ms.
        handler.removeCallbacks(hideLabelTask)
        val label = binding.descriptionText
        label.animate().cancel()
        label.text = text
        label.alpha = 1.0f
        // The label only auto-hides after 900 ms when autoHide is true. Otherwise it stays.
        if (autoHide) handler.postDelayed(hideLabelTask, 900L)
    }

    companion object {
        const val initialIndex: Int = 0
        @UnstableApi
        fun showSeekPosition(activity: ReelsActivity, position: Int) {
            val safePlayer = activity.player ?: return
            val sum = safePlayer.duration
            // Returns early for a non-positive duration or the sentinel value checked here.
            if (sum <= 0 || sum == -9223372036854775807L) return
            val positionMs = (sum * position) / 1000
            activity.binding.likeCountText.text = activity.getString(2132017614, formatTime(positionMs), formatTime(sum))
            activity.binding.likeCountText.visibility = 0
        }

        /**
         * Negative input clamps to 0. Example: 65000 gives 01:05, and 3725000 is 62 minutes, so it
         * gives 1:02:05 with an unpadded hour.
         */
        fun formatTime(durationMs: Long): String {
            val max = if (durationMs < 0) 0L else durationMs
            val totalSeconds = max / 1000
            val minutes = totalSeconds / 60
            val remainingSeconds = totalSeconds % 60
            return if (minutes >= 60) {
                val hours = minutes / 60
                val remainingMinutes = minutes % 60
                String.format(Locale.US, "%d:%02d:%02d", hours, remainingMinutes, remainingSeconds)
            } else {
                String.format(Locale.US, "%02d:%02d", minutes, remainingSeconds)
            }
        }
    }
}
