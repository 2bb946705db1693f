package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvitia.R;

public final class ActivityWebPlayerBinding {

    /**
     * Filled from the overlayContainer ID, not from an ID of its own name.
     */
    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final WebView webView;

    @NonNull
    public final FrameLayout rootView;

    public ActivityWebPlayerBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout contentLayout,
        @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }

    @NonNull
    public static ActivityWebPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebPlayerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @NonNull View root = inflater.inflate(R.layout.activity_web_player, parent, false);

        // Needs a non-null parent when set; otherwise addView throws NullPointerException before
        // the lookups.
        if (attachToParent) {
            parent.addView(root);
        }

        int id;

        missingId: {
            id = R.id.web_back_button;
            ImageButton backButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.open_button;
            ImageButton openButton = (ImageButton) MathUtils.findChildViewById(id, root);
            if (openButton == null) {
                break missingId;
            }

            id = R.id.overlayContainer;
            FrameLayout contentLayout = (FrameLayout) MathUtils.findChildViewById(id, root);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.loadingBar;
            ProgressBar progressBar = (ProgressBar) MathUtils.findChildViewById(id, root);
            if (progressBar == null) {
                break missingId;
            }

            // The toolbar ID must name a LinearLayout in this layout; any other class makes the
            // cast throw ClassCastException.
            id = R.id.toolbar;
            LinearLayout toolbar = (LinearLayout) MathUtils.findChildViewById(id, root);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = (WebView) MathUtils.findChildViewById(id, root);
            if (webView == null) {
                break missingId;
            }

            // Only three references reach the constructor; the other four views found above are
            // dropped once the method returns.
            return new ActivityWebPlayerBinding(
                (FrameLayout) root,
                contentLayout,
                webView
            );
        }

        // id holds the ID that failed, so the message names that view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
