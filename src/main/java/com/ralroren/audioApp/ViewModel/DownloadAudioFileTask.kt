/*
 * Streams an audio URL into a file under outputFolder while the device is online, posting
 * percentage progress to the view model's audioProgress and closing its download progress dialog
 * when the stream ends. Being offline, getting a non-2xx reply or hitting any exception posts
 * false to showDataResponse instead. Being offline or hitting an exception also sets
 * Application.clickstop.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

internal class DownloadAudioFileTask(
    private val mainActivity: MainActivity,
    private val url: URL,
    private val model: MainActivity_ViewModel,
    private val showsData: Showss,
    private val outputFolder: String,
    private val audioFileId: String
) {
    fun run() {
        try {
            if (Constants.isNetworkConnected(
                    mainActivity
                )
            ) {
                val urlConnection =
                    url.openConnection() as HttpURLConnection
                urlConnection.connect()
                val statusCode = urlConnection.responseCode
                // Connectivity is checked a second time after the reply arrives, so a 2xx reply
                // received while offline still takes the failure branch, which posts false without
                // setting clickstop.
                if (statusCode in 200..299 && Constants.isNetworkConnected(mainActivity)) {
                    val contentType = urlConnection.contentType
                    // The three listed types pass silently; any other content type is only logged,
                    // and the download goes on either way.
                    when (contentType) {
                        "audio/aac",
                        "audio/mp3", "audio/mpeg"
                            -> {
                        }

                        else -> {
                            Log.d("Audioformat", "Audio is $contentType")
                        }
                    }
                    val contentLength = urlConnection.contentLength
                    val inputStream = urlConnection.inputStream
                    val bufferSize = model.getOptimalBufferSize(contentLength.toLong())
                    Log.d("AudioLength", "buffer size: $bufferSize")
                    // The extension follows whether aac_file_url is non-blank, not the content
                    // type; id 42 gives outputFolder + "aid_42_.aac".
                    val fos = FileOutputStream(
                        if (showsData.audio_file_info.aac_file_url != null && showsData.audio_file_info.aac_file_url!!.isNotBlank()) {
                            outputFolder + "aid_" + audioFileId + "_.aac"
                        } else {
                            outputFolder + "aid_" + audioFileId + "_.mp3"
                        }


                    )
                    val buffer = ByteArray(bufferSize)
                    var len = 0L
                    var bytesRead: Int
                    // read returns -1 at end of stream, which ends the loop; each positive count
                    // is added to len and written out before progress is posted.
                    while ((inputStream.read(buffer)).also { bytesRead = it } >= 0) {
                        Log.d("ErrorFind", "downloadAudioFile loading")
                        len += bytesRead.toLong()
                        // Progress is the running byte count over contentLength as a whole
                        // percentage: 250,000 of 1,000,000 bytes gives 25.
                        model.progress = (len / contentLength.toFloat() * 100).toInt()
                        fos.write(buffer, 0, bytesRead)
                        // postValue lets this loop publish progress from a thread other than the
                        // main one.
                        model.audioProgress.postValue(model.progress)
                    }

                    // The dialog is dismissed only when the view model has set
                    // songdownloadprogress.
                    if (model.songdownloadprogress != null) {
                        model.songdownloadprogress!!.dismiss()
                    }


                    fos.close()
                    inputStream.close()


                } else {
                    Log.d("ErrorFind", "downloadAudioFile dismiss")
                    model.showDataResponse.postValue(false)
                }
            } else {
                Application.clickstop =true
                model.showDataResponse.postValue(false)
            }
        } catch (e: Exception) {
            Application.clickstop = true
            model.showDataResponse.postValue(false)
        }
    }
}
