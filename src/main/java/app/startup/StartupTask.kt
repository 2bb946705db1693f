package app.startup

import android.app.Activity
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.G_2
import androidx.lifecycle.l_2
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager

import app.ads.ActionRunner

import backpress.DeferredCallback
import backpress.PendingTaskHolder

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.t_2
import com.google.firebase.installations.FirebaseInstallations
import com.dorvitia.DorviTiaApp
import com.dorvitia.databinding.SheetReelsEpisodesBinding
import com.dorvitia.player.PlayerService
import com.dorvitia.ui.MainActivity

import emoji.FontMetadataLoader

import emojidata.EmojiMetadata

import fileio.BufferUtils

import inputfield.ClearableField
import inputfield.DoubleTapState

import app.main.MainClickListener

import app.reels.ReelsPlaybackAction

import tasks.TaskAction

import typeface.TypefaceFactory

import util.MathUtils

import widgets.DeferredUpdate
import widgets.PositionTracker
import widgets.ViewUpdater

import work.WorkRunner

import workexec.TaskExecutorImpl

/** Runs one of several small deferred actions, chosen by [kind], on [target]. */
class StartupTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {
    /**
     * Each kind casts target to one fixed type. A wrong type throws ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> DorviTiaApp.initMobileAdsWith(target as DorviTiaApp)
            1 -> (target as ActionRunner).invoke()
            2 -> (target as ActionRunner).invoke()
            3 -> (target as ReelsPlaybackAction).invoke()
            4 -> {
                val service = target as PlayerService
                try {
                    val player = service.player
                    player.prepare()
                    // If prepare() throws, playWhenReady is never set and the exception is
                    // dropped.
                    service.player.playWhenReady = true
                } catch (e: Exception) { }
            }
            5 -> {
                val parent = (target as SheetReelsEpisodesBinding).root.parent
                // The root may have no ViewGroup parent, for example before it is attached. Then
                // nothing happens.
                val group = parent as? ViewGroup
                if (group != null) {
                    BottomSheetBehavior.B(group).I(3)
                }
            }
            6 -> {
                val a = target as MainActivity

                // findViewById returns null when the layout lacks that view, and ?. then skips the
                // listener.
                a.binding.playerView.findViewById<View?>(2131427505)
                    ?.setOnClickListener(MainClickListener(a, 5))
                a.binding.playerView.findViewById<View?>(2131427490)
                    ?.setOnClickListener(MainClickListener(a, 6))
                a.binding.playerView.findViewById<View?>(2131427497)
                    ?.setOnClickListener(MainClickListener(a, 0))
                a.binding.playerView.findViewById<View?>(2131427508)
                    ?.setOnClickListener(MainClickListener(a, 1))
                a.binding.playerView.findViewById<View?>(2131427488)
                    ?.setOnClickListener(MainClickListener(a, 2))
                a.binding.playerView.findViewById<View?>(2131427491)
                    ?.setOnClickListener(MainClickListener(a, 3))
            }
            7 -> { // Activity.recreate(), through reflection on API 26/27 when available
                val a = target as Activity
                // A finishing activity is left alone.
                if (!a.isFinishing) {
                    val handler = androidx.core.app.f_2.g
                    val method = androidx.core.app.f_2.f
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        a.recreate()
                    } else {
                        // The reflective path needs a non-null method on 26 and 27, and on any
                        // level below 28 at least one of e or d.
                        if (((sdk != 26 && sdk != 27) || method != null)
                            && (androidx.core.app.f_2.e != null || androidx.core.app.f_2.d != null)) {
                            try {
                                val token = androidx.core.app.f_2.c.get(a)
                                // A null token or instrumentation falls through to the plain
                                // recreate() at the end.
                                if (token != null) {
                                    val instrumentation = androidx.core.app.f_2.b.get(a)
                                    if (instrumentation != null) {
                                        val application = a.application
                                        val lifecycleCallbacks = androidx.core.app.e_2(a)
                                        // Registered before recreation starts. The finally below
                                        // posts its task with the same callbacks even when invoke
                                        // throws.
                                        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                                        handler.post(t_2(lifecycleCallbacks, token, 27))
                                        val restartWithCompatRequested = sdk == 26 || sdk == 27
                                        try {
                                            if (restartWithCompatRequested) {
                                                method.invoke(instrumentation, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                a.recreate()
                                            }
                                        } finally {
                                            handler.post(t_2(application, lifecycleCallbacks, 28))
                                        }
                                        // Skips the fallback recreate() below. It is reached only
                                        // when the reflective path finished without throwing.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        // Reached when any precondition above fails, or when a Throwable was
                        // caught. That includes one thrown by invoke, after the finally has posted
                        // its task.
                        a.recreate()
                    }
                }
            }
            8 -> {
                val owner = target as G_2
                val registry = owner.z
                if (owner.v == 0) {
                    owner.w = true
                    registry.e(l_2.ON_PAUSE)
                }
                // ON_STOP goes out only after the pause step has set w, which keeps ON_PAUSE ahead
                // of ON_STOP.
                if (owner.u == 0 && owner.w) {
                    registry.e(l_2.ON_STOP)
                    owner.x = true
                }
            }
            9 -> DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            10 -> SsMediaSource.a(target as SsMediaSource)
            11 -> DefaultPreloadManager.h(target as DefaultPreloadManager)
            12 -> (target as com.google.android.material.timepicker.e_2).m()
            13 -> FirebaseInstallations.d(target as FirebaseInstallations)
            14 -> {
                val holder = target as PendingTaskHolder
                val pending = holder.pendingTask
                if (pending != null) {
                    // Cleared only after run() returns. If it throws, the task stays set.
                    pending.run()
                    holder.pendingTask = null
                }
            }
            15 -> DeferredCallback.dispatch(target as DeferredCallback)
            16 -> { // loads the emoji font and hands the metadata (or the failure) to the callback
                val e = target as FontMetadataLoader

                // With no callback there is nobody to report to, so the font is never fetched.
                synchronized(e.lock) {
                    if (e.loadCallback == null) {
                        return
                    }
                }
                try {
                    val loadedParams = e.fetchFont()
                    val resultCode = loadedParams.resultCode
                    if (resultCode == 2) {
                        synchronized(e.lock) {
                        }
                    }

                    // Any nonzero code, 2 included, ends in the failure path below.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }

                    val fluentTypeface = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = e.context
                        val fonts = arrayOf(loadedParams)
                        MathUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                        val resolvedFonts = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val bRequested = BufferUtils.mapFile(e.context, loadedParams.uri)

                        // Both the typeface and the mapped file are needed; either one missing is
                        // reported as a failure.
                        if (bRequested == null || resolvedFonts == null) {
                            throw RuntimeException("Unable to open file.")
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(resolvedFonts, MathUtils.readMetadata(bRequested))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Re-read under the lock, so a callback that is null by now gets nothing.
                    synchronized(e.lock) {
                        val state = e.loadCallback
                        if (state != null) {
                            state.onLoaded(fluentTypeface)
                        }
                    }
                    // cleanup() follows both the success and the failure report.
                    e.cleanup()
                } catch (ex2: Throwable) {
                    // Catching Throwable sends every failure here, including the RuntimeExceptions
                    // thrown above, as long as a callback is still set.
                    synchronized(e.lock) {
                        val state2 = e.loadCallback
                        if (state2 != null) {
                            state2.onFailed(ex2)
                        }
                    }
                    e.cleanup()
                    return
                }
            }
            17 -> (target as CarouselLayoutManager).requestLayout()
            18 -> {
                val runner = target as WorkRunner

                val executor = runner.executor
                val action = TaskAction(25, runner)

                (executor as TaskExecutorImpl).executeTask(action)
            }
            19 -> (target as ViewUpdater).update()
            20 -> (target as PositionTracker).pendingPosition = -1
            21 -> (target as DeferredUpdate).apply()
            22 -> {
                val callback = target as com.google.android.gms.common.api.internal.w_2
                callback.c = false

                val sideSheetBehavior = callback.e as SideSheetBehavior
                val dragHelper = sideSheetBehavior.i
                if (dragHelper != null && dragHelper.isSettling()) {
                    callback.b(callback.b)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(callback.b)
                }
            }
            23 -> (target as ClearableField).updateIconState(true)
            24 -> {
                val state = target as DoubleTapState
                // Read once, so the icon and the stored flag always agree.
                val showing = state.autoCompleteView.isPopupShowing()
                state.updateIconState(showing)
                state.popupShowing = showing
            }
            else -> (target as TextInputLayout).x.requestLayout()
        }
    }
}
