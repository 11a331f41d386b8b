/*
 * Keeps references to two buttons and a text view from the owner_dialog layout, whose root is a
 * RelativeLayout. The inflate overloads inflate that layout and delegate to bind. Bind looks up
 * control_show, listen_only and tvSelectColor in that order and constructs the binding only when
 * all three exist; otherwise it throws naming the missing resource.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class OwnerDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton controlShow;

    @NonNull
    public final AppCompatButton listenOnly;

    @NonNull
    public final TextView tvSelectColor;

    private OwnerDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton controlShow, @NonNull AppCompatButton listenOnly,
            @NonNull TextView tvSelectColor) {
        this.rootView = rootView;
        this.controlShow = controlShow;
        this.listenOnly = listenOnly;
        this.tvSelectColor = tvSelectColor;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OwnerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OwnerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching, then adding the view manually, keeps one code path whether
        // or not the caller wants the view placed in parent.
        View root = inflater.inflate(R.layout.owner_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OwnerDialogBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // A missing control_show stops the checks at once, so tvSelectColor is never looked up in
        // that case.
        missingId: {
            id = R.id.control_show;
            AppCompatButton controlShow = ViewBindings.findChildViewById(rootView, id);
            if (controlShow == null) {
                break missingId;
            }

            id = R.id.listen_only;
            AppCompatButton listenOnly = ViewBindings.findChildViewById(rootView, id);
            if (listenOnly == null) {
                break missingId;
            }

            id = R.id.tvSelectColor;
            TextView tvSelectColor = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectColor == null) {
                break missingId;
            }

            // Bind casts the root to RelativeLayout here. A different root class in owner_dialog
            // would raise ClassCastException after the child checks pass.
            return new OwnerDialogBinding((RelativeLayout) rootView, controlShow, listenOnly,
                    tvSelectColor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name from getResourceName, not the raw integer, goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
