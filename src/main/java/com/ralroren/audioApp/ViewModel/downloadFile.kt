package com.ralroren.audioApp.ViewModel

import android.content.SharedPreferences
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Streams fileURL into targetFile with OkHttp and posts progress. An unsuccessful response or a
 * missing body returns without posting anything. Only an IOException posts false.
 */
suspend fun downloadFile(fileURL: String, targetFile: File, viewModel: MainActivity_ViewModel, editor: SharedPreferences.Editor) {
    try {
        val client = OkHttpClient()
        val request = Request.Builder().url(fileURL).build()

        val response = client.newCall(request).execute()
        if (!response.isSuccessful) { response.close(); return }

        val totalBytes = response.body?.contentLength() ?: return
        val inputStream = response.body?.byteStream() ?: return
        val outputStream = FileOutputStream(targetFile)

        val bufferSize = viewModel.getOptimalBufferSize(totalBytes)
        Log.i("AudioLength", "SMPTE buffer size: ${bufferSize}")
        val buffer = ByteArray(bufferSize)
        var bytesRead: Int
        var totalBytesRead = 0L

        // use closes both streams even when a read or write throws.
        inputStream.use { input ->
            outputStream.use { output ->
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    // Integer percent. For example, 3000 of 12000 bytes gives 25. The availability
                    // flag is stored once this reaches 100, or after the loop when no length came.
                    val progress = (totalBytesRead * 100 / totalBytes).toInt()
                    // Remember that the SMPTE file has been fully downloaded
                    if (progress==100){
                        editor.putBoolean("SMPT avaliable",true)
                        editor.apply()
                        editor.commit()
                    }
                    viewModel.audioProgress.postValue(progress)
                    Log.d("ProgressTesting", "Progress: $progress")
                }
            }
        }
        // With no reported length (-1) the percent never reaches 100; the stream has been read whole.
        if (totalBytes < 0) editor.putBoolean("SMPT avaliable", true).commit()

    } catch (e: IOException) {
        viewModel.showDataResponse.postValue(false)
        Log.e("ProgressTesting", "error: ${e.message}")
    }

}
