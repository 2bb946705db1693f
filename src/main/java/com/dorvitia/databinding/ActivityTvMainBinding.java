package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvitia.R;

public final class ActivityTvMainBinding {

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    /**
     * The inflated root; it and rightContainer point to the same instance, so changes made through
     * one field show in the other.
     */
    @NonNull
    public final FrameLayout rootView;

    public ActivityTvMainBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout leftContainer,
        @NonNull FrameLayout rightContainer
    ) {
        this.rootView = rootView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @NonNull
    public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTvMainBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @NonNull View root = inflater.inflate(R.layout.activity_tv_main, parent, false);

        if (attachToParent) {
            // Attachment precedes the lookups, so a failed lookup still leaves the root added to
            // the parent; a null parent with the flag set throws at addView.
            parent.addView(root);
        }

        int id;

        missingId: {
            id = R.id.left_container;
            FrameLayout leftContainer = (FrameLayout) MathUtils.findChildViewById(id, root);
            if (leftContainer == null) {
                break missingId;
            }

            id = R.id.tvLoadingBar;
            ProgressBar loadingBar = (ProgressBar) MathUtils.findChildViewById(id, root);
            if (loadingBar == null) {
                break missingId;
            }

            // the root layout also serves as the right-hand container
            FrameLayout rootLayout = (FrameLayout) root;
            return new ActivityTvMainBinding(rootLayout, leftContainer, rootLayout);
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
