/*
 * Falls back to showing a show without its audio file, then cancels the caller's scope so its
 * remaining work stops.
 */
package com.ralroren.audioApp.ViewModel

import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun redownloadWithoutAudio(scope: CoroutineScope, model : MainActivity_ViewModel, activity: MainActivity, show: Showss){
    model.audio_check = false
    model.showDataResponse.postValue(false)
    model.showWithoutAudioFile(activity, show)
    scope.cancel()
}
