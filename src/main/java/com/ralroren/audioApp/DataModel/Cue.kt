/*
 * Describes one cue of a show as Gson reads it from JSON: its number and ID, a firework name, and
 * event times as text and in seconds.
 */
package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The seconds fields are Any, so a JSON number arrives as Double and a string as String.
 */
data class Cue(
    @SerializedName("calculated_event_time") var calculated_event_time: String = "",
    @SerializedName("calculated_event_time_in_seconds") var calculated_event_time_in_seconds: Any = 0.0,
    @SerializedName("cue") var cue: Int = 0,
    @SerializedName("cue_ID") var cue_ID: String = "",
    @SerializedName("event_time") var event_time: String = "",
    @SerializedName("event_time_in_seconds") var event_time_in_seconds: Any = 0.0,
    @SerializedName("firework_name") var firework_name: String = "",
    var serialVersionUID : Long = 1
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
