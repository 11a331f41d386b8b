/*
 * Holds a brand's name plus header and footer image strings and color strings, which Gson fills
 * from the JSON keys named in each SerializedName; Serializable lets a whole instance be passed as
 * one object.
 */
package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isBrandPresent has no SerializedName, so Gson matches it by field name, and it stays false
 * unless the JSON or code sets it.
 */
data class Brand(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String = "",
    @SerializedName("header_image") var header_image: String = "",
    @SerializedName("footer_image") var footer_image: String = "",
    @SerializedName("heading_color") var heading_color: String = "",
    @SerializedName("background_color") var background_color: String = "",
    @SerializedName("text_color") var text_color: String = "",
    @SerializedName("button_color") var button_color: String = "",
    @SerializedName("button_text_color") var button_text_color: String = "",
    var isBrandPresent : Boolean = false,
    var serialVersionUID : Long = 1,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
