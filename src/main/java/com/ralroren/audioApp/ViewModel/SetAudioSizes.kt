/*
 * Copies the measured audio and timecode sizes onto the show.
 */
package com.ralroren.audioApp.ViewModel

import com.ralroren.audioApp.DataModel.Showss

fun setAudioSizes(show : Showss, audio : Long, timecode : Long){
    show.audioSize = audio
    show.timecodeAudioSize = timecode
}
