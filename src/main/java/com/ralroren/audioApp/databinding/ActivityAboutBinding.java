/*
 * Wraps the views of the about screen layout in typed, final fields so screen code can reach them
 * without its own lookups. A binding comes either from inflate, which creates
 * R.layout.activity_about and hands its root to bind, or from calling bind on a view tree that
 * already exists. bind resolves every field once and builds the nested drawer binding from the
 * included drawer view. It then either returns a complete binding or throws, so no field of a
 * returned object is null.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout Appbar;

  @NonNull
  public final Button buttonRecall;

  /**
   * Holds a full binding of the included drawer layout rather than its root view, so the drawer's
   * own list and text views are reached through it.
   */
  @NonNull
  public final ActivityDrawerBinding drawerAct;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView drawerToggle;

  /**
   * Refers to the same object as the root, because the layout's top-level view carries this ID.
   */
  @NonNull
  public final ConstraintLayout mainAbout;

  @NonNull
  public final TextView serverTimeoff;

  @NonNull
  public final TextView systemTimeoff;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView timedifference;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unableServerTime;

  @NonNull
  public final Button updateAppVersions;

  @NonNull
  public final TextView versiondescribe;

  @NonNull
  public final View view1;

  /**
   * Private so that instances come only from bind, which has already checked every argument.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout Appbar,
      @NonNull Button buttonRecall, @NonNull ActivityDrawerBinding drawerAct,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView drawerToggle,
      @NonNull ConstraintLayout mainAbout, @NonNull TextView serverTimeoff,
      @NonNull TextView systemTimeoff, @NonNull TextView textView2, @NonNull TextView timedifference,
      @NonNull TextView title, @NonNull TextView unableServerTime, @NonNull Button updateAppVersions,
      @NonNull TextView versiondescribe, @NonNull View view1) {
    this.rootView = rootView;
    this.Appbar = Appbar;
    this.buttonRecall = buttonRecall;
    this.drawerAct = drawerAct;
    this.drawerLayout = drawerLayout;
    this.drawerToggle = drawerToggle;
    this.mainAbout = mainAbout;
    this.serverTimeoff = serverTimeoff;
    this.systemTimeoff = systemTimeoff;
    this.textView2 = textView2;
    this.timedifference = timedifference;
    this.title = title;
    this.unableServerTime = unableServerTime;
    this.updateAppVersions = updateAppVersions;
    this.versiondescribe = versiondescribe;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching here lets the inflater take layout parameters from it;
    // attachment, if asked for, happens next, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the code after the block knows which view was absent; the return inside is reached only
    // when all were found.
    missingId: {
      id = R.id.Appbar;
      ConstraintLayout Appbar = ViewBindings.findChildViewById(rootView, id);
      if (Appbar == null) {
        break missingId;
      }

      id = R.id.button_recall;
      Button buttonRecall = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecall == null) {
        break missingId;
      }

      id = R.id.drawer_act;
      View drawerAct = ViewBindings.findChildViewById(rootView, id);
      if (drawerAct == null) {
        break missingId;
      }
      // Binding the included view runs the drawer binding's own lookups, so a view missing inside
      // the drawer throws from there and names that inner view's ID instead.
      ActivityDrawerBinding binding_drawerAct = ActivityDrawerBinding.bind(drawerAct);

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.drawer_toggle;
      ImageView drawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerToggle == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, since the root is the view with this ID;
      // a root of any other type fails here with a ClassCastException.
      ConstraintLayout mainAbout = (ConstraintLayout) rootView;

      id = R.id.serverTimeoff;
      TextView serverTimeoff = ViewBindings.findChildViewById(rootView, id);
      if (serverTimeoff == null) {
        break missingId;
      }

      id = R.id.systemTimeoff;
      TextView systemTimeoff = ViewBindings.findChildViewById(rootView, id);
      if (systemTimeoff == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.timedifference;
      TextView timedifference = ViewBindings.findChildViewById(rootView, id);
      if (timedifference == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unableServerTime;
      TextView unableServerTime = ViewBindings.findChildViewById(rootView, id);
      if (unableServerTime == null) {
        break missingId;
      }

      id = R.id.update_app_versions;
      Button updateAppVersions = ViewBindings.findChildViewById(rootView, id);
      if (updateAppVersions == null) {
        break missingId;
      }

      id = R.id.versiondescribe;
      TextView versiondescribe = ViewBindings.findChildViewById(rootView, id);
      if (versiondescribe == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new ActivityAboutBinding((ConstraintLayout) rootView, Appbar, buttonRecall,
          binding_drawerAct, drawerLayout, drawerToggle, mainAbout, serverTimeoff, systemTimeoff,
          textView2, timedifference, title, unableServerTime, updateAppVersions, versiondescribe,
          view1);
    }
    // For example, if every view before title is found but title is not, id still equals
    // R.id.title here and the message ends with that ID's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
