package com.ralroren.audioApp.BoardCast

/**
 * Reports that location was turned off or on.
 */
interface LocationOnOrOffCallback {

    fun onLocationOff()

    fun onLocationOn()

}
