/*
 * Keeps the player service's foreground state in step with its media notification. An ongoing
 * posted notification promotes the service to a foreground media-playback service, and a cancelled
 * notification takes it out of the foreground. The service stops itself only when the user
 * dismissed the notification.
 */
package app.player

import android.app.Notification
import android.os.Build
import androidx.core.app.ServiceCompat
import androidx.media3.ui.PlayerNotificationManager
import com.dorvitia.player.PlayerService

// Listener to handle notification posting state
class NotificationStateListener(private val service: PlayerService) : PlayerNotificationManager.NotificationListener {
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches leave the foreground and remove the notification; the compat flag form
            // is used from API 24.
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } else {
            service.stopForeground(true)
        }
        if (dismissedByUser) {
            // A cancellation the user did not make only leaves the foreground; a user dismissal
            // also ends the service.
            service.stopSelf()
        }
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        try {
            // Check ongoing flag
            if (ongoing) {
                // Move the service to the foreground
                
                val foregroundServiceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                } else 0

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(
                        service,
                        notificationId,
                        notification,
                        foregroundServiceType
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ServiceCompat.startForeground(
                        service,
                        notificationId,
                        notification,
                        foregroundServiceType
                    )
                } else {
                    service.startForeground(notificationId, notification)
                } 
            }
        } catch (e: Exception) {}
    }
}
