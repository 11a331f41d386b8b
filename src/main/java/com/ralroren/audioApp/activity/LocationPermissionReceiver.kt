/*
 * Turns location results into nearby-shows UI. A received location, or a direct success call,
 * shows the loading state and starts a fresh current-location lookup. That lookup either shows its
 * error text or passes the coordinates to the activity's nearBYInfo. A denied permission goes
 * through onFailure, where the grant text triggers a new permission request and any other text is
 * styled as an underlined link. Each branch writes the shown text into the shared message
 * reference, which other callbacks compare against Application constants.
 */
package com.ralroren.audioApp.activity

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.location.LocationReceive
import com.ralroren.audioApp.location.LocationService
import kotlin.jvm.internal.Ref

class LocationPermissionReceiver(
    private var message: Ref.ObjectRef<String>,
    private var activity: MainActivity,
    private var locationService: LocationService
) : LocationReceive {

    /**
     * Forwards to the success path, which runs its own current-location lookup.
     */
    override fun onLocationReceived(latitude: Double, longitude: Double) = onLocationReceived(true)

    override fun onPermissionDenied() = onFailure(Application.grantLocationPermissionTxt)

    fun onLocationReceived(isSuccess: Boolean) {

        if (isSuccess) {
            // Clearing the shared message means the checks against Application texts no longer
            // match until a new failure is stored.
            message.element = ""
            // INVISIBLE hides the list but keeps its layout space while the spinner and loading
            // text are shown.
            activity.bin?.nearByShowsListRecyclerview?.visibility = View.INVISIBLE
            activity.bin?.progessLoading?.visibility = View.VISIBLE
            activity.bin?.nearByAppeartext?.visibility = View.VISIBLE
            activity.bin.nearByAppeartext.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.recent_text_color
                )
            )
            activity.bin.nearByAppeartext.paintFlags =
                activity.bin.nearByAppeartext.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            activity.bin?.nearByAppeartext?.text = activity.getString(R.string.nearby_message)

            LocationService.getNearByCurrentLocation(activity) { location, errorMessage ->


                if (location == null) {
                    activity.bin?.progessLoading?.visibility = View.GONE
                    activity.bin?.nearByAppeartext?.text = errorMessage
                    // Stores the error so the other callbacks see the latest state, for example
                    // the location-disabled check in the on/off callback.
                    message.element = errorMessage
                    // Only the retry text gets link styling, in blue with underline; other errors
                    // keep the default colour set above.
                    if (message.element == Application.locationRetryTxt) {

                        activity.bin?.nearByAppeartext?.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blue
                            )
                        )
                        activity.bin?.nearByAppeartext?.paintFlags =
                            activity.bin.nearByAppeartext.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    }

                } else {
                    // With a location, the coordinates go to the activity; the spinner and text
                    // are left for that path to update.
                    activity.nearBYInfo(location.latitude, location.longitude)
                }

            }

        }
    }

    /**
     * Shows the failure text with the spinner hidden and stores it as the shared message. The
     * grant-permission text asks the activity to request permission, and any other text is styled
     * in the main colour with underline.
     */
    fun onFailure(failureText: String) {
        activity.bin?.nearByShowsListRecyclerview?.visibility = View.INVISIBLE
        activity.bin?.progessLoading?.visibility = View.GONE
        activity.bin?.nearByAppeartext?.visibility = View.VISIBLE
        activity.bin?.nearByAppeartext?.text = failureText
        message.element = failureText

        if (message.element == Application.grantLocationPermissionTxt) {
            activity.grandPermission(locationService)
        } else {
            activity.bin?.nearByAppeartext?.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.main_app_color
                )
            )
            activity.bin?.nearByAppeartext?.paintFlags =
                activity.bin.nearByAppeartext.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        }
    }

}
