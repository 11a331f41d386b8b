/*
 * Keeps references to the views of the shooting_time_describe layout: two text views, a plain View
 * and the root ConstraintLayout, which is also exposed as fireBg. The inflate overloads inflate
 * the layout and pass it to bind. Bind looks up describe_text, casts the root, and then looks up
 * timing_lap and view, throwing with the first missing ID's name.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ShootingTimeDescribeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView describeText;

    /**
     * fireBg holds the root layout itself, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout fireBg;

    @NonNull
    public final TextView timingLap;

    /**
     * This is typed as plain View, so any view class under this ID satisfies the lookup without a
     * cast failure.
     */
    @NonNull
    public final View view;

    private ShootingTimeDescribeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView describeText, @NonNull ConstraintLayout fireBg,
            @NonNull TextView timingLap, @NonNull View view) {
        this.rootView = rootView;
        this.describeText = describeText;
        this.fireBg = fireBg;
        this.timingLap = timingLap;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShootingTimeDescribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShootingTimeDescribeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.shooting_time_describe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShootingTimeDescribeBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            // describe_text is checked before the root cast, so a layout missing it reports the
            // missing ID rather than a cast error.
            id = R.id.describe_text;
            TextView describeText = ViewBindings.findChildViewById(rootView, id);
            if (describeText == null) {
                break missingId;
            }

            // This cast sits between two lookups. A wrong root type is therefore detected only
            // after describe_text has been found.
            ConstraintLayout fireBg = (ConstraintLayout) rootView;

            id = R.id.timing_lap;
            TextView timingLap = ViewBindings.findChildViewById(rootView, id);
            if (timingLap == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root is cast a second time here to fill rootView, which is the same object as
            // fireBg.
            return new ShootingTimeDescribeBinding((ConstraintLayout) rootView, describeText,
                    fireBg, timingLap, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
