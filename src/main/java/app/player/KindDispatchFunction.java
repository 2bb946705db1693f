/*
 * Callback taking a success flag and an optional error message, which reports the outcome to the
 * activity it was built for. For a VideoPlayerActivity, both outcomes are handed to the UI thread
 * as runnables. For a MainActivity, only failure is acted on, with a long toast and resumed
 * playback.
 */
package app.player;

import android.widget.Toast;

import androidx.media3.common.Player;

import app.dispatch.TaskRunner;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.dorvitia.player.VideoPlayerActivity;
import com.dorvitia.ui.MainActivity;

/**
 * kind selects the behaviour and the type of target: 0 needs a VideoPlayerActivity, anything else
 * a MainActivity. Any other type causes a ClassCastException.
 */
public final class KindDispatchFunction implements Function2<Boolean, String, Unit> {
    public final int kind;
    public final Object target;

    public KindDispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Boolean success, String error) {
        switch (this.kind) {
            case 0: {
                VideoPlayerActivity activity = (VideoPlayerActivity) this.target;
                if (success) {
                    // DelayedActionRunnable gets kind 1; on failure TaskRunner gets kind 2 and the
                    // error as passed, which may be null.
                    activity.runOnUiThread(new DelayedActionRunnable(activity, 1));
                } else {
                    activity.runOnUiThread(new TaskRunner(activity, error, 2));
                }
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                // A successful result does nothing in this branch.
                if (!success) {
                    // A null error is shown as "unknown". Playback resumes afterwards.
                    String msg = mainActivity.getString(2132017224, error != null ? error : "unknown");
                    Toast.makeText(mainActivity, msg, Toast.LENGTH_LONG).show();
                    Player exoPlayer = mainActivity.player;
                    if (exoPlayer != null) {
                        exoPlayer.play();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
