/*
 * Optionally seeks the activity's player, then starts it, ignoring any exception from either step.
 */
package app.player;

import androidx.media3.common.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dorvitia.player.VideoPlayerActivity;

public final class StartPlaybackAction implements Function0<Unit> {
    public final VideoPlayerActivity activity;
    public final long seekPosition;

    public StartPlaybackAction(VideoPlayerActivity activity, long seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public final Unit invoke() {
        Player player = this.activity.player;
        if (player != null) {
            // Seeks only for a positive position on a non-live item; a position of 0, or a live
            // stream, keeps the current position.
            if (this.seekPosition > 0 && !player.isCurrentMediaItemLive()) {
                try {
                    player.seekTo(this.seekPosition);
                } catch (Exception ignored) {
                }
            }
            // Kept in its own try, so a failed seek still lets playback start.
            try {
                player.setPlayWhenReady(true);
                player.play();
            } catch (Exception ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}
