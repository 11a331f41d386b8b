/*
 * Groups show and audio identifiers with an update time; timeCodeId may be null.
 */
package com.ralroren.audioApp.DataModel

data class BackUpData(
    val showcode: String,
    val showName: String,
    val audioId: String,
    val updateOn: String,
    val timeCodeId: String? = null
)
