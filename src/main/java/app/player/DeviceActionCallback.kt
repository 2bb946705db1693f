/*
 * Starts casting the current video on a chosen DLNA device, run as a one-argument function with
 * that device; it pauses local playback first and resumes it if handing the video to the device
 * fails.
 */
package app.player

import android.widget.Toast
import app.cast.DlnaManager
import com.dorvitia.player.VideoPlayerActivity

internal class DeviceActionCallback(private val activity: VideoPlayerActivity, private val castController: DlnaManager) : Function1<DlnaManager.DlnaDevice, Unit> {
    override fun invoke(device: DlnaManager.DlnaDevice) {
        try { activity.player?.pause() } catch (e: Exception) {}
        try {
            // A blank title is sent as "Video".
            castController.play(device, activity.videoUrl, activity.videoTitle.ifBlank { "Video" })
            Toast.makeText(activity, activity.getString(2132017248, device.name), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, activity.getString(2132017224, e.message ?: "DLNA error"), Toast.LENGTH_LONG).show()
            try { activity.player?.play() } catch (e: Exception) {}
        }
    }
}
