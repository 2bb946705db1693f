package app.ads

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.H0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.p_2
import androidx.fragment.app.v0_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import com.google.common.util.concurrent.E_2
import com.google.common.util.concurrent.q_2
import com.google.common.util.concurrent.y_2
import com.dorvitia.player.VideoPlayerActivity
import d0.r_2
import F1.c_2
import java.util.concurrent.ThreadPoolExecutor

// One Runnable class for several posted tasks; `id` selects the task, the other fields are its arguments.
public class DispatchRunnable(public final val first: Any?, public final val second: Any?, public final val third: Any?, public final val id: Int) :
    Runnable {
    /**
     * Each branch casts `first`, `second` and `third` to fixed types, so a task built with the
     * wrong argument types fails here with a ClassCastException.
     */
    public override fun run() {
        when (id) {
            0 -> {
                val mgr = first as InterstitialAdManager
                val activity = second as VideoPlayerActivity
                val fallback = third as ActionRunner
                // If the activity is finishing or destroyed, the fallback runs and no ad is shown.
                if (!InterstitialAdManager.Companion.isAlive(activity)) {
                    fallback.invoke()
                } else if (mgr.isCacheFresh()) {
                    mgr.show(activity, fallback, false)
                } else {
                    fallback.invoke()
                }
            }
            1 -> {
                val container = first as ViewGroup
                val view = second as View
                val effect = third as e_2
                // The view's transition ends on the container before the effect is passed on.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            2 -> {
                val from = first as H0_2
                val to = second as H0_2
                val owner = third as p_2
                v0_2.a(from.c, to.c, owner.o, owner.n, false)
            }
            3 -> Util.c(
                first as y_2,
                second as E_2,
                third as q_2
            )
            4 -> Util.a(first as E_2, second as Runnable, third)
            5 -> AudioRendererEventListener.EventDispatcher.h(
                first as AudioRendererEventListener.EventDispatcher,
                second as Format,
                third as DecoderReuseEvaluation
            )
            6 -> DrmSessionEventListener.EventDispatcher.e(
                first as DrmSessionEventListener.EventDispatcher,
                second as DrmSessionEventListener,
                third as Exception
            )
            7 -> BasePreloadManager.c(
                first as BasePreloadManager,
                second as PreloadException,
                third as MediaSource
            )
            else -> {
                val host = first as c_2
                val callback = second as G3.b_2
                val executor = third as ThreadPoolExecutor
                // Any failure below, including a missing provider, goes to the callback and shuts
                // the executor down, so its threads do not linger.
                try {
                    val provider: r_2? = F1.b_2.n(host.u)
                    // A null provider is raised as an exception so it takes the same failure path
                    // as other errors.
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = provider.a as d0.q_2
                    // The executor is set on the loader while holding the loader's own lock.
                    synchronized(loader.x) { loader.z = executor }
                    provider.a.b(d0.l_2(callback, executor))
                } catch (t: Throwable) {
                    callback.d0(t)
                    executor.shutdown()
                }
            }
        }
    }
}
