package com.ralroren.audioApp.globleUI

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.activity.MainActivity

/**
 * Screen-size helpers shared by the activities and fragments. Sizes passed in are in dp.
 */
object UI {

    /** Screens whose smallest width is at least this many dp are treated as tablets. */
    private const val TABLET_MIN_WIDTH_DP = 600

    /**
     * Number of 40 dp rows the nearby-shows list gets. While the saved-shows box (recycleLayout)
     * is visible the list gets two rows; when it is hidden it gets four on a phone and three on a
     * (landscape-locked) tablet. The count never exceeds a third of the screen height, and never
     * exceeds the number of nearby shows when there are any. It is at least 1.
     */
    fun setNumberOfItemBox(activity: Context, recycleLayout: ConstraintLayout, isTablet: Boolean): Int {
        var rows = if (recycleLayout.visibility == View.VISIBLE) 2 else if (isTablet) 3 else 4
        val screenHeightDp = activity.resources.configuration.screenHeightDp
        if (screenHeightDp > 0) {
            rows = minOf(rows, screenHeightDp / 3 / 40)
        }
        val shows = MainActivity.nearByData?.size ?: 0
        if (shows > 0) {
            rows = minOf(rows, shows)
        }
        return maxOf(rows, 1)
    }

    /**
     * Gives the view (the logo) a fixed width and height and a top margin, all in dp.
     */
    fun imageLogoUiResize(activity: Context, view: View, widthDp: Float, heightDp: Float, topMarginDp: Float) {
        val params = view.layoutParams ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.width = Constants.dpToPx(activity, widthDp)
        params.height = Constants.dpToPx(activity, heightDp)
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = Constants.dpToPx(activity, topMarginDp)
        }
        view.layoutParams = params
    }

    /**
     * Sets all four margins of the view, in dp. A view whose layout params carry no margins is
     * left unchanged.
     */
    fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val context = view.context
        params.setMargins(
            Constants.dpToPx(context, left.toFloat()),
            Constants.dpToPx(context, top.toFloat()),
            Constants.dpToPx(context, right.toFloat()),
            Constants.dpToPx(context, bottom.toFloat())
        )
        view.layoutParams = params
    }

    /** True on a tablet: a smallest screen width of 600 dp or more. */
    fun IsTabletOrPhone(activity: Context): Boolean {
        return activity.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
    }

    /**
     * The device's smallest screen width in dp (the same value as the configuration's
     * smallestScreenWidthDp; computed from the display size when the configuration leaves it
     * undefined).
     */
    fun findScreenSize(): Float {
        val resources = Resources.getSystem()
        val smallest = resources.configuration.smallestScreenWidthDp
        if (smallest > 0 && smallest != android.content.res.Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return smallest.toFloat()
        }
        val metrics = resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels) / metrics.density
    }
}
