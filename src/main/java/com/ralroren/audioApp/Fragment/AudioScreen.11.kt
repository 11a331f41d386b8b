package com.ralroren.audioApp.Fragment

import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.Application.Companion.folderName
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.Fragment.FireWorks.Companion.onetime
import com.ralroren.audioApp.Fragment.FireWorks.Companion.previewTxt
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity.Companion.showsLists
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding

class AudioScreen : Fragment() {
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    lateinit var binding: FragmentAudioScreenBinding
    private lateinit var mainactivityViewmodel: MainActivity_ViewModel
    private lateinit var media: MediaPlayer
    private var progressCount: Long = 0
    private var cueIndexnumber = 0
    private var descripName: TextView? = null

    fun IndexChange(cue: List<Cue>?) {
        val cueTime = cue?.get(Main_ViewModel.cue_index)?.event_time_in_seconds.toString()
        val event_time_in_seconds = cueTime.toDouble().toInt()
        val cue_index =
            cue?.get(Main_ViewModel.cue_index)?.firework_name ?: "Once the show starts, we'll display which fireworks are shooting here."

        previewTxt = cue_index
        Log.d("ColorChangeText", "previewTxt: $previewTxt")
        cueIndexnumber = 0

        // Moves cue_index past following cues in the same whole second, so cues firing together
        // are skipped at once; cueIndexnumber counts the extra ones. Times 5.2 and 5.8 both
        // truncate to 5.
        for (i in Main_ViewModel.cue_index until cue!!.size) {
            if (Main_ViewModel.cue_index >= cue.size - 1) break

            val nextCueTime = cue[Main_ViewModel.cue_index + 1].event_time_in_seconds.toString()
            val nextEventTimeInSeconds = nextCueTime.toDouble().toInt()

            if (event_time_in_seconds == nextEventTimeInSeconds) {
                cueIndexnumber++
                Main_ViewModel.cue_index++
                Log.d("ColorChangeText", "for loop condition index: ${Main_ViewModel.cue_index}")
            } else {
                break
            }
        }

    }


    fun reverse(cue: List<Cue>?) {
        val cueTime = cue?.get(Main_ViewModel.cueGrayIndex)?.event_time_in_seconds.toString()
        val event_time_in_seconds = cueTime.toDouble().toInt()
        val str = "Once the show starts, we'll display which fireworks are shooting here."
        var a = 0
        // Walks back over earlier cues in the same second, so previewTxt ends on the first of that
        // group. With times 3, 5, 5, 5 and gray index 3 it shows cue 1.
        for (i in Main_ViewModel.cueGrayIndex downTo 0) {
            if (i <= 0) {
                // Reached the first cue: it is only shown while the audio is playing
                if (media.isPlaying) {
                    previewTxt = cue?.get(i)?.firework_name ?: str
                    descripName?.text = previewTxt
                }
                return
            }
            val nextCueTime = cue!![i - 1].event_time_in_seconds.toString()
            val nextEventTimeInSeconds = nextCueTime.toDouble().toInt()
            if (event_time_in_seconds == nextEventTimeInSeconds) {
                previewTxt = cue[i - 1]?.firework_name ?: str
                a++

            } else {
                break
            }
        }

        // No earlier cue shares the second, so the gray cue's own name is used.
        if (a == 0) {
            previewTxt = cue!![Main_ViewModel.cueGrayIndex]?.firework_name ?: str
        }

        descripName?.text = previewTxt
    }

    fun FireWorkscurrentIndex(position: Int) {
        Main_ViewModel.cue.postValue(position)
    }

    fun checkcueFromFirework(position: Int) {

        Log.d("callllfirebaseChecking", "type: $position stop play")

        if(Main_ViewModel.show_Data!!.cues!==null){
            var count = 0
            val value: Int = milliTosecond(position)
            // Stops at the first cue later than the current second, so cues must be sorted by
            // time; count is how many have already fired. E.g. cues at 2, 5, 9 s and position 6400
            // ms give value 6 and count 2.
            for (i in 0 until Main_ViewModel.show_Data!!.cues!!.size) {
                //        Timer Time above than data set
                if (!(value >= (Main_ViewModel.show_Data!!.cues!![i].event_time_in_seconds.toString()
                        .toDouble()).toInt())
                ) {
                    break
                }


                count++
                Log.d(
                    "ColorChangeTextold",
                    "calculate: $value} VALUE ${
                        Main_ViewModel.show_Data!!.cues!![0].event_time_in_seconds.toString()
                            .toDouble()
                    } and ${(value.toDouble() >= Main_ViewModel.show_Data!!.cues!![i].event_time_in_seconds.toString()
                        .toDouble())}"
                )

            }

            // No cue has fired yet: indices and text stay unchanged.
            if (count > 0) {
                // With cues left, the gray index marks the last fired cue and cue_index the next
                // one (1 and 2 above); once all have fired, both point at the last cue.
                if (count < Main_ViewModel.show_Data!!.cues!!.size) {
                    Main_ViewModel.cueGrayIndex = count - 1
                    Main_ViewModel.cue_index = count
                    onetime = true
                } else {
                    Main_ViewModel.cueGrayIndex = count - 1
                    Main_ViewModel.cue_index = count - 1
                }

                Log.d(
                    "PositionTime",
                    "cue index: ${Main_ViewModel.cue_index} and data ${Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cue_index].firework_name} and cue gray ${Main_ViewModel.cueGrayIndex} and data ${Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cueGrayIndex].firework_name}"
                )

                Main_ViewModel.cue.postValue(position)
                reverse(Main_ViewModel.show_Data?.cues)

                binding.fireworkName?.text =
                    Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cueGrayIndex].firework_name
            }
        }


    }





    private fun milliTosecond(millis: Int?): Int {
        // Integer division truncates: 6400 ms gives 6 s. A null argument throws.
        return millis!! / 1000
    }

    var runtimehandler: Handler? = null
    var checkloop: Boolean = true


    fun runTimer() {

        // Handler() binds to the calling thread's looper, so this must run on a looper thread.
        runtimehandler = Handler()
        runtimehandler?.post(updateRunTimeRunnable)



    }


    override fun onDestroy() {
        super.onDestroy()

        if (this::mainactivityViewmodel.isInitialized) {
            mainactivityViewmodel.cloudstop = true
            // The catch also covers an uninitialized Main_ViewModel; then the job is not
            // cancelled.
            try {
                if (Main_ViewModel.show_Data?.isStartFromBeginning == true) {
                    SaveAudioPosition(progressCount)
                    Log.d("NewFeature"," destroy: $progressCount")
                }
                mainactivityViewmodel.job?.cancel()
            } catch (e: Exception) {

                Log.d("Line_Number","error  ${e.message}")

            }
        }

    }


    fun SaveAudioPosition(position: Long) {
        Main_ViewModel.show_Data?.audioPosition = position
        // indexOf matches by equals; with no match, audioPosition is still set on show_Data but
        // nothing is written. Write failures are ignored.
        var indexOf1 = showsLists.indexOf(Main_ViewModel.show_Data!!)
        if (indexOf1 != -1) {
            try {
                showsLists[indexOf1] = Main_ViewModel.show_Data!!
                Constants.convertToBytesFileTbl(requireActivity(), showsLists, folderName)
            } catch (e: Exception) {
            }
        }

    }






}
