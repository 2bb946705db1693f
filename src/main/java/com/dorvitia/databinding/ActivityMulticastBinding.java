package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dorvitia.R;

public final class ActivityMulticastBinding {

    @NonNull
    public static ActivityMulticastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMulticastBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @NonNull View root = inflater.inflate(R.layout.activity_multicast, parent, false);

        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; addView on null throws
            // NullPointerException.
            parent.addView(root);
        }

        int id;

        missingId: {
            id = R.id.loadingBar;
            ProgressBar loadingBar = (ProgressBar) MathUtils.findChildViewById(id, root);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.mediaRecycler;
            RecyclerView mediaRecycler = (RecyclerView) MathUtils.findChildViewById(id, root);
            if (mediaRecycler == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) MathUtils.findChildViewById(id, root);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = (TextView) MathUtils.findChildViewById(id, root);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = (TextView) MathUtils.findChildViewById(id, root);
            if (tvStatus == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed, so a root of another type throws
            // ClassCastException; the cast value itself is not kept.
            CoordinatorLayout rootLayout = (CoordinatorLayout) root;
            return new ActivityMulticastBinding();
        }

        // id still holds the ID whose lookup returned null, so the message names that view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
