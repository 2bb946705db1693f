package app.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface
import android.widget.Toast

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import com.dorvitia.R
import app.cast.DlnaManager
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
            1 -> { val c = (target as DlnaManager).listener; c?.onDeviceFound(arg as DlnaManager.DlnaDevice) }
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
                activity.pendingRecovery = null
                if (!activity.isFinishing && !activity.isDestroyed) hide() // skip if Activity is gone
            }
            else -> {
                val service = target as JobInfoSchedulerService
                val params = arg as JobParameters
                // Covers every kind outside 0–3, negatives included. Passing false reports the
                // job as done without asking for a reschedule.
                service.jobFinished(params, false)
            }
        }
    }
}
