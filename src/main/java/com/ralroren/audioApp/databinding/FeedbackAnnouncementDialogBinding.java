/*
 * Wraps feedback_announcement_dialog, a RelativeLayout root that holds a button and a text view.
 * bind finds the two children by id and reuses the root itself as the relative field. It then
 * returns the binding, or throws naming the first missing id.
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

public final class FeedbackAnnouncementDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnok;

  /**
   * Always the same object as rootView, because bind assigns the root itself to this field.
   */
  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView tvSelectColor;

  private FeedbackAnnouncementDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnok, @NonNull RelativeLayout relative,
      @NonNull TextView tvSelectColor) {
    this.rootView = rootView;
    this.btnok = btnok;
    this.relative = relative;
    this.tvSelectColor = tvSelectColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAnnouncementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackAnnouncementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot is false and attaching happens manually;
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.feedback_announcement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackAnnouncementDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnok;
      AppCompatButton btnok = ViewBindings.findChildViewById(rootView, id);
      if (btnok == null) {
        break missingId;
      }

      // No lookup is made here because findChildViewById searches only descendants, so the root is
      // cast instead. A root that is not a RelativeLayout throws ClassCastException before
      // tvSelectColor is checked. id still holds btnok's value at this point, which is harmless
      // because no break follows before id is reassigned.
      RelativeLayout relative = (RelativeLayout) rootView;

      id = R.id.tvSelectColor;
      TextView tvSelectColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectColor == null) {
        break missingId;
      }

      return new FeedbackAnnouncementDialogBinding((RelativeLayout) rootView, btnok, relative,
          tvSelectColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
