/*
 * Holds an authentication reply: status, token, and user data read from key user_data.
 */
package com.ralroren.audioApp.DataModel

import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
    val status: String,
    val token: String,
    @SerializedName("user_data") val userData: UserData
)
