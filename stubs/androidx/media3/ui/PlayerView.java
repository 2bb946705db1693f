// Stand-in for media3-ui's PlayerView: holds its player and the controller inflated from the
// layout named by the XML attribute controller_layout_id (laid over the view, so findViewById
// on the PlayerView finds the controller's buttons), shows and hides that controller by the
// library's rules, wires the controller's standard views (exo_play_pause, exo_position,
// exo_duration, exo_progress) to the player, and keeps the resize mode in its content frame.
// No video surface, no controller auto-hide timer, no default controller layout.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import java.util.Formatter;
import java.util.Locale;

public class PlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    @Nullable private final FrameLayout controller;
    @Nullable private final View playPauseButton;
    @Nullable private final TextView positionView;
    @Nullable private final TextView durationView;
    @Nullable private final DefaultTimeBar timeBar;
    private final ComponentListener componentListener = new ComponentListener();
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    @Nullable private Player player;
    private boolean useController;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int controllerLayoutId = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("controller_layout_id".equals(attrs.getAttributeName(i))) {
                    controllerLayoutId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (controllerLayoutId != 0) {
            controller = new FrameLayout(context);
            LayoutInflater.from(context).inflate(controllerLayoutId, controller, true);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setVisibility(GONE); // the library hides the controller until it is shown
        } else {
            controller = null;
        }
        // Only these four controller views are looked up here, while the library also wires
        // buttons such as exo_prev, exo_next, exo_rew and exo_ffwd, which stay inert in this stub.
        playPauseButton = findControl("exo_play_pause");
        View position = findControl("exo_position");
        positionView = position instanceof TextView ? (TextView) position : null;
        View duration = findControl("exo_duration");
        durationView = duration instanceof TextView ? (TextView) duration : null;
        View progress = findControl("exo_progress");
        // The time bar only receives positions, with no scrub listener attached, so dragging it
        // does not seek the player as it does in the library.
        timeBar = progress instanceof DefaultTimeBar ? (DefaultTimeBar) progress : null;
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(componentListener);
        }
        useController = controller != null;
        setClickable(useController);
        updateProgress();
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        updateProgress();
        if (player != null) {
            player.addListener(componentListener);
            maybeShowController(false);
        } else {
            hideController();
        }
    }

    public boolean getUseController() {
        return useController;
    }

    /** False hides the controller, and it stays hidden until this is set back to true. */
    public void setUseController(boolean useController) {
        setClickable(useController || hasOnClickListeners());
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void showController() {
        if (useController()) {
            controller.setVisibility(VISIBLE);
            updateProgress();
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.setVisibility(GONE);
        }
    }

    public boolean isControllerFullyVisible() {
        return controller != null && controller.getVisibility() == VISIBLE;
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    @Override
    public boolean performClick() {
        // A click (tap) on the view toggles the controller, as in the library.
        if (useController() && player != null) {
            if (!isControllerFullyVisible()) {
                maybeShowController(true);
            } else {
                hideController();
            }
        }
        return super.performClick();
    }

    private boolean useController() {
        return useController && controller != null;
    }

    /** The library shows the controller unprompted while the player is not playing its media. */
    private void maybeShowController(boolean isForced) {
        if (useController() && (isForced || shouldShowControllerIndefinitely())) {
            showController();
        }
    }

    private boolean shouldShowControllerIndefinitely() {
        Player player = this.player;
        if (player == null) {
            return true;
        }
        int state = player.getPlaybackState();
        return (!player.isCommandAvailable(Player.COMMAND_GET_TIMELINE)
                        || !player.getCurrentTimeline().isEmpty())
                && (state == Player.STATE_IDLE || state == Player.STATE_ENDED || !player.getPlayWhenReady());
    }

    @Nullable
    private View findControl(String name) {
        if (controller == null) {
            return null;
        }
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : controller.findViewById(id);
    }

    /**
     * Runs only at construction, on player events, on setPlayer and on showController, where the
     * library also reposts it on a timer during playback, so here the position text and time bar
     * stay still between events.
     */
    private void updateProgress() {
        long position = 0;
        long bufferedPosition = 0;
        long duration = 0;
        Player player = this.player;
        if (player != null && player.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = player.getContentPosition();
            bufferedPosition = player.getContentBufferedPosition();
            duration = player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
        }
        if (positionView != null) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }
        if (timeBar != null) {
            timeBar.setPosition(position);
            timeBar.setBufferedPosition(bufferedPosition);
            timeBar.setDuration(duration);
        }
    }

    private final class ComponentListener implements Player.Listener, View.OnClickListener {

        @Override
        public void onEvents(Player player, Player.Events events) {
            if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                maybeShowController(false);
            }
            updateProgress();
        }

        @Override
        public void onClick(View view) {
            if (view == playPauseButton && useController() && player != null) {
                Util.handlePlayPauseButtonAction(player);
            }
        }
    }
}
