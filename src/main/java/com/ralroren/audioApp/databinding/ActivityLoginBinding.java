/*
 * Gives typed access to the login screen's views: three ConstraintLayout containers, their images
 * and texts, the drawer toggle and layout, the logo, and an included drawer exposed as its own
 * binding. inflate builds R.layout.activity_login and passes the root to bind. bind resolves each
 * view in a fixed order, nests the drawer binding, and returns a binding only when every view has
 * been found. A missing view ends bind with a NullPointerException naming the first absent ID in
 * that order.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout AppleLogin;

  @NonNull
  public final ImageView Appleimage;

  @NonNull
  public final ConstraintLayout GoogleLogin;

  @NonNull
  public final ConstraintLayout GuestLogin;

  /**
   * A nested binding, not a view, so the drawer's inner views are reached as
   * drawerAct.recyclerDrawrer and drawerAct.textView.
   */
  @NonNull
  public final ActivityDrawerBinding drawerAct;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView drawerToggle;

  @NonNull
  public final ImageView googleimage;

  @NonNull
  public final TextView loginwithApple;

  @NonNull
  public final TextView loginwithgoogle;

  /**
   * The same object as the root, because the root view carries this ID.
   */
  @NonNull
  public final ConstraintLayout mainLogin;

  @NonNull
  public final ImageView skyStreamLogo;

  /**
   * Private so that instances come only from bind, after every argument has been checked.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout AppleLogin, @NonNull ImageView Appleimage,
      @NonNull ConstraintLayout GoogleLogin, @NonNull ConstraintLayout GuestLogin,
      @NonNull ActivityDrawerBinding drawerAct, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView drawerToggle, @NonNull ImageView googleimage,
      @NonNull TextView loginwithApple, @NonNull TextView loginwithgoogle,
      @NonNull ConstraintLayout mainLogin, @NonNull ImageView skyStreamLogo) {
    this.rootView = rootView;
    this.AppleLogin = AppleLogin;
    this.Appleimage = Appleimage;
    this.GoogleLogin = GoogleLogin;
    this.GuestLogin = GuestLogin;
    this.drawerAct = drawerAct;
    this.drawerLayout = drawerLayout;
    this.drawerToggle = drawerToggle;
    this.googleimage = googleimage;
    this.loginwithApple = loginwithApple;
    this.loginwithgoogle = loginwithgoogle;
    this.mainLogin = mainLogin;
    this.skyStreamLogo = skyStreamLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when given, while attachment is left to the check below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's ID; the
    // return inside is reached only when every lookup succeeded.
    missingId: {
      id = R.id.AppleLogin;
      ConstraintLayout AppleLogin = ViewBindings.findChildViewById(rootView, id);
      if (AppleLogin == null) {
        break missingId;
      }

      id = R.id.Appleimage;
      ImageView Appleimage = ViewBindings.findChildViewById(rootView, id);
      if (Appleimage == null) {
        break missingId;
      }

      id = R.id.GoogleLogin;
      ConstraintLayout GoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (GoogleLogin == null) {
        break missingId;
      }

      id = R.id.GuestLogin;
      ConstraintLayout GuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (GuestLogin == null) {
        break missingId;
      }

      id = R.id.drawer_act;
      View drawerAct = ViewBindings.findChildViewById(rootView, id);
      if (drawerAct == null) {
        break missingId;
      }
      // The nested bind does its own lookups, so a view missing inside the drawer throws from
      // there with the drawer view's ID, before the remaining login views are checked.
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

      id = R.id.googleimage;
      ImageView googleimage = ViewBindings.findChildViewById(rootView, id);
      if (googleimage == null) {
        break missingId;
      }

      id = R.id.loginwithApple;
      TextView loginwithApple = ViewBindings.findChildViewById(rootView, id);
      if (loginwithApple == null) {
        break missingId;
      }

      id = R.id.loginwithgoogle;
      TextView loginwithgoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginwithgoogle == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than looked up; a non-ConstraintLayout
      // root fails here with a ClassCastException.
      ConstraintLayout mainLogin = (ConstraintLayout) rootView;

      id = R.id.skyStreamLogo;
      ImageView skyStreamLogo = ViewBindings.findChildViewById(rootView, id);
      if (skyStreamLogo == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, AppleLogin, Appleimage,
          GoogleLogin, GuestLogin, binding_drawerAct, drawerLayout, drawerToggle, googleimage,
          loginwithApple, loginwithgoogle, mainLogin, skyStreamLogo);
    }
    // If AppleLogin through GuestLogin are found but drawer_act is not, id holds R.id.drawer_act
    // here and the message names it; views later in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
