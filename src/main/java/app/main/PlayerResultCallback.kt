/*
 * Serves MainActivity both as the tab-title strategy for its TabLayoutMediator and as the callback
 * for the fullscreen player's result. On return, it frees the screen orientation. It then resumes
 * the inline player at the position the result carried, reloading the current URL first if the
 * player has no item or is idle.
 */
package app.main

import android.content.pm.ActivityInfo
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.dorvitia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvitia.ui.MainActivity

class PlayerResultCallback(private val activity: MainActivity) : ActivityResultCallback<ActivityResult>,
    TabLayoutMediator.TabConfigurationStrategy {
    /** Names the main screen's tabs, in MainPagerAdapter's page order. */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes TAB_TITLES directly, so only 0 to 2 are valid and any other value
        // throws.
        tab.setText(activity.getString(TAB_TITLES[position]))
    }

    override fun onActivityResult(result: ActivityResult) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // A missing result intent or extra both yield 0, so playback restarts from the beginning.
        val position: Long = result.data?.getLongExtra("return_position", 0L) ?: 0L

        // Nothing resumes unless both a video URL and a player exist, though the orientation reset
        // above has already happened.
        activity.videoUrl?.let {
            activity.player?.let { player ->
                activity.binding.bottomLayout.visibility = View.GONE

                // Recargar el MediaItem si el reproductor quedó sin elementos o detenido (openFullscreen lo detiene)
                if (player.mediaItemCount == 0 || player.playbackState == Player.STATE_IDLE) {
                    player.setMediaItem(MediaItem.fromUri(it))
                    player.prepare()
                }

                player.seekTo(position)
                player.play()
                activity.showPlaybackState(PlaybackState.PLAYING)
            }
        }
    }

    private companion object {
        val TAB_TITLES = intArrayOf(R.string.tab_link, R.string.tab_history, R.string.tab_favorites)
    }
}
