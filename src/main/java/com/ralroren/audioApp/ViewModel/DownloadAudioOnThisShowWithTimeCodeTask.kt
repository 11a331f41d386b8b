/*
 * Cleans up the URL string the same way DownloadAudioOnThisShowTask does: quotes are stripped, the
 * path and query are percent-encoded, and one trial connect and disconnect is made. The result
 * goes to downloadAudioFileWithTimeCode instead. Failures set Application.clickstop and post false
 * to showDataResponse.
 */
package com.ralroren.audioApp.ViewModel

import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import kotlin.jvm.internal.Ref

internal class DownloadAudioOnThisShowWithTimeCodeTask(
    private val fileUrl: Ref.ObjectRef<String>,
    private val model: MainActivity_ViewModel,
    private val audioPath: String,
    private val showsData: Showss,
    private val mainActivity: MainActivity
) {
    fun run() {

        try {
            val url1: URL =
                URL(fileUrl.element!!.replace("\"", ""))
            val encodeIri: URL = URI(
                url1.protocol,
                url1.userInfo,
                url1.host,
                url1.port,
                url1.path,
                url1.query,
                url1.ref
            ).toURL()
            val urlConnection = encodeIri.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.doOutput = true
            // An unreachable host throws here, so the time-code download never starts in that
            // case.
            urlConnection.connect()
            urlConnection.disconnect()
            model.downloadAudioFileWithTimeCode(
                encodeIri,
                audioPath,
                showsData,
                mainActivity
            )
            println("finished saving audio.mp3 to internal storage")
        } catch (e: Exception) {
            Application.clickstop = true
            model.showDataResponse.postValue(false)
        }
    }
}
