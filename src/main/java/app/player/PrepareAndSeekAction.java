package app.player;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.core.Completion;
import app.coroutines.CoroutineLauncher;

import com.dorvitia.player.VideoPlayerActivity;

/**
 * host supplies the player, while activity supplies the resume data and the lifecycle scope for
 * the restore coroutine.
 */
public final class PrepareAndSeekAction implements app.functions.Producer {
    public final VideoPlayerActivity host;
    public final MediaItem mediaItem;
    public final VideoPlayerActivity activity;

    public PrepareAndSeekAction(VideoPlayerActivity host, MediaItem mediaItem, VideoPlayerActivity activity) {
        this.host = host;
        this.mediaItem = mediaItem;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        VideoPlayerActivity vpActivity = this.host;
        ExoPlayer exoPlayer = vpActivity.player;
        if (exoPlayer != null) {
            exoPlayer.setMediaItem(this.mediaItem);
            exoPlayer.prepare();

            // A positive resumePosition takes precedence. If there is none and videoId is -1,
            // nothing is restored and playback starts from the beginning.
            VideoPlayerActivity networkActivity = this.activity;
            long bookmarkedPos = networkActivity.resumePosition;
            if (bookmarkedPos > 0L) {
                // If we have a bookmarked position, seek directly
                exoPlayer.seekTo(bookmarkedPos);
            } else if (networkActivity.videoId != -1L) {
                // Otherwise, launch coroutine to restore the saved position
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), null, new RestorePositionCoroutine(this.activity, exoPlayer, null), 3);
            }
            // This is set whichever branch ran, so playback can begin before the restore coroutine
            // seeks.
            exoPlayer.setPlayWhenReady(true);
        }
        return Completion.INSTANCE;
    }
}
