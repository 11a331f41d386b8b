/*
 * Holds an access value and a PIN, both empty strings by default.
 */
package com.ralroren.audioApp.DataModel

data class AccessCodes(
    val access : String = "",
    val pin : String = ""
)
