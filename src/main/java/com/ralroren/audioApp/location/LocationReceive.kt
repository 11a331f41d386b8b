package com.ralroren.audioApp.location

/**
 * Result of LocationService's permission request (see LocationService.initializePermissionsRequest):
 * either a location or a refusal.
 */
interface LocationReceive {

    /** Permission is granted and a location was found. */
    fun onLocationReceived(latitude: Double, longitude: Double)

    /** The user refused the location permission (Application.deny is already true). */
    fun onPermissionDenied()
}
