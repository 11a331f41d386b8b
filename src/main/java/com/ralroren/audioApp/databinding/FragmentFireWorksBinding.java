/*
 * Binds the views of the fireworks layout, rooted in a ConstraintLayout, into one object of
 * non-null references. inflate inflates the layout and passes the root to bind. bind finds each of
 * the eight children by id in order and builds the instance only if all exist; otherwise it
 * throws, naming the first missing id.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class FragmentFireWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found as a child by id, so it is a separate view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView descripName;

  @NonNull
  public final TextView nextDescripName;

  @NonNull
  public final RecyclerView shootingRecycleview;

  @NonNull
  public final TextView shootingTxt;

  @NonNull
  public final TextView textShooting;

  @NonNull
  public final TextView textView3;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private FragmentFireWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView descripName,
      @NonNull TextView nextDescripName, @NonNull RecyclerView shootingRecycleview,
      @NonNull TextView shootingTxt, @NonNull TextView textShooting, @NonNull TextView textView3,
      @NonNull View view) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.descripName = descripName;
    this.nextDescripName = nextDescripName;
    this.shootingRecycleview = shootingRecycleview;
    this.shootingTxt = shootingTxt;
    this.textShooting = textShooting;
    this.textView3 = textView3;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFireWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFireWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. parent must be non-null when
    // attachToParent is true, since the root is then added to it directly.
    View root = inflater.inflate(R.layout.fragment_fire_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFireWorksBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set, so that id alone is reported, even if
    // later ones are also missing.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.descrip_name;
      TextView descripName = ViewBindings.findChildViewById(rootView, id);
      if (descripName == null) {
        break missingId;
      }

      id = R.id.next_descrip_name;
      TextView nextDescripName = ViewBindings.findChildViewById(rootView, id);
      if (nextDescripName == null) {
        break missingId;
      }

      id = R.id.shooting_recycleview;
      RecyclerView shootingRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (shootingRecycleview == null) {
        break missingId;
      }

      id = R.id.shooting_txt;
      TextView shootingTxt = ViewBindings.findChildViewById(rootView, id);
      if (shootingTxt == null) {
        break missingId;
      }

      id = R.id.text_shooting;
      TextView textShooting = ViewBindings.findChildViewById(rootView, id);
      if (textShooting == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout; it runs
      // only after all eight lookups have succeeded.
      return new FragmentFireWorksBinding((ConstraintLayout) rootView, constraintLayout,
          descripName, nextDescripName, shootingRecycleview, shootingTxt, textShooting, textView3,
          view);
    }
    // Resolves the missing id into its package:type/entry name so the exception text identifies
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
