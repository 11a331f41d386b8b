package com.ralroren.audioApp.Fragment

import android.app.ProgressDialog
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.util.Log
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import com.google.firebase.database.DatabaseReference
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Call

class AudioScreen : Fragment() {

    private lateinit var Main_ViewModel: MainActivity_ViewModel
    var post: Call<ResponseBody>? = null
    private lateinit var handler: Handler
    private  lateinit var handler1: Handler
    lateinit var beginingTimeHandler: Handler
    lateinit var binding: FragmentAudioScreenBinding
    private lateinit var media: MediaPlayer

    private var progressCount: Long = 0

    private var Audiotimeset: Long = 0
    private  var ref: DatabaseReference?  = null
    private var runtimehandler: Handler? = null
    private var beginnigTimeRunnable: Runnable? = null
    private var apiLooping : Boolean = false
    private var handlerDelay: Long = 0
    private var fivesecondDelay: Long = 3000L


    private fun resume(position: Long, Pposition: Long) {
        handlerDelay = 500L

        try {
            if(apiLooping)
            {
                media.isLooping = true
            }
                var resumePosition = 0L

                // SMPTE offset of the show in seconds; negative offsets count as zero.
                val timeBetweenStartAndShow =
                    if ((Main_ViewModel.show_Data?.smpte_offset ?: 0) < 0) 0 else {
                        Main_ViewModel.show_Data?.smpte_offset ?: 0
                    }

                // Target offset in ms minus the selected position. Example: offset 10 s and
                // Pposition 4000 give 6000; offset 2 s and Pposition 5000 give -3000.
                val deductFromStartToSelectTime =
                    timeBetweenStartAndShow * 1000 - (Pposition)

                var smtr = 0
                // When the selected position is past the show offset, the negative difference is
                // kept in smtr and shortens the start delay below.
                if (deductFromStartToSelectTime < 0) {
                    smtr =
                        timeBetweenStartAndShow * 1000 - (Pposition).toInt()
                }

                Log.d("DelayTime", "smtr: $smtr")
                val handlerDelayTime = smtr + CountDown_timer(position)
                Log.d("DelayTime", "delay Time0: $handlerDelayTime")
                // A non-negative delay means playback starts later, after posting; a negative one
                // means the start has already passed, so playback resumes at once at a computed
                // position.
                if (handlerDelayTime >= 0) {
                    Audiotimeset =
                        (position) - deductFromStartToSelectTime
                    // Only a positive difference is written to the cursor, so it never shows a
                    // negative time.
                    if(deductFromStartToSelectTime >0)
                    {
                        binding.cursortime.text = sec_to_hh_mm_ss(deductFromStartToSelectTime / 1000)
                    }

                    val position1 = deductFromStartToSelectTime
                    resumePosition = position1

                    Log.d("DelayTime", "delay Time: $handlerDelayTime and position : $resumePosition")
                    checkcueFromFirework(resumePosition.toInt())

                    Handler().postDelayed({
                        // The show's delay is added only on this posted path, not on the immediate
                        // path below.
                        audioResumeUI(resumePosition + Main_ViewModel.show_Data!!.delay)
                    }, handlerDelayTime)
                } else {
                    Audiotimeset =
                        (position) - deductFromStartToSelectTime
                    Log.d("Line_Number", "Play line number 530")
                    // Each step takes the previous result: the position from Audiotimeset goes
                    // through current_time, then audioLooping.
                    resumePosition = Audiotimeset
                    resumePosition = current_time(resumePosition)
                    resumePosition = audioLooping(Audiotimeset, resumePosition)

                    checkcueFromFirework(resumePosition.toInt())
                    audioResumeUI(resumePosition)
                }


        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    private fun pause(position: Double) {
        try {
            showAndDisableLikeContent(false)
            alignmentEnableOrDisable(true)
            binding.showText.text = ""

            // While playing, the remaining time comes from the player; otherwise it is read from
            // the audio file or resource.
            if (media!!.isPlaying) {
                if( position > 0&& !apiLooping){

                    // No "ends in" text for a looping show or at position zero.
                    binding.txtupdate.text = "Show ends in " + reverse_timing((media.duration - position).toLong()) + "..."
                }


                handler!!.removeCallbacks(updateRunnable)
                binding.cursortime.text =
                    sec_to_hh_mm_ss((position / 1000).toLong())
                // Seek before pause so a later start continues from the paused position.
                media.seekTo(position.toInt())
                media.pause()
            } else {
                binding.apply {
                    if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null) {

                        // The extension must match the downloaded file: "aac" when an AAC URL is
                        // present and not blank, otherwise "mp3".
                        var file = File(
                            requireActivity().filesDir.absolutePath +
                                    File.separator + "hs_files" +
                                    File.separator,
                            "aid_${
                                Main_ViewModel.show_Data!!.audio_file_id
                            }_." + if (!Main_ViewModel.show_Data?.audio_file_info?.aac_file_url.isNullOrBlank()) "aac" else "mp3"
                        )
                        val uri =
                            Uri.parse(file.path)
                        val mmr = MediaMetadataRetriever()
                        mmr.setDataSource(requireActivity(), uri)
                        val durationStr =
                            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        // A missing or unparsable duration counts as 0.
                        val millSecond = durationStr?.toLongOrNull() ?: 0L

                        binding.txtupdate.text = "Show ends in " + reverse_timing((millSecond - position).toLong()) + "..."
                        binding.cursortime.text =
                            sec_to_hh_mm_ss((position / 1000).toLong())

                    } else {
                        // This replaces media with the bundled silent clip.
                        media = MediaPlayer.create(requireActivity(), R.raw.checksilent)
                        binding.txtupdate.text = "Show ends in "+ reverse_timing((media.duration - position).toLong()) + "..."

                        binding.cursortime.text =
                            sec_to_hh_mm_ss((position / 1000).toLong())
                    }
                }
            }
        }catch (e:Exception)
        {
            Log.d("Line_Number", "exception 591  ${e.message}")
        }

        // Cue state is reset after the try block, so it runs even when the lookup above throws.
        Main_ViewModel.setCueGrayIndex(-1)
        Main_ViewModel.setCue_index(0)
        Main_ViewModel.setCueIndexCondition(true)

        checkcueFromFirework(position.toInt())
    }

    private fun stop() {
        try{
            // Restores the default of 3000 ms.
            fivesecondDelay = 3000

            Main_ViewModel.cue.postValue(null)

            Main_ViewModel.fireworkStop.postValue(true)
            // Cancel any pending start so a stopped show does not begin afterwards.
            beginnigTimeRunnable?.let {
                beginingTimeHandler.removeCallbacks(it)
            }
            showAndDisableLikeContent(false)
            alignmentEnableOrDisable(true)
            binding.fireworkName?.text = ""

            binding.showText?.text = ""
            if (media!!.isPlaying) {
                Main_ViewModel.setCueGrayIndex(-1)
                Main_ViewModel.setCue_index(0)
                Main_ViewModel.setCueIndexCondition(true)
                Main_ViewModel.cue.postValue(null)
                media.stop()
                ColorChangeBtn()
                binding.showText?.isEnabled=false

                handler1!!.removeCallbacksAndMessages(null)
                handler!!.removeCallbacks(updateRunnable)

                // progressCount is cleared only once it reaches 60000; smaller values are kept.
                if (progressCount >= 60000) {
                    progressCount = 0
                }
                binding.cursortime.text = "00 : 00 : 00s"
                binding.txtupdate.text = "Thank you, we hope you enjoyed the show!"
            } else {
                binding.cursortime.text = "00 : 00 : 00s"
                binding.txtupdate.text = "hang tight, the show is starting soon…"
            }
        }catch (e:Exception)
        {
            Log.d("Line_Number", "exception 591  ${e.message}")
        }
    }

    /**
     * Example: 3725 gives "01 : 02 : 05s".
     */
    private fun sec_to_hh_mm_ss(seconds: Long): String {
        var hoursStr: String?
        var minutesStr: String?
        var secondStr: String?
        val hours = (seconds / 3600).toInt()
        val minit = (seconds % 3600 / 60).toInt()
        val second = (seconds % 60).toInt()
        hoursStr = hours.toString()
        minutesStr = minit.toString()
        secondStr = second.toString()
        if (hoursStr.toInt() < 10) {
            hoursStr = "0$hoursStr"
        }
        if (minutesStr.toInt() < 10) {
            minutesStr = "0$minutesStr"
        }
        if (secondStr.toInt() < 10) {
            secondStr = "0$secondStr"
        }
        return "$hoursStr : $minutesStr : $secondStr" + "s"
    }

    /**
     * Hours appear only when at least one full hour remains. Example: 3725000 gives "01h:02m:05s";
     * 125000 gives "02m:05s".
     */
    fun reverse_timing(millisecond: Long): String {

        var time = ""

        val seconds = millisecond / 1000 % 60

        val minutes = millisecond / (1000 * 60) % 60

        val hours = millisecond / (1000 * 60 * 60)
        if (hours > 0) {
            time = String.format("%02dh:%02dm:%02ds", hours, minutes, seconds)
        } else {
            time = String.format("%02dm:%02ds", minutes, seconds)
        }

        return time
    }

    /**
     * The dialog is returned unshown and cannot be cancelled; the caller must show and dismiss it.
     */
    private fun show_delay(): ProgressDialog {
        val progressDialog = ProgressDialog(requireActivity(),
            R.style.AppCompatAlertDialogStyle)
        progressDialog.setMessage("Adjusting audio timing...")
        progressDialog.setCancelable(false)
        return progressDialog
    }

    private fun audioStartFromBeginning() {
        // apiLooping stays set, so later resume calls also loop and pause skips the "ends in"
        // text.
        if(Main_ViewModel.show_Data?.looping==true){
            apiLooping = true
            media.isLooping = true
        }
        // Seek before start so playback begins at the stored position; a missing position starts
        // at 0.
        seekPostion(Main_ViewModel.show_Data?.audioPosition?.toLong() ?: 0)
        media.start()



        handler = Handler()
        handler!!.post(updateRunnable)
        // Not called while the player is looping, so a looping show never reaches this end state.
        media.setOnCompletionListener {
            runtimehandler?.removeCallbacks(updateRunTimeRunnable)
            binding.txtupdate.text = "Thank you, we hope you enjoyed the show!"
            binding.cursortime.text = "00 : 00 : 00s"
            ColorChangeBtn()
            binding.showText?.isEnabled=false
            binding.showText?.text = ""
            binding.fireworkName?.text = ""
            progressCount = 0

            handler!!.removeCallbacksAndMessages(updateRunnable)
            Log.d("Condition_time","Media Complete ${media.currentPosition.toLong()}")
        }
    }
}
