/*
 * Wraps fragment_audio_screen, the largest of these bindings, with twenty-seven public view fields
 * made up of layouts, buttons, text views, image views and one EditText. Either inflate overload
 * builds the tree and passes it to bind. bind resolves twenty-six children by id and assigns the
 * root itself to audioMain. Any absent id stops the lookups and throws a NullPointerException
 * naming that id; otherwise all fields are set once, as finals.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class FragmentAudioScreenBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it as ConstraintLayout, and audioMain refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field keeps the spelling of its id, announcment_layout, so code that refers to it must use
   * announcmentLayout.
   */
  @NonNull
  public final ConstraintLayout announcmentLayout;

  @NonNull
  public final ConstraintLayout audioMain;

  @NonNull
  public final ImageView bottom;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final TextView btnlogin;

  @NonNull
  public final AppCompatButton btntooearly;

  @NonNull
  public final AppCompatButton btntoolate;

  @NonNull
  public final TextView cursortime;

  @NonNull
  public final ConstraintLayout cursortimeLayout;

  @NonNull
  public final AppCompatButton customBtn;

  @NonNull
  public final ConstraintLayout delayLayout;

  @NonNull
  public final TextView fireworkName;

  @NonNull
  public final ImageView headerImage;

  /**
   * Typed as EditText, unlike the other text fields, so its getText returns an Editable.
   */
  @NonNull
  public final EditText infootooltip;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ConstraintLayout likeLayout;

  @NonNull
  public final TextView loginForLike;

  /**
   * Looked up among descendants like the others, so a child with id main must exist even though
   * the root is already bound as audioMain.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppCompatButton showFeedback;

  @NonNull
  public final TextView showText;

  @NonNull
  public final TextView showname;

  @NonNull
  public final ConstraintLayout tapToLike;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tvSynVal;

  @NonNull
  public final TextView txtTapLike;

  @NonNull
  public final TextView txtupdate;

  /**
   * Arguments are positional and many share a type (nine ConstraintLayout, nine TextView, five
   * AppCompatButton). The order here must therefore match the call in bind, because a swapped pair
   * of the same type still compiles.
   */
  private FragmentAudioScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout announcmentLayout, @NonNull ConstraintLayout audioMain,
      @NonNull ImageView bottom, @NonNull AppCompatButton btnBack,
      @NonNull ConstraintLayout btnLayout, @NonNull TextView btnlogin,
      @NonNull AppCompatButton btntooearly, @NonNull AppCompatButton btntoolate,
      @NonNull TextView cursortime, @NonNull ConstraintLayout cursortimeLayout,
      @NonNull AppCompatButton customBtn, @NonNull ConstraintLayout delayLayout,
      @NonNull TextView fireworkName, @NonNull ImageView headerImage,
      @NonNull EditText infootooltip, @NonNull ImageView likeIcon,
      @NonNull ConstraintLayout likeLayout, @NonNull TextView loginForLike,
      @NonNull ConstraintLayout main, @NonNull AppCompatButton showFeedback,
      @NonNull TextView showText, @NonNull TextView showname,
      @NonNull ConstraintLayout tapToLike, @NonNull ConstraintLayout top,
      @NonNull TextView tvSynVal, @NonNull TextView txtTapLike, @NonNull TextView txtupdate) {
    this.rootView = rootView;
    this.announcmentLayout = announcmentLayout;
    this.audioMain = audioMain;
    this.bottom = bottom;
    this.btnBack = btnBack;
    this.btnLayout = btnLayout;
    this.btnlogin = btnlogin;
    this.btntooearly = btntooearly;
    this.btntoolate = btntoolate;
    this.cursortime = cursortime;
    this.cursortimeLayout = cursortimeLayout;
    this.customBtn = customBtn;
    this.delayLayout = delayLayout;
    this.fireworkName = fireworkName;
    this.headerImage = headerImage;
    this.infootooltip = infootooltip;
    this.likeIcon = likeIcon;
    this.likeLayout = likeLayout;
    this.loginForLike = loginForLike;
    this.main = main;
    this.showFeedback = showFeedback;
    this.showText = showText;
    this.showname = showname;
    this.tapToLike = tapToLike;
    this.top = top;
    this.tvSynVal = tvSynVal;
    this.txtTapLike = txtTapLike;
    this.txtupdate = txtupdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout_ attributes on the root have no
    // parent to generate LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // without attaching. Attaching through the inflater would instead return the parent, not the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_audio_screen, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but this branch dereferences it, so attachToParent true with a
      // null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches fragment_audio_screen, not only one produced by inflate,
   * but the root must itself be a ConstraintLayout.
   */
  @NonNull
  public static FragmentAudioScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.announcment_layout;
      // The generic findChildViewById returns whatever type the assignment expects. A view of a
      // different class under this id throws ClassCastException here instead of the missing-view
      // error.
      ConstraintLayout announcmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcmentLayout == null) {
        break missingId;
      }

      // The root has no lookup, because findChildViewById searches only descendants, so the root
      // is cast directly. id keeps announcment_layout's value here, which is never reported
      // because no break comes before id is reassigned.
      ConstraintLayout audioMain = (ConstraintLayout) rootView;

      id = R.id.bottom;
      ImageView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnlogin;
      TextView btnlogin = ViewBindings.findChildViewById(rootView, id);
      if (btnlogin == null) {
        break missingId;
      }

      id = R.id.btntooearly;
      AppCompatButton btntooearly = ViewBindings.findChildViewById(rootView, id);
      if (btntooearly == null) {
        break missingId;
      }

      id = R.id.btntoolate;
      AppCompatButton btntoolate = ViewBindings.findChildViewById(rootView, id);
      if (btntoolate == null) {
        break missingId;
      }

      id = R.id.cursortime;
      TextView cursortime = ViewBindings.findChildViewById(rootView, id);
      if (cursortime == null) {
        break missingId;
      }

      id = R.id.cursortime_layout;
      ConstraintLayout cursortimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cursortimeLayout == null) {
        break missingId;
      }

      id = R.id.customBtn;
      AppCompatButton customBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBtn == null) {
        break missingId;
      }

      id = R.id.delay_layout;
      ConstraintLayout delayLayout = ViewBindings.findChildViewById(rootView, id);
      if (delayLayout == null) {
        break missingId;
      }

      id = R.id.firework_name;
      TextView fireworkName = ViewBindings.findChildViewById(rootView, id);
      if (fireworkName == null) {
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

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_layout;
      ConstraintLayout likeLayout = ViewBindings.findChildViewById(rootView, id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.login_for_like;
      TextView loginForLike = ViewBindings.findChildViewById(rootView, id);
      if (loginForLike == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.show_feedback;
      AppCompatButton showFeedback = ViewBindings.findChildViewById(rootView, id);
      if (showFeedback == null) {
        break missingId;
      }

      id = R.id.showText;
      TextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.showname;
      TextView showname = ViewBindings.findChildViewById(rootView, id);
      if (showname == null) {
        break missingId;
      }

      // Lookup order decides which id the exception names. For example, if both tap_to_like and
      // txtupdate are absent, the message names only tap_to_like.
      id = R.id.tap_to_like;
      ConstraintLayout tapToLike = ViewBindings.findChildViewById(rootView, id);
      if (tapToLike == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_syn_val;
      TextView tvSynVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSynVal == null) {
        break missingId;
      }

      id = R.id.txt_tap_like;
      TextView txtTapLike = ViewBindings.findChildViewById(rootView, id);
      if (txtTapLike == null) {
        break missingId;
      }

      id = R.id.txtupdate;
      TextView txtupdate = ViewBindings.findChildViewById(rootView, id);
      if (txtupdate == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The root is cast again here for the
      // rootView parameter, and the audioMain argument carries the same reference.
      return new FragmentAudioScreenBinding((ConstraintLayout) rootView, announcmentLayout,
          audioMain, bottom, btnBack, btnLayout, btnlogin, btntooearly, btntoolate, cursortime,
          cursortimeLayout, customBtn, delayLayout, fireworkName, headerImage, infootooltip,
          likeIcon, likeLayout, loginForLike, main, showFeedback, showText, showname, tapToLike,
          top, tvSynVal, txtTapLike, txtupdate);
    }
    // getResourceName returns the full "package:id/name" form, e.g. "com.ralroren.audioApp:id/bottom"
    // when bottom is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull result, so callers either get every field set or no binding
    // at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
