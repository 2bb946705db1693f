package app.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.cast.DlnaManager
import app.reels.ReelsPlaybackAction
import app.startup.StartupTask
import com.dorvitia.player.VideoPlayerActivity

// One callback class for several deferred actions; `id` selects the action, `target` is what it works on.
public class ActionRunner(public val id: Int, public val target: Any?) : () -> Unit {
    /**
     * Runs on whatever thread invokes it; every branch but id 3 only posts or touches views, so
     * those expect the main thread.
     */
    override fun invoke() {
        if (id == 0) {
            val runner = target as ActionRunner
            Handler(Looper.getMainLooper()).post(StartupTask(1, runner))
        } else if (id == 1) {
            val runner = target as ActionRunner
            // StartupTask 2 starts 800 ms after this runs, not at once.
            Handler(Looper.getMainLooper()).postDelayed(StartupTask(2, runner), 800L)
        } else if (id == 2) {
            val action = target as ReelsPlaybackAction
            Handler(Looper.getMainLooper()).post(StartupTask(3, action))
        } else if (id == 3) {
            // Watchdog: stops DLNA discovery if it is still running after the timeout
            val mgr = target as DlnaManager
            try {
                // Blocks the calling thread for 12 s, so id 3 must not run on the main thread. An
                // interrupt ends the wait early and the check runs at once.
                Thread.sleep(12000L)
            } catch (e: InterruptedException) {
            }
            if (mgr.started.get()) {
                Log.i(
                    "DlnaManager",
                    "watchdog: stopping discovery, found " + mgr.devices.size + " devices"
                )
                // Only the caller that flips `started` from true to false calls stop(), so stop()
                // runs once even if another path clears the flag first.
                if (mgr.started.compareAndSet(true, false)) {
                    mgr.stop()
                }
            }
        } else {
            val activity = target as VideoPlayerActivity
            // The container is hidden before playback starts.
            activity.binding.playerContainer.visibility = View.GONE
            activity.startPlayback()
        }
    }
}
