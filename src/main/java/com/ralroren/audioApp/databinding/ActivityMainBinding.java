/*
 * Binds the views of the activity_main layout to typed final fields so callers can reach them
 * without repeating lookups. Both inflate overloads build the tree from R.layout.activity_main and
 * hand its root to bind. bind finds each required child by id, wraps the drawer_act child in a
 * nested ActivityDrawerBinding, and passes everything to the private constructor. The root has to
 * be a ConstraintLayout, and it serves as both getRoot() and the mainHome field. A missing
 * required id makes bind throw rather than return a partial binding, so any instance that exists
 * has every field set.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding keeps pointing at the same view objects for its whole life, and inflating the layout
 * again needs a new binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so an instance cannot hold any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout NearByRecycleLayout;

  @NonNull
  public final TextView NearBytext;

  @NonNull
  public final ConstraintLayout QrScanner;

  @NonNull
  public final ConstraintLayout allShow;

  @NonNull
  public final ImageView btnQr;

  @NonNull
  public final ImageView camLogo;

  @NonNull
  public final TextView clearAll;

  /**
   * Holds the binding that ActivityDrawerBinding.bind built from the drawer_act child, not that
   * child View itself, so the drawer's views are reached through this object.
   */
  @NonNull
  public final ActivityDrawerBinding drawerAct;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView drawerToggle;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView img;

  @NonNull
  public final View line;

  /**
   * Found by the R.id.main lookup in bind, whereas mainHome is the root itself and needs no
   * lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Same object as rootView and getRoot(). bind assigns it with no id lookup, so it can never be
   * the id named in a missing-view error.
   */
  @NonNull
  public final ConstraintLayout mainHome;

  @NonNull
  public final TextView nearByAppeartext;

  @NonNull
  public final RecyclerView nearByShowsListRecyclerview;

  @NonNull
  public final CardView openQR;

  @NonNull
  public final EditText pin;

  @NonNull
  public final ProgressBar progessLoading;

  @NonNull
  public final TextView qrText;

  @NonNull
  public final TextView recenttext;

  @NonNull
  public final ConstraintLayout recycleLayout;

  /**
   * Typed as CompoundBarcodeView from the journeyapps barcode scanner library. findChildViewById
   * is generic, so if the view under R.id.scanner has another class, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CompoundBarcodeView scanner;

  @NonNull
  public final View showline;

  @NonNull
  public final RecyclerView showslistRecylerview;

  /**
   * Only stores references. All checks happen in bind, which calls this only after every lookup
   * returned a non-null view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout NearByRecycleLayout, @NonNull TextView NearBytext,
      @NonNull ConstraintLayout QrScanner, @NonNull ConstraintLayout allShow,
      @NonNull ImageView btnQr, @NonNull ImageView camLogo, @NonNull TextView clearAll,
      @NonNull ActivityDrawerBinding drawerAct, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView drawerToggle, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView img, @NonNull View line, @NonNull ConstraintLayout main,
      @NonNull ConstraintLayout mainHome, @NonNull TextView nearByAppeartext,
      @NonNull RecyclerView nearByShowsListRecyclerview, @NonNull CardView openQR,
      @NonNull EditText pin, @NonNull ProgressBar progessLoading, @NonNull TextView qrText,
      @NonNull TextView recenttext, @NonNull ConstraintLayout recycleLayout,
      @NonNull CompoundBarcodeView scanner, @NonNull View showline,
      @NonNull RecyclerView showslistRecylerview) {
    this.rootView = rootView;
    this.NearByRecycleLayout = NearByRecycleLayout;
    this.NearBytext = NearBytext;
    this.QrScanner = QrScanner;
    this.allShow = allShow;
    this.btnQr = btnQr;
    this.camLogo = camLogo;
    this.clearAll = clearAll;
    this.drawerAct = drawerAct;
    this.drawerLayout = drawerLayout;
    this.drawerToggle = drawerToggle;
    this.fragmentContainer = fragmentContainer;
    this.img = img;
    this.line = line;
    this.main = main;
    this.mainHome = mainHome;
    this.nearByAppeartext = nearByAppeartext;
    this.nearByShowsListRecyclerview = nearByShowsListRecyclerview;
    this.openQR = openQR;
    this.pin = pin;
    this.progessLoading = progessLoading;
    this.qrText = qrText;
    this.recenttext = recenttext;
    this.recycleLayout = recycleLayout;
    this.scanner = scanner;
    this.showline = showline;
    this.showslistRecylerview = showslistRecylerview;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout rather than View, which the
   * covariant override allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the caller must attach getRoot()
   * itself, for example through setContentView. Without a parent, the root's layout_ attributes
   * produce no LayoutParams.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root receives LayoutParams that fit it. Attaching
   * is left to this method because LayoutInflater.inflate with attachToRoot true returns the
   * parent, not the layout root, and bind needs the layout root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null; a null parent throws NullPointerException
    // at addView after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, one per field, and that order decides which id is reported when
   * several are missing. rootView must be a ConstraintLayout. If it is not, but every child looked
   * up before mainHome is found, the cast there throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the view that was not found.
    int id;
    missingId: {
      id = R.id.NearByRecycle_layout;
      ConstraintLayout NearByRecycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (NearByRecycleLayout == null) {
        break missingId;
      }

      id = R.id.NearBytext;
      TextView NearBytext = ViewBindings.findChildViewById(rootView, id);
      if (NearBytext == null) {
        break missingId;
      }

      id = R.id.Qr_scanner;
      ConstraintLayout QrScanner = ViewBindings.findChildViewById(rootView, id);
      if (QrScanner == null) {
        break missingId;
      }

      id = R.id.all_show;
      ConstraintLayout allShow = ViewBindings.findChildViewById(rootView, id);
      if (allShow == null) {
        break missingId;
      }

      id = R.id.btn_Qr;
      ImageView btnQr = ViewBindings.findChildViewById(rootView, id);
      if (btnQr == null) {
        break missingId;
      }

      id = R.id.cam_logo;
      ImageView camLogo = ViewBindings.findChildViewById(rootView, id);
      if (camLogo == null) {
        break missingId;
      }

      id = R.id.clearAll;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      // Found as a plain View because it is passed straight to ActivityDrawerBinding.bind, which
      // binds the drawer's own views inside that subtree. Anything that call throws is not caught
      // here and leaves this method.
      id = R.id.drawer_act;
      View drawerAct = ViewBindings.findChildViewById(rootView, id);
      if (drawerAct == null) {
        break missingId;
      }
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

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.main until the next lookup overwrites it.
      ConstraintLayout mainHome = (ConstraintLayout) rootView;

      id = R.id.nearByAppeartext;
      TextView nearByAppeartext = ViewBindings.findChildViewById(rootView, id);
      if (nearByAppeartext == null) {
        break missingId;
      }

      id = R.id.nearByShowsListRecyclerview;
      RecyclerView nearByShowsListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (nearByShowsListRecyclerview == null) {
        break missingId;
      }

      id = R.id.openQR;
      CardView openQR = ViewBindings.findChildViewById(rootView, id);
      if (openQR == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.progess_loading;
      ProgressBar progessLoading = ViewBindings.findChildViewById(rootView, id);
      if (progessLoading == null) {
        break missingId;
      }

      id = R.id.qr_text;
      TextView qrText = ViewBindings.findChildViewById(rootView, id);
      if (qrText == null) {
        break missingId;
      }

      id = R.id.recenttext;
      TextView recenttext = ViewBindings.findChildViewById(rootView, id);
      if (recenttext == null) {
        break missingId;
      }

      id = R.id.recycle_layout;
      ConstraintLayout recycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (recycleLayout == null) {
        break missingId;
      }

      id = R.id.scanner;
      CompoundBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.showline;
      View showline = ViewBindings.findChildViewById(rootView, id);
      if (showline == null) {
        break missingId;
      }

      id = R.id.showslistRecylerview;
      RecyclerView showslistRecylerview = ViewBindings.findChildViewById(rootView, id);
      if (showslistRecylerview == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast of rootView repeats the one already
      // made for mainHome.
      return new ActivityMainBinding((ConstraintLayout) rootView, NearByRecycleLayout, NearBytext,
          QrScanner, allShow, btnQr, camLogo, clearAll, binding_drawerAct, drawerLayout,
          drawerToggle, fragmentContainer, img, line, main, mainHome, nearByAppeartext,
          nearByShowsListRecyclerview, openQR, pin, progessLoading, qrText, recenttext,
          recycleLayout, scanner, showline, showslistRecylerview);
    }
    // Only the first missing id in lookup order is reported. For example, a layout without pin
    // fails with "Missing required view with ID: com.ralroren.audioApp:id/pin", and any later missing
    // ids go unmentioned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
