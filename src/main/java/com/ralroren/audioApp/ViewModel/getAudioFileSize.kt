/*
 * Asks the server for a file's byte length with a HEAD request, so no body is transferred. Returns
 * -1 on any exception, and also when the server reports no length.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

suspend fun getAudioFileSize(url: String): Long {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connect()
            val size = connection.contentLengthLong
            connection.disconnect()
            size
        } catch (e: Exception) {
            Log.e("AudioLength", "Error getting file size: ${e.message}")
            -1
        }
    }
