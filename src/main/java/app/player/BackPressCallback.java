/*
 * Handles the back button for one of two activities, chosen by kind at construction. With kind 0
 * the owner is a VideoPlayerActivity that hands its playback position back to the caller before
 * leaving. Any other kind expects a TvMainActivity, whose browse fragment first reopens its
 * headers and finishes only on a later press.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.media3.common.Player;

import com.dorvitia.player.VideoPlayerActivity;
import com.dorvitia.tv.TvMainActivity;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final FragmentActivity owner;

    public BackPressCallback(FragmentActivity owner, int kind) {
        // Passing true registers the callback as enabled, so it intercepts back presses from the
        // start.
        super(true);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 0:
                VideoPlayerActivity vpActivity = (VideoPlayerActivity) owner;
                Intent returnIntent = new Intent();
                Player exoPlayer = vpActivity.player;
                // With no player, the caller receives position 0.
                long currentPos = exoPlayer != null ? exoPlayer.getCurrentPosition() : 0L;
                returnIntent.putExtra("return_position", currentPos);
                vpActivity.setResult(Activity.RESULT_OK, returnIntent);
                vpActivity.exitToCaller();
                break;

            default:
                TvMainActivity tvActivity = (TvMainActivity) owner;
                BrowseSupportFragment fragment = tvActivity.browseFragment;
                // If there is no fragment, or its headers are already showing, the activity
                // finishes. Otherwise the headers slide back in with an animation.
                if (fragment == null) {
                    tvActivity.finish();
                } else if (!fragment.isShowingHeaders()) {
                    fragment.startHeadersTransition(true);
                } else {
                    tvActivity.finish();
                }
                break;
        }
    }
}
