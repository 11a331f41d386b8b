/*
 * Keeps references to the views of the row_menu_last layout: its root ConstraintLayout, a
 * Guideline and a title text view. It mirrors the row_menu binding in shape but inflates a
 * different layout resource. The inflate overloads build the tree and call bind, which casts the
 * root for one field and looks up the remaining two children by ID.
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

public final class RowMenuLastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This refers to the same view as rootView, since bind assigns it from the root rather than
     * from a child lookup.
     */
    @NonNull
    public final ConstraintLayout consLayoutEnd;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView txtTitle;

    private RowMenuLastBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout consLayoutEnd, @NonNull Guideline guideline,
            @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.consLayoutEnd = consLayoutEnd;
        this.guideline = guideline;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowMenuLastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowMenuLastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The resource here is row_menu_last, so this binding can only bind a tree inflated from
        // that layout.
        View root = inflater.inflate(R.layout.row_menu_last, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowMenuLastBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            // Casting the root first means a root of the wrong type throws ClassCastException
            // before guideline or txtTitle are looked up.
            ConstraintLayout consLayoutEnd = (ConstraintLayout) rootView;

            id = R.id.guideline;
            // The guideline and txtTitle IDs are the same names used by the row_menu binding, so
            // each lookup is scoped to this root's subtree.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Construction happens only after both child lookups return non-null views.
            return new RowMenuLastBinding((ConstraintLayout) rootView, consLayoutEnd, guideline,
                    txtTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
