package com.ralroren.audioApp.Fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding

class AudioScreen : Fragment() {
    private var pausePosition: Int = 0
    private var tapCount: Int = 0
    private val handler = Handler()
    private lateinit var runnable: Runnable
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            if (isGranted) {
                // Permission granted; nothing else to do here.
            } else {
                // Permission denied; nothing else to do here.
            }
        }
    private val likePositionsArray: MutableList<Double> = mutableListOf()
    private lateinit var doubleTapHandler: Handler
    private lateinit var Main_ViewModel: MainActivity_ViewModel

    companion object {
        const val AUTO_RESET_SCREEN = "backToShowscreen.AutoReset"
        private const val ANIMATION_DURATION = 1000L
        private const val CONTROL_POINT1_X = 0.5f
        private const val CONTROL_POINT1_Y = 0.0f
        private const val CONTROL_POINT2_X = 0.5f
        private const val CONTROL_POINT2_Y = 1.0f
        private const val ANIMATION_DELAY = 1000L
        private const val MAX_TAP_COUNT = 2
        var showCallFirebase = ""
        private var ShowAlreadyCall = false
        private const val COLOR_FILTER = "color_filter"
        private var token: String? = null

        private var lastVisibleItemPosition = 0
    }
    private var alreadyCreated = false
    private var iconHeight: Int = 70
    private var iconWidth: Int = 70
    private val maxTimeForShowMsg: Long = 1000 * 60 * 10
// 10 minutes in milliseconds

    lateinit var binding: FragmentAudioScreenBinding

    private lateinit var media: MediaPlayer

    // Lays out the like area for logged-in users or guests when no brand is present
    private fun setLikeContentLayout() {
        val paramsThumbLayout = binding.btnLayout.layoutParams as ConstraintLayout.LayoutParams
        val paramsBottomLayout = binding.bottom.layoutParams as ConstraintLayout.LayoutParams
        // The first branch requires a non-empty email that is not a guest account and no brand;
        // email must not be null here. With a brand present, neither branch changes the layout.
        if (Application.email != "" && !Application.email!!.contains("AndroidGuest") && Main_ViewModel.show_Data?.brand?.isBrandPresent() != true) {
            val paramThumbIcon = binding.likeIcon.layoutParams as ConstraintLayout.LayoutParams
            val paramLoginForTextBox = binding.loginForLike.layoutParams as ConstraintLayout.LayoutParams
            paramLoginForTextBox.setMargins(0, 0, 0, 5)
            // Shorter screens get a slightly smaller like icon, 0.7 of its area instead of 0.75.
            if (uiAlignmentwithScreen()) {
                paramThumbIcon.matchConstraintPercentHeight = 0.7f
            } else {
                paramThumbIcon.matchConstraintPercentHeight = 0.75f
            }
            paramsThumbLayout.matchConstraintPercentHeight = 0.23f
            paramsBottomLayout.matchConstraintPercentHeight = 0.1f
            binding.btnLayout.layoutParams = paramsThumbLayout
            binding.bottom.layoutParams = paramsBottomLayout
            binding.loginForLike.layoutParams = paramLoginForTextBox
            binding.likeIcon.layoutParams = paramThumbIcon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Auto-sizing is switched off so the fixed text sizes below take effect; the call
                // exists only from API 26.
                binding.loginForLike.setAutoSizeTextTypeWithDefaults(
                    TextView.AUTO_SIZE_TEXT_TYPE_NONE
                )
            }
            binding.loginForLike.textSize = 16f
            binding.loginForLike.maxLines = Int.MAX_VALUE
            binding.btnlogin?.visibility = View.GONE
            binding.loginForLike.text = getString(R.string.with_login_for_show_msg_like)
            binding.loginForLike.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding.loginForLike.textSize = 14f
            binding.loginForLike.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else if (Main_ViewModel.show_Data?.brand?.isBrandPresent() != true) {
            paramsThumbLayout.matchConstraintPercentHeight = 0.23f
            binding.btnLayout.layoutParams = paramsThumbLayout
            binding.loginForLike.visibility = View.INVISIBLE
            binding.btnlogin?.visibility = View.INVISIBLE
        }

        // The touch listener is attached in every case, including when a brand is present.
        likeThumbClickAnyWhere()
    }

    /**
     * Stacks customBtn, showFeedback and btnBack vertically in btnLayout; btnBack must exist in
     * the inflated layout or the later !! throws.
     */
    fun uiSetButton() {
        val paramsLikeLayout = binding.btnLayout.layoutParams as ConstraintLayout.LayoutParams
        paramsLikeLayout.matchConstraintPercentHeight = 0.3f
        binding.btnLayout.layoutParams = paramsLikeLayout

        val constraint_layout = binding.btnLayout
        val view1Id = binding.customBtn.id
        val view2Id = binding.showFeedback.id
        val view3Id = binding.btnBack?.id
        val set = ConstraintSet()

        // Cloning keeps every existing constraint, so only the ones changed below are replaced.
        set.clone(constraint_layout)
        set.connect(view1Id, TOP, PARENT_ID, TOP, 8)
        set.connect(view1Id, START, PARENT_ID, START, 0)
        set.connect(view1Id, END, PARENT_ID, END, 0)

        // The old bottom constraint is cleared so the vertical chain alone decides spacing.
        set.clear(view1Id, BOTTOM)

        set.connect(view2Id, TOP, view1Id, BOTTOM, 8)
        set.connect(view2Id, START, PARENT_ID, START, 0)
        set.connect(view2Id, END, PARENT_ID, END, 0)

        // we need clear bottom for view2 as it's on top of view3
        set.clear(view2Id, BOTTOM)

        set.connect(view3Id!!, TOP, view2Id, BOTTOM, 8)
        set.connect(view3Id, START, PARENT_ID, START, 0)
        set.connect(view3Id, END, PARENT_ID, END, 0)

        // we need clear bottom for view3 as it's, in now, on bottom of view 2
        set.clear(view3Id, BOTTOM)


        // set top-level constraints

        set.createVerticalChain(
            PARENT_ID,
            TOP,
            PARENT_ID,
            BOTTOM,
            intArrayOf(view1Id, view2Id, view3Id),
            null,
            CHAIN_SPREAD
        )

        // (2) create connection of view with constraintlayout(parent element)

        // '0' means connect with parent layout & 'PARENT_ID' keyword not required while using 0

        set.connect(view1Id, START, 0, START, 0)
        set.connect(view1Id, END, 0, END, 0)
        set.connect(view2Id, START, 0, START, 0)
        set.connect(view2Id, END, 0, END, 0)
        set.connect(view3Id, START, 0, START, 0)
        set.connect(view3Id, END, 0, END, 0)
        // Nothing changes on screen until the set is applied.
        set.applyTo(constraint_layout)
    }

    // True when the screen is shorter than 765dp
    fun uiAlignmentwithScreen(): Boolean {
        val screenDisplayMatrics = resources.displayMetrics
        val heightPixels = screenDisplayMatrics.heightPixels
        val density = screenDisplayMatrics.density
        val screenHeightDp = heightPixels.toFloat() / density
        return if (screenHeightDp >= 765) {
            false
        } else screenHeightDp < 765
    }

    fun addHttpToUrl(url: String): String {
        val cleanUrl = url.trim().replace("\\s+".toRegex(), "")

        return if (cleanUrl.startsWith("http://") || cleanUrl.startsWith("https://")) {
            cleanUrl
        } else {
            "http://$cleanUrl"
        }
    }

    // While playing, a touch spawns a floating thumb at the touch point and records the like position
    fun likeThumbClickAnyWhere() {
        binding.audioMain.setOnTouchListener { _, event ->
            if (media.isPlaying) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // These locals shadow the 70px fields, so floating thumbs are 100px.
                    var iconHeight = 100
                    var iconWidth = 100
                    val thumb = ImageView(context)
                    thumb.setImageResource(R.drawable.thumbs_down)
                    // A brand text colour is used only when it is non-blank and matches the hex
                    // pattern; anything else falls back to the app colour. show_Data must be
                    // non-null whenever playback is running.
                    if (!(Main_ViewModel.show_Data!!.brand.text_color.isNullOrBlank() || !Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.text_color))) {
                        thumb.setColorFilter(
                            Color.parseColor(Main_ViewModel.show_Data!!.brand.text_color),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        thumb.setColorFilter(
                            ContextCompat.getColor(
                                thumb.context,
                                R.color.main_app_color
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
                    thumb.visibility = View.VISIBLE
                    thumb.layoutParams = ViewGroup.LayoutParams(iconWidth, iconHeight)
                    binding.audioMain.addView(thumb)

                    // The size is read from layoutParams because the view has not been measured
                    // yet right after addView, so its width and height would still be 0.
                    val thumbWidth = thumb.layoutParams.width
                    val thumbHeight = thumb.layoutParams.height

                    // Calculate the tap position
                    val xPosition = event.x - (thumbWidth / 2)
                    val yPosition = event.y - (thumbHeight / 2)

                    // Set initial position of the thumb ImageView
                    thumb.x = xPosition
                    thumb.y = yPosition

                    // Create a path for the thumb movement
                    val path = Path()
                    path.moveTo(xPosition, yPosition)
                    // Create a slight curve for a more natural movement
                    path.quadTo(xPosition - 100, yPosition - 300, xPosition, yPosition - 600)
                    // The path ends 2000px above the start, so the thumb has left the visible area
                    // before it is removed.
                    path.quadTo(xPosition + 100, yPosition - 900, xPosition, yPosition - 2000)

                    // Create a rotation animation
                    val rotateAnimation = ObjectAnimator.ofFloat(
                        thumb, "rotation",
                        0f, 15f, -15f, 0f
                    ).apply {
                        duration = ANIMATION_DURATION
                        repeatCount = ObjectAnimator.INFINITE // Loop the animation
                    }

                    // Create a path animation for the thumb icon
                    val pathAnimation = ObjectAnimator.ofFloat(thumb, View.X, View.Y, path).apply {
                        duration = ANIMATION_DURATION
                        // Control points (0.5, 0) and (0.5, 1) give an ease-in-out curve, slow at
                        // both ends of the flight.
                        interpolator = PathInterpolator(
                            CONTROL_POINT1_X,
                            CONTROL_POINT1_Y,
                            CONTROL_POINT2_X,
                            CONTROL_POINT2_Y
                        )
                    }

                    // Create a scale-up animation for the thumb
                    val scaleUpX =
                        ObjectAnimator.ofFloat(thumb, "scaleX", 1.0f, 1.5f).apply {
                            // Scaling finishes at 1.5x halfway through the one-second flight and
                            // then holds.
                            duration = 500
                        }
                    val scaleUpY =
                        ObjectAnimator.ofFloat(thumb, "scaleY", 1.0f, 1.5f).apply {
                            duration = 500
                        }

                    // Play all animations together
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(pathAnimation, rotateAnimation, scaleUpX, scaleUpY)
                    animatorSet.start()

                    // Remove the view after the animation ends
                    pathAnimation.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            (thumb.parent as? ViewGroup)?.removeView(thumb)
                        }
                    })
                    // Each tap while playing appends the current playback position, so repeated
                    // taps at the same moment add duplicate entries.
                    likePositionsArray.add(millisecondsToCentes(media.currentPosition))
                    Log.d("dataSave", "Data Save: $likePositionsArray")
                    tapCount++
                }
            }
            // Returning true on every event, even while paused, consumes all touches on audioMain
            // so none reach views beneath it.
            true
        }
    }


    /**
     * Creates a thumb icon animated from bottom to top at a random horizontal position in the layout
     */
    fun thumbIconBottomToUp(event: MotionEvent) {
        val icon = R.drawable.thumbs_down
        val animationDuration = 500L

        if (event.action == MotionEvent.ACTION_DOWN) {
            val thumb = ImageView(context)
            thumb.setImageResource(icon)
            thumb.visibility = View.VISIBLE
            thumb.layoutParams = ViewGroup.LayoutParams(70, 70)
            binding.audioMain.addView(thumb)

            val layoutHeight = binding.audioMain.height
            val layoutWidth = binding.audioMain.width
            val thumbWidth = thumb.width

            // thumb.width is still 0 here, so the range is effectively 0..layoutWidth and the icon
            // can start partly past the right edge.
            val startX = (0..(layoutWidth - thumbWidth)).random()
            // Start from the bottom edge of the layout
            val startY = layoutHeight


            // Set the initial position of the thumb ImageView
            thumb.x = startX.toFloat()
            thumb.y = startY.toFloat()


            // Create a slightly curved path from the starting position
            val path = Path().apply {
                moveTo(thumb.x, thumb.y)
                quadTo(thumb.x - 100, thumb.y - 300, thumb.x, thumb.y - 600)
                // This path climbs 1200px, shorter than the 2000px tap animation.
                quadTo(thumb.x + 100, thumb.y - 900, thumb.x, thumb.y - 1200)
            }

            // Create a rotation animation with multiple directional changes
            val rotateAnimation = ObjectAnimator.ofFloat(
                thumb, "rotation",
                0f, 15f, -15f, 0f
            ).apply {
                // At 500ms per wobble against a 1000ms path, the thumb swings twice during its
                // flight.
                duration = animationDuration
                repeatCount = ObjectAnimator.INFINITE // Loop the animation
            }

            // Create animators for moving along the path
            val pathAnimation = ObjectAnimator.ofFloat(thumb, View.X, View.Y, path).apply {
                duration = ANIMATION_DURATION
                interpolator = PathInterpolator(
                    CONTROL_POINT1_X,
                    CONTROL_POINT1_Y,
                    CONTROL_POINT2_X,
                    CONTROL_POINT2_Y
                )
            }

            // Add a listener to remove the view after the animation ends
            pathAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (thumb.parent as? ViewGroup)?.removeView(thumb)
                }
            })

            val animatorSet = AnimatorSet().apply {
                playTogether(pathAnimation, rotateAnimation)
            }
            animatorSet.start()
        }
    }
}
