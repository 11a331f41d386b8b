/*
 * Measures the sizes of a show's audio and timecode files through the view model and returns them
 * as a pair, audio size first.
 */
package com.ralroren.audioApp.ViewModel

import android.util.Log
import com.ralroren.audioApp.DataModel.Showss

suspend fun storeAudioAndTimeCode(
    show : Showss,
    model : MainActivity_ViewModel) : Pair<Long, Long>{

    // -1 is returned for any file whose two urls are both null or blank.
    var audioSize = -1L
    var timeCodeSize = -1L

    if (!show.audio_file_info.aac_file_url.isNullOrBlank() || !show.audio_file_info.fileUrl.isNullOrBlank()){
        // Prefer the AAC url, fall back to the plain file url when it is blank
        val url = show.audio_file_info.aac_file_url.takeUnless { it.isNullOrBlank() } ?: show.audio_file_info.fileUrl
        audioSize = model.getAudioFileSize(url)
        Log.d("AudioLength", "audio file size: $audioSize")
    }

    // Same AAC-first choice as above, for the timecode file; when only timecodeFileUrl is set,
    // that url is measured.
    if (!show.audio_file_info.timecode_aac_file_url.isNullOrBlank() || !show.audio_file_info.timecodeFileUrl.isNullOrBlank()){
        val url = show.audio_file_info.timecode_aac_file_url.takeUnless { it.isNullOrBlank() } ?: show.audio_file_info.timecodeFileUrl
        timeCodeSize = model.getAudioFileSize(url)
        Log.d("AudioLength", "timecode file size: $timeCodeSize")
    }

    return Pair(audioSize, timeCodeSize)
}
