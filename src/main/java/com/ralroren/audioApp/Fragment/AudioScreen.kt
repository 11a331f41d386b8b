package com.ralroren.audioApp.Fragment

import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.SharedPreferences
import com.ralroren.audioApp.Adapters.CueDetail_Listener_Adapter
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.FileToDownload
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.ViewModel.AudioListenerScreen_ViewModel
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import com.ralroren.audioApp.location.LocationService
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import okhttp3.ResponseBody
import retrofit2.Call

class AudioScreen : Fragment() {
    private lateinit var media: MediaPlayer
    private var toLateToEarlyHandler = Handler()
    private var runtimehandler: Handler? = null
    var handlerDelay: Long = 0
    private var checkloop = true
    lateinit var songarrayList: ArrayList<FileToDownload>

    private var handler1: Handler? = null
    private var adapter_fire: CueDetail_Listener_Adapter? = null
    private var ref: DatabaseReference? = null
    private var database: FirebaseDatabase? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var descripName: TextView? = null
    private var nextdescripName: TextView? = null
    private var cueIndexnumber = 0
    private var timing: Long = 0
    private var mainactivityViewmodel: MainActivity_ViewModel? = null
    private lateinit var audiolistenerscreenViewmodel: AudioListenerScreen_ViewModel
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    var postEveryFiveSecond: Long = 0
    var everyOneSecond: Long = 0
    var previousDiff: Long = 0
    var Audiotimeset: Long = 0
    var playloop = false
    var apiLooping = false
    private var beginingTimeHandler: Handler? = null
    var onceTimeSync = false
    var apiLenght: Int = 0
    var startdelay: Long = 0
    var audioandStopWatchDiff: Long = 3
    var starttime: Long = 0
    var alignposition = 0
    var syncTries = 4
    var processingTime: Long = 0
    var fivesecondDelay: Long = 3000

    companion object {
        /**
         * Shared by every AudioScreen instance, not per fragment.
         */
        var showCallFirebase: String = ""
    }

    var showsData = Showss()
    lateinit var timeadjustments: Array<String>
    private var edit: SharedPreferences.Editor? = null
    private var sharedPreferences: SharedPreferences? = null
    private var progressCount: Long = 0
    var tapCount: Int = 0
    lateinit var locationService: LocationService
    var likePositionsArray: MutableList<Double> = mutableListOf()
    private var delay: Float = 0f
    private var audioPlayRunnable: Runnable? = null
    private var beginnigTimeRunnable: Runnable? = null
    private  lateinit var handler: Handler
    internal lateinit var binding: FragmentAudioScreenBinding
    lateinit var post: Call<ResponseBody>
    var typestate: String = ""

    var onetime = true
    /**
     * Repeats only while the player is playing. Once playback stops, or an exception is thrown
     * before the repost, the loop ends until it is posted again.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            try {
                if (media.isPlaying) {
                    val currentPosition = media.currentPosition
                    progressCount = currentPosition.toLong()
                    checkcueFromFirework(currentPosition)
                    // Whole seconds only, so 125400 ms shows as 125 s.
                    binding.cursortime.text = sec_to_hh_mm_ss((currentPosition / 1000).toLong())

                    if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
                        val currenttme = System.currentTimeMillis()
                        val timeStopwatch = currenttme - starttime
                        // Reset on every tick so that each elapsed interval is added exactly once.
                        starttime = System.currentTimeMillis()
                        // Stopwatch of wall-clock time since the first tick. For example, if
                        // startdelay is 10000 and 250 ms have passed, it becomes 10250; at player
                        // position 10200 the difference is 50 ms.
                        startdelay += timeStopwatch
                        audioandStopWatchDiff = startdelay - currentPosition

                        Log.d("AudioChecking", "position :$audioandStopWatchDiff")
                    }
                    if (checkLooping()) {
                        binding.txtupdate.text =
                            "Show ends in " +
                                    reverse_timing((media.duration - currentPosition).toLong()) + "..."
                        if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
                            alignToAudio()
                        }
                    } else {
                        binding.txtupdate.text = "Show is playing…"
                        if (Main_ViewModel.show_Data?.isStartFromBeginning != true){
                            // Aligns only when more than 500 ms from the start and more than 1000
                            // ms from the end. Near either edge, the stopwatch is instead rebuilt
                            // from the server-based position and syncTries is set to 5.
                            if (media.currentPosition > 500 && media.duration - media.currentPosition > 1000) {
                                Log.e(
                                    "AudioLooping",
                                    "delay:" + (media.duration - media.currentPosition)
                                )
                                alignToAudio()
                            }
                            else {
                                syncTries = 5
                                startdelay =
                                    audioLooping(Audiotimeset, current_time(Audiotimeset))
                            }
                        }
                    }
                    postLikeFromAPI()
                    handler.postDelayed(this, handlerDelay)
                }

            } catch (e: Exception) {
                Log.e("FindError", "error:$e")
            }
        }
    }



    // Logs the drift between the server-derived position and the player position every three seconds
    private val updateRunTimeRunnable = object : Runnable {
        override fun run() {
            val apiPositionMills = (Constants.calculateServerTime(System.currentTimeMillis())) - Audiotimeset
            var calculatePosition = 0L
            // fivesecondDelay starts at 3000, so the first line appears once the server-derived
            // position reaches 3 s.
            if (fivesecondDelay <= apiPositionMills){
                calculatePosition = current_time(Audiotimeset)
                // Reports 0 while the player has not been created, because reading an
                // uninitialized lateinit throws.
                val phonePosition = if (::media.isInitialized){
                    media.currentPosition
                } else {0}
                Log.i("RunTimer","Api Calculate Position:$calculatePosition\nAudio Position:$phonePosition" +
                        "\naudio diff: ${apiPositionMills - phonePosition}")
                fivesecondDelay += 3000
            }
            // Reposts with no delay, so this runs on every pass of the handler's looper. The
            // fivesecondDelay threshold limits logging to one line per 3000 ms of server-derived
            // position.
            getRuntimehandler()!!.postDelayed(this, 0)
        }
    }

    val callfirebase =
        object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // When "call" is absent this stores the text "null", since toString on a null
                    // value returns that string. Only a non-null value reaches the view model.
                    showCallFirebase = snapshot.child("call").getValue(String::class.java).toString()

                    snapshot.child("call").getValue(String::class.java)?.let {
                        audiolistenerscreenViewmodel.updateShowFromServerEveryFiveSecond(
                            it
                        )
                    }
                } else {
                    // The node does not exist
                    Log.d("CallFirebase", "Snapshot does not exist")
                }

            }

            override fun onCancelled(error: DatabaseError) {
                // requireActivity throws if the fragment is no longer attached when the listener
                // is cancelled.
                Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT).show()
            }
        }
}
