/*
 * Streams a timecode audio file over HttpURLConnection into a local file and publishes percent
 * progress through the view model's LiveData while copying. The file extension depends on whether
 * the show has an AAC timecode URL. The view model picks the buffer size from the reported content
 * length.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a show's timecode audio into outputFolder. With no network or any exception, it sets
 * Application.clickstop and posts false to the show data response.
 */
suspend fun downloadAudioFileWithTimeCode(activity: MainActivity, url: URL, show: Showss, outputFolder: String, audioFileId: String, viewModel: MainActivity_ViewModel) {
    try {
       if(Constants.isNetworkConnected(activity)) {
           val urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
           urlConnection.connect()
           val httpStatusCode = urlConnection.responseCode
           // Only a 2xx status writes a file, and other statuses leave showDataResponse and
           // clickstop unchanged.
           if (httpStatusCode in 200..299) {
               val lenghtOfFile: Int = urlConnection.contentLength
               val input: InputStream = urlConnection.inputStream
               // The .aac name is used only when timecode_aac_file_url is non-blank, and the bytes
               // always come from the url argument. For example, folder "/x/" and id "7" give
               // "/x/aid_7_timeCode.aac".
               val filepath: String = if (!show.audio_file_info.timecode_aac_file_url.isNullOrBlank()) {
                   outputFolder + "aid_" + audioFileId + "_timeCode.aac"
               } else {
                   outputFolder + "aid_" + audioFileId + "_timeCode.mp3"
               }
               val output = FileOutputStream(filepath)
               var total = 0L
               var count: Int
               val bufferSize = viewModel.getOptimalBufferSize(lenghtOfFile.toLong())
               Log.i("AudioLength", "timecode buffer size: ${bufferSize}")
               val buffer = ByteArray(bufferSize)
               while (input.read(buffer).also { count = it } >= 0) {
                   total += count
                   // Integer percent of the reported length. For example, 3000 of 12000 bytes
                   // gives 25.
                   viewModel.progress = ((total.toFloat() / lenghtOfFile) * 100).toInt()
                   output.write(buffer, 0, count)

                   viewModel.audioProgress.postValue(viewModel.progress)
               }
               // The progress dialog is dismissed once the stream ends, before the output and
               // input streams are closed.
               if (viewModel.songdownloadprogress != null) viewModel.songdownloadprogress!!.dismiss()
               output.close()
               input.close()
           }
       }else{
           Application.clickstop = true
           viewModel.showDataResponse.postValue(false)
       }
    }catch (e: Exception){
        Application.clickstop = true
        viewModel.showDataResponse.postValue(false)
    }
}
