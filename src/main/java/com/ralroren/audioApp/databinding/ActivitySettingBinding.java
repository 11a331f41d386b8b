/*
 * Binds the views of the activity_setting layout to typed final fields in the same way
 * ActivityMainBinding does. An inflate overload builds the tree from R.layout.activity_setting,
 * and bind looks up each required child by id. bind also turns the drawer_act child into a nested
 * ActivityDrawerBinding and passes everything to the private constructor. The root must be a
 * ConstraintLayout and doubles as getRoot() and mainSetting. A single absent id makes bind throw,
 * so a returned binding has no null field. The main, drawer_act, drawer_layout and drawer_toggle
 * ids are the same R.id constants that ActivityMainBinding looks up, since R.id values are shared
 * by every layout in the package.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Only bind creates instances, since the constructor is private. The fields are final, so each
 * binding stays tied to the one view tree it was built from, and a fresh inflation needs a fresh
 * binding.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts it to ConstraintLayout before the
   * constructor can be reached.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout Appbar;

  @NonNull
  public final TextView AudioType;

  @NonNull
  public final LinearLayout ConsoleUi;

  /**
   * Declared as the framework android.widget.Switch. The view under R.id.Enable_Switch must be
   * that class or a subclass, or the generic findChildViewById result fails its cast and bind
   * throws ClassCastException instead of the missing-view error. The same holds for every field
   * typed more narrowly than View.
   */
  @NonNull
  public final Switch EnableSwitch;

  @NonNull
  public final LinearLayout EnableUi;

  @NonNull
  public final LinearLayout UserUi;

  @NonNull
  public final Switch allowAudioAlignmentSwitch;

  @NonNull
  public final LinearLayout allowAudioAlignmentUi;

  @NonNull
  public final LinearLayout audioTypeDropdownUi;

  @NonNull
  public final TextView bluetoothaudioDelaywithoutEmail;

  @NonNull
  public final TextView bluetoothaudiotxt;

  @NonNull
  public final CardView btnAudioType;

  @NonNull
  public final CardView btnCopyId;

  @NonNull
  public final CardView btnDelete;

  @NonNull
  public final CardView btnHardOffSet;

  @NonNull
  public final CardView btnSave;

  @NonNull
  public final CardView btnSaveDelay;

  @NonNull
  public final CardView btnUpload;

  @NonNull
  public final Switch consoleSwitch;

  @NonNull
  public final TextView dbgTxt;

  @NonNull
  public final LinearLayout debugUi;

  @NonNull
  public final LinearLayout delayUi;

  @NonNull
  public final TextView delaytxt;

  /**
   * Holds the nested binding that ActivityDrawerBinding.bind built from the drawer_act child, not
   * the child View, so the drawer's views are reached through it.
   */
  @NonNull
  public final ActivityDrawerBinding drawerAct;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView drawerToggle;

  /**
   * MaterialSpinner comes from the jaredrummler materialspinner library. Both this field and
   * timeSpinner must be that class in the XML for the cast in bind to succeed.
   */
  @NonNull
  public final MaterialSpinner dropdown;

  @NonNull
  public final EditText hardOffSetEdit;

  @NonNull
  public final LinearLayout hardOffSetUi;

  @NonNull
  public final TextView hardOffSettxt;

  /**
   * The child under R.id.main, found by lookup, whereas mainSetting is the root itself.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Same object as rootView and getRoot(). No id is looked up for it, so it is never named in a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout mainSetting;

  @NonNull
  public final MaterialSpinner timeSpinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText userId;

  @NonNull
  public final TextView userIdTxt;

  /**
   * Only assigns. Before this runs, every argument has passed bind's null check and the root has
   * been cast.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout Appbar, @NonNull TextView AudioType,
      @NonNull LinearLayout ConsoleUi, @NonNull Switch EnableSwitch,
      @NonNull LinearLayout EnableUi, @NonNull LinearLayout UserUi,
      @NonNull Switch allowAudioAlignmentSwitch, @NonNull LinearLayout allowAudioAlignmentUi,
      @NonNull LinearLayout audioTypeDropdownUi,
      @NonNull TextView bluetoothaudioDelaywithoutEmail,
      @NonNull TextView bluetoothaudiotxt, @NonNull CardView btnAudioType,
      @NonNull CardView btnCopyId, @NonNull CardView btnDelete,
      @NonNull CardView btnHardOffSet, @NonNull CardView btnSave,
      @NonNull CardView btnSaveDelay, @NonNull CardView btnUpload,
      @NonNull Switch consoleSwitch, @NonNull TextView dbgTxt, @NonNull LinearLayout debugUi,
      @NonNull LinearLayout delayUi, @NonNull TextView delaytxt,
      @NonNull ActivityDrawerBinding drawerAct, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView drawerToggle, @NonNull MaterialSpinner dropdown,
      @NonNull EditText hardOffSetEdit, @NonNull LinearLayout hardOffSetUi,
      @NonNull TextView hardOffSettxt, @NonNull ConstraintLayout main,
      @NonNull ConstraintLayout mainSetting, @NonNull MaterialSpinner timeSpinner,
      @NonNull TextView title, @NonNull EditText userId, @NonNull TextView userIdTxt) {
    this.rootView = rootView;
    this.Appbar = Appbar;
    this.AudioType = AudioType;
    this.ConsoleUi = ConsoleUi;
    this.EnableSwitch = EnableSwitch;
    this.EnableUi = EnableUi;
    this.UserUi = UserUi;
    this.allowAudioAlignmentSwitch = allowAudioAlignmentSwitch;
    this.allowAudioAlignmentUi = allowAudioAlignmentUi;
    this.audioTypeDropdownUi = audioTypeDropdownUi;
    this.bluetoothaudioDelaywithoutEmail = bluetoothaudioDelaywithoutEmail;
    this.bluetoothaudiotxt = bluetoothaudiotxt;
    this.btnAudioType = btnAudioType;
    this.btnCopyId = btnCopyId;
    this.btnDelete = btnDelete;
    this.btnHardOffSet = btnHardOffSet;
    this.btnSave = btnSave;
    this.btnSaveDelay = btnSaveDelay;
    this.btnUpload = btnUpload;
    this.consoleSwitch = consoleSwitch;
    this.dbgTxt = dbgTxt;
    this.debugUi = debugUi;
    this.delayUi = delayUi;
    this.delaytxt = delaytxt;
    this.drawerAct = drawerAct;
    this.drawerLayout = drawerLayout;
    this.drawerToggle = drawerToggle;
    this.dropdown = dropdown;
    this.hardOffSetEdit = hardOffSetEdit;
    this.hardOffSetUi = hardOffSetUi;
    this.hardOffSettxt = hardOffSettxt;
    this.main = main;
    this.mainSetting = mainSetting;
    this.timeSpinner = timeSpinner;
    this.title = title;
    this.userId = userId;
    this.userIdTxt = userIdTxt;
  }

  /**
   * Returns the root given to bind, narrowed to ConstraintLayout by covariant override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and its layout_ attributes give no
   * LayoutParams. The caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false so the inflater returns the layout root rather than
   * parent, and bind must receive the layout root. parent only supplies LayoutParams, and
   * attaching, if asked for, is done by hand afterwards.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // attachToParent true requires a non-null parent. With null, addView throws
    // NullPointerException after the tree has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each field gets one lookup, in a fixed order that decides which id is reported when several
   * are missing. A view found earlier does not stop a later absence from failing the whole call.
   * If rootView is not a ConstraintLayout but every view before mainSetting exists, the cast there
   * throws ClassCastException first.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the view that was not found.
    int id;
    missingId: {
      id = R.id.Appbar;
      ConstraintLayout Appbar = ViewBindings.findChildViewById(rootView, id);
      if (Appbar == null) {
        break missingId;
      }

      id = R.id.AudioType;
      TextView AudioType = ViewBindings.findChildViewById(rootView, id);
      if (AudioType == null) {
        break missingId;
      }

      id = R.id.Console_ui;
      LinearLayout ConsoleUi = ViewBindings.findChildViewById(rootView, id);
      if (ConsoleUi == null) {
        break missingId;
      }

      id = R.id.Enable_Switch;
      Switch EnableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (EnableSwitch == null) {
        break missingId;
      }

      id = R.id.Enable_ui;
      LinearLayout EnableUi = ViewBindings.findChildViewById(rootView, id);
      if (EnableUi == null) {
        break missingId;
      }

      id = R.id.UserUi;
      LinearLayout UserUi = ViewBindings.findChildViewById(rootView, id);
      if (UserUi == null) {
        break missingId;
      }

      id = R.id.allow_audio_alignment_Switch;
      Switch allowAudioAlignmentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowAudioAlignmentSwitch == null) {
        break missingId;
      }

      id = R.id.allow_audio_alignment_ui;
      LinearLayout allowAudioAlignmentUi = ViewBindings.findChildViewById(rootView, id);
      if (allowAudioAlignmentUi == null) {
        break missingId;
      }

      id = R.id.audio_type_dropdown_ui;
      LinearLayout audioTypeDropdownUi = ViewBindings.findChildViewById(rootView, id);
      if (audioTypeDropdownUi == null) {
        break missingId;
      }

      id = R.id.bluetoothaudioDelaywithoutEmail;
      TextView bluetoothaudioDelaywithoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothaudioDelaywithoutEmail == null) {
        break missingId;
      }

      id = R.id.bluetoothaudiotxt;
      TextView bluetoothaudiotxt = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothaudiotxt == null) {
        break missingId;
      }

      id = R.id.btn_audio_type;
      CardView btnAudioType = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioType == null) {
        break missingId;
      }

      id = R.id.btn_copy_Id;
      CardView btnCopyId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyId == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      CardView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_hardOffSet;
      CardView btnHardOffSet = ViewBindings.findChildViewById(rootView, id);
      if (btnHardOffSet == null) {
        break missingId;
      }

      id = R.id.btn_save;
      CardView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_delay;
      CardView btnSaveDelay = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDelay == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      CardView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.console_Switch;
      Switch consoleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consoleSwitch == null) {
        break missingId;
      }

      id = R.id.dbg_txt;
      TextView dbgTxt = ViewBindings.findChildViewById(rootView, id);
      if (dbgTxt == null) {
        break missingId;
      }

      id = R.id.debugUi;
      LinearLayout debugUi = ViewBindings.findChildViewById(rootView, id);
      if (debugUi == null) {
        break missingId;
      }

      id = R.id.delay_ui;
      LinearLayout delayUi = ViewBindings.findChildViewById(rootView, id);
      if (delayUi == null) {
        break missingId;
      }

      id = R.id.delaytxt;
      TextView delaytxt = ViewBindings.findChildViewById(rootView, id);
      if (delaytxt == null) {
        break missingId;
      }

      // Looked up as a plain View and passed to ActivityDrawerBinding.bind, which binds views
      // inside that subtree. An exception from that call is not caught here, so it leaves this
      // method in place of the missing-view error.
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

      id = R.id.dropdown;
      MaterialSpinner dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.hardOffSetEdit;
      EditText hardOffSetEdit = ViewBindings.findChildViewById(rootView, id);
      if (hardOffSetEdit == null) {
        break missingId;
      }

      id = R.id.hardOffSetUi;
      LinearLayout hardOffSetUi = ViewBindings.findChildViewById(rootView, id);
      if (hardOffSetUi == null) {
        break missingId;
      }

      id = R.id.hardOffSettxt;
      TextView hardOffSettxt = ViewBindings.findChildViewById(rootView, id);
      if (hardOffSettxt == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id still holds R.id.main here. If this cast
      // failed, the resulting exception would not name an id at all.
      ConstraintLayout mainSetting = (ConstraintLayout) rootView;

      // Lookups resume after the root assignment. A missing time_spinner is reported only if every
      // view above it was found.
      id = R.id.time_spinner;
      MaterialSpinner timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_Id;
      EditText userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_Id_txt;
      TextView userIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (userIdTxt == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast here repeats the one made for
      // mainSetting, so it cannot fail at this point.
      return new ActivitySettingBinding((ConstraintLayout) rootView, Appbar, AudioType, ConsoleUi,
          EnableSwitch, EnableUi, UserUi, allowAudioAlignmentSwitch, allowAudioAlignmentUi,
          audioTypeDropdownUi, bluetoothaudioDelaywithoutEmail, bluetoothaudiotxt, btnAudioType,
          btnCopyId, btnDelete, btnHardOffSet, btnSave, btnSaveDelay, btnUpload, consoleSwitch,
          dbgTxt, debugUi, delayUi, delaytxt, binding_drawerAct, drawerLayout, drawerToggle,
          dropdown, hardOffSetEdit, hardOffSetUi, hardOffSettxt, main, mainSetting, timeSpinner,
          title, userId, userIdTxt);
    }
    // Only the first missing id in lookup order is reported. For example, a layout without
    // dropdown fails with "Missing required view with ID: com.ralroren.audioApp:id/dropdown", even if
    // time_spinner is missing too. The message carries the full resource name, package and type
    // included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
