/*
 * Counts dropped video frames in a time window stored on the service, and asks the service to
 * adjust video bitrate once more than 30 drop in that window.
 */
package app.player

import androidx.media3.exoplayer.analytics.AnalyticsListener

import com.dorvitia.player.PlayerService

class PlayerAnalyticsListener(val playerService: PlayerService) : AnalyticsListener {
    
    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        val currentTime = System.currentTimeMillis()
        
        // Reset counter if more than 5 seconds have passed
        if (currentTime - playerService.lastDropFrameTime > 5000) {
            playerService.lastDropFrameTime = currentTime
            playerService.droppedFrameCount = 0
        }
        
        // Example: reports of 12, 10 and 9 frames within one window sum to 31, which passes the
        // threshold below.
        playerService.droppedFrameCount += droppedFrames
        
        // Let the service react when too many frames are dropped
        if (playerService.droppedFrameCount > 30) {
            playerService.adjustVideoBitrate()
            playerService.droppedFrameCount = 0
            playerService.lastDropFrameTime = currentTime
        }
    }
}
