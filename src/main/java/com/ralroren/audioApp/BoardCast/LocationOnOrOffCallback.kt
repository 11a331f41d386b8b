package com.ralroren.audioApp.BoardCast

/**
 * Reports the location state as a single flag, true when on.
 */
interface LocationOnOrOffCallback {

    fun isLocationOn(isOn : Boolean)

}
