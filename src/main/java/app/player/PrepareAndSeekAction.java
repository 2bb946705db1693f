/*
 * Loads one media item into the host activity's player, prepares it, picks a start position and
 * sets it to play when ready. The player is read from host, while startPosition and videoId are
 * read from activity.
 */
package app.player;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.dorvitia.player.VideoPlayerActivity;

public final class PrepareAndSeekAction implements Function0<Unit> {
    public final VideoPlayerActivity host;
    public final MediaItem mediaItem;
    public final VideoPlayerActivity activity;

    public PrepareAndSeekAction(VideoPlayerActivity host, MediaItem mediaItem, VideoPlayerActivity activity) {
        this.host = host;
        this.mediaItem = mediaItem;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        VideoPlayerActivity vpActivity = this.host;
        ExoPlayer exoPlayer = vpActivity.player;
        // With no player, nothing is loaded and the action still returns Unit.
        if (exoPlayer != null) {
            exoPlayer.setMediaItem(this.mediaItem);
            exoPlayer.prepare();

            long bookmarkedPos = this.activity.startPosition;
            // A startPosition of 5000 seeks straight to 5000 ms. With 0 and a videoId of 42, the
            // restore coroutine runs instead, tied to the activity's lifecycle scope. With 0 and a
            // videoId of -1, neither happens.
            if (bookmarkedPos > 0L) {
                // If we have a bookmarked position, seek directly
                exoPlayer.seekTo(bookmarkedPos);
            } else if (this.activity.videoId != -1L) {
                // Otherwise, launch coroutine to restore the saved position
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestorePositionCoroutine(this.activity, exoPlayer, null));
            }
            // Set on every branch, including when no position is applied.
            exoPlayer.setPlayWhenReady(true);
        }
        return Unit.INSTANCE;
    }
}
