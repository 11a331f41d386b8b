/*
 * Keeps direct references to the views of the fragment_show__controls layout so callers can reach
 * them without repeated lookups. Each inflate overload builds the view tree and hands it to bind.
 * Bind finds each required child by ID in a fixed order and passes all of them to the private
 * constructor. Bind can also be called directly on a view already inflated from the same layout.
 * Every public field is set once and never reassigned, so a binding exists only when all twenty
 * child views were found.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Implementing ViewBinding lets code that only knows that interface still obtain the top view
 * through getRoot.
 */
public final class FragmentShowControlsBinding implements ViewBinding {
    /**
     * The top view of the layout is reachable only through getRoot. Bind casts it to
     * ConstraintLayout, so a layout whose root has another type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, this cannot be null: bind throws before the constructor runs
     * if the matching view is absent.
     */
    @NonNull
    public final TextView Channel;

    @NonNull
    public final AppCompatButton btnEditTime;

    @NonNull
    public final CardView btnStartPauseResume;

    @NonNull
    public final CardView btnStop;

    @NonNull
    public final AppCompatButton btnTimeCancel;

    @NonNull
    public final AppCompatButton btnTimeSave;

    @NonNull
    public final TextView controlleremail;

    @NonNull
    public final TextView disableMsg;

    @NonNull
    public final ImageView maxvol;

    @NonNull
    public final ImageView mutevol;

    @NonNull
    public final ConstraintLayout seekbarlayout;

    @NonNull
    public final SeekBar seekbarvol;

    @NonNull
    public final ConstraintLayout showEditTime;

    /**
     * The three spinner fields use the materialspinner library type. The lookup's result is cast
     * on assignment, so a view of another type under these IDs raises ClassCastException.
     */
    @NonNull
    public final MaterialSpinner spHr;

    @NonNull
    public final MaterialSpinner spMin;

    @NonNull
    public final MaterialSpinner spSec;

    @NonNull
    public final TextView start;

    @NonNull
    public final TextView stop;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    /**
     * The constructor is private, so instances come only from bind. It stores views that bind has
     * already checked and does no checking of its own.
     */
    private FragmentShowControlsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView Channel, @NonNull AppCompatButton btnEditTime,
            @NonNull CardView btnStartPauseResume, @NonNull CardView btnStop,
            @NonNull AppCompatButton btnTimeCancel, @NonNull AppCompatButton btnTimeSave,
            @NonNull TextView controlleremail, @NonNull TextView disableMsg,
            @NonNull ImageView maxvol, @NonNull ImageView mutevol,
            @NonNull ConstraintLayout seekbarlayout, @NonNull SeekBar seekbarvol,
            @NonNull ConstraintLayout showEditTime, @NonNull MaterialSpinner spHr,
            @NonNull MaterialSpinner spMin, @NonNull MaterialSpinner spSec,
            @NonNull TextView start, @NonNull TextView stop, @NonNull TextView textView4,
            @NonNull TextView textView5) {
        this.rootView = rootView;
        this.Channel = Channel;
        this.btnEditTime = btnEditTime;
        this.btnStartPauseResume = btnStartPauseResume;
        this.btnStop = btnStop;
        this.btnTimeCancel = btnTimeCancel;
        this.btnTimeSave = btnTimeSave;
        this.controlleremail = controlleremail;
        this.disableMsg = disableMsg;
        this.maxvol = maxvol;
        this.mutevol = mutevol;
        this.seekbarlayout = seekbarlayout;
        this.seekbarvol = seekbarvol;
        this.showEditTime = showEditTime;
        this.spHr = spHr;
        this.spMin = spMin;
        this.spSec = spSec;
        this.start = start;
        this.stop = stop;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build the root's layout params from and attaches
     * nothing. The caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static FragmentShowControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShowControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing
        // parent still lets the root's layout params be built for that parent, and attaching
        // happens separately just below.
        View root = inflater.inflate(R.layout.fragment_show__controls, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShowControlsBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // The labeled block acts as an early exit. Each failed lookup breaks out with id still
        // holding the ID that failed, and the code after the block reports it. Lookups run in the
        // listed order, so if both btn_stop and seekbarvol are absent, the message names btn_stop.
        missingId: {
            id = R.id.Channel;
            TextView Channel = ViewBindings.findChildViewById(rootView, id);
            if (Channel == null) {
                break missingId;
            }

            id = R.id.btn_edit_time;
            AppCompatButton btnEditTime = ViewBindings.findChildViewById(rootView, id);
            if (btnEditTime == null) {
                break missingId;
            }

            id = R.id.btn_start_pause_resume;
            CardView btnStartPauseResume = ViewBindings.findChildViewById(rootView, id);
            if (btnStartPauseResume == null) {
                break missingId;
            }

            id = R.id.btn_stop;
            CardView btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break missingId;
            }

            id = R.id.btn_time_cancel;
            AppCompatButton btnTimeCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnTimeCancel == null) {
                break missingId;
            }

            id = R.id.btn_time_save;
            AppCompatButton btnTimeSave = ViewBindings.findChildViewById(rootView, id);
            if (btnTimeSave == null) {
                break missingId;
            }

            id = R.id.controlleremail;
            TextView controlleremail = ViewBindings.findChildViewById(rootView, id);
            if (controlleremail == null) {
                break missingId;
            }

            id = R.id.disable_msg;
            TextView disableMsg = ViewBindings.findChildViewById(rootView, id);
            if (disableMsg == null) {
                break missingId;
            }

            id = R.id.maxvol;
            ImageView maxvol = ViewBindings.findChildViewById(rootView, id);
            if (maxvol == null) {
                break missingId;
            }

            id = R.id.mutevol;
            ImageView mutevol = ViewBindings.findChildViewById(rootView, id);
            if (mutevol == null) {
                break missingId;
            }

            id = R.id.seekbarlayout;
            ConstraintLayout seekbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (seekbarlayout == null) {
                break missingId;
            }

            id = R.id.seekbarvol;
            SeekBar seekbarvol = ViewBindings.findChildViewById(rootView, id);
            if (seekbarvol == null) {
                break missingId;
            }

            id = R.id.show_edit_time;
            ConstraintLayout showEditTime = ViewBindings.findChildViewById(rootView, id);
            if (showEditTime == null) {
                break missingId;
            }

            id = R.id.sp_hr;
            MaterialSpinner spHr = ViewBindings.findChildViewById(rootView, id);
            if (spHr == null) {
                break missingId;
            }

            id = R.id.sp_min;
            MaterialSpinner spMin = ViewBindings.findChildViewById(rootView, id);
            if (spMin == null) {
                break missingId;
            }

            id = R.id.sp_sec;
            MaterialSpinner spSec = ViewBindings.findChildViewById(rootView, id);
            if (spSec == null) {
                break missingId;
            }

            id = R.id.start;
            TextView start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.stop;
            TextView stop = ViewBindings.findChildViewById(rootView, id);
            if (stop == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            // This is reached only when all twenty lookups succeeded. The cast of rootView to
            // ConstraintLayout happens here, after the child checks, so a missing child is
            // reported ahead of a wrong root type.
            return new FragmentShowControlsBinding((ConstraintLayout) rootView, Channel, btnEditTime,
                    btnStartPauseResume, btnStop, btnTimeCancel, btnTimeSave, controlleremail,
                    disableMsg, maxvol, mutevol, seekbarlayout, seekbarvol, showEditTime, spHr,
                    spMin, spSec, start, stop, textView4, textView5);
        }
        // Turns the numeric ID into its resource name, such as "com.ralroren.audioApp:id/btn_stop",
        // so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null makes a layout that no longer matches this class fail
        // at bind time, not later at some field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
