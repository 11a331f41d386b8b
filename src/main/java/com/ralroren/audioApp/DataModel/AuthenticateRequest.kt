/*
 * Pairs a token with a source string for an authentication request.
 */
package com.ralroren.audioApp.DataModel

data class AuthenticateRequest(
    val token : String,
    val source : String
)
