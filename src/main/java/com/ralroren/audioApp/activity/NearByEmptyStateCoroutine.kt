/*
 * Shows the nearby empty state by hiding the list and spinner. The text depends on
 * MainActivity.nearByData: non-null means nothing was found nearby, and null is reported as a
 * fetch failure.
 */
package com.ralroren.audioApp.activity

import android.view.View

internal class NearByEmptyStateCoroutine(private var activity: MainActivity) {



    fun showEmptyState() {


        activity.bin?.nearByShowsListRecyclerview?.visibility = View.INVISIBLE
        activity.bin?.progessLoading?.visibility = View.GONE
        activity.bin?.nearByAppeartext?.visibility = View.VISIBLE
        activity.bin?.nearByAppeartext?.text =
            if (MainActivity.nearByData != null) "No shows found near you." else "Nearby Shows is not fetching. due to internet issue."


    }
}
