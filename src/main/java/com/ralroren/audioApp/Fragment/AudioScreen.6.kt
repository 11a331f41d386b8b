package com.ralroren.audioApp.Fragment

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding

import java.io.Serializable

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AudioScreen : Fragment() {

    companion object {
        var showCallFirebase: String = ""
    }

    private lateinit var binding: FragmentAudioScreenBinding
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private var alignposition = 0
    private lateinit var media: MediaPlayer
    private lateinit var sharedPreferences: SharedPreferences
    private var timing:Long = 0
    var post: Call<ResponseBody>? = null
    private var syncTries = 4
    private var apiLenght = 0

    private var progressCount: Long = 0

    /**
     * Sends a listener log for the current show. The show's posttime is updated only on a
     * successful response.
     */
    private fun PostAction(action:String,callData:String,postTime:Long) {
        val postApi = RetrofitShowsObject.postListenerApiService()

        val logJson = JSONObject()
        logJson.put("deviceName", Constants.deviceName)
        logJson.put("loginSource", "Google")
        logJson.put("userEmail", Application.email)
        logJson.put("date", Constants.dateString)
        logJson.put("time", Constants.timeString)
        logJson.put("osInfo", "Android ${Build.VERSION.RELEASE}")
        logJson.put("appInfo", "${Application.projectName} Android 21.0.0")
        logJson.put("action", action)
        logJson.put("showID", Main_ViewModel.show_Data!!.show_code)
        logJson.put("callData", callData)
        logJson.put("IP", Constants.localIpAddress)

        val jsonData = logJson.toString()

        post = postApi.postListenerData(jsonData, Main_ViewModel.show_Data!!.show_code)
        post!!.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    Log.d("PostData", "Successfull : " + response.body())

                    Main_ViewModel.show_Data!!.posttime = postTime
                    val showsLists = MainActivity.showsLists
                    val index = showsLists.indexOf(Main_ViewModel.show_Data!!)
                    // If the show is not found in the list (per equals), nothing is saved and
                    // setOnetime is not called.
                    if (index != -1) {
                        try {
                            showsLists[index] = Main_ViewModel.show_Data!!
                            // Rewrites the whole show list to storage. Any exception here skips
                            // setOnetime(true), and the in-memory posttime stays updated.
                            Constants.convertToBytesFileTbl(
                                requireActivity(),
                                showsLists as Serializable,
                                Application.folderName
                            )
                            setOnetime(true)
                            Log.d("PostData", "Successfull : save")

                        } catch (e: Exception) {
                        }
                    }
                } else {
                    Log.d("PostData", "unSuccessfull : " + response.errorBody()?.string() + " , " +response.body())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("PostData", "error : " + t.message)
            }
        })
    }

    private var runtimehandler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioScreenBinding.inflate(layoutInflater)
        return binding.root
    }

    private var playloop: Boolean = false

    private var typestate: String = ""

    // Once past the end of a non-looping file, wraps the elapsed server time around the file duration
    private fun audioLooping(startTime: Long, position: Long): Long{
        try {
            if (!checkLooping()) {
                if (position > (Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs * 1000).toLong()) {
                    // A fileDurationMs of 0.0 falls back to the player's duration divided by 1000.
                    // For example, a 180.0 value gives remoteLo = 180000.
                    val y = Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs.takeIf { it != 0.0 }
                        ?: (media.duration/1000).toDouble()
                    val remoteLo = (y * 1000).toLong()
                    // A zero period makes this Long remainder throw ArithmeticException, which the
                    // catch turns into the unchanged position. Otherwise the result always lies in
                    // [0, remoteLo) when the elapsed time is non-negative.
                    return (Constants.calculateServerTime(System.currentTimeMillis()) - startTime) % remoteLo
                }
            }
            return position
        }catch (e:Exception){
            return position
        }
    }

    fun play_pause_stop(type: Array<String>) {

        // The array needs at least three entries. type[1] and type[2] are parsed before the action
        // is checked, so even "pause" and "stop" throw NumberFormatException on non-numeric
        // fields.
        syncTries = 5
        apiLenght = type.size

        Log.d("callllfirebaseChecking","type: ${type[0]}")

        // type[1] may arrive as a decimal string. A non-integer such as "12345.9" is parsed as a
        // double and truncated to 12345, then the stored "OffSet" (default 80) is subtracted,
        // giving 12265.
        val dataTime = type[1].toLongOrNull()

        val start: Long
        val timeStart: Long
        if (dataTime != null){
            timeStart = type[1].toLong().minus(sharedPreferences.getLong("OffSet", 80L))
            start = type[2].toDouble().toLong()
        }else{
            timeStart = type[1].toDouble().toLong().minus(sharedPreferences.getLong("OffSet", 80L))
            start = type[2].toDouble().toLong()
        }

        typestate = type[0]

        if (typestate.equals("play")) {
            binding.txtupdate.text = "hang tight, the show is starting soon…"
            Main_ViewModel.cueGrayIndex = -1
            Main_ViewModel.cue_index = 0
            Main_ViewModel.cueIndexCondition = true

            Main_ViewModel.sendActionToFirebase(
                "call received for Play",
                type.toString(),
                Main_ViewModel.show_Data!!.show_code
            )

            val internalStorage = requireActivity().filesDir
            val predefinedDirectory = internalStorage.absolutePath + "/hs_files/"

            val audioFile = getAudioFile(predefinedDirectory, Main_ViewModel.show_Data)

            // Starts alignment from the middle entry of the time adjustments.
            alignposition = getTimeadjustments().size / 2
            if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null && audioFile.exists()) {
                Log.d("Player_list", "Play line number 381 $type")
                Log.d("Player_list", "reset Play line number 381 $type")
                // MediaPlayer only accepts setDataSource from the idle state, so reset must come
                // before it, and prepare must come before playback starts.
                media.reset()
                media.setDataSource(audioFile.path.toString())
                media.prepare()
                Log.d("Line_Number", "Play line number 381")


                playloop = true
                Play(timeStart,start)

            } else {
                // When there is no file URL or no downloaded file, the bundled silent clip
                // replaces the player so that timing and cue logic still run.
                media = MediaPlayer.create(requireActivity(), R.raw.checksilent)

                playloop = true
                Play(timeStart,start)
            }
        } else if (type[0].equals("resume")) {
            Log.d("callllfirebaseChecking","type: ${type[0]}")
            Main_ViewModel.cueGrayIndex = -1
            Main_ViewModel.cue_index = 0
            Main_ViewModel.cueIndexCondition = true

            Main_ViewModel.sendActionToFirebase(
                "call received for Resume",
                type.toString(),
                Main_ViewModel.show_Data!!.show_code
            )

            val internalStorage = requireActivity().filesDir
            val predefinedDirectory = internalStorage.absolutePath + "/hs_files/"

            val audioFile = getAudioFile(predefinedDirectory, Main_ViewModel.show_Data)

            alignposition = getTimeadjustments().size / 2
            if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null && audioFile.exists()) {
                Log.d("Line_Number", "Play line number 399")
                Log.d("Player_list", "resume line number 516 $type")

                media.reset()
                media.setDataSource(audioFile.path.toString())
                media.prepare()

                playloop = true
                resume(timeStart, start)
            } else {
                playloop = true
                Log.d("Line_Number", "Play line number 407")
                media = MediaPlayer.create(requireActivity(), R.raw.checksilent)
                Log.d("Resume_Display", "data: ${type.asList()}")

                resume(timeStart, start)
            }
        } else if (type[0].equals("pause")) {
            Log.d("callllfirebaseChecking","type: ${type[0]}")

            Log.d("Player_list", "pause line number 381 $type")

            Main_ViewModel.sendActionToFirebase(
                "call received for Pause",
                type.toString(),
                Main_ViewModel.show_Data!!.show_code
            )

            // Pause position is start minus smpte_offset seconds, floored at 0. A negative offset
            // counts as 0. With start 5000 and offset 2 this gives 3000, and with offset 7 it
            // gives 0.
            val delay = Main_ViewModel.show_Data?.smpte_offset ?: 0
            val final = if (delay < 0) 0 else delay
            val first2 = start.toDouble().minus(final * 1000)
            val pauseTime = if (first2 > 0) start.minus(final.toLong() * 1000) else 0L

            playloop = false
            // Adds the time since progressCount to the running total before playback halts.
            timing = System.currentTimeMillis() - progressCount + timing
            // Callbacks are removed before pausing so the runtime runnable stops updating
            // progress.
            runtimehandler?.removeCallbacks(updateRunTimeRunnable)
            pause(pauseTime.toDouble())
        } else if (type[0].equals("stop")) {
            Log.d("Line_Number", "Stop line number 425")

            Log.d("Player_list", "stop line number 381 $type")

            Main_ViewModel.sendActionToFirebase(
                "call received for Stop",
                type.toString(),
                Main_ViewModel.show_Data!!.show_code
            )
            playloop = false
            Log.d("callllfirebaseChecking","type: ${type[0]}")
            runtimehandler?.removeCallbacks(updateRunTimeRunnable)
            stop()
        }
    }

    /**
     * Milliseconds elapsed on the server clock since server_time1. The value is negative while
     * that moment is still ahead.
     */
    private fun current_time(server_time1:Long):Long {
        val systemTime = System.currentTimeMillis()
        val serverTime = Constants.calculateServerTime(systemTime)
        Log.d("Condition_time", "current: $serverTime ")
        val remaining = serverTime - server_time1
        Log.d("UTCTime:","Current time: ${systemTime}"+" , current differ Time: $serverTime , API Time:$server_time1 value: $remaining")

        return (remaining)
    }
    /**
     * Elapsed server time since server_time1, plus the extra amount passed in as remaining.
     */
    private fun current_time_toLateortoEarly(server_time1:Long,remaining:Long):Long {
        val systemTime = System.currentTimeMillis()
        val serverTime = Constants.calculateServerTime(systemTime)
        val remaining1 = serverTime - server_time1
        return (remaining1 + remaining)
    }
    /**
     * Milliseconds until server_time1 on the server clock. This is the opposite sign of
     * current_time for the same input.
     */
    private fun CountDown_timer(server_time1:Long):Long {
        val currentTime = System.currentTimeMillis()
        val serverTime = Constants.calculateServerTime(currentTime)

        return server_time1 - serverTime
    }

}
