package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName

/**
 * One show near the listener, as listed by shows/location/shows. The keys follow Showss.
 */
data class ShowInfo(
    @SerializedName("custom_name") val customName: String,
    @SerializedName("show_code") val showCode: String
)
