package com.dorvitia.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerNotificationManager
import app.player.HevcAwareCodecSelector
import app.player.NotificationDescriptionAdapter
import app.player.NotificationStateListener
import app.player.PlayerAnalyticsListener
import app.player.PlayerBinder
import app.player.PlayerListener
import com.dorvitia.DorviTiaApp
import com.dorvitia.R

/**
 * Owns the fullscreen player: an ExoPlayer reading media through the app's shared cache and
 * playlists from the network, its track selector, and the media notification that keeps the
 * service in the foreground while it plays. VideoPlayerActivity binds to it.
 */
@UnstableApi
class PlayerService : Service() {
    lateinit var player: ExoPlayer
    lateinit var trackSelector: DefaultTrackSelector
    /** Every HTTP request goes through it; VideoPlayerActivity sets its user agent. */
    val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
    private lateinit var notificationManager: PlayerNotificationManager

    /** Network errors retried since the player was last ready; PlayerListener backs off by it. */
    var retries = 0
    val retryLimit = 3

    /** Dropped frames counted since [lastDropFrameTime], for PlayerAnalyticsListener. */
    var droppedFrameCount = 0
    var lastDropFrameTime = 0L

    override fun onCreate() {
        super.onCreate()
        trackSelector = DefaultTrackSelector(this)
        val renderersFactory = DefaultRenderersFactory(this)
            .setMediaCodecSelector(HevcAwareCodecSelector())
            .setEnableDecoderFallback(true)
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache((application as DorviTiaApp).simpleCache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val defaultFactory = DefaultMediaSourceFactory(dataSourceFactory)
        // A live playlist or manifest changes under the same URL, so it is always fetched anew.
        val mediaSourceFactory = object : MediaSource.Factory by defaultFactory {
            override fun createMediaSource(mediaItem: MediaItem): MediaSource {
                val localConfiguration = mediaItem.localConfiguration!!
                return when (Util.inferContentTypeForUriAndMimeType(localConfiguration.uri, localConfiguration.mimeType)) {
                    C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory { type ->
                        (if (type == C.DATA_TYPE_MANIFEST) httpDataSourceFactory else dataSourceFactory).createDataSource()
                    }
                    C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), httpDataSourceFactory)
                    C.CONTENT_TYPE_SS -> SsMediaSource.Factory(DefaultSsChunkSource.Factory(dataSourceFactory), httpDataSourceFactory)
                    else -> defaultFactory
                }.createMediaSource(mediaItem)
            }
        }
        player = ExoPlayer.Builder(this, renderersFactory)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        player.addListener(PlayerListener(this))
        player.addAnalyticsListener(PlayerAnalyticsListener(this))
        notificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, CHANNEL_ID)
            .setChannelNameResourceId(R.string.app_name)
            .setMediaDescriptionAdapter(NotificationDescriptionAdapter(this))
            .setNotificationListener(NotificationStateListener(this))
            .build()
        notificationManager.setPlayer(player)
    }

    override fun onBind(intent: Intent?): IBinder = PlayerBinder(this)

    /** Too many dropped frames: caps the video bitrate at half of what is playing now. */
    fun adjustVideoBitrate() {
        val bitrate = player.videoFormat?.bitrate ?: return
        if (bitrate <= 0) return
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(bitrate / 2))
    }

    override fun onDestroy() {
        notificationManager.setPlayer(null)
        player.release()
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
        const val CHANNEL_ID = "playback"
    }
}
