package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.widget.Toast

import androidx.fragment.app.N_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.C_2

import backpress.BackInvokerSupport
import backpress.BackPressDispatcher

import cast.DlnaDiscovery

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.y_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import com.dorvitia.R
import com.dorvitia.cast.DlnaManager
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.reels.ReelsActivity

/** Runs one of several small deferred actions, chosen by [kind], on [target] with [arg]. */
class TaskRunner(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Each kind casts target and arg to fixed types. A mismatched pair throws ClassCastException
     * when run() executes, not when the object is built.
     */
    override fun run() {
        when (kind) {
            0 -> (target as TypefaceReceiver).onTypefaceLoaded(arg as Typeface)
            1 -> { val c = (target as DlnaDiscovery).listener; c?.onDeviceFound(arg as DlnaManager.DlnaDevice) }
            2 -> { val activity = target as VideoPlayerActivity
                // deviceName may be null. The message then shows "unknown".
                val deviceName = arg as String?
                Toast.makeText(activity, activity.getString(R.string.player_cast_disconnected, deviceName ?: "unknown"), Toast.LENGTH_LONG).show()
                // A null player plays nothing. Any exception from play() is dropped, so this kind
                // never throws after the toast.
                try { activity.player?.play() } catch (e: Exception) { }
            }
            3 -> { val activity = target as ReelsActivity; val hide = arg as () -> Unit
                // Cleared before the check, so the stored reference is dropped even when hide() is
                // skipped.
                activity.hideRunnable = null
                if (!activity.isFinishing && !activity.isDestroyed) hide() // skip if Activity is gone
            }
            4 -> SimpleBasePlayer.p(target as SimpleBasePlayer, arg as y_2)
            5 -> AudioManagerCompat.a(target as Context, arg as ConditionVariable)
            6 -> MediaMetricsListener.d(target as MediaMetricsListener, arg as TrackChangeEvent)
            7 -> MediaMetricsListener.c(target as MediaMetricsListener, arg as NetworkEvent)
            8 -> MediaMetricsListener.a(target as MediaMetricsListener, arg as PlaybackErrorEvent)
            9 -> MediaMetricsListener.b(target as MediaMetricsListener, arg as PlaybackMetrics)
            10 -> MediaMetricsListener.e(target as MediaMetricsListener, arg as PlaybackStateEvent)
            11 -> AudioRendererEventListener.EventDispatcher.l(target as AudioRendererEventListener.EventDispatcher, arg as String)
            12 -> DefaultAudioSink.a(target as AudioSink.Listener, arg as AudioSink.AudioTrackConfig)
            13 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, arg as SurfaceTexture)
            14 -> PlayerView.a(target as PlayerView, arg as Bitmap)
            15 -> { // runs the task, then always calls b() on the owner
                val task = target as Runnable
                val section = arg as C_2
                // The finally makes b() run even when task throws. The exception still propagates
                // afterwards.
                try { task.run() } finally { section.b() }
            }
            16 -> UserMetadata.b(target as UserMetadata, arg as List<*>)
            17 -> BackInvokerSupport.`_access$addObserverForBackInvoker`(target as N_2, arg as BackPressDispatcher)
            18 -> { // same as 15 with target and arg swapped
                val section = target as C_2
                val original = arg as Runnable
                try { original.run() } finally { section.b() }
            }
            else -> {
                val service = target as JobInfoSchedulerService
                val params = arg as JobParameters
                // Covers every kind outside 0–18, negatives included. Passing false reports the
                // job as done without asking for a reschedule.
                service.jobFinished(params, false)
            }
        }
    }
}
