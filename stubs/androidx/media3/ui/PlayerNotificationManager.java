// Stand-in for media3-ui's PlayerNotificationManager: listens to its player and, by the
// library's rule (a notification exists unless the player is idle with an empty timeline),
// builds a plain android.app.Notification from the MediaDescriptionAdapter, posts it with
// NotificationManager.notify and reports it to the NotificationListener, or cancels it and
// reports that. Updates happen in the player's listener callbacks. No media-style layout,
// no transport actions, no delete intent (so never "dismissed by user").
package androidx.media3.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;

public class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        @Nullable
        PendingIntent createCurrentContentIntent(Player player);

        @Nullable
        CharSequence getCurrentContentText(Player player);

        @Nullable
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {
        default void onNotificationCancelled(int notificationId, boolean dismissedByUser) {}

        default void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {}
    }

    /** Hands a large icon that was loaded later to the notification it was asked for. */
    public final class BitmapCallback {
        private final int notificationTag;

        private BitmapCallback(int notificationTag) {
            this.notificationTag = notificationTag;
        }

        public void onBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                mainHandler.post(() -> {
                    if (player != null && notificationTag == currentNotificationTag && isNotificationStarted) {
                        startOrUpdateNotification(player, bitmap);
                    }
                });
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final int notificationId;
        private final String channelId;
        @Nullable private NotificationListener notificationListener;
        @Nullable private MediaDescriptionAdapter mediaDescriptionAdapter;
        private int channelNameResourceId;

        public Builder(Context context, int notificationId, String channelId) {
            if (notificationId <= 0) {
                throw new IllegalArgumentException("notificationId must be positive");
            }
            this.context = context;
            this.notificationId = notificationId;
            this.channelId = channelId;
        }

        public Builder setChannelNameResourceId(int channelNameResourceId) {
            this.channelNameResourceId = channelNameResourceId;
            return this;
        }

        public Builder setNotificationListener(NotificationListener notificationListener) {
            this.notificationListener = notificationListener;
            return this;
        }

        public Builder setMediaDescriptionAdapter(MediaDescriptionAdapter mediaDescriptionAdapter) {
            this.mediaDescriptionAdapter = mediaDescriptionAdapter;
            return this;
        }

        public PlayerNotificationManager build() {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (channelNameResourceId != 0) {
                    manager.createNotificationChannel(new NotificationChannel(
                            channelId, context.getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW));
                } else if (manager.getNotificationChannel(channelId) == null) {
                    // The library leaves this to the app; without a channel nothing would show.
                    manager.createNotificationChannel(
                            new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
                }
            }
            return new PlayerNotificationManager(
                    context, channelId, notificationId, mediaDescriptionAdapter, notificationListener);
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    @Nullable private final MediaDescriptionAdapter mediaDescriptionAdapter;
    @Nullable private final NotificationListener notificationListener;
    private final NotificationManager notificationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player eventPlayer, Player.Events events) {
            if (eventPlayer == player && events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED,
                    Player.EVENT_TIMELINE_CHANGED,
                    Player.EVENT_PLAYBACK_PARAMETERS_CHANGED,
                    Player.EVENT_POSITION_DISCONTINUITY,
                    Player.EVENT_REPEAT_MODE_CHANGED,
                    Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED,
                    Player.EVENT_MEDIA_METADATA_CHANGED)) {
                // Each matching event rebuilds the notification at once, whereas media3 posts one
                // update to the main looper, so several events in a row yield a single rebuild.
                startOrUpdateNotification(eventPlayer, null);
            }
        }
    };
    @Nullable private Player player;
    private boolean isNotificationStarted;
    private int currentNotificationTag;

    protected PlayerNotificationManager(
            Context context, String channelId, int notificationId,
            @Nullable MediaDescriptionAdapter mediaDescriptionAdapter,
            @Nullable NotificationListener notificationListener) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        this.notificationListener = notificationListener;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void setPlayer(@Nullable Player player) {
        // No thread or looper is checked here, whereas media3 requires setPlayer on the main
        // thread and a player whose application looper is the main looper.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
            if (player == null) {
                stopNotification(false);
            }
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            // The notification is built and the listener is told before setPlayer returns, whereas
            // media3 posts this first update to the main looper.
            startOrUpdateNotification(player, null);
        }
    }

    private void startOrUpdateNotification(Player player, @Nullable Bitmap largeIcon) {
        int state = player.getPlaybackState();
        if (state == Player.STATE_IDLE
                && player.isCommandAvailable(Player.COMMAND_GET_TIMELINE)
                && player.getCurrentTimeline().isEmpty()) {
            stopNotification(false);
            return;
        }
        boolean ongoing = (state == Player.STATE_BUFFERING || state == Player.STATE_READY)
                && player.getPlayWhenReady();
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        // The small icon is always the platform's play drawable, and elapsed time is never shown;
        // media3 uses its own small icon, which the builder can change, and by default shows a
        // chronometer from the playback position while playing.
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        if (mediaDescriptionAdapter != null) {
            if (largeIcon == null) {
                largeIcon = mediaDescriptionAdapter.getCurrentLargeIcon(
                        player, new BitmapCallback(++currentNotificationTag));
            }
            builder.setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                    .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                    .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                    .setLargeIcon(largeIcon);
        } else {
            // Without an adapter only a title is set, whereas media3's default adapter also
            // supplies the artist as content text and the artwork as the large icon.
            CharSequence title = player.getMediaMetadata().displayTitle;
            builder.setContentTitle(title != null ? title : player.getMediaMetadata().title);
        }
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        if (notificationListener != null) {
            // As in the library, the first notification always counts as ongoing, so that a
            // service goes into the foreground even when the player is paused.
            notificationListener.onNotificationPosted(notificationId, notification, ongoing || !isNotificationStarted);
        }
        isNotificationStarted = true;
    }

    private void stopNotification(boolean dismissedByUser) {
        if (isNotificationStarted) {
            isNotificationStarted = false;
            notificationManager.cancel(notificationId);
            if (notificationListener != null) {
                notificationListener.onNotificationCancelled(notificationId, dismissedByUser);
            }
        }
    }
}
