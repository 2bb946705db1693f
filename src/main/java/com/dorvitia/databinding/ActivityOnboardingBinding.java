package com.dorvitia.databinding;

import util.MathUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.dorvitia.R;

public final class ActivityOnboardingBinding {

    @NonNull
    public final MaterialButton startButton;

    @NonNull
    public final LinearLayout rootView;

    public ActivityOnboardingBinding(
        @NonNull LinearLayout rootView,
        @NonNull MaterialButton startButton
    ) {
        this.rootView = rootView;
        this.startButton = startButton;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so layout parameters fit it; attachToRoot stays false, and
        // attachment happens below only when asked for, which needs a non-null parent.
        @NonNull View root = inflater.inflate(R.layout.activity_onboarding, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        int id;

        missingId: {
            id = R.id.startButton;
            MaterialButton startButton = (MaterialButton) MathUtils.findChildViewById(id, root);
            if (startButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so a layout whose root has another type
            // throws ClassCastException even though the button was found.
            return new ActivityOnboardingBinding((LinearLayout) root, startButton);
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
