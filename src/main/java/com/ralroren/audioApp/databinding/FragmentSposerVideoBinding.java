/*
 * Keeps references to the three views of the fragment_sposer_video layout: a close button, a seek
 * bar and a media3 PlayerView. The inflate overloads inflate the layout and pass its root to bind.
 * Bind looks up each child by ID and either builds the binding or throws naming the first ID it
 * could not find.
 */
package com.ralroren.audioApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroren.audioApp.R;

public final class FragmentSposerVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final SeekBar seekBar;

    /**
     * This is the media3 PlayerView. A view of another class under this ID fails the cast on
     * assignment in bind.
     */
    @NonNull
    public final PlayerView sposerVideoPlay;

    private FragmentSposerVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnClose, @NonNull SeekBar seekBar,
            @NonNull PlayerView sposerVideoPlay) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.seekBar = seekBar;
        this.sposerVideoPlay = sposerVideoPlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSposerVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSposerVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred to the check below so that parent is used only for layout params
        // here.
        View root = inflater.inflate(R.layout.fragment_sposer_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSposerVideoBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // The order is btn_close, seek_bar, sposer_video_play. The first of these that is absent
        // is the one named in the exception.
        missingId: {
            id = R.id.btn_close;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.sposer_video_play;
            PlayerView sposerVideoPlay = ViewBindings.findChildViewById(rootView, id);
            if (sposerVideoPlay == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three children are found.
            return new FragmentSposerVideoBinding((ConstraintLayout) rootView, btnClose, seekBar,
                    sposerVideoPlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
