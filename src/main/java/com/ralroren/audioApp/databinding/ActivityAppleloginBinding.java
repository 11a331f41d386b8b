/*
 * Gives typed access to the two radio buttons, their radio group and the root of the
 * activity_applelogin layout. inflate builds the view tree and passes it to bind, which finds each
 * view and returns a binding only when all are present, otherwise throwing a NullPointerException
 * that names the missing ID.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ActivityAppleloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton employment;

  /**
   * Same object as the root view, which itself carries this ID.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RadioButton owner;

  @NonNull
  public final RadioGroup radiogroup;

  private ActivityAppleloginBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton employment, @NonNull ConstraintLayout main, @NonNull RadioButton owner,
      @NonNull RadioGroup radiogroup) {
    this.rootView = rootView;
    this.employment = employment;
    this.main = main;
    this.owner = owner;
    this.radiogroup = radiogroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppleloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppleloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while the root stays unattached until the check below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_applelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppleloginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.employment;
      RadioButton employment = ViewBindings.findChildViewById(rootView, id);
      if (employment == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast fails with a
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.owner;
      RadioButton owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup == null) {
        break missingId;
      }

      return new ActivityAppleloginBinding((ConstraintLayout) rootView, employment, main, owner,
          radiogroup);
    }
    // Reached only through a break, so id is the first view in lookup order that was absent; with
    // employment present and owner missing, the message names owner and radiogroup is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
