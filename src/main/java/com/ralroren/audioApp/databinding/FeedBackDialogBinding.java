/*
 * Wraps the feed_back_dialog layout, whose root is a CardView, and exposes nine children: a close
 * image, two buttons, a text field, two MaterialRatingBar instances and three text views. inflate
 * builds the tree and delegates to bind. bind resolves the children in a fixed order and either
 * returns a fully populated binding or throws, so no field of a constructed binding is null.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class FeedBackDialogBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as CardView, so callers can use card methods on the
   * dialog root without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCloseFeedback;

  @NonNull
  public final AppCompatButton btnSkip;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText editMsgFeedback;

  /**
   * simpleRatingBar and simpleRatingBar2 share a type but are looked up by distinct ids,
   * simple_rating_bar and simple_rating_bar_2, so swapping the two in code compiles without
   * complaint.
   */
  @NonNull
  public final MaterialRatingBar simpleRatingBar;

  @NonNull
  public final MaterialRatingBar simpleRatingBar2;

  @NonNull
  public final TextView txtHeading;

  @NonNull
  public final TextView txtHeading1;

  @NonNull
  public final TextView txtRateExp;

  private FeedBackDialogBinding(@NonNull CardView rootView, @NonNull ImageView btnCloseFeedback,
      @NonNull AppCompatButton btnSkip, @NonNull AppCompatButton btnSubmit,
      @NonNull EditText editMsgFeedback, @NonNull MaterialRatingBar simpleRatingBar,
      @NonNull MaterialRatingBar simpleRatingBar2, @NonNull TextView txtHeading,
      @NonNull TextView txtHeading1, @NonNull TextView txtRateExp) {
    this.rootView = rootView;
    this.btnCloseFeedback = btnCloseFeedback;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.editMsgFeedback = editMsgFeedback;
    this.simpleRatingBar = simpleRatingBar;
    this.simpleRatingBar2 = simpleRatingBar2;
    this.txtHeading = txtHeading;
    this.txtHeading1 = txtHeading1;
    this.txtRateExp = txtRateExp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to generate LayoutParams from. Use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams; attaching is
    // done separately below. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.feed_back_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with btn_close_feedback, and only the first
      // missing view reached is named in the exception. For example, if both btn_skip and
      // txt_rate_exp are absent, the message names btn_skip.
      id = R.id.btn_close_feedback;
      ImageView btnCloseFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFeedback == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_msg_feedback;
      EditText editMsgFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editMsgFeedback == null) {
        break missingId;
      }

      id = R.id.simple_rating_bar;
      MaterialRatingBar simpleRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleRatingBar == null) {
        break missingId;
      }

      id = R.id.simple_rating_bar_2;
      MaterialRatingBar simpleRatingBar2 = ViewBindings.findChildViewById(rootView, id);
      if (simpleRatingBar2 == null) {
        break missingId;
      }

      id = R.id.txt_heading;
      TextView txtHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtHeading == null) {
        break missingId;
      }

      id = R.id.txt_heading_1;
      TextView txtHeading1 = ViewBindings.findChildViewById(rootView, id);
      if (txtHeading1 == null) {
        break missingId;
      }

      id = R.id.txt_rate_exp;
      TextView txtRateExp = ViewBindings.findChildViewById(rootView, id);
      if (txtRateExp == null) {
        break missingId;
      }

      // The CardView cast of the root happens last, after every child has been found.
      return new FeedBackDialogBinding((CardView) rootView, btnCloseFeedback, btnSkip, btnSubmit,
          editMsgFeedback, simpleRatingBar, simpleRatingBar2, txtHeading, txtHeading1, txtRateExp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
