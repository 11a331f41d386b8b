/*
 * Wraps one inflated single_show_row view so callers get its share_deeplink image and title text
 * without looking them up again. Both inflate overloads inflate the row unattached, add it to the
 * parent only on request, then pass the root to bind, which finds both children and builds the
 * binding or throws.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

/**
 * Typed handles for one single_show_row row. The root is a ConstraintLayout without an id, so it is
 * reached only through getRoot().
 */
public final class SingleShowRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView shareDeeplink;

    @NonNull
    public final TextView title;

    private SingleShowRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView shareDeeplink, @NonNull TextView title) {
        this.rootView = rootView;
        this.shareDeeplink = shareDeeplink;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleShowRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root layout params are not applied and the row stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleShowRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater returning the row's own root instead of the parent, so
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.single_show_row, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleShowRowBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // Each failed lookup breaks out of this labeled block to the error path, with id still
        // holding the view that was missing.
        missingId: {
            id = R.id.share_deeplink;
            ImageView shareDeeplink = ViewBindings.findChildViewById(rootView, id);
            if (shareDeeplink == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new SingleShowRowBinding((ConstraintLayout) rootView, shareDeeplink, title);
        }
        // The id becomes its full resource name, for example com.ralroren.audioApp:id/title when
        // the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
