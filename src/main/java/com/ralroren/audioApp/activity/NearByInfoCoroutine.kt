/*
 * Shows the fetched nearby shows in the list, with the spinner and status text hidden. The list
 * height is fixed at 40 dp per row, using the row count from UI.setNumberOfItemBox. When the shows
 * section is visible and there are at least two items, it also gets a 16 dp top margin.
 * MainActivity.nearByData and bin.recycleLayout must be non-null here, or a !! throws.
 */
package com.ralroren.audioApp.activity

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralroren.audioApp.Adapters.NearByAdapter
import com.ralroren.audioApp.globleUI.UI

internal class NearByInfoCoroutine(private var activity: MainActivity) {




    fun showNearByShows() {

        activity.bin?.nearByShowsListRecyclerview?.visibility = View.VISIBLE
        activity.bin?.progessLoading?.visibility = View.GONE
        activity.bin?.nearByAppeartext?.visibility = View.GONE

        // Initialize and set up the adapter with nearByData
        val adapter = NearByAdapter(
            MainActivity.nearByData!!,
            activity.Main_ViewModel,
            activity.pin
        )
        activity.bin?.nearByShowsListRecyclerview?.adapter = adapter
        activity.bin?.nearByShowsListRecyclerview?.layoutManager = LinearLayoutManager(activity)

        // Converts 40 dp to pixels; at density 2.75 this is 110 px.
        val px = (40 * activity.resources.displayMetrics.density).toInt()
        val rowCount =
            activity.bin?.recycleLayout?.let {
                UI.setNumberOfItemBox(
                    activity, it, activity.Main_ViewModel.isTablet
                )
            }

        // With 110 px rows and a row count of 3, the list is 330 px tall. A null recycleLayout
        // gives a null rowCount, and then !! throws.
        var heightNearbyData= px * rowCount!!

        activity.bin?.nearByShowsListRecyclerview?.layoutParams?.height = heightNearbyData
        activity.bin?.nearByShowsListRecyclerview?.requestLayout()


        // The 16 dp margin is converted with the display metrics; with fewer than two items or a
        // hidden section, the existing margin is left unchanged.
        if (activity.recyclerViewlayout.visibility == View.VISIBLE) {
            if (MainActivity.nearByData!!.size >= 2) {
                val showsLayoutParams = activity.recyclerViewlayout.layoutParams as ViewGroup.MarginLayoutParams
                showsLayoutParams.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f, // top margin in dp
                    activity.recyclerViewlayout.context.resources.displayMetrics
                ).toInt()
                activity.recyclerViewlayout.layoutParams = showsLayoutParams
            }
        }


    }




}
