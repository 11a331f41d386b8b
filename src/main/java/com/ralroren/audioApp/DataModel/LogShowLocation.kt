/*
 * Holds one location report: latitude and longitude as text, plus device, email and show code.
 */
package com.ralroren.audioApp.DataModel

data class LogShowLocation(
    val latitude: String = "",
    val longitude: String = "",
    val device: String = "",
    val email: String = "",
    val show_code: String = ""
)
