package com.ralroren.audioApp.DataModel

/**
 * Body of playback/settings/{code}: the operator's call, with its server-clock times in ms.
 */
data class UpdateShowStatusRequest(
    val status: String,
    val timestamp: Long,
    val update_timestamp: Long,
    val seekMiliSeconds: Long
)
