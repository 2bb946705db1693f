/*
 * Supplies the media notification's tap action, title and text from the current player's metadata,
 * with a string resource for a missing title and an empty string for a missing artist; it gives no
 * large icon.
 */
package app.player

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager
import com.dorvitia.R
import com.dorvitia.player.PlayerService
import com.dorvitia.player.VideoPlayerActivity

// Adapter to provide notification details
class NotificationDescriptionAdapter(private val service: PlayerService) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        val intent = Intent(service, VideoPlayerActivity::class.java).apply {
             // SINGLE_TOP and REORDER_TO_FRONT bring an existing player activity forward instead
             // of stacking another, and NEW_TASK is required because a service, not an activity,
             // starts it.
             flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone,
        // which keeps the request-code-0 intent and replaces its extras.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(service, 0, intent, flags)
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        return player.mediaMetadata.artist ?: ""
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
        return player.mediaMetadata.title ?: service.getString(R.string.no_title)
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        return null
    }
}
