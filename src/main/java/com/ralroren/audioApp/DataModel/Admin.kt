/*
 * Admin record that Gson fills from the JSON keys named in the annotations; every field is
 * optional and can be passed in Bundles as Serializable.
 */
package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Admin(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("issuperadmin")
    val issuperadmin: Boolean? = null,
    var serialVersionUID: Long = 1
    ): Serializable
