/*
 * Keeps references to the message text and progress bar of the progress_loader layout, whose root
 * is a CardView. The inflate overloads produce that tree and hand it to bind. Bind finds msg and
 * then progressBar by ID, throwing with the first missing ID's name, or else builds the binding.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ProgressLoaderBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView msg;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressLoaderBinding(@NonNull CardView rootView, @NonNull TextView msg,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.msg = msg;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressLoaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here, and whether the view is added is decided by
        // attachToParent below.
        View root = inflater.inflate(R.layout.progress_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLoaderBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // msg is checked before progressBar, so a layout missing both reports msg.
        missingId: {
            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root must be a CardView, or this cast throws after both children were found.
            return new ProgressLoaderBinding((CardView) rootView, msg, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
