/*
 * Bundles the string fields of one logged event: device, login source, email, data, time, OS and
 * app info, action, show code and call data.
 */
package com.ralroren.audioApp.DataModel

/**
 * All ten fields are required non-null strings with no defaults.
 */
data class PostListener(val deviceName: String,
                        val loginSource: String,
                        val email: String,
                        val data: String,
                        val time: String,
                        val OsInfo: String,
                        val AppInfo: String,
                        val Action: String,
                        val ShowCode: String,
                        val CallData: String )
