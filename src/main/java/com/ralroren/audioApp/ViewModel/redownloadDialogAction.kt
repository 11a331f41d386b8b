/*
 * Handles the redownload choice by going on without audio. It clears audio_check, posts false,
 * shows the show without its audio file, and then cancels the receiving coroutine scope.
 */
package com.ralroren.audioApp.ViewModel

import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun CoroutineScope.redownloadDialogAction(
    model: MainActivity_ViewModel,
    activity: MainActivity,
    show: Showss
) {
    model.audio_check = false
    model.showDataResponse.postValue(false)
    model.showWithoutAudioFile(activity, show)
    this.cancel()
}
