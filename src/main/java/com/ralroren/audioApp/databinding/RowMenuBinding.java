/*
 * Keeps references to the views of the row_menu layout: its root ConstraintLayout, a Guideline and
 * a title text view. The inflate overloads inflate the layout and pass the root to bind. Bind
 * reuses the root itself for one field and looks up the other two children by ID.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class RowMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as the private root, so cnLayout and getRoot refer to one view.
     */
    @NonNull
    public final ConstraintLayout cnLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView txtTitle;

    private RowMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cnLayout, @NonNull Guideline guideline,
            @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.cnLayout = cnLayout;
        this.guideline = guideline;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowMenuBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            // cnLayout is taken from the root by a cast instead of a lookup, so it needs no
            // missing-view check. A non-ConstraintLayout root throws ClassCastException here,
            // before any child is looked up.
            ConstraintLayout cnLayout = (ConstraintLayout) rootView;

            id = R.id.guideline;
            // The Guideline must still exist as a child with this ID even though it is not drawn,
            // or bind fails here.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // rootView is passed twice in effect, once as the root and once as cnLayout, after
            // both child lookups succeed.
            return new RowMenuBinding((ConstraintLayout) rootView, cnLayout, guideline, txtTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
