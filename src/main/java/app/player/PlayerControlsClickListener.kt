/*
 * Routes clicks on the player screen's controls by an integer action id, given directly or through
 * an Action entry, to a branch that drives the activity's player, track selector, view binding or
 * DLNA manager. The branches read and write state kept on the shared activity, such as the scale
 * mode, the fullscreen flag and the cached DLNA manager. Most branches that use the player do
 * nothing while it is null. Ids with no branch of their own, including 15, open the playback speed
 * picker.
 */
package app.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.ui.AspectRatioFrameLayout
import app.dlna.ui.DlnaDiscoveryDialog
import app.dlna.ui.TrackSelectionDialog
import com.dorvitia.R
import app.cast.DlnaManager
import com.dorvitia.player.VideoPlayerActivity

internal class PlayerControlsClickListener(private val activity: VideoPlayerActivity, private val actionId: Int) : View.OnClickListener {
    /** The controls the player screen wires, each with the branch of [onClick] it runs. */
    enum class Action(val id: Int) {
        /**
         * onClick matches these ids. Ids 12 and 14 have branches but no entry here, so only the
         * Int constructor reaches them. SHOW_PLAYBACK_SPEED (15) falls to the else branch.
         */
        BACK(0), SHOW_SUBTITLE_TRACKS(1), RESET_VIDEO_RATIO(2), TOGGLE_CONTROLS_MODE(3), SHOW_DLNA_DEVICES(4),
        TOGGLE_LOCK(5), RETRY(6), TOGGLE_PLAY_PAUSE(7), SEEK_BACKWARD(8), SEEK_FORWARD(9), ROTATE_SCREEN(10),
        ENTER_PIP(11), SHOW_AUDIO_TRACKS(13), SHOW_PLAYBACK_SPEED(15), TOGGLE_REPEAT(16), SHOW_INFO(17),
        SHARE(18), TOGGLE_MUTE(19),
    }

    /**
     * Lets callers pass an Action; its id is forwarded to the primary constructor.
     */
    constructor(action: Action, target: VideoPlayerActivity) : this(target, action.id)

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val resultIntent = Intent().apply {
                    // Hands the current playback position back to the caller, or 0 when there is
                    // no player; the result is set before exitToCaller runs.
                    putExtra("return_position", activity.player?.currentPosition ?: 0L)
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.exitToCaller()
            }
            1 -> {
                activity.player?.currentTracks?.let { tracks ->
                    activity.trackSelector?.let { selector ->
                        val textGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
                        // With no text track groups, the user gets a toast and no dialog.
                        if (textGroups.isEmpty()) {
                            Toast.makeText(activity, 2132017560, Toast.LENGTH_SHORT).show()
                            return
                        }
                        // Option 0 is the turn-off item, so option i maps to trackInfos[i - 1];
                        // for example, groups with 1 and 2 tracks give four options, and picking
                        // option 3 selects track 1 of the second text group.
                        val options = ArrayList<String>().apply { add(activity.getString(2132017277)) }
                        val trackInfos = ArrayList<TrackInfo>()
                        var checkedItem = 0
                        val textDisabled = selector.parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
                        textGroups.forEachIndexed { groupIndex, group ->
                            for (trackIndex in 0 until group.length) {
                                // Each track is labelled by its label, else its language, else a
                                // 1-based "Track n" within its group.
                                options.add(group.getTrackFormat(trackIndex).run { label ?: language ?: "Track ${trackIndex + 1}" })
                                trackInfos.add(TrackInfo(groupIndex, trackIndex))
                                // The checked option stays 0 when text is disabled or no track is
                                // selected; if several tracks are selected, the last one wins.
                                if (!textDisabled && group.isTrackSelected(trackIndex)) checkedItem = options.size - 1
                            }
                        }
                        // Picking a track also clears the text-type disable flag, since a disabled
                        // type ignores overrides; either choice applies at once.
                        androidx.appcompat.app.AlertDialog.Builder(activity)
                            .setTitle(2132017641)
                            .setSingleChoiceItems(options.toTypedArray(), checkedItem) { dialog, which ->
                                // Item 0 turns the text tracks off, the others select one track
                                if (which == 0) selector.setParameters(selector.parameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build())
                                else trackInfos[which - 1].let { info ->
                                    selector.setParameters(selector.parameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                        .setOverrideForType(TrackSelectionOverride(textGroups[info.groupIndex].mediaTrackGroup, info.trackIndex)).build())
                                }
                                dialog.dismiss()
                            }
                            .setNegativeButton(android.R.string.cancel, null).create().show()
                    }
                }
            }
            2 -> {
                // Each click advances the cycle FILL → ZOOM → FIT → FILL, then applies the
                // matching resize mode and names the new mode in a toast.
                activity.scaleMode = when (activity.scaleMode) {
                    VideoScaleMode.FILL -> VideoScaleMode.ZOOM
                    VideoScaleMode.ZOOM -> VideoScaleMode.FIT
                    VideoScaleMode.FIT -> VideoScaleMode.FILL
                }
                activity.binding.playerView.resizeMode = when (activity.scaleMode) {
                    VideoScaleMode.FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                    VideoScaleMode.ZOOM -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    VideoScaleMode.FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
                Toast.makeText(activity, when (activity.scaleMode) {
                    VideoScaleMode.FILL -> activity.getString(2132017628)
                    VideoScaleMode.ZOOM -> activity.getString(2132017631)
                    VideoScaleMode.FIT -> activity.getString(2132017629)
                }, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                activity.toggleControlsMode()
            }
            4 -> {
                // Casting needs a URL; a blank one only shows a toast.
                if (activity.videoUrl.isBlank()) {
                    Toast.makeText(activity, 2132017561, Toast.LENGTH_SHORT).show()
                } else {
                    // The DlnaManager is fetched once and cached on the activity, so later clicks
                    // reuse it.
                    var dlnaManager = activity.dlnaManager
                    if (dlnaManager == null) {
                        dlnaManager = DlnaManager.getInstance(activity)
                        activity.dlnaManager = dlnaManager
                    }
                    try {
                        // A failure while building or showing the discovery dialog becomes a long
                        // toast; picking a device runs DeviceActionCallback.
                        DlnaDiscoveryDialog(activity, dlnaManager, DeviceActionCallback(activity, dlnaManager)).show()
                    } catch (e: Exception) {
                        Toast.makeText(activity, activity.getString(2132017224, e.message ?: "DLNA unavailable"), Toast.LENGTH_LONG).show()
                    }
                }
            }
            5 -> {
                activity.toggleControlsMode()
            }
            6 -> {
                // Retry hides the controls layout and restarts playback through the activity.
                activity.binding.controlsLayout.visibility = View.GONE
                activity.startPlayback()
            }
            7 -> {
                activity.player?.let { player ->
                    if (player.playbackState == Player.STATE_ENDED) {
                        // Once the media has ended, play/pause restarts it from position 0;
                        // otherwise it toggles between playing and paused.
                        player.seekTo(0); player.play()
                    } else if (player.isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                }
            }
            // Both seeks move by the player's configured back and forward increments.
            8 -> {
                activity.player?.seekBack()
            }
            9 -> {
                activity.player?.seekForward()
            }
            10 -> {
                activity.isFullscreen = !activity.isFullscreen
                // When the flag is true, the screen is locked to landscape; when false, the sensor
                // may pick either landscape side.
                activity.requestedOrientation = if (activity.isFullscreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                
                // Keep the system bars hidden, letting them show transiently on swipe
                val insetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                insetsController.hide(WindowInsetsCompat.Type.systemBars())
                insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                
                // Update the button icon to reflect the current state
                activity.binding.playerView.findViewById<ImageButton>(R.id.btnFullscreen)?.setImageResource(
                    if (activity.isFullscreen) 2131231046 else 2131231045
                )
            }
            // Ids 11 and 12 both enter picture-in-picture.
            11 -> {
                activity.enterPipMode()
            }
            12 -> {
                activity.enterPipMode()
            }
            13 -> {
                // Ids 13 and 14 open the same track dialog, and only when both the player and the
                // track selector exist; the dialog gets both before it is shown.
                activity.player?.let { exoPlayer ->
                    activity.trackSelector?.let { trackSelector ->
                        val dialog = TrackSelectionDialog()
                        dialog.player = exoPlayer
                        dialog.trackSelector = trackSelector
                        dialog.show(activity.supportFragmentManager, /* tag= */ null)
                    }
                }
            }
            14 -> {
                activity.player?.let { exoPlayer ->
                    activity.trackSelector?.let { trackSelector ->
                        val dialog = TrackSelectionDialog()
                        dialog.player = exoPlayer
                        dialog.trackSelector = trackSelector
                        dialog.show(activity.supportFragmentManager, /* tag= */ null)
                    }
                }
            }
            16 -> {
                activity.player?.let { player ->
                    // Repeats the current video, or stops repeating it.
                    player.repeatMode = if (player.repeatMode == Player.REPEAT_MODE_OFF) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
                    // Any mode other than off, such as repeat-all, turns off on the next click;
                    // the selected state marks single-video repeat.
                    view.isSelected = player.repeatMode == Player.REPEAT_MODE_ONE
                }
            }
            17 -> {
                val size = activity.player?.videoSize
                // Before the first frame the reported width is 0, so only the URL shows; a 1920 by
                // 1080 video adds "1920×1080" on a second line.
                val details = if (size != null && size.width > 0) "${activity.videoUrl}\n${size.width}×${size.height}" else activity.videoUrl
                androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(activity.videoTitle)
                    .setMessage(details)
                    .setPositiveButton(android.R.string.ok, null).create().show()
            }
            18 -> {
                // Shares the video URL as plain text through a chooser titled with the video
                // title.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.videoUrl)
                activity.startActivity(Intent.createChooser(send, activity.videoTitle))
            }
            19 -> {
                activity.player?.let { player ->
                    player.volume = if (player.volume > 0f) 0f else 1f
                    // Any nonzero volume, such as 0.4, mutes to 0, and unmuting restores 1 rather
                    // than the earlier level; the selected state shows the muted state.
                    view.isSelected = player.volume == 0f
                }
            }
            else -> {
                activity.player?.let { player ->
                    val speeds = arrayOf("0.5x", "0.75x", "1.0x (Normal)", "1.25x", "1.5x", "1.75x", "2.0x")
                    // The labels and values are parallel arrays, so the chosen index picks both
                    // the label and the rate.
                    val values = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)
                    val currentSpeed = player.playbackParameters.speed
                    // The dialog preselects the entry within 0.001 of the current speed: 1.5 picks
                    // index 4, while an unlisted speed such as 1.1 falls back to index 2, "1.0x
                    // (Normal)".
                    val defaultIndex = values.indices.firstOrNull { kotlin.math.abs(values[it] - currentSpeed) < 0.001f } ?: 2

                    androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setTitle(2132017594)
                        .setSingleChoiceItems(speeds, defaultIndex) { dialog, which ->
                            player.setPlaybackSpeed(values[which])
                            dialog.dismiss()
                        }
                        .setNegativeButton(android.R.string.cancel, null).create().show()
                }
            }
        }
    }
}
