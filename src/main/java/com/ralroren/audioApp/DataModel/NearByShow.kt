/*
 * Pairs a success flag with the list of ShowInfo entries it carries.
 */
package com.ralroren.audioApp.DataModel

data class NearByShow(
    val success: Boolean,
    val shows: List<ShowInfo>
)
