/*
 * Inflates the main activity layout and pairs it with typed references to its views, checking that
 * every required view exists before returning anything. Both inflate overloads end in the
 * three-argument one. That overload inflates the layout, attaches it to a parent if asked, then
 * looks up each view by ID in a fixed order. The first lookup that comes back null stops the
 * sequence and becomes an exception naming that ID. Only when every lookup succeeds is the
 * constructor called, and every field is final and set once there.
 */
package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.dorvitia.R;

public final class ActivityMainBinding {

    @NonNull
    public final AdView adView;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final LinearLayout panelLayout;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final View divider;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    /**
     * Root of the inflated layout; inflate casts it to ConstraintLayout, so a layout with a
     * different root type fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores each reference in the field of the same name; inflate passes only views that have
     * passed their null check, so the NonNull markings hold for objects built there.
     */
    public ActivityMainBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AdView adView,
        @NonNull ImageButton actionButton,
        @NonNull MaterialCardView cardView,
        @NonNull LinearLayout panelLayout,
        @NonNull FrameLayout frameContainer,
        @NonNull LinearLayout bottomLayout,
        @NonNull PlayerView playerView,
        @NonNull View divider,
        @NonNull TabLayout tabLayout,
        @NonNull Toolbar toolbar,
        @NonNull TextView titleText,
        @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.adView = adView;
        this.actionButton = actionButton;
        this.cardView = cardView;
        this.panelLayout = panelLayout;
        this.frameContainer = frameContainer;
        this.bottomLayout = bottomLayout;
        this.playerView = playerView;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so the returned root has no parent
        // until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing the parent while forcing attachToRoot to false lets the inflater build layout
        // parameters suited to that parent without adding the view; attachment is done separately
        // below.
        @NonNull View root = inflater.inflate(R.layout.activity_main, parent, false);

        // With attachToParent true the parent must be non-null, otherwise addView throws a
        // NullPointerException. The view is attached before any lookup, so if a required view
        // turns out to be missing, the root is still in the parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }

        // Holds the ID of the lookup in progress; after a break it is the first ID that could not
        // be found, which the error message reports.
        int id;

        // Each lookup either yields a view or breaks out of this labeled block, skipping the
        // return and falling through to the throw below. The casts assume each ID belongs to a
        // view of the stated type; a view of another type raises ClassCastException instead.
        missingId: {
            id = R.id.adView;
            AdView adView = (AdView) MathUtils.findChildViewById(id, root);
            if (adView == null) {
                break missingId;
            }

            id = R.id.action_button;
            ImageButton actionButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.card_view;
            MaterialCardView cardView = (MaterialCardView) MathUtils.findChildViewById(id, root);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.panel_layout;
            LinearLayout panelLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.frame_container;
            FrameLayout frameContainer = (FrameLayout) MathUtils.findChildViewById(id, root);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.play_view;
            PlayerView playerView = (PlayerView) MathUtils.findChildViewById(id, root);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = MathUtils.findChildViewById(id, root);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) MathUtils.findChildViewById(id, root);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) MathUtils.findChildViewById(id, root);
            if (toolbar == null) {
                break missingId;
            }

            // required in the layout but not kept in the binding
            id = R.id.toolbar_title;
            TextView toolbarTitle = (TextView) MathUtils.findChildViewById(id, root);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = (TextView) MathUtils.findChildViewById(id, root);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) MathUtils.findChildViewById(id, root);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityMainBinding(
                (ConstraintLayout) root,
                adView,
                actionButton,
                cardView,
                panelLayout,
                frameContainer,
                bottomLayout,
                playerView,
                divider,
                tabLayout,
                toolbar,
                titleText,
                viewPager
            );
        }

        // getResourceName gives the full resource name, so a missing card_view yields a name
        // ending in ":id/card_view" and the message points to the layout entry rather than a bare
        // integer.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
