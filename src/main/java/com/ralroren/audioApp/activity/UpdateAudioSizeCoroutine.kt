/*
 * Asks the view model to update the audio sizes of the show at the shared index in
 * MainActivity.showsLists. It then logs that entry's code and sizes on the main thread. The index
 * must be within the list's bounds, and the log reads the entry again after the update call.
 */
package com.ralroren.audioApp.activity

import android.util.Log
import com.ralroren.audioApp.activity.MainActivity.Companion.showsLists
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateAudioSizeCoroutine(private var activity: MainActivity, private var index: Ref.IntRef) {


    suspend fun updateAudioSize() {

        activity.Main_ViewModel.updateAudiosSize(showsLists[index.element])



        withContext(Dispatchers.Main) {
            Log.d(
                "AudioLength",
                "show code: ${showsLists[index.element].show_code} and audio length: ${showsLists[index.element].audioSize} and timecode audio lenght: ${showsLists[index.element].timecodeAudioSize}"
            )
        }
    }

}
