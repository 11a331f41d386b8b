/*
 * Binds the views of the show-control layout, rooted in a ConstraintLayout, into one object of
 * non-null references. inflate inflates the layout and passes the root to bind. bind finds each
 * required child by id in order and throws, naming the first missing one; when all are present it
 * builds the instance.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralroren.audioApp.R;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class FragmentControlTheShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Channel;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView countDownShow;

  @NonNull
  public final TextView cursortime;

  @NonNull
  public final MaterialSpinner dropdown;

  /**
   * The same object as rootView: bind assigns the cast root here rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView showcode;

  @NonNull
  public final TextView showname;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpage;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private FragmentControlTheShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Channel, @NonNull ImageView backBtn, @NonNull TextView countDownShow,
      @NonNull TextView cursortime, @NonNull MaterialSpinner dropdown,
      @NonNull ConstraintLayout main, @NonNull TextView showcode, @NonNull TextView showname,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewpage) {
    this.rootView = rootView;
    this.Channel = Channel;
    this.backBtn = backBtn;
    this.countDownShow = countDownShow;
    this.cursortime = cursortime;
    this.dropdown = dropdown;
    this.main = main;
    this.showcode = showcode;
    this.showname = showname;
    this.tabLayout = tabLayout;
    this.viewpage = viewpage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlTheShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_* attributes have no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlTheShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null, since the root is then added to it by hand.
    View root = inflater.inflate(R.layout.fragment_control__the__show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlTheShowBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control breaks out with id still holding that id, so only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.Channel;
      TextView Channel = ViewBindings.findChildViewById(rootView, id);
      if (Channel == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.countDownShow;
      TextView countDownShow = ViewBindings.findChildViewById(rootView, id);
      if (countDownShow == null) {
        break missingId;
      }

      id = R.id.cursortime;
      TextView cursortime = ViewBindings.findChildViewById(rootView, id);
      if (cursortime == null) {
        break missingId;
      }

      id = R.id.dropdown;
      MaterialSpinner dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      // Cast of the root itself. It throws ClassCastException for a root that is not a
      // ConstraintLayout, but only after Channel, backBtn, countDownShow, cursortime and dropdown
      // were all found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.showcode;
      TextView showcode = ViewBindings.findChildViewById(rootView, id);
      if (showcode == null) {
        break missingId;
      }

      id = R.id.showname;
      TextView showname = ViewBindings.findChildViewById(rootView, id);
      if (showname == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpage;
      ViewPager viewpage = ViewBindings.findChildViewById(rootView, id);
      if (viewpage == null) {
        break missingId;
      }

      return new FragmentControlTheShowBinding((ConstraintLayout) rootView, Channel, backBtn,
          countDownShow, cursortime, dropdown, main, showcode, showname, tabLayout, viewpage);
    }
    // Turns the missing numeric id into its package:type/entry resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
