package com.ralroren.audioApp.Fragment

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Call

class AudioScreen : Fragment() {
    lateinit var binding: FragmentAudioScreenBinding
    lateinit var post: Call<ResponseBody>
    private lateinit var handler: Handler
    private var runtimehandler: Handler? = null
    lateinit var beginingTimeHandler: Handler
    private lateinit var handler1: Handler
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var media: MediaPlayer
    private var onceTimeSync = false
    private var timing: Long = 0
    var beginnigTimeRunnable: Runnable? = null
    private var delay: Float = 0f
    private var startdelay: Long = 0
    private var Audiotimeset: Long = 0
    private var onetime = true
    var audioPlayRunnable: Runnable? = null
    private var playloop = false
    private var apiLooping = false
    private var progressCount: Long = 0
    private var everyOneSecond: Long = 0

    private var postEveryFiveSecond: Long = 0
    private var handlerDelay: Long = 0
    private var starttime: Long = 0

    private fun getAudioFile(path: String, showData: Showss?): File {
        // The file uses the aac extension only when an aac URL is present; otherwise mp3. For id
        // 42 with an aac URL the name is "aid_42_.aac".
        val fileExtension =
            if (showData?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac"
        Log.d("Audio Format", "format :$fileExtension")
        // Throws when showData is null.
        val fileName = "aid_${showData!!.audio_file_id}_.$fileExtension"
        return File(path, fileName)
    }

    private fun seekPostion(position: Long) {
        // SEEK_CLOSEST needs API 26. Older versions only take an Int millisecond position, so the
        // Long is narrowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            media.seekTo(position, MediaPlayer.SEEK_CLOSEST)
        } else {
            media.seekTo(position.toInt())
        }
    }

    private fun audioPlayUi(position: Long) {
        onceTimeSync = true
        // A position past the end of the track stops the player and shows the waiting message
        // instead of playing.
        if (position < media.duration) {
            showAndDisableLikeContent(true)
            checkcueFromFirework(position.toInt())
            if (Main_ViewModel.show_Data!!.posttime == 0L && onetime) {
                onetime = false
                val currentTime = System.currentTimeMillis()
                // 86400000 ms is 24 hours. A posttime of 0 means nothing has been posted yet, so
                // the next post is allowed one day from now.
                val saveTime = currentTime + 86400000
                Log.d("PostData", "post")
                Log.d(
                    "HourCalculate",
                    "SaveTime: $saveTime , current time: $currentTime , postTime: " + Main_ViewModel.show_Data!!.posttime
                )
                PostAction("Show Play in listening mode", "", saveTime)
            } else {
                val currentTime = System.currentTimeMillis()
                val cumulativeTime = currentTime - Main_ViewModel.show_Data!!.posttime
                // A non-negative difference means the stored next-allowed time has passed. onetime
                // limits this to one post per fragment instance.
                if (cumulativeTime >= 0 && onetime) {
                    onetime = false
                    Log.d("PostData", "post")
                    Log.d(
                        "HourCalculate",
                        "complete 24 hour check time: " + cumulativeTime + " , current time: " + currentTime + " , postTime: " + Main_ViewModel.show_Data!!.posttime
                    )
                    PostAction(
                        "Show Play in listening mode",
                        "",
                        currentTime + 86400000
                    )
                } else {
                    Log.d(
                        "HourCalculate",
                        "Not complete 24 hour" + "check time: " + cumulativeTime + " , current time: " + currentTime + " , postTime: " + Main_ViewModel.show_Data!!.posttime
                    )
                }
            }
            media.start()
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            handler = Handler()

            timing = 0
            progressCount = System.currentTimeMillis()
            Log.d("Condition_time", "Play")
            Log.d("Line_Number", "Play line number 457")
            if (apiLooping) {
                binding.txtupdate.text = "Show is playing\u2026"
            }
            starttime = System.currentTimeMillis()
            startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
            everyOneSecond =
                System.currentTimeMillis()        // assignment of current time for one  Second
            postEveryFiveSecond =
                System.currentTimeMillis()  // assignment of current time of post data

            // update ui of position
            handler.post(updateRunnable)
            media.setOnCompletionListener {
                runtimehandler?.removeCallbacks(updateRunTimeRunnable)
                binding.txtupdate.visibility = View.VISIBLE
                binding.txtupdate.text = "Thank you, we hope you enjoyed the show!"
                binding.cursortime.text = "00 : 00 : 00s"
                ColorChangeBtn()
                showAndDisableLikeContent(false)
                binding.showText?.isEnabled = false
                binding.showText?.text = ""
                binding.fireworkName?.text = ""

                // Remove callbacks to stop the handler
                handler.removeCallbacksAndMessages(updateRunnable)
            }
        } else {
            Log.d("callllfirebaseChecking", "type: stop play")
            media.stop()
            binding.txtupdate.text = "hang tight, the show is starting soon\u2026"
            binding.cursortime.text = "00 : 00 : 00s"
        }
    }

    private fun Play(currentTime: Long, position: Long) {
        handlerDelay = 500
        Log.d("LoopingChecking", "type: play")
        if (!checkLooping()) {
            media.isLooping = true
        }
        var audio_start_time: Int = Main_ViewModel.show_Data?.smpte_offset ?: 0

        if (audio_start_time < 0) {
            audio_start_time = 0
        }
        // smpte_offset is in seconds and the position is in milliseconds. With an offset of 10 and
        // a position of 4000, smptTime becomes 4000 and audio_start_time becomes 6. A position of
        // 10000 or more clears audio_start_time instead.
        var smptTime = audio_start_time * 1000
        if (position >= smptTime) {
            audio_start_time = 0
        } else if (position > 0) {
            audio_start_time = (smptTime - position).toInt() / 1000
            smptTime = position.toInt()
        } else {
            smptTime = 0
        }

        // A non-negative result means the show has not yet reached this point, so playback is
        // scheduled after that many milliseconds. A negative result means the show is already
        // underway, so the else branch seeks straight into it.
        val userGivenOffsetDiff = CountDown_timer(currentTime) + audio_start_time.toLong() * 1000

        Log.d(
            "DelayTime",
            "delay Time0: $userGivenOffsetDiff ,"
                    + " Smpt time: " + (userGivenOffsetDiff + audio_start_time.toLong() * 1000)
        )

        // Cancel any countdown or start runnable queued by an earlier Play call, so repeated calls
        // never leave two timers starting the audio.
        beginnigTimeRunnable?.let { beginingTimeHandler.removeCallbacks(it) }
        audioPlayRunnable?.let { handler1.removeCallbacks(it) }

        if (userGivenOffsetDiff >= 0) {

            binding.cursortime.text = "00 : 00 : 00s"

            var newPosition: Long = 0

            // A non-zero position is treated as an offset into the track minus the trimmed SMPTE
            // lead-in. A zero position derives the start from the current time instead.
            if (position.toInt() != 0) {
                newPosition = position - smptTime

                Audiotimeset = currentTime - (position - audio_start_time.toLong() * 1000 - smptTime)
            } else {

                if (audio_start_time == 0) {
                    Audiotimeset = currentTime - position
                } else {
                    Audiotimeset =
                        currentTime - (position - audio_start_time.toLong() * 1000 - smptTime)
                }
                newPosition = current_time(currentTime - (position - audio_start_time.toLong() * 1000))
            }

            try {

                audioPlayRunnable = Runnable {

                    // playloop is read when the runnable fires, not when it is posted, so clearing
                    // it during the wait cancels the start.
                    if (playloop) {
                        seekPostion(newPosition)
                        // When the computed start is at or before zero, only the show's delay is
                        // used as the seek target.
                        if (newPosition <= 0) {
                            seekPostion(Main_ViewModel.show_Data!!.delay)
                        } else {
                            seekPostion(
                                newPosition
                                        + Main_ViewModel.show_Data!!.delay
                            )
                        }
                        audioPlayUi(newPosition)
                    }
                }
                if (Main_ViewModel.show_Data?.start_automatically ?: false) {

                    beginingTime(userGivenOffsetDiff)
                }

                // handler1 and beginingTimeHandler are lateinit and must be assigned before Play
                // reaches them. Exceptions here are swallowed.
                handler1.postDelayed(audioPlayRunnable!!, userGivenOffsetDiff)
            } catch (e: Exception) {
            }
        } else {
            val positionVallue = position - audio_start_time.toLong() * 1000

            val value = currentTime - (positionVallue - smptTime)

            var location = current_time(value)

            Log.d("Line_Number12", "position:$location")

            if (audio_start_time == 0) {
                Audiotimeset = currentTime - position
            } else {
                Audiotimeset = value
            }
            location = audioLooping(currentTime - positionVallue, location)

            // seek to position
            if (location > 0) {
                Log.d(
                    "AudioPositionCheck",
                    "Play call current position: $location and duration: " + media.duration + " and condition: " + (location <= media.duration)
                )
                // delay is a Float and is truncated to whole milliseconds before being added.
                seekPostion(location + delay.toLong())
                Log.d("Line_Number", "Play line number 490")
                audioPlayUi(location)
            }
        }
    }

    private fun beginingTime(diff: Long) {
        var remaining = diff
        beginnigTimeRunnable = object : Runnable {
            override fun run() {
                // count down the time left until the show begins, once per second
                if (remaining > 0) {
                    // The countdown is whole seconds, so 3725000 ms shows as "01 : 02 : 05s". It
                    // stops rescheduling once remaining reaches zero or below.
                    val seconds = remaining / 1000
                    binding.cursortime.text = String.format(
                        "%02d : %02d : %02ds",
                        seconds / 3600,
                        seconds % 3600 / 60,
                        seconds % 60
                    )
                    remaining -= 1000
                    beginingTimeHandler.postDelayed(this, 1000)
                }
            }
        }
        beginingTimeHandler.post(beginnigTimeRunnable!!)
    }

    private fun audioResumeUI(position: Long) {
        onceTimeSync = true
        try {
            Log.d(
                "AudioPositionCheck",
                "current position: $position and duration: " + media.duration + " and condition: " + (position <= media.duration)
            )
            if (position <= media.duration) {
                showAndDisableLikeContent(true)
                seekPostion(position)
                media.start()
                Log.d("Line_Number", "resume line number 502")
                handler = Handler()
                progressCount = System.currentTimeMillis()
                starttime = System.currentTimeMillis()
                startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
                everyOneSecond =
                    System.currentTimeMillis()        // assignment of current time for one  Second
                postEveryFiveSecond =
                    System.currentTimeMillis()  // assignment of current time of post data

                // update ui of position
                handler.post(updateRunnable)
                media.setOnCompletionListener {
                    binding.txtupdate.text = "Thank you, we hope you enjoyed the show!"
                    binding.cursortime.text = "00 : 00 : 00s"
                    ColorChangeBtn()
                    showAndDisableLikeContent(false)
                    binding.showText?.isEnabled = false
                    binding.showText?.text = ""
                    binding.fireworkName?.text = ""
                    // Remove callbacks to stop the handler
                    handler.removeCallbacksAndMessages(updateRunnable)
                    Log.d("Condition_time", "Media Complete")
                }
            } else {
                Log.d("callllfirebaseChecking", "type: stop resume")
                media.stop()
                binding.txtupdate.text = "hang tight, the show is starting soon\u2026"
                binding.cursortime.text = "00 : 00 : 00s"
            }
        } catch (e: Exception) {
        }
    }

}
