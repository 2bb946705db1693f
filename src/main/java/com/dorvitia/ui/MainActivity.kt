/*
 * Runs the main screen: a tab pager above an inline ExoPlayer, with a toolbar menu, a banner ad
 * and Cast session hooks. loadVideo stores the source fields and restarts the player on a new URL.
 * openFullscreen reads those same fields to stop inline playback and pass position, title, id and
 * user agent to VideoPlayerActivity through playerLauncher, whose result goes to
 * PlayerResultCallback. onCreate must run first, because it builds binding, the player and the
 * Cast and DLNA managers that every later callback uses. onResume and onPause add and remove the
 * Cast session listener as a pair, and onDestroy releases the player.
 */
package com.dorvitia.ui

import app.pager.MainPagerAdapter

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

import app.ads.ConsentFailureListener
import app.ads.ConsentManager
import app.ads.ConsentSuccessListener
import app.ads.InterstitialAdManager
import app.cast.CastController
import app.cast.DlnaManager
import app.cast.listener.TypedHolder
import app.main.DlnaEventHandler
import app.main.MainClickListener
import app.main.PackageFlags
import app.main.PlaybackState
import app.main.PlayerListener
import app.main.PlayerResultCallback
import app.startup.StartupTask

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.ump.ConsentRequestParameters
import com.dorvitia.R
import com.dorvitia.databinding.ActivityMainBinding
import com.dorvitia.player.VideoPlayerActivity

import androidx.appcompat.app.AppCompatActivity

/**
 * Main screen of the player.
 *
 * Hosts the tab pager, an inline ExoPlayer, the handoff to [VideoPlayerActivity]
 * for fullscreen playback, the Chromecast and DLNA hooks, the AdMob banner and
 * the UMP consent request (see [ConsentManager]).
 */
@UnstableApi
class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any view is touched; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    // ── Streaming-mode player ──
    @JvmField var player: ExoPlayer? = null

    // ── Casting / discovery ──
    var castManager: CastController? = null
    /**
     * Assigned in onCreate outside any try block, unlike castManager, which can stay null when
     * Cast setup fails.
     */
    lateinit var dlnaManager: DlnaManager
    var isCastConnected = false

    // ── Current source state ──
    var videoUrl: String? = null
    var videoTitle: String? = null
    var userAgent: String? = null
    /**
     * -1 means no id; openFullscreen sends video_id only when this is above zero, so 0 and
     * negative ids are never passed on.
     */
    var videoId: Long = -1
    /**
     * Read only in onPause: when true, the inline player keeps playing as the activity leaves the
     * foreground.
     */
    var backgroundPlayback = false

    // ── VideoPlayerActivity launcher ──

    val playerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PlayerResultCallback(this),
    )

    // ── Playback listener ──

    val playerListener = PlayerListener(this)

    // ── Lifecycle ──

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView, and before the click listener, startup
        // task and PiP handler below reach its views.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // Force left-to-right layout regardless of the device locale.
        binding.rootView.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(getString(R.string.app_name))

        // ── Tab adapter ──
        val adapter = MainPagerAdapter(this)
        binding.viewPager.adapter = adapter

        // Wire TabLayout ↔ ViewPager2
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            PlayerResultCallback(this),
        ).attach()

        // ── ExoPlayer core instance ──
        val exoPlayer = ExoPlayer.Builder(this).build()
        // One instance is attached to the view, given the listener and stored in player, so
        // loadVideo, openFullscreen, onPause and onDestroy all drive what playerView shows.
        binding.playerView.setPlayer(exoPlayer)
        exoPlayer.addListener(playerListener)
        player = exoPlayer

        binding.actionButton.setOnClickListener(MainClickListener(this, 4))

        // post queues the task on the view's message queue, so it runs on the main thread after
        // onCreate returns, not inline here.
        binding.playerView.post(StartupTask(6, this))

        // ── Chromecast ──
        try {
            // If getInstance throws, castManager stays null and every later Cast call is skipped
            // through castManager?.; if refreshSession or the listener assignment throws instead,
            // castManager is already set.
            val cast = CastController.getInstance(this)
            castManager = cast
            cast.refreshSession()
            cast.listener = TypedHolder(11, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // ── DLNA ──

        dlnaManager = DlnaManager.getInstance(this)

        // ── Ad consent ──

        val consentManager = ConsentManager(this)
        // This one handler instance goes to both the success and the failure listener below, so
        // the same follow-up is wired to either outcome of the consent update.
        val onConsentComplete = DlnaEventHandler(this, 1)
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // The update can complete after onCreate has returned, so the listeners may run later.
        consentManager.consentInfo.requestConsentInfoUpdate(
            this,
            params,
            ConsentSuccessListener(consentManager, onConsentComplete, 0),
            ConsentFailureListener(onConsentComplete),
        )
    }

    fun loadVideo(url: String, title: String, videoId: Long, userAgent: String?) {
        videoUrl = url
        videoTitle = title
        // Null and blank agents both become null. Example: loadVideo(u, t, 42, "  ") stores
        // userAgent = null, so the fullscreen intent later carries video_id 42 and no user_agent
        // extra.
        this.userAgent = if (userAgent.isNullOrBlank()) null else userAgent
        this.videoId = videoId

        // Hide the overlaid input bar while the video plays — it would
        // otherwise sit on top of the playback area and block progress-bar taps.
        binding.bottomLayout.visibility =  8

        // When player is null (before onCreate sets it or after onDestroy clears it), nothing
        // plays, but the buffering state below is still shown.
        player?.let { exo ->
            exo.stop()
            // stop and clearMediaItems drop the previous item first, so setMediaItem starts from
            // an empty playlist and prepare loads only the new url.
            exo.clearMediaItems()
            exo.setMediaItem(MediaItem.fromUri(url))
            exo.prepare()
            exo.play()
        }
        showPlaybackState(PlaybackState.BUFFERING)
    }

    /** Stops the inline player and continues the current video in [VideoPlayerActivity]. */
    fun openFullscreen() {
        // Does nothing while videoUrl is null.
        val url = videoUrl ?: return
        // Falls back to 0 ms when there is no player, so the fullscreen screen starts from the
        // beginning.
        val position = player?.currentPosition ?: 0L
        player?.pause()
        player?.stop()
        // This activity's own orientation is locked to landscape here and stays that way until
        // something resets requestedOrientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val intent = Intent(this, VideoPlayerActivity::class.java)
        intent.putExtra("video_url", url)
        intent.putExtra("video_name", videoTitle ?: "Video")
        intent.putExtra("start_position", position)
        intent.putExtra("from_qvix_internal", true)
        if (videoId > 0L) {
            intent.putExtra("video_id", videoId)
        }
        userAgent?.let { intent.putExtra("user_agent", it) }
        // playerLauncher was registered in a field initializer, during construction, which
        // satisfies the rule that registerForActivityResult runs before the activity starts; the
        // result is delivered to PlayerResultCallback.
        playerLauncher.launch(intent)
    }

    fun loadAds() {
        // Each call builds a new InterstitialAdManager and a new banner request.
        InterstitialAdManager(this).preload() // Begin pre-caching interstitial ad
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    fun showPlaybackState(state: PlaybackState) {
        // The mapping goes by ordinal, not by constant, so reordering or inserting PlaybackState
        // constants changes which text and divider background each state gets. Ordinals 0, 1 and 3
        // share one divider background and ordinal 2 uses the other. Any constant with ordinal 4
        // or above reaches the else branch and throws NoWhenBranchMatchedException.
        when (state.ordinal) {
            0 -> {
                binding.titleText.text = getString(2132017599)
                binding.divider.setBackgroundResource(2131231542)
            }
            1 -> {
                binding.titleText.text = getString(2132017595)
                binding.divider.setBackgroundResource(2131231542)
            }
            2 -> {
                binding.titleText.text = getString(2132017191)
                binding.divider.setBackgroundResource(2131231541)
            }
            3 -> {
                binding.titleText.text = getString(2132017590)
                binding.divider.setBackgroundResource(2131231542)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // ── Toolbar menu ──

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        try {
            // If the Cast framework throws while the route button is set up, the menu still
            // inflates but the cast item is hidden.
            CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.action_cast_anim)
        } catch (_: Exception) {
            // GMS Cast framework not available on this device — hide the item
            menu.findItem(R.id.action_cast_anim)?.setVisible(false)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The cast item is consumed here with no further action.
            R.id.action_cast_anim -> true
            R.id.action_privacy -> {
                startActivity(Intent(this, PrivacyPolicyActivity::class.java))
                true
            }
            R.id.action_about -> {
                val versionName = try {
                    // API 33 and above call the overload that takes the flags object from
                    // PackageFlags.infoFlags(); older levels pass plain 0.
                    val info = if (android.os.Build.VERSION.SDK_INT >= 33) {
                        packageManager.getPackageInfo(packageName, PackageFlags.infoFlags())
                    } else {
                        packageManager.getPackageInfo(packageName, 0)
                    }
                    info.versionName
                } catch (_: Exception) { null }
                // A failed lookup, any exception or a null versionName all fall back to the
                // hard-coded string.
                val version = versionName ?: "1.8.2"
                val builder = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                builder.setMessage("Qvix - Video Player\n\n" +
                        "Version: $version\n\n" +
                        "A powerful video player app that supports streaming from URLs, Chromecast, DLNA, and more.")

                builder
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Stop listening for Cast session changes while paused.
        try {
            // Paired with the add in onResume, so the session callbacks are registered only while
            // the activity is in the foreground; any exception is swallowed.
            castManager?.let { cast ->
                cast.sessionManager?.removeSessionManagerListener(
                    cast.sessionCallbacks,
                    CastSession::class.java,
                )
            }
        } catch (_: Exception) {
        }

        try {
            binding.adView.pause()
        } catch (_: Exception) {
        }

        // Pause the player unless background playback is on.
        // When in PiP mode, let it keep playing.
        if (!backgroundPlayback && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N || !isInPictureInPictureMode)) {
            // isInPictureInPictureMode is read only on API 24 and above, because the SDK check
            // short-circuits first. On older levels the player is always paused unless
            // backgroundPlayback is set.
            player?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Re-adds the session listener that onPause removed; a null sessionManager or any
            // exception skips it silently.
            castManager?.let { cast ->
                cast.sessionManager?.addSessionManagerListener(
                    cast.sessionCallbacks,
                    CastSession::class.java,
                )
            }
        } catch (_: Exception) {
        }

        try {
            binding.adView.resume()
        } catch (_: Exception) {
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Runs on both entry and exit: hiding the overlays and the controller on entry and
        // restoring them on exit leaves the small window showing only video.
        if (isInPictureInPictureMode) {
            // Hide all overlaid controls, show only the player
            binding.panelLayout.visibility =  8
            binding.cardView.visibility =  8
            binding.actionButton.visibility =  8
            binding.adView.visibility =  8
            binding.playerView.useController = false
        } else {
            // Restore all controls
            binding.panelLayout.visibility = View.VISIBLE
            binding.cardView.visibility = View.VISIBLE
            binding.actionButton.visibility = View.VISIBLE
            binding.adView.visibility = View.VISIBLE
            binding.playerView.useController = true
        }
    }

    override fun onDestroy() {
        // Detaches the holder built with this activity from the cast controller before teardown.
        castManager?.let { cast ->
            try {
                cast.listener = null
            } catch (_: Exception) {
            }
        }
        try {
            binding.adView.destroy()
        } catch (_: Exception) {
        }
        player?.release()
        // Nulled after release, so any later player?. call is a no-op instead of touching a
        // released player.
        player = null
        // super.onDestroy runs last, after the activity's own resources are freed.
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun enterPictureInPicture(activity: MainActivity) {
            // PictureInPictureParams needs API 26, and nothing happens while videoUrl is null; the
            // window ratio is fixed at 16:9 whatever the video's shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.videoUrl != null) {
                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build()
                activity.enterPictureInPictureMode(params)
            }
        }
    }
}
