/*
 * Acts as a one-argument callback whose meaning depends on mode. Mode 0 treats the argument as a
 * DLNA device chosen for casting, and every other mode treats it as a consent status. The cast is
 * unchecked, so passing the other type throws ClassCastException.
 */
package app.main

import android.widget.Toast
import app.ads.ConsentStatus
import com.dorvitia.R
import app.cast.DlnaManager
import com.dorvitia.ui.MainActivity

class DlnaEventHandler(
    private val activity: MainActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (mode) {
            0 -> {
                val device = obj as DlnaManager.DlnaDevice
                // Without a current video URL, nothing is paused or sent. The title falls back to
                // "Video" when none is set.
                activity.videoUrl?.let { url ->
                    // Pausa la reproducción local
                    activity.player?.pause()
                    // Envía el stream al dispositivo DLNA
                    activity.dlnaManager.play(device, url, activity.videoTitle ?: "Video")
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.cast_started, device.name),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            else -> {
                val status = obj as ConsentStatus
                // Does nothing once the activity is finishing or destroyed; otherwise ads load for
                // every status.
                if (activity.isFinishing || activity.isDestroyed) return
                when (status) {
                    ConsentStatus.NOT_REQUIRED, ConsentStatus.OBTAINED -> {
                        activity.loadAds()
                    }
                    else -> {
                        activity.loadAds()
                    }
                }
            }
        }
    }
}
