/*
 * Hides the given image view with GONE when the animation ends, so it leaves the layout instead of
 * only becoming invisible.
 */
package com.ralroren.audioApp.Fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class ThumbIconAnimatorListener(private val newImageView: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        newImageView.visibility=View.GONE

    }
}
