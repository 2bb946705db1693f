package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;
import com.dorvitia.R;

public final class ActivityVideoPlayerBinding {

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final MaterialButton retryButton;

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout overlayContainer;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Root of the inflated layout, cast to FrameLayout; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found by the player_container ID, which is the first lookup in inflate.
     */
    @NonNull
    public final FrameLayout playerContainer;

    /**
     * Parameter order differs from field declaration order: root, then playerContainer, then the
     * controls. inflate passes them in this order.
     */
    public ActivityVideoPlayerBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout playerContainer,
        @NonNull ImageButton backButton,
        @NonNull MaterialButton retryButton,
        @NonNull LinearLayout controlsLayout,
        @NonNull ImageView thumbnailImage,
        @NonNull ProgressBar progressBar,
        @NonNull FrameLayout overlayContainer,
        @NonNull PlayerView playerView,
        @NonNull TextView titleText,
        @NonNull LinearLayout bottomLayout
    ) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
        this.backButton = backButton;
        this.retryButton = retryButton;
        this.controlsLayout = controlsLayout;
        this.thumbnailImage = thumbnailImage;
        this.progressBar = progressBar;
        this.overlayContainer = overlayContainer;
        this.playerView = playerView;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root must be added to a view
        // hierarchy before it can be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent, when given, only shapes the root's layout parameters here, because
        // attachToRoot is fixed at false.
        @NonNull View root = inflater.inflate(R.layout.activity_video_player, parent, false);

        // A null parent with the flag set throws NullPointerException at addView before any view
        // is looked up. A non-null parent keeps the root even if a later lookup throws.
        if (attachToParent) {
            parent.addView(root);
        }

        // After a break, id is the ID of the first missing view and feeds the error message.
        int id;

        missingId: {
            id = R.id.player_container;
            FrameLayout playerContainer = (FrameLayout) MathUtils.findChildViewById(id, root);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageButton backButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.retryButton;
            MaterialButton retryButton = (MaterialButton) MathUtils.findChildViewById(id, root);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.controlsLayout;
            LinearLayout controlsLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (controlsLayout == null) {
                break missingId;
            }

            id = R.id.thumbnailImage;
            ImageView thumbnailImage = (ImageView) MathUtils.findChildViewById(id, root);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) MathUtils.findChildViewById(id, root);
            if (progressBar == null) {
                break missingId;
            }

            // Cast to FrameLayout; a view with this ID of any other class makes the cast throw
            // ClassCastException rather than being reported as missing.
            id = R.id.overlayContainer;
            FrameLayout overlayContainer = (FrameLayout) MathUtils.findChildViewById(id, root);
            if (overlayContainer == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = (PlayerView) MathUtils.findChildViewById(id, root);
            if (playerView == null) {
                break missingId;
            }

            // required in the layout but not kept in the binding
            id = R.id.headerText;
            TextView headerText = (TextView) MathUtils.findChildViewById(id, root);
            if (headerText == null) {
                break missingId;
            }

            // The titleText field is filled from the videoTitle ID, not from headerText.
            id = R.id.videoTitle;
            TextView titleText = (TextView) MathUtils.findChildViewById(id, root);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (bottomLayout == null) {
                break missingId;
            }

            return new ActivityVideoPlayerBinding(
                (FrameLayout) root,
                playerContainer,
                backButton,
                retryButton,
                controlsLayout,
                thumbnailImage,
                progressBar,
                overlayContainer,
                playerView,
                titleText,
                bottomLayout
            );
        }

        // The full resource name makes the message identify the layout entry; for example, it ends
        // in ":id/player_view" when the player view is absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
