/*
 * Keeps references to the close image and the WebView of the login_popup layout. The inflate
 * overloads build the tree and call bind, which looks up both children by ID under the root. Bind
 * throws naming the first missing ID, or else wraps them with the root cast to ConstraintLayout.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class LoginPopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    /**
     * This field is non-null once constructed. Any WebView setup, such as loading content, is left
     * to the caller.
     */
    @NonNull
    public final WebView weblogin;

    private LoginPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
            @NonNull WebView weblogin) {
        this.rootView = rootView;
        this.close = close;
        this.weblogin = weblogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back unattached, and its layout attributes are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, and attachToParent decides separately whether
        // parent.addView runs. With true, parent must be non-null.
        View root = inflater.inflate(R.layout.login_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginPopupBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.weblogin;
            WebView weblogin = ViewBindings.findChildViewById(rootView, id);
            if (weblogin == null) {
                break missingId;
            }

            // If close is present but weblogin is absent, the exception names weblogin, since
            // close is checked first.
            return new LoginPopupBinding((ConstraintLayout) rootView, close, weblogin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
