/*
 * Connects the activity to a bound service's player. On connect it copies the service's player and
 * track selector into the activity, attaches the player to the view and listener, then runs any
 * start that was waiting for the player. On disconnect it clears those references.
 */
package app.player

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.dorvitia.player.VideoPlayerActivity

class PlayerServiceConnection(
    private val activity: VideoPlayerActivity,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder of any other type ends the callback without changing the activity.
        val playerBinder = binder as? PlayerBinder ?: return
        activity.playerBinder = playerBinder
        val svc = playerBinder.service
        val exoPlayer = svc.player

        activity.player = exoPlayer
        activity.trackSelector = svc.trackSelector

        activity.binding.playerView.player = exoPlayer
        exoPlayer.addListener(activity.playerListener)

        activity.pendingStart?.invoke()
        // Cleared after running, so a stored start action fires once.
        activity.pendingStart = null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.playerBinder = null
        activity.player = null
        activity.trackSelector = null
    }
}
