package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.dorvitia.R;

public final class ActivityReelsBinding {

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageButton likeButton;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final MaterialButton followButton;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final LinearLayout sideLayout;

    @NonNull
    public final ViewPager2 reelsPager;

    /**
     * Set from the constructor's rootView2 parameter; inflate passes the inflated root here, so it
     * is the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout captionLayout;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView likeCountText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView descriptionText;

    /**
     * The inflated root, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Parameters arrive in a different order from the field declarations. rootView2 fills
     * containerLayout, so a direct caller can pass two distinct layouts, whereas inflate passes
     * the same one twice.
     */
    public ActivityReelsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View overlayView,
        @NonNull ImageButton likeButton,
        @NonNull ImageButton shareButton,
        @NonNull ImageButton moreButton,
        @NonNull MaterialButton followButton,
        @NonNull ImageView avatarImage,
        @NonNull ProgressBar loadingBar,
        @NonNull LinearLayout sideLayout,
        @NonNull ViewPager2 reelsPager,
        @NonNull ConstraintLayout rootView2,
        @NonNull SeekBar seekBar,
        @NonNull LinearLayout infoLayout,
        @NonNull LinearLayout captionLayout,
        @NonNull View separatorView,
        @NonNull TextView titleText,
        @NonNull TextView authorText,
        @NonNull TextView likeCountText,
        @NonNull TextView timeText,
        @NonNull TextView descriptionText
    ) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.moreButton = moreButton;
        this.followButton = followButton;
        this.avatarImage = avatarImage;
        this.loadingBar = loadingBar;
        this.sideLayout = sideLayout;
        this.reelsPager = reelsPager;
        this.containerLayout = rootView2;
        this.seekBar = seekBar;
        this.infoLayout = infoLayout;
        this.captionLayout = captionLayout;
        this.separatorView = separatorView;
        this.titleText = titleText;
        this.authorText = authorText;
        this.likeCountText = likeCountText;
        this.timeText = timeText;
        this.descriptionText = descriptionText;
    }

    /**
     * Returns the same object as containerLayout when the binding came from inflate.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReelsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root returned by getRoot
        // starts out with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReelsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false here; the parent only informs layout parameters, and the
        // flag below decides attachment.
        @NonNull View root = inflater.inflate(R.layout.activity_reels, parent, false);

        // A null parent with the flag set throws NullPointerException at addView, before any
        // lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }

        int id;

        // Lookups run top to bottom, and the first null result exits the block with id set to that
        // view's ID. A view present under the right ID but of another class throws
        // ClassCastException from the cast instead.
        missingId: {
            id = R.id.overlay_view;
            View overlayView = MathUtils.findChildViewById(id, root);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.like_button;
            ImageButton likeButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (likeButton == null) {
                break missingId;
            }

            id = R.id.share_button;
            ImageButton shareButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.more_button;
            ImageButton moreButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (moreButton == null) {
                break missingId;
            }

            // The binding field is named followButton but the ID looked up is followBtn; renaming
            // either side means updating this line.
            id = R.id.followBtn;
            MaterialButton followButton = (MaterialButton) MathUtils.findChildViewById(id, root);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            ImageView avatarImage = (ImageView) MathUtils.findChildViewById(id, root);
            if (avatarImage == null) {
                break missingId;
            }

            // The loadingBar field is filled from the reelsLoadingBar ID.
            id = R.id.reelsLoadingBar;
            ProgressBar loadingBar = (ProgressBar) MathUtils.findChildViewById(id, root);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.sideLayout;
            LinearLayout sideLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (sideLayout == null) {
                break missingId;
            }

            id = R.id.reelsPager;
            ViewPager2 reelsPager = (ViewPager2) MathUtils.findChildViewById(id, root);
            if (reelsPager == null) {
                break missingId;
            }

            // Cast in the middle of the sequence, so a root that is not a ConstraintLayout throws
            // ClassCastException before seekBar and the later views are checked, and the
            // missing-view message is never reached.
            ConstraintLayout rootLayout = (ConstraintLayout) root;

            id = R.id.seekBar;
            SeekBar seekBar = (SeekBar) MathUtils.findChildViewById(id, root);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            LinearLayout infoLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.caption_layout;
            LinearLayout captionLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (captionLayout == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = MathUtils.findChildViewById(id, root);
            if (separatorView == null) {
                break missingId;
            }

            // titleText is read from the reelTitle ID.
            id = R.id.reelTitle;
            TextView titleText = (TextView) MathUtils.findChildViewById(id, root);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.author_text;
            TextView authorText = (TextView) MathUtils.findChildViewById(id, root);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.like_count_text;
            TextView likeCountText = (TextView) MathUtils.findChildViewById(id, root);
            if (likeCountText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = (TextView) MathUtils.findChildViewById(id, root);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = (TextView) MathUtils.findChildViewById(id, root);
            if (descriptionText == null) {
                break missingId;
            }

            return new ActivityReelsBinding(
                rootLayout,
                overlayView,
                likeButton,
                shareButton,
                moreButton,
                followButton,
                avatarImage,
                loadingBar,
                sideLayout,
                reelsPager,
                rootLayout,
                seekBar,
                infoLayout,
                captionLayout,
                separatorView,
                titleText,
                authorText,
                likeCountText,
                timeText,
                descriptionText
            );
        }

        // Builds the message from the full resource name of the failing ID; for example, a missing
        // seekBar produces a name ending in ":id/seekBar".
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
