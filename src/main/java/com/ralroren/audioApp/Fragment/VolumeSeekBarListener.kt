/*
 * Ties a seek bar to the music stream volume: each user-driven progress value is passed unchanged
 * as the volume index, with a feedback sound. Changes made in code and touch start or stop are
 * ignored.
 */
package com.ralroren.audioApp.Fragment

import android.media.AudioManager
import android.widget.SeekBar

class VolumeSeekBarListener(private val audioManager: AudioManager) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progress,
                    AudioManager.FLAG_PLAY_SOUND
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Do nothing
    }
}
