/*
 * Reacts to each content-change notification by reading the current music-stream volume on an IO
 * coroutine and handing it to the view model's up_down live data for observers to pick up.
 */
package com.ralroren.audioApp.Volume

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.util.Log
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null handler means onChange runs on the notifying thread instead of being posted to a looper.
 */
class VolumeObserver(
    private val context: Context,
    val Main_ViewModel: MainActivity_ViewModel
) : ContentObserver(null) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        // Fetch current volume
        CoroutineScope(Dispatchers.IO).launch {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            Log.d("VolumeObserver", "Volume changed: $volume")
            withContext(Dispatchers.Main){
                Main_ViewModel.up_down.postValue(volume)
            }
        }
    }
}
