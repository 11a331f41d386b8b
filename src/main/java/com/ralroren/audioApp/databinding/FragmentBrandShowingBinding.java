/*
 * Binds the views of the brand-showing layout, whose root is a DrawerLayout, into one object of
 * typed, non-null references. Either inflate overload inflates the layout and hands the root to
 * bind. bind looks up every required child by id in a fixed order and builds the instance only
 * when all of them are found; otherwise it throws, naming the first missing id. The included
 * drawer layout is bound through ActivityDrawerBinding, so its own views are reached via
 * drawerAct. Fields are final, so an instance holds only the references set when it was built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class FragmentBrandShowingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView address1;

  @NonNull
  public final TextView address2;

  @NonNull
  public final ConstraintLayout announcmentLayout;

  @NonNull
  public final ConstraintLayout brandBg;

  @NonNull
  public final TextView brandLink;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final AppCompatButton btnControlTheShow;

  @NonNull
  public final AppCompatButton btnExtraBtn;

  @NonNull
  public final AppCompatButton btnListenToShow;

  @NonNull
  public final AppCompatButton btnMapDirection;

  @NonNull
  public final AppCompatButton btnShowFeedback;

  @NonNull
  public final AppCompatButton btnSposerVideo;

  @NonNull
  public final ConstraintLayout btnlayout1;

  @NonNull
  public final ConstraintLayout btnlayout2;

  @NonNull
  public final TextView cityState;

  /**
   * A nested binding for the included drawer layout rather than a plain view; that layout's
   * children are reached as drawerAct's own fields.
   */
  @NonNull
  public final ActivityDrawerBinding drawerAct;

  /**
   * The same object as rootView, since bind assigns the cast root here instead of searching for a
   * child with this id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView drawerToggle;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final EditText infootooltip;

  @NonNull
  public final ConstraintLayout mainBg;

  @NonNull
  public final ConstraintLayout newLayout;

  @NonNull
  public final EditText scrollView2;

  @NonNull
  public final TextView termAndCondition;

  @NonNull
  public final TextView timezone;

  @NonNull
  public final ConstraintLayout top;

  /**
   * Private, so instances come only from bind, which checks every looked-up view for null before
   * calling it.
   */
  private FragmentBrandShowingBinding(@NonNull DrawerLayout rootView, @NonNull TextView address1,
      @NonNull TextView address2, @NonNull ConstraintLayout announcmentLayout,
      @NonNull ConstraintLayout brandBg, @NonNull TextView brandLink, @NonNull TextView brandName,
      @NonNull AppCompatButton btnControlTheShow, @NonNull AppCompatButton btnExtraBtn,
      @NonNull AppCompatButton btnListenToShow, @NonNull AppCompatButton btnMapDirection,
      @NonNull AppCompatButton btnShowFeedback, @NonNull AppCompatButton btnSposerVideo,
      @NonNull ConstraintLayout btnlayout1, @NonNull ConstraintLayout btnlayout2,
      @NonNull TextView cityState, @NonNull ActivityDrawerBinding drawerAct,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView drawerToggle,
      @NonNull ImageView footerImage, @NonNull ImageView headerImage, @NonNull EditText infootooltip,
      @NonNull ConstraintLayout mainBg, @NonNull ConstraintLayout newLayout,
      @NonNull EditText scrollView2, @NonNull TextView termAndCondition, @NonNull TextView timezone,
      @NonNull ConstraintLayout top) {
    this.rootView = rootView;
    this.address1 = address1;
    this.address2 = address2;
    this.announcmentLayout = announcmentLayout;
    this.brandBg = brandBg;
    this.brandLink = brandLink;
    this.brandName = brandName;
    this.btnControlTheShow = btnControlTheShow;
    this.btnExtraBtn = btnExtraBtn;
    this.btnListenToShow = btnListenToShow;
    this.btnMapDirection = btnMapDirection;
    this.btnShowFeedback = btnShowFeedback;
    this.btnSposerVideo = btnSposerVideo;
    this.btnlayout1 = btnlayout1;
    this.btnlayout2 = btnlayout2;
    this.cityState = cityState;
    this.drawerAct = drawerAct;
    this.drawerLayout = drawerLayout;
    this.drawerToggle = drawerToggle;
    this.footerImage = footerImage;
    this.headerImage = headerImage;
    this.infootooltip = infootooltip;
    this.mainBg = mainBg;
    this.newLayout = newLayout;
    this.scrollView2 = scrollView2;
    this.termAndCondition = termAndCondition;
    this.timezone = timezone;
    this.top = top;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // The same DrawerLayout that the public drawerLayout field also holds.
    return rootView;
  }

  @NonNull
  public static FragmentBrandShowingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and its XML layout_* attributes have no
    // parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandShowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies the root's
    // layout params and the root is added by hand below. parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_brand_showing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Children are resolved from this freshly inflated root, so a layout lacking any required id
    // fails here rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static FragmentBrandShowingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, control leaves the labeled
    // block with id still set to the missing id, which the code after the block turns into a
    // readable name.
    int id;
    // Each step below looks up one id and breaks out on null, so only the first missing view in
    // this order is reported, even if several are missing.
    missingId: {
      id = R.id.address1;
      TextView address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = R.id.address2;
      TextView address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = R.id.announcment_layout;
      ConstraintLayout announcmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcmentLayout == null) {
        break missingId;
      }

      id = R.id.brand_bg;
      ConstraintLayout brandBg = ViewBindings.findChildViewById(rootView, id);
      if (brandBg == null) {
        break missingId;
      }

      id = R.id.brand_link;
      TextView brandLink = ViewBindings.findChildViewById(rootView, id);
      if (brandLink == null) {
        break missingId;
      }

      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.btn_Control_the_show;
      AppCompatButton btnControlTheShow = ViewBindings.findChildViewById(rootView, id);
      if (btnControlTheShow == null) {
        break missingId;
      }

      id = R.id.btn_extra_btn;
      AppCompatButton btnExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (btnExtraBtn == null) {
        break missingId;
      }

      id = R.id.btn_listen_to_show;
      AppCompatButton btnListenToShow = ViewBindings.findChildViewById(rootView, id);
      if (btnListenToShow == null) {
        break missingId;
      }

      id = R.id.btn_map_direction;
      AppCompatButton btnMapDirection = ViewBindings.findChildViewById(rootView, id);
      if (btnMapDirection == null) {
        break missingId;
      }

      id = R.id.btn_show_feedback;
      AppCompatButton btnShowFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnShowFeedback == null) {
        break missingId;
      }

      id = R.id.btn_sposer_video;
      AppCompatButton btnSposerVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnSposerVideo == null) {
        break missingId;
      }

      id = R.id.btnlayout1;
      ConstraintLayout btnlayout1 = ViewBindings.findChildViewById(rootView, id);
      if (btnlayout1 == null) {
        break missingId;
      }

      id = R.id.btnlayout2;
      ConstraintLayout btnlayout2 = ViewBindings.findChildViewById(rootView, id);
      if (btnlayout2 == null) {
        break missingId;
      }

      id = R.id.city_state;
      TextView cityState = ViewBindings.findChildViewById(rootView, id);
      if (cityState == null) {
        break missingId;
      }

      id = R.id.drawer_act;
      // Looked up as a plain View because it is the root of an included layout.
      // ActivityDrawerBinding.bind then binds that layout's children, and any exception it throws
      // passes straight out of this method.
      View drawerAct = ViewBindings.findChildViewById(rootView, id);
      if (drawerAct == null) {
        break missingId;
      }
      ActivityDrawerBinding binddrawerAct = ActivityDrawerBinding.bind(drawerAct);

      // The root itself, not a child lookup. The cast throws ClassCastException if the supplied
      // root is not a DrawerLayout, but only after every earlier lookup has succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_toggle;
      ImageView drawerToggle = ViewBindings.findChildViewById(rootView, id);
      if (drawerToggle == null) {
        break missingId;
      }

      id = R.id.footerImage;
      ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
      if (footerImage == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.infootooltip;
      EditText infootooltip = ViewBindings.findChildViewById(rootView, id);
      if (infootooltip == null) {
        break missingId;
      }

      id = R.id.main_bg;
      ConstraintLayout mainBg = ViewBindings.findChildViewById(rootView, id);
      if (mainBg == null) {
        break missingId;
      }

      id = R.id.newLayout;
      ConstraintLayout newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      EditText scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.termAndCondition;
      TextView termAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (termAndCondition == null) {
        break missingId;
      }

      id = R.id.timezone;
      TextView timezone = ViewBindings.findChildViewById(rootView, id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; rootView is cast again for the root field, so
      // drawerLayout and getRoot return the same object.
      return new FragmentBrandShowingBinding((DrawerLayout) rootView, address1, address2,
          announcmentLayout, brandBg, brandLink, brandName, btnControlTheShow, btnExtraBtn,
          btnListenToShow, btnMapDirection, btnShowFeedback, btnSposerVideo, btnlayout1, btnlayout2,
          cityState, binddrawerAct, drawerLayout, drawerToggle, footerImage, headerImage,
          infootooltip, mainBg, newLayout, scrollView2, termAndCondition, timezone, top);
    }
    // Converts the numeric id left in id into its full resource name in package:type/entry form,
    // for example com.ralroren.audioApp:id/timezone, so the error names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
