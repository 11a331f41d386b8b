/*
 * Wraps the dialog_unable_edit layout so callers reach its four child views through typed final
 * fields instead of repeated findViewById calls. Either inflate overload builds the view tree and
 * hands it to bind, which looks up each required child and constructs the binding. bind can also
 * be called directly on a tree inflated elsewhere, provided its root is a ConstraintLayout.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class DialogUnableEditBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnColor;

  @NonNull
  public final CardView btnOk;

  @NonNull
  public final ConstraintLayout cardbg;

  @NonNull
  public final TextView txtcolor;

  private DialogUnableEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnColor,
      @NonNull CardView btnOk, @NonNull ConstraintLayout cardbg, @NonNull TextView txtcolor) {
    this.rootView = rootView;
    this.btnColor = btnColor;
    this.btnOk = btnOk;
    this.cardbg = cardbg;
    this.txtcolor = txtcolor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnableEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnableEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added afterwards,
    // so a non-null parent is required, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_unable_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnableEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_color;
      TextView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cardbg;
      ConstraintLayout cardbg = ViewBindings.findChildViewById(rootView, id);
      if (cardbg == null) {
        break missingId;
      }

      id = R.id.txtcolor;
      TextView txtcolor = ViewBindings.findChildViewById(rootView, id);
      if (txtcolor == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new DialogUnableEditBinding((ConstraintLayout) rootView, btnColor, btnOk, cardbg,
          txtcolor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
