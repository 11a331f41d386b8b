package com.ralroren.audioApp.BoardCast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Registered at run time for LocationManager.MODE_CHANGED_ACTION. On every change it reads
 * whether location is now on and reports it through the callback.
 */
class BootReceiver(private val cb: LocationOnOrOffCallback) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != LocationManager.MODE_CHANGED_ACTION) {
            return
        }
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        if (LocationManagerCompat.isLocationEnabled(locationManager)) cb.onLocationOn() else cb.onLocationOff()
    }
}
