package com.ralroren.audioApp.Fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding

class AudioScreen : Fragment() {
    lateinit var binding: FragmentAudioScreenBinding
    private var syncTries = 4
    private var alignposition: Int = 0
    private var toLateToEarlyHandler = Handler()
    private var delay = 0f

    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var media: MediaPlayer

    private var startdelay: Long = 0
    private var Audiotimeset: Long = 0

    private lateinit var sharedPreferences: SharedPreferences

    private fun btnToLateAndToEarly() {

        timeadjustments = resources.getStringArray(R.array.time_adjustments_delay)

        // Start from the middle entry of the adjustment list; a saved "AudioListener" index
        // replaces it.
        alignposition = timeadjustments.size / 2
        alignposition = sharedPreferences.getInt("AudioListener", alignposition)
        // Entries are read as seconds up to the first "s", so "0.5s" gives 0.5 and 500 ms; text
        // that does not parse counts as 0.
        val floatTimeoadjustments =
            timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
        val value = floatTimeoadjustments ?: 0f
        delay += value * 1000
        binding.tvSynVal.text = timeadjustments[alignposition]
        // One dialog is shared by both buttons and shown for 500 ms after each seek.
        val progressDialog: ProgressDialog = show_delay()
        binding.btntoolate.setOnClickListener {
            // Stops at the last entry, so extra taps do nothing.
            if (alignposition + 1 < timeadjustments.size) {
                alignposition++
                if (media.isPlaying == true) {
                    val floatTimeoadjustments =
                        timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
                    val value = floatTimeoadjustments ?: 0f
                    // Unless the show starts from the beginning, seek to the position computed
                    // from Audiotimeset plus the selected offset; otherwise just nudge playback
                    // forward by 100 ms.
                    if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
                        seekPostion(
                            audioLooping(Audiotimeset, current_time_toLateortoEarly(
                                Audiotimeset, (value * 1000).toLong()
                            ))
                        )
                    } else {
                        seekPostion(media.currentPosition + 100.toLong())
                    }
                    // Landing on a zero offset resets syncTries to 5 and recomputes startdelay
                    // from the current time.
                    if (value == 0f) {
                        syncTries = 5
                        startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
                    }
                    progressDialog.show()
                    toLateToEarlyHandler.postDelayed({
                        progressDialog.dismiss()
                        Log.d(
                            "ValueTOLate",
                            "Play call Time to early fter time :" + media.currentPosition
                        )
                    }, 500)
                }
                binding.tvSynVal.text = timeadjustments[alignposition]
                val floatTimeoadjustments =
                    timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
                // delay moves by a fixed 100 ms per step, whatever the entry's own value.
                delay += 100f
            }
        }

        binding.btntooearly.setOnClickListener {
            try {
                // Stops at the first entry, so extra taps do nothing.
                if (alignposition - 1 >= 0) {
                    alignposition--
                    if (media.isPlaying == true) {
                        val floatTimeoadjustments =
                            timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
                        val value = floatTimeoadjustments ?: 0f
                        if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
                            seekPostion(
                                audioLooping(Audiotimeset, current_time_toLateortoEarly(
                                    Audiotimeset, (value * 1000).toLong()
                                ))
                            )
                        } else {
                            // Start-from-beginning shows step back by 100 ms from the current
                            // position.
                            seekPostion(media.currentPosition - 100.toLong())
                        }
                        if (value == 0f) {
                            syncTries = 5
                            startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
                        }
                        progressDialog.show()

                        toLateToEarlyHandler.postDelayed({
                            progressDialog.dismiss()
                            Log.d(
                                "ValueTOLate",
                                "Play call Time to early fter time :" + media.currentPosition
                            )
                        }, 500)
                    }
                    binding.tvSynVal.text = timeadjustments[alignposition]
                    val floatTimeoadjustments =
                        timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
                    Log.d(
                        "ValueTOLate",
                        "value: ${(floatTimeoadjustments ?: 0f) * 1000}"
                    )
                    delay -= 100f
                }
            } catch (e: Exception) {
                Log.d("Line_Number1", "342 Data $e")

            }
        }
    }

    // Looping shows never offer manual alignment.
    private fun alignmentEnableOrDisable(allow: Boolean) {
        if(Main_ViewModel.show_Data?.looping==true){
            binding.delayLayout.visibility = View.INVISIBLE
            return
        }
        // The controls show only when both the app-wide flag and the caller allow it.
        if (Application.audio_algin_allow && allow) {
            binding.delayLayout.visibility = View.VISIBLE
        } else {
            binding.delayLayout.visibility = View.INVISIBLE
        }
    }

}
