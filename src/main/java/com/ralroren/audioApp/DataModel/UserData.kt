package com.ralroren.audioApp.DataModel

/**
 * The user_data object of users/authenticate. Nothing reads it yet.
 */
data class UserData(
    val email: String? = null
)
