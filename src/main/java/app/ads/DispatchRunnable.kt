package app.ads

import com.dorvitia.player.VideoPlayerActivity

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
        }
    }
}
