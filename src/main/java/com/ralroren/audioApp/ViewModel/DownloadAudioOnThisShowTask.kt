/*
 * Turns a quoted URL string into an encoded URL and makes one trial connection to it. It then
 * passes the URL to the view model's downloadAudioFile along with the target path and show data.
 * Any exception, including a null or malformed URL, sets Application.clickstop and posts false to
 * showDataResponse.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import kotlin.jvm.internal.Ref

internal class DownloadAudioOnThisShowTask(
    private val fileUrl: Ref.ObjectRef<String>,
    private val model: MainActivity_ViewModel,
    private val audioPath: String,
    private val showsData: Showss,
    private val mainActivity: MainActivity
) {
    fun run() {
        try {
            Log.d("ErrorFind", "DownloadAudioOnThisShow Inner")
            val url1: URL =
                URL(fileUrl.element!!.replace("\"", ""))
            Log.d("ErrorFind", "DownloadAudioOnThisShow Inner 360")
            // The multi-argument URI constructor percent-encodes illegal characters in the path
            // and query, so the space in a b.mp3 becomes %20 before any connection is opened.
            val encodeIri: URL = URI(
                url1.protocol,
                url1.userInfo,
                url1.host,
                url1.port,
                url1.path,
                url1.query,
                url1.ref
            ).toURL()
            Log.d("ErrorFind", "DownloadAudioOnThisShow Inner 372")
            val urlConnection = encodeIri.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.doOutput = true
            Log.d("ErrorFind", "DownloadAudioOnThisShow Inner 373")
            // connect() throws on an unreachable host, so failures reach the catch before
            // downloadAudioFile runs; this connection is not passed on, and is closed.
            urlConnection.connect()
            urlConnection.disconnect()
            Log.d("ErrorFind", "DownloadAudioOnThisShow go next")
            model.downloadAudioFile(encodeIri, audioPath, showsData, mainActivity)
            println("finished saving audio.mp3 to internal storage")
        } catch (e: Exception) {
            Application.clickstop = true
            model.showDataResponse.postValue(false)
        }
    }
}
