/*
 * Binds the views of the drawer layout, which other screens include and reach through their own
 * nested drawer bindings. bind looks up the guideline, the RecyclerView and the text view under
 * the given root. It either returns a binding holding all three or throws a NullPointerException
 * naming the first missing ID; inflate creates the layout first and then calls bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ActivityDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final RecyclerView recyclerDrawrer;

  @NonNull
  public final TextView textView;

  private ActivityDrawerBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline2,
      @NonNull RecyclerView recyclerDrawrer, @NonNull TextView textView) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.recyclerDrawrer = recyclerDrawrer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent if one is given, but the root is attached only by the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A break leaves this block with id set to the lookup that failed; the return inside runs only
    // after all three views are found.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.recyclerDrawrer;
      RecyclerView recyclerDrawrer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDrawrer == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityDrawerBinding((ConstraintLayout) rootView, guideline2, recyclerDrawrer,
          textView);
    }
    // When this bind is called by another binding for an included drawer, the error names the
    // drawer's missing view, not a view of the including layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
