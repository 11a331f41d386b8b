/*
 * Wraps fragment_announcement, a ConstraintLayout root with two CardViews, an EditText and four
 * text views. Callers get an instance from inflate, or from bind on a view inflated elsewhere.
 * Every field is resolved before the constructor runs, so a returned binding never lacks a child.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class FragmentAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both CardView fields are typed by the layout. If the XML element with that id had another
   * class, the implicit cast on assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final CardView btnAnnouncement;

  @NonNull
  public final CardView editClear;

  /**
   * maxChar is a separate TextView and nothing here links it to editMsg, so any character count
   * must be kept up to date by the caller.
   */
  @NonNull
  public final EditText editMsg;

  @NonNull
  public final TextView maxChar;

  @NonNull
  public final TextView subhead;

  @NonNull
  public final TextView txtAnnouncement;

  @NonNull
  public final TextView txtClear;

  private FragmentAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnAnnouncement, @NonNull CardView editClear, @NonNull EditText editMsg,
      @NonNull TextView maxChar, @NonNull TextView subhead, @NonNull TextView txtAnnouncement,
      @NonNull TextView txtClear) {
    this.rootView = rootView;
    this.btnAnnouncement = btnAnnouncement;
    this.editClear = editClear;
    this.editMsg = editMsg;
    this.maxChar = maxChar;
    this.subhead = subhead;
    this.txtAnnouncement = txtAnnouncement;
    this.txtClear = txtClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_announcement, parent, false);
    // Attaching with addView rather than through the inflater means bind always receives the
    // layout root, not the parent that inflate returns when it attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Id names mix snake_case and camelCase, such as txtAnnouncement and txtClear, and each must
      // match the XML exactly. A renamed id produces the missing-view exception at that step.
      id = R.id.btn_announcement;
      CardView btnAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnouncement == null) {
        break missingId;
      }

      id = R.id.edit_clear;
      CardView editClear = ViewBindings.findChildViewById(rootView, id);
      if (editClear == null) {
        break missingId;
      }

      id = R.id.edit_msg;
      EditText editMsg = ViewBindings.findChildViewById(rootView, id);
      if (editMsg == null) {
        break missingId;
      }

      id = R.id.max_char;
      TextView maxChar = ViewBindings.findChildViewById(rootView, id);
      if (maxChar == null) {
        break missingId;
      }

      id = R.id.subhead;
      TextView subhead = ViewBindings.findChildViewById(rootView, id);
      if (subhead == null) {
        break missingId;
      }

      id = R.id.txtAnnouncement;
      TextView txtAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (txtAnnouncement == null) {
        break missingId;
      }

      id = R.id.txtClear;
      TextView txtClear = ViewBindings.findChildViewById(rootView, id);
      if (txtClear == null) {
        break missingId;
      }

      // Reached only when all seven children have resolved; the ConstraintLayout cast of the root
      // comes last.
      return new FragmentAnnouncementBinding((ConstraintLayout) rootView, btnAnnouncement, editClear,
          editMsg, maxChar, subhead, txtAnnouncement, txtClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
