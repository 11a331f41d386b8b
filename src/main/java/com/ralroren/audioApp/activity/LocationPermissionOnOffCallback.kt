/*
 * Resets the nearby-shows status to its loading message whenever location is switched on or off,
 * then asks the location service for permission three seconds later. The message reference is
 * shared with the other location callbacks, and its current text decides whether the spinner is
 * shown again. Both interface callbacks lead to the same reset.
 */
package com.ralroren.audioApp.activity

import android.graphics.Paint
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.BoardCast.LocationOnOrOffCallback
import com.ralroren.audioApp.R
import com.ralroren.audioApp.location.LocationService
import kotlin.jvm.internal.Ref

class LocationPermissionOnOffCallback(
    private var message: Ref.ObjectRef<String>,
    private var activity: MainActivity,
    private var locationService: LocationService
) : LocationOnOrOffCallback {
    fun onLocationChanged(isLocationOn: Boolean) {
        // The spinner comes back only when the shared message still holds the location-disabled
        // text; in any other state its visibility is left as it was.
        if (message.element == Application.locationDisableTxt) {
            activity.bin?.progessLoading?.visibility = View.VISIBLE
        }

        activity.bin.nearByAppeartext?.visibility = View.VISIBLE
        activity.bin.nearByAppeartext.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.recent_text_color
            )
        )
        // ANDing with the inverted mask clears only the underline bit, undoing the link style that
        // failure paths add.
        activity.bin.nearByAppeartext.paintFlags =
            activity.bin.nearByAppeartext.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        activity.bin.nearByAppeartext?.text = activity.getString(R.string.nearby_message)

        val handler = Handler()
        // A no-argument Handler posts to the current thread's looper, so the permission request
        // runs on that thread after 3000 ms.
        handler.postDelayed({ locationService.getPermission() }, 3000)

    }

    override fun onLocationOff() = onLocationChanged(false)

    override fun onLocationOn() = onLocationChanged(true)
}
