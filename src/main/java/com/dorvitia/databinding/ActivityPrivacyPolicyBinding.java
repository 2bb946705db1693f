package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.dorvitia.R;

public final class ActivityPrivacyPolicyBinding {

    /**
     * Looked up under R.id.toolbar and cast to MaterialToolbar, so the layout element must be that
     * class or a subclass.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final WebView webView;

    @NonNull
    public final CoordinatorLayout rootView;

    public ActivityPrivacyPolicyBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull MaterialToolbar toolbar,
        @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @NonNull View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);

        // A true flag with a null parent fails here with a NullPointerException, before any view
        // lookup.
        if (attachToParent) {
            parent.addView(root);
        }

        int id;

        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) MathUtils.findChildViewById(id, root);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = (WebView) MathUtils.findChildViewById(id, root);
            if (webView == null) {
                break missingId;
            }

            return new ActivityPrivacyPolicyBinding((CoordinatorLayout) root, toolbar, webView);
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
