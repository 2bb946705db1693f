package app.player;

import android.widget.Toast;

import androidx.media3.common.Player;

import app.context.CoroutineElement;
import app.context.CoroutineKey;
import app.core.Completion;
import app.coroutines.FlowCollectorScope;
import app.coroutines.FlowContextKey;
import app.coroutines.JobNode;
import app.coroutines.JobRegistry;
import app.dispatch.TaskRunner;
import app.flow.FlowCollectorHolder;
import app.functions.ResultHandler;
import app.scopes.ChannelFlowProducer;

import com.dorvitia.player.VideoPlayerActivity;
import com.dorvitia.ui.MainActivity;

/**
 * kind selects the behaviour and the type of target: 0 needs a VideoPlayerActivity, 1 a
 * MainActivity, and anything else a FlowCollectorHolder. Any other type causes a
 * ClassCastException.
 */
public final class KindDispatchFunction implements ResultHandler {
    public final int kind;
    public final Object target;

    public KindDispatchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (this.kind) {
            case 0: {
                VideoPlayerActivity activity = (VideoPlayerActivity) this.target;
                boolean fullSpeed = ((Boolean) obj1).booleanValue();
                String error = (String) obj2;
                int stability = VideoPlayerActivity.stability;
                if (fullSpeed) {
                    // Both outcomes are posted through runOnUiThread, so this handler can be
                    // invoked from any thread.
                    activity.runOnUiThread(new DelayedActionRunnable(activity, 1));
                } else {
                    activity.runOnUiThread(new TaskRunner(activity, error, 2));
                }
                return Completion.INSTANCE;
            }
            case 1: {
                MainActivity vlActivity = (MainActivity) this.target;
                boolean fullSpeed = ((Boolean) obj1).booleanValue();
                String error = (String) obj2;
                if (!fullSpeed) {
                    // A null error is shown as "unknown", and a toast duration of 1 is
                    // LENGTH_LONG. Playback resumes afterwards.
                    String msg = vlActivity.getString(2132017224, error != null ? error : "unknown");
                    Toast.makeText(vlActivity, msg, 1).show();
                    Player exoPlayer = vlActivity.player;
                    if (exoPlayer != null) {
                        exoPlayer.play();
                    }
                }
                return Completion.INSTANCE;
            }
            default: {
                // Acts as a fold step over an emitter's context. idx counts matching elements, and
                // each element is compared with the collector's element under the same key.
                FlowCollectorHolder flowHolder = (FlowCollectorHolder) this.target;
                int idx = ((Integer) obj1).intValue();
                CoroutineElement elem = (CoroutineElement) obj2;
                CoroutineKey key = elem.getKey();
                CoroutineElement realElement = flowHolder.collectContext.get(key);
                if (key == FlowContextKey.INSTANCE) {
                    FlowCollectorScope current = (FlowCollectorScope) realElement;
                    FlowCollectorScope checked = (FlowCollectorScope) elem;
                    // Walk up through scope coroutines until the collector's own scope is reached
                    while (checked != null) {
                        if (checked == current || !(checked instanceof ChannelFlowProducer)) {
                            break;
                        }
                        // A null parent handle ends the walk with null, which cannot equal a
                        // non-null current.
                        JobNode handle = (JobNode) JobRegistry.PARENT_HANDLE.get((ChannelFlowProducer) checked);
                        checked = handle != null ? handle.getParent() : null;
                    }
                    // The walk stopped at a different scope, or at a non-channel scope, so the
                    // emission came from another coroutine.
                    if (checked != current) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + checked + ", expected child of " + current + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collector's context has no job, neither side counts, so a null
                    // match adds nothing.
                    if (current != null) {
                        idx++;
                    }
                } else if (elem != realElement) {
                    // MIN_VALUE marks a mismatch. Later increments keep the result far below any
                    // real element count, so it can never equal the expected total.
                    idx = Integer.MIN_VALUE;
                } else {
                    idx++;
                }
                return Integer.valueOf(idx);
            }
        }
    }
}
