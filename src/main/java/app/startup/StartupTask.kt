/*
 * Runs one small deferred action, chosen by kind, against target after casting target to the type
 * that kind expects, so a mismatched target throws ClassCastException. Most kinds forward a single
 * call. The larger branches resume player playback, expand a bottom sheet, wire click listeners on
 * the player view, and load emoji font metadata. The font branch reports success or failure to a
 * callback that it reads under the loader's lock. Kinds that have no branch do nothing.
 */
package app.startup

import android.os.Trace
import android.view.View
import android.view.ViewGroup


import app.ads.ActionRunner

import backpress.DeferredCallback
import backpress.PendingTaskHolder

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.carousel.CarouselLayoutManager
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
    override fun run() {
        // The when is a statement with no else, so kinds 7 to 13, 22 and any other value without a
        // branch return without doing anything.
        when (kind) {
            0 -> DorviTiaApp.initMobileAdsWith(target as DorviTiaApp)
            // Kinds 1 and 2 do the same thing: both invoke the ActionRunner.
            1 -> (target as ActionRunner).invoke()
            2 -> (target as ActionRunner).invoke()
            3 -> (target as ReelsPlaybackAction).invoke()
            4 -> {
                val service = target as PlayerService
                // Any exception from prepare or from setting playWhenReady is caught and dropped;
                // playWhenReady is set only after prepare returns normally.
                try {
                    val player = service.player
                    player.prepare()
                    service.player.playWhenReady = true
                } catch (e: Exception) { }
            }
            5 -> {
                val parent = (target as SheetReelsEpisodesBinding).root.parent
                // The as? cast yields null when the binding's root is detached or its parent is
                // not a ViewGroup, and then the sheet is left alone.
                val group = parent as? ViewGroup
                if (group != null) {
                    // BottomSheetBehavior.from throws IllegalArgumentException if the group is not
                    // a CoordinatorLayout child carrying a BottomSheetBehavior.
                    BottomSheetBehavior.from(group).setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            6 -> {
                val a = target as MainActivity

                // Each lookup may return null, and a view missing from the layout simply gets no
                // listener while the others are still wired. The second argument selects which
                // action the shared MainClickListener performs.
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
            14 -> {
                val holder = target as PendingTaskHolder
                val pending = holder.pendingTask
                // The slot is cleared only after run returns, so a task whose run throws stays in
                // the holder; an empty slot makes this a no-op.
                if (pending != null) {
                    pending.run()
                    holder.pendingTask = null
                }
            }
            15 -> DeferredCallback.dispatch(target as DeferredCallback)
            16 -> { // loads the emoji font and hands the metadata (or the failure) to the callback
                val e = target as FontMetadataLoader

                // Returns early, before any font fetch, when no callback is registered to receive
                // the result.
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

                    // A non-zero result is thrown here and lands in the catch below, so it reaches
                    // the callback through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }

                    val metadata = try {
                        // The section opened here is closed by the outer finally at the end of the
                        // metadata block. The inner createFromFontInfo section closes right after
                        // the typeface is built, so the sections stay nested.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = e.context
                        val fonts = arrayOf(loadedParams)
                        MathUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val fontBuffer = BufferUtils.mapFile(e.context, loadedParams.uri)

                        // A null buffer and a null typeface raise the same error, which is
                        // likewise routed to onFailed.
                        if (fontBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MathUtils.readMetadata(fontBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(e.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared while the font was loading; if it was, the metadata is dropped.
                        val state = e.loadCallback
                        if (state != null) {
                            state.onLoaded(metadata)
                        }
                    }
                    e.cleanup()
                } catch (ex2: Throwable) {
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
                // Wraps the runner in a TaskAction with code 25. The executor must be a
                // TaskExecutorImpl, or the cast throws.
                val action = TaskAction(25, runner)

                (executor as TaskExecutorImpl).executeTask(action)
            }
            19 -> (target as ViewUpdater).update()
            // Setting -1 clears the pending position.
            20 -> (target as PositionTracker).pendingPosition = -1
            21 -> (target as DeferredUpdate).apply()
            23 -> (target as ClearableField).updateIconState(true)
            24 -> {
                val state = target as DoubleTapState
                // The popup state is read once and used both to refresh the icon and to record
                // popupShowing, so the two always agree.
                val showing = state.autoCompleteView.isPopupShowing()
                state.updateIconState(showing)
                state.popupShowing = showing
            }
        }
    }
}
