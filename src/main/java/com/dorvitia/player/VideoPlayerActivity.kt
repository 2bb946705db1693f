/*
 * Plays one video or audio URL in a full-screen landscape player. The source comes from a deep
 * link, a plain http(s) link or intent extras, and a reels deep link goes straight to
 * ReelsActivity instead. onCreate works out where the launch came from and parses the source. It
 * then starts and binds PlayerService, hooks up Cast and the control buttons, and shows or skips
 * an interstitial ad before calling startPlayback, which parks itself in pendingStart until a
 * player exists. Playback position is written to VideoRepository on pause and stop. The caller
 * package and the internal-launch flag survive recreation through the saved bundle and the
 * "player_navigation" preferences, and exitToCaller uses them to decide where to return.
 */
package com.dorvitia.player

import insets.Api23InsetsController
import insets.Api26InsetsController
import insets.Api30InsetsController
import insets.Api35InsetsController
import compat.startForegroundCompat
import app.ads.InterstitialAdManager
import app.callback.CallbackAdapter
import app.cast.CastController
import app.cast.DlnaManager
import app.cast.listener.TypedHolder
import app.data.VideoRepository
import app.player.BackPressCallback
import app.player.DelayedActionRunnable
import app.player.PlayerBinder
import app.player.PlayerControlsClickListener
import app.player.PlayerEventListener
import app.player.PlayerGestureListener
import app.player.PlayerServiceConnection
import app.player.TouchListener
import app.player.VideoScaleMode
import playback.setAutoEnterEnabled
import base.BaseActivity
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.dorvitia.R
import com.dorvitia.DorviTiaApp
import com.dorvitia.databinding.ActivityVideoPlayerBinding
import com.dorvitia.reels.ReelsActivity
import com.dorvitia.ui.MainActivity
import kotlinx.coroutines.launch

/**
 * The annotation opts the class into Media3 APIs that carry the UnstableApi marker.
 */
@UnstableApi
class VideoPlayerActivity : BaseActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Inflated in onCreate only after the reels check, so on the reels path it stays
     * uninitialized; the lifecycle callbacks that touch it return first when openedReels is set.
     */
    lateinit var binding: ActivityVideoPlayerBinding
    lateinit var videoRepository: VideoRepository
    lateinit var adManager: InterstitialAdManager
    var dlnaManager: DlnaManager? = null

    /**
     * -1 means the URL is not tied to a library entry, so no position is read from or written to
     * the repository.
     */
    @JvmField var videoId: Long = -1
    /**
     * Empty means nothing to play: startPlayback shows the no-URL message, and loadOnCastSession
     * returns early on a blank value.
     */
    var videoUrl: String = ""
    var videoTitle: String = ""
    var userAgent: String? = null
    var isFullscreen = false
    var scaleMode = VideoScaleMode.FIT
    /**
     * True while controls mode is on, with the controller disabled and only the back button shown;
     * toggleControlsMode flips it.
     */
    var controlsMode = false

    /**
     * Main-thread handler that runs the two delayed hide actions; onDestroy removes both so
     * neither fires after teardown.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted 3000 ms after leaving controls mode to hide the controller again, and cancelled on
     * entering it.
     */
    val hideControlsRunnable = DelayedActionRunnable(
            actionType = DelayedActionRunnable.ActionType.HIDE_CONTROLLER,
            target = this
        )

    var gestureStartBrightness = 0f
    var currentVolume = 0
    /**
     * Upper bound of the music stream's volume index, read once in onCreate from AudioManager.
     */
    var maxVolume = 0
    lateinit var audioManager: AudioManager

    // Gesture detection
    lateinit var gestureDetector: GestureDetector

    // PlayerService integration
    val serviceConnection = PlayerServiceConnection(this)
    val playerListener = PlayerEventListener(this)
    /**
     * Set by startPlayback, when no player exists yet, to a lambda that calls startPlayback again.
     */
    var pendingStart: (() -> Unit)? = null

    /**
     * Posted 3000 ms after entering controls mode, and cancelled on leaving it.
     */
    val hideOverlayRunnable = DelayedActionRunnable(
            actionType = DelayedActionRunnable.ActionType.HIDE_OVERLAY,
            target = this
        )

    // Gesture start coordinates
    var gestureStartX = 0f
    var gestureStartY = 0f

    // Vertical swipe detection
    var isSwipeAdjusting = false
    /**
     * Package that exitToCaller relaunches; null for internal launches or when no caller could be
     * found or remembered.
     */
    var callerPackage: String? = null
    /**
     * True when launched with the "from_qvix_internal" extra, or when restored that way from saved
     * state or preferences; it makes exitToCaller return to MainActivity.
     */
    var launchedFromQvixInternal = false
    /**
     * Set when onCreate forwarded a reels link and finished before any setup; onPause, onStop,
     * onDestroy and the PiP callback return early on it because binding, the service binding and
     * Cast were never set up.
     */
    var openedReels = false

    // Resume position support
    @JvmField var startPosition: Long = 0L

    // Player state
    @JvmField var player: ExoPlayer? = null
    /**
     * Null until set elsewhere; the power-saver bitrate cap in startPlayback applies only while it
     * is set, and onDestroy clears it.
     */
    var trackSelector: DefaultTrackSelector? = null
    /**
     * Lets startPlayback reach the service's HTTP data source factory to set the user agent;
     * dropped to null in onDestroy after unbinding.
     */
    var playerBinder: PlayerBinder? = null

    // Cast integration
    var castController: CastController? = null
    /**
     * Records that the Cast session listener was added in onCreate, so onDestroy removes it only
     * if it was added, and only once.
     */
    var isSessionListenerRegistered = false

    /**
     * The suppression covers the fixed sensor-landscape orientation requested below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reels deep link should bypass ad gate and open feed immediately.
        val incomingUri = intent?.data
        if (incomingUri != null &&
            incomingUri.scheme.equals("qvix", ignoreCase = true) &&
            incomingUri.host.equals("reels", ignoreCase = true)
        ) {
            openedReels = true
            try {
                startActivity(
                    Intent(this, ReelsActivity::class.java).setData(incomingUri)
                )
            } catch (e: Exception) {
                Log.e("VideoPlayerActivity", "Failed to open reels feed", e)
            }
            finish()
            return
        }

        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Forces left-to-right layout on the root so the player controls keep the same placement
        // under right-to-left locales.
        binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val database = (application as DorviTiaApp).database
        videoRepository = VideoRepository(database.videoDao())
        adManager = InterstitialAdManager(this)

        // Initialize audio manager for volume control
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Keeps the launch source across separate launches, so a later launch with no identifiable
        // caller can still return to the last known one.
        val prefs = getSharedPreferences("player_navigation", MODE_PRIVATE)

        // The launch source is resolved only on a fresh start; after recreation it comes from the
        // saved bundle, with the preferences as fallback.
        if (savedInstanceState == null) {
            // Candidates rank in argument order: direct caller, referrer host,
            // EXTRA_REFERRER_NAME, the host of EXTRA_REFERRER, then the legacy extra, and all of
            // them are computed before filtering. Example: a null direct caller, this app as
            // referrer and "com.example.app" in the legacy extra yield "com.example.app".
            val launchedFromQvixFlag = intent?.getBooleanExtra("from_qvix_internal", false) == true
            // First non-blank candidate that is not this app's own package.
            val callerFromReferrer = sequenceOf(
                getDirectCallerPackageCompat(),
                getReferrerCallerPackageCompat(),
                getReferrerNameCompat(),
                getReferrerExtraHostCompat(),
                getCallerFromLegacyIntentExtra()
            )
                .filterNotNull()
                .map { it.trim() }
                .firstOrNull { it.isNotBlank() && it != packageName }
            val prefsEditor = prefs.edit()

            // Priority: the internal flag, then a detected caller, then the stored values. Only
            // the first two overwrite the preferences, so an unidentified launch leaves them as
            // they were.
            when {
                launchedFromQvixFlag -> {
                    launchedFromQvixInternal = true
                    callerPackage = null
                    prefsEditor.putBoolean("launched_from_qvix_internal", true)
                    prefsEditor.remove("caller_package")
                }
                !callerFromReferrer.isNullOrBlank() -> {
                    launchedFromQvixInternal = false
                    callerPackage = callerFromReferrer
                    prefsEditor.putBoolean("launched_from_qvix_internal", false)
                    prefsEditor.putString("caller_package", callerFromReferrer)
                }
                else -> {
                    // Keep last known external caller if current launch source is unknown.
                    callerPackage = prefs.getString("caller_package", null)
                    launchedFromQvixInternal = prefs.getBoolean("launched_from_qvix_internal", false)
                }
            }
            // apply writes in the background; the fields above are already set, so nothing here
            // waits on the write.
            prefsEditor.apply()
        } else {
            // Bundle values win, and a missing caller falls back to preferences. The flag is
            // tested with containsKey because getBoolean cannot tell a stored false from an absent
            // key.
            callerPackage = savedInstanceState.getString("caller_package")
                ?: prefs.getString("caller_package", null)
            launchedFromQvixInternal = if (savedInstanceState.containsKey("launched_from_qvix_internal")) {
                savedInstanceState.getBoolean("launched_from_qvix_internal")
            } else {
                prefs.getBoolean("launched_from_qvix_internal", false)
            }
        }

        // Check for passed video data
        videoId = intent.getLongExtra("video_id", -1)

        // Check if the activity was launched via a Deep Link (qvix:// or http/https)
        if (intent.data != null && intent.data!!.scheme == "qvix") {
            // The target URL is read in four ways, tried in order: a "url" query parameter, a host
            // beginning with "http", a path beginning with "/http", and finally the raw
            // scheme-specific part.
            val uri = intent.data!!
            var urlString = ""

            // An opaque link (qvix:http://...) has no query to read; its scheme-specific part is
            // the URL. getQueryParameters percent-decodes the value once and keeps a literal '+'.
            val urlParam = if (uri.isHierarchical) uri.getQueryParameters("url").firstOrNull() else null
            if (urlParam != null) {
                urlString = urlParam
            } else if (uri.host != null && uri.host!!.startsWith("http")) {
                // The whole inner URL after "qvix://": the address decoded, as the host is, then
                // its path and query as given.
                urlString = Uri.decode(uri.encodedAuthority) + uri.encodedSchemeSpecificPart.substring(2 + uri.encodedAuthority!!.length)
            } else if (uri.path != null && uri.path!!.startsWith("/http")) {
                urlString = uri.path!!.substring(1)
            } else {
                val sspUrl = uri.schemeSpecificPart
                if (sspUrl != null) {
                    urlString = if (sspUrl.startsWith("//")) sspUrl.substring(2) else sspUrl
                }
            }

            videoUrl = urlString

            // The title comes from "title", else "name"; opaque links have no readable query, so
            // they always get "Video".
            val sniffedName = if (uri.isHierarchical) uri.getQueryParameter("title") ?: uri.getQueryParameter("name") else null
            videoTitle = sniffedName ?: "Video"

        } else if (intent.data != null && (intent.data!!.scheme == "http" || intent.data!!.scheme == "https")) {
            // Plain http/https link
            videoUrl = intent.data.toString()
            videoTitle = intent.data!!.lastPathSegment ?: "Video"

        } else {
            // Normal In-App Launch logic
            videoUrl = intent.getStringExtra("video_url") ?: ""
            // Also used for intents whose data has any other scheme; a missing URL extra leaves
            // videoUrl empty, and startPlayback reports that instead of playing.
            videoTitle = intent.getStringExtra("video_name") ?: "Video"
        }

        // Check for resume position
        startPosition = intent.getLongExtra("start_position", 0L)

        // The user agent extra is applied to the service's HTTP requests when playback starts.
        val streamUserAgent = intent.getStringExtra("user_agent")
        // A null or blank extra leaves userAgent null.
        if (!streamUserAgent.isNullOrBlank()) {
            userAgent = streamUserAgent
        }

        // Setup UI
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // Edge-to-edge layout, plus the screen kept on while this window is shown.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Hide system bars with an insets controller matching the API level.
        val insetsController = when {
            // The first branch whose minimum API level is met picks the controller. Each gets the
            // window and a CallbackAdapter around the decor view, and setupSystemBars runs before
            // hideSystemBars.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                Api35InsetsController(window, CallbackAdapter(window.decorView), 1)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                Api30InsetsController(window, CallbackAdapter(window.decorView), 1)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                Api26InsetsController(window, CallbackAdapter(window.decorView), 0)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                Api23InsetsController(window, CallbackAdapter(window.decorView), 0)
            else ->
                Api30InsetsController(window, CallbackAdapter(window.decorView), 0)
        }
        insetsController.setupSystemBars()
        insetsController.hideSystemBars()

        // Start PlayerService
        val serviceIntent = Intent(this, PlayerService::class.java)
        try {
            // A failure to start in the foreground is swallowed; bindService below still creates
            // the service through BIND_AUTO_CREATE.
            startForegroundCompat(serviceIntent)
        } catch (e: Exception) {

        }
        // Bound for the activity's lifetime and unbound in onDestroy.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)

        // Initialize Cast
        try {
            // refreshSession runs before the listener and session callbacks are attached;
            // isSessionListenerRegistered turns true only if the whole apply block completes
            // without throwing.
            castController = CastController.getInstance(this).apply {
                refreshSession()
                listener = TypedHolder(4, this@VideoPlayerActivity)
                sessionManager?.addSessionManagerListener(sessionCallbacks, CastSession::class.java)
            }
            isSessionListenerRegistered = true

            // When a Cast session is already connected, the current video goes straight to the
            // receiver.
            if (castController?.castSession?.isConnected == true) {
                loadOnCastSession()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Setup title in controls
        binding.playerView.findViewById<TextView>(R.id.titleTextView)?.text =
                videoTitle

        // Fullscreen button
        binding.playerView.findViewById<ImageButton>(R.id.fullscreenButton)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.TOGGLE_CONTROLS_MODE,
                        target = this
                    )
            )

        // Lock button
        binding.playerView.findViewById<ImageButton>(R.id.btnLock)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.TOGGLE_LOCK,
                        target = this
                    )
            )
        // Each control button gets its own PlayerControlsClickListener carrying one Action, with
        // this activity as target; a button missing from the player layout is skipped by the ?.
        // call.
        binding.playerView.findViewById<ImageButton>(R.id.btnScale)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.RESET_VIDEO_RATIO,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnAudio)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHOW_AUDIO_TRACKS,
                        target = this
                    )
            )
        binding.playerView.findViewById<ImageButton>(R.id.btnSubtitle)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHOW_SUBTITLE_TRACKS,
                        target = this
                    )
            )
        binding.playerView.findViewById<ImageButton>(R.id.btnPip)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.ENTER_PIP,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnSpeed)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHOW_PLAYBACK_SPEED,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnRewind)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SEEK_BACKWARD,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnForward)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SEEK_FORWARD,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnRepeat)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.TOGGLE_REPEAT,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnInfo)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHOW_INFO,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnShare)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHARE,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnPlayPause)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.TOGGLE_PLAY_PAUSE,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnDlna)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.SHOW_DLNA_DEVICES,
                        target = this
                    )
            )

        binding.playerView.findViewById<ImageButton>(R.id.btnMute)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.TOGGLE_MUTE,
                        target = this
                    )
            )

        // Set up the Cast button; hide it if Cast is unavailable
        binding.playerView.findViewById<MediaRouteButton>(R.id.mediaRouteButton)?.let { btn ->
            try {
                // Throws when the Cast framework cannot be set up, and the button is then hidden.
                CastButtonFactory.setUpMediaRouteButton(applicationContext, btn)
            } catch (e: Exception) {
                btn.visibility = View.GONE
            }
        }

        binding.playerView.findViewById<ImageButton>(R.id.btnRotate)?.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.ROTATE_SCREEN,
                        target = this
                    )
            )

        binding.backButton.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.BACK,
                        target = this
                    )
            )

        binding.retryButton.setOnClickListener(
                PlayerControlsClickListener(
                        action = PlayerControlsClickListener.Action.RETRY,
                        target = this
                    )
            )

        // Setup gesture detection
        gestureDetector = GestureDetector(
                this,
                PlayerGestureListener(this)
            )

        binding.playerView.setOnTouchListener(TouchListener.ActivityTouchListener(this))

        // Handle back
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))

        // Show an interstitial ad on first start (unless skipped), then start playback.
        if (savedInstanceState == null) {
            // The ad is offered only on a fresh start. onLoading reveals playerContainer while the
            // ad is pending, and the trailing lambda is what starts playback.
            adManager.showOrSkip(
                this,
                onLoading = { binding.playerContainer.visibility = View.VISIBLE }
            ) {
                startPlayback()
            }
        } else {
            // After recreation, playback restarts directly without the ad.
            startPlayback()
        }
    }

    fun startPlayback() {
        if (videoUrl.isEmpty()) {
            showMessage(getString(R.string.msg_no_url))
            return
        }

        // Power saver: cap the video bitrate at 2.5 Mbps.
        try {
            // Battery saver is checked on each call, and the cap lands only when trackSelector
            // exists, which is why the deferred retry matters; any exception from this check is
            // ignored.
            val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
            val isPowerSaver = powerManager?.isPowerSaveMode == true
            if (isPowerSaver) {
                trackSelector?.let { sel ->
                    sel.setParameters(
                        sel.buildUponParameters()
                            .setMaxVideoBitrate(2_500_000)
                    )
                }
            }
        } catch (e: Exception) { /* non-critical */ }

        binding.overlayContainer.visibility = View.VISIBLE

        val uri = Uri.parse(videoUrl)

        val mediaItemBuilder = MediaItem.Builder().setUri(uri)

        // Pin the MIME type when the URL reveals the format; otherwise ExoPlayer detects it.
        val lower = videoUrl.lowercase()
        val mime: String? = when {
            "m3u8" in lower -> MimeTypes.APPLICATION_M3U8                     // HLS
            ".mpd" in lower -> MimeTypes.APPLICATION_MPD                      // MPEG-DASH
            "rtsp://" in lower -> MimeTypes.APPLICATION_RTSP                  // RTSP
            ".ism" in lower || "smoothstreaming" in lower -> MimeTypes.APPLICATION_SS // SmoothStreaming
            ".mp4" in lower -> MimeTypes.VIDEO_MP4                            // MP4
            ".mkv" in lower -> MimeTypes.VIDEO_MATROSKA                       // MKV
            ".avi" in lower -> MimeTypes.VIDEO_AVI                            // AVI
            ".webm" in lower -> MimeTypes.VIDEO_WEBM                          // WebM
            ".flv" in lower -> MimeTypes.VIDEO_FLV                            // FLV
            ".ts" in lower -> MimeTypes.VIDEO_MP2T                            // MPEG transport stream
            ".3gp" in lower -> MimeTypes.VIDEO_H263                           // 3GP
            ".mov" in lower -> "video/quicktime"                              // QuickTime
            ".wmv" in lower -> "video/x-ms-wmv"                               // WMV
            ".asf" in lower -> "video/x-ms-asf"                               // ASF
            ".m4v" in lower -> "video/x-m4v"                                  // M4V
            ".mp3" in lower -> MimeTypes.AUDIO_MPEG                           // MP3
            ".aac" in lower -> "audio/aac"                                    // AAC
            ".ogg" in lower -> MimeTypes.AUDIO_OGG                            // OGG
            ".flac" in lower -> MimeTypes.AUDIO_FLAC                          // FLAC
            ".wav" in lower -> MimeTypes.AUDIO_WAV                            // WAV
            else -> null                                                       // unknown → auto-detect
        }
        mime?.let { mediaItemBuilder.setMimeType(it) }

        // Streaming protocols get a live configuration.
        val isLive = mime == MimeTypes.APPLICATION_M3U8 || mime == MimeTypes.APPLICATION_SS ||
            mime == MimeTypes.APPLICATION_MPD || mime == MimeTypes.APPLICATION_RTSP ||
            "m3u8" in lower || ".mpd" in lower || lower.startsWith("rtsp://") ||
            lower.startsWith("rtmp://") || ".ism" in lower

        if (isLive) {
            mediaItemBuilder.setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setTargetOffsetMs(20_000)
                    .setMinOffsetMs(5_000)
                    .setMaxOffsetMs(45_000)
                    .setMinPlaybackSpeed(0.97f)
                    .setMaxPlaybackSpeed(1.03f)
                    .build()
            )
        }

        if (videoTitle.isNotBlank()) {
            val metadata = androidx.media3.common.MediaMetadata.Builder()
                .setTitle(videoTitle)
                .build()
            mediaItemBuilder.setMediaMetadata(metadata)
        }

        val mediaItem = mediaItemBuilder.build()

        // Whether a player exists decides between playing now and deferring.
        if (player != null) {
            // The user agent goes onto the service's HTTP factory before prepare, so requests for
            // this item can carry it.
            playerBinder?.service?.httpDataSourceFactory?.setUserAgent(userAgent)
            player?.setMediaItem(mediaItem)
            player?.prepare()

            // An explicit start position wins. Otherwise a library video seeks to its saved
            // position once the repository lookup returns inside the coroutine, and a saved value
            // of zero or less means starting from the beginning.
            if (startPosition > 0) {
                player?.seekTo(startPosition)
            } else if (videoId != -1L) {
                lifecycleScope.launch {
                    val savedPosition = videoRepository.getPlaybackPosition(videoId)
                    if (savedPosition > 0) {
                        player?.seekTo(savedPosition)
                    }
                }
            }

            // Set without waiting for the saved-position lookup above.
            player?.playWhenReady = true
        } else {
            // Started again once the service provides the player and its track selector, so the
            // bitrate cap and the resume position apply then.
            pendingStart = { startPlayback() }
        }
    }

    /**
     * Both directions remove a pending hide action before posting one, so repeated toggles restart
     * the 3000 ms timer instead of stacking it.
     */
    @Suppress("DEPRECATION")
    fun toggleControlsMode() {
        controlsMode = !controlsMode

        if (controlsMode) {
            // ENTER AIR CONTROLS MODE
            // Hide the player controls
            binding.playerView.useController = false
            binding.playerView.hideController()

            // Show only Back Button
            binding.backButton.visibility = View.VISIBLE

            // Entering schedules the overlay hide and drops any pending controller hide, since the
            // controller is already off.
            handler.removeCallbacks(hideOverlayRunnable)
            handler.postDelayed(hideOverlayRunnable, 3000)
            handler.removeCallbacks(hideControlsRunnable)
            Toast.makeText(this, R.string.msg_entered_lock_mode, Toast.LENGTH_SHORT).show()
        } else {
            // EXIT AIR CONTROLS MODE
            binding.playerView.useController = true
            binding.backButton.visibility = View.GONE
            // Leaving cancels the overlay hide and starts the 3000 ms countdown to hide the
            // controller just shown.
            handler.removeCallbacks(hideOverlayRunnable)
            binding.playerView.showController()
            handler.removeCallbacks(hideControlsRunnable)
            handler.postDelayed(hideControlsRunnable, 3000)
            Toast.makeText(this, R.string.msg_exited_lock_mode, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing below API 26, where PictureInPictureParams does not exist. The window is fixed
     * at 16:9 whatever the video's shape, and the player's on-screen bounds serve as the source
     * rect hint for the transition.
     */
    fun enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val rect = Rect()
            binding.playerView.getGlobalVisibleRect(rect)
            val builder = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .setSourceRectHint(rect)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setAutoEnterEnabled()
            }
            enterPictureInPictureMode(builder.build())
        }
    }

    /**
     * Sends the current video to the Cast receiver at the local position, pausing local playback
     * first so both do not play at once. Example: 95000 ms into a non-live video, loadMedia gets
     * 95000 and false; with no player it gets 0 and false.
     */
    fun loadOnCastSession() {
        val castController = castController ?: return
        if (videoUrl.isBlank()) return

        val currentPos = player?.currentPosition ?: 0L
        val currentIsLive = player?.isCurrentMediaItemLive == true
        try {
            // A failing pause is ignored so the Cast load still happens.
            player?.pause()
        } catch (e: Exception) {
            // ignore
        }
        // Blank titles are sent as "Video"; the callback hides the controller on success or shows
        // a toast on failure.
        castController.loadMedia(videoUrl, videoTitle.ifBlank { "Video" }, currentPos, currentIsLive) { success ->
            if (success) {
                // Hide control bar on Cast success
                binding.playerView.hideController()
            } else {
                Toast.makeText(this, "Failed to load on TV", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Notice path: reveals controlsLayout and reuses titleText for the message, as startPlayback
     * does for a missing URL.
     */
    fun showMessage(message: String) {
        binding.controlsLayout.visibility = View.VISIBLE
        binding.titleText.text = message
    }

    /**
     * Shows the feedback overlay with an icon and a progress value; the value is read against
     * progressBar's own max, which this method does not set.
     */
    fun showOverlayIcon(iconRes: Int, progress: Int) {
        binding.bottomLayout.visibility = View.VISIBLE
        binding.thumbnailImage.setImageResource(iconRes)
        binding.progressBar.progress = progress
    }

    /**
     * Chooses where to go when leaving the player. With other activities beneath in the task it
     * simply finishes; internal launches go to MainActivity. Otherwise it tries the caller's
     * launcher activity, then falls back to sending the task to the back. Every path ends in
     * finish().
     */
    fun exitToCaller() {
        if (!isTaskRoot) {
            finish()
            return
        }

        // Internal launches return to MainActivity.
        if (launchedFromQvixInternal) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task instead of
            // stacking a new one; a failure to start it is swallowed, and the player still
            // finishes.
            runCatching {
                val intent = Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                startActivity(intent)
            }
            finish()
            return
        }

        val callerPkg = callerPackage

        // The caller is relaunched through its launcher intent in its own task, brought forward if
        // already running. A package without a launcher activity, or any exception, falls through
        // to moveTaskToBack.
        if (callerPkg != null && callerPkg != packageName) {
            val launchedCaller = runCatching {
                val launchIntent = packageManager.getLaunchIntentForPackage(callerPkg)
                if (launchIntent != null) {
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(launchIntent)
                    true
                } else {
                    false
                }
            }.getOrDefault(false)

            if (launchedCaller) {
                finish()
                return
            }
        }

        // Last resort: send the whole task to the back, then finish.
        runCatching { moveTaskToBack(true) }
        finish()
    }

    /**
     * Both values exist only when the activity was started for a result; otherwise this returns
     * null and later candidates decide.
     */
    private fun getDirectCallerPackageCompat(): String? {
        return callingActivity?.packageName ?: callingPackage
    }

    /**
     * Activity.getReferrer needs API 22. For an android-app: referrer the host is the calling
     * package, while an http referrer yields a web host.
     */
    private fun getReferrerCallerPackageCompat(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return null
        return runCatching { referrer?.host }.getOrNull()
    }

    /**
     * Reads EXTRA_REFERRER_NAME as given; any exception while reading becomes null.
     */
    private fun getReferrerNameCompat(): String? {
        return runCatching { intent?.getStringExtra(Intent.EXTRA_REFERRER_NAME) }.getOrNull()
    }

    /**
     * Host of the EXTRA_REFERRER Uri; any exception while reading it becomes null.
     */
    @Suppress("DEPRECATION")
    private fun getReferrerExtraHostCompat(): String? {
        return runCatching {
            intent?.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)?.host
        }.getOrNull()
    }

    /**
     * The string extra "caller_package_name", taken as given.
     */
    private fun getCallerFromLegacyIntentExtra(): String? {
        return intent?.getStringExtra("caller_package_name")
    }

    /**
     * The position is read before the coroutine starts, so the stored value reflects the moment of
     * the call even if the player is cleared meanwhile. No player or no library id means no write.
     */
    fun savePlaybackPosition() {
        if (videoId != -1L) {
            val currentPos = player?.currentPosition ?: return
            lifecycleScope.launch {
                videoRepository.updatePlaybackPosition(videoId, currentPos)
            }
        }
    }

    /**
     * Keeps playing in PiP and for live streams, pauses anything else, and saves the position in
     * every non-reels case; the N check is needed because isInPictureInPictureMode exists from API
     * 24.
     */
    @Suppress("DEPRECATION")
    override fun onPause() {
        super.onPause()
        if (openedReels) return
        val isLive = player?.isCurrentMediaItemLive == true
        val isInPipMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) isInPictureInPictureMode else false
        
        if (!isInPipMode && !isLive) {
            player?.pause()
        }
        savePlaybackPosition()
    }

    /**
     * Turns the controller off while in PiP and back on when leaving it.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (openedReels) return

        if (isInPictureInPictureMode) {
            // Hide the media controller widget so it doesn't render inside the PiP window
            binding.playerView.useController = false
        } else {
            // When returning from PiP, restore the player controller
            binding.playerView.useController = true
        }
    }

    /**
     * In PiP the activity is stopped yet still playing, so the save is skipped here; onPause
     * already saved when PiP was entered.
     */
    @Suppress("DEPRECATION")
    override fun onStop() {
        super.onStop()
        val isInPipMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) isInPictureInPictureMode else false
        if (openedReels || isInPipMode) return
        
        savePlaybackPosition()
    }

    /**
     * Teardown runs in order: pending hides, Cast listeners, the player listener, then the service
     * binding. The service is stopped only when the activity is finishing, so a recreation on
     * configuration change keeps it running.
     */
    @Suppress("DEPRECATION")
    override fun onDestroy() {
        if (openedReels) {
            super.onDestroy()
            return
        }
        handler.removeCallbacks(hideControlsRunnable)
        handler.removeCallbacks(hideOverlayRunnable)
        
        try {
            if (isSessionListenerRegistered) {
                castController?.let {
                    it.sessionManager?.removeSessionManagerListener(it.sessionCallbacks, CastSession::class.java)
                }
                isSessionListenerRegistered = false
            }
            castController?.listener = null
        } catch (e: Exception) {}

        player?.removeListener(playerListener)
        
        // onCreate bound the service, and the binding stays registered even when the service has
        // not connected yet, so it is always released here.
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {}
        playerBinder = null
        
        if (isFinishing) {
            try {
                val serviceIntent = Intent(this, PlayerService::class.java)
                stopService(serviceIntent)
            } catch (e: Exception) {}
        }
        
        // Clears the activity's references and detaches the view from the player.
        player = null
        trackSelector = null
        binding.playerView.player = null

        super.onDestroy()
    }

    /**
     * A null caller is left out, which sends onCreate to the preference fallback on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        callerPackage?.let { outState.putString("caller_package", it) }
        outState.putBoolean("launched_from_qvix_internal", launchedFromQvixInternal)
    }

    /**
     * A reels link reaching a running player opens ReelsActivity without finishing this one or
     * setting openedReels, so playback state is kept. Any other new intent changes nothing here,
     * and the activity's own intent is not replaced.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val incomingUri = intent.data
        if (incomingUri != null &&
            incomingUri.scheme.equals("qvix", ignoreCase = true) &&
            incomingUri.host.equals("reels", ignoreCase = true)
        ) {
            try {
                startActivity(
                    Intent(this, ReelsActivity::class.java).setData(incomingUri)
                )
            } catch (e: Exception) {
                Log.e("VideoPlayerActivity", "Failed to open reels feed", e)
            }
        }
    }

}
