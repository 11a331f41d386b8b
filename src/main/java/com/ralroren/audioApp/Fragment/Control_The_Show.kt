package com.ralroren.audioApp.Fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ralroren.audioApp.Adapters.PagerAdapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.Constants.Companion.calculateServerTime
import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.DataModel.UpdateShowStatusRequest
import com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3.SyncServerTime
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowAPi
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.AudioListenerScreen_ViewModel
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentControlTheShowBinding
import com.ralroren.audioApp.globleUI.UI
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.instacart.library.truetime.TrueTime
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Control_The_Show : Fragment() {
    /**
     * Inflated in onCreateView; every view access in the observers and runnables below goes
     * through it.
     */
    internal lateinit var binding: FragmentControlTheShowBinding
    /**
     * The only player for the screen: track switches reset and prepare it again, some paths
     * replace it with a new instance, and onDestroyView stops and releases it.
     */
    lateinit var media: MediaPlayer
    /**
     * Length of the prepared source in milliseconds; PlayAndResume refuses to start at or past it
     * and ends its position loop once the computed position goes beyond it.
     */
    internal var mediaPlayerDuration: Long = 0
    lateinit var Main_ViewModel: MainActivity_ViewModel
    lateinit var handler: Handler
    private lateinit var refs: DatabaseReference
    private lateinit var database: FirebaseDatabase
    /**
     * Set once PlayAndResume has started the player, so another "Play" or "Resume" on stander does
     * not seek and start again; pause, stop, completion and track switches clear it.
     */
    var isPlay = false
    /**
     * True only when the saved timecode setting selects the third dropdown entry.
     */
    var smptEnable = false
    var onceTimeSync = false
    var StartTime: Long = 0
    /**
     * Server-time instant at which audio position zero would have played (start timestamp minus
     * seek); current_time(Audiotimeset) gives the position the audio should be at now.
     */
    var Audiotimeset: Long = 0
    /**
     * Same anchor as Audiotimeset; audioLooping uses it as the base for wrapping looping shows.
     */
    var StartTimeStampCheck: Long = 0
    var positionTime: Long = 0
    var firsttime: Boolean = true
    var backup: Boolean = false
    /**
     * Field count of the last server call that was acted on; loopingCheck compares it with 6.
     */
    var apiLenght = 0
    /**
     * True for looping shows; audioLooping then wraps positions and loopingCheck returns false,
     * which also makes a local Stop do nothing.
     */
    var apiLooping = false
    /**
     * Holds "pause" after a local pause, so the back button still asks for confirmation although
     * the player is not playing; cleared by stop and completion.
     */
    var checker: String = ""
    /**
     * Current audio position in milliseconds; generateResoure sends it as the seek field, and the
     * pause and stop paths set it before broadcasting.
     */
    var selectedcursortime = 0
    var postApiService: ShowAPi? = null
    /**
     * Trigger for PlayAndResume: posting "Play" or "Resume" starts playback at the position
     * computed from the anchor.
     */
    val stander: MutableLiveData<String> = MutableLiveData()
    /**
     * True while no server countdown is running; the show_call handler only starts a countdown
     * when it is true and then sets it false, so repeated calls for one start do not stack
     * countdowns.
     */
    var breaks = true
    /**
     * Last action seen; while it is "stop", playserver and resumeserver do nothing when they fire.
     */
    var stopdialog = ""
    var dropDownStatus = ""
    /**
     * Position in milliseconds saved at a local pause.
     */
    var audioResumeLenght: Long = 0
    var tokenID: String = ""
    private lateinit var audiolistenerscreenViewmodel: AudioListenerScreen_ViewModel
    var audioPath: File? = null
    /**
     * Listens on the ShowsCall node for this show code and hands the "call" string to the
     * listener-screen view model for parsing; a missing value is stored in
     * AudioScreen.showCallFirebase as the text "null" because toString on a null String gives
     * that.
     */
    val callfirebase = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (dataSnapshot.exists()) {
                val callIncludingdeviceinfo = dataSnapshot.child("call").getValue(
                    String::class.java
                )
                AudioScreen.showCallFirebase = callIncludingdeviceinfo.toString()
                if (callIncludingdeviceinfo != null) {
                    Log.d("callllfirebase12", "Firebase revice $callIncludingdeviceinfo")
                    audiolistenerscreenViewmodel.updateShowFromServerEveryFiveSecond(
                        callIncludingdeviceinfo
                    )
                    applog("firebase: $callIncludingdeviceinfo")
                }
            } else {
                Log.d("CallFirebase", "Snapshot does not exist")
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Toast.makeText(requireActivity(), databaseError.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the screen and wires every path: show data check, branding, tabs, audio source
     * choice, database listener, server polling, the deferred start runnables, the show_call
     * handler, local button states and finally the stander observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val apiService = RetrofitShowsObject.apiService
        val mainrepository = ShowsRepository(apiService)
        // Created on the main thread, so every countdown and deferred start posted to it runs on
        // the main thread and may touch views.
        handler = Handler()
        database = FirebaseDatabase.getInstance()
        refs = database.getReference()
        Main_ViewModel = ViewModelProvider(
            requireActivity(),
            MainActivity_ViewModelFactory(mainrepository)
        )[MainActivity_ViewModel::class.java]
        audiolistenerscreenViewmodel = AudioListenerScreen_ViewModel()
        // Without show data nothing below can work, so the screen is popped and media is never
        // created; the lifecycle methods check isInitialized for that reason.
        if (Main_ViewModel.show_Data == null) {
            requireActivity().supportFragmentManager.popBackStack()
            return
        }
        layoutColorChange()

        // The check below runs right after the launch, not after initialization finishes, so
        // timeDifference is only set here when TrueTime was already initialized before this screen
        // opened.
        if (Application.unableTime) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    TrueTime.build().initialize()
                } catch (e: Exception) {
                    Log.d("TrueTime", "init failed: ${e.message}")
                }
            }
            if (TrueTime.isInitialized()) {
                Application.timeDifference = SyncServerTime.serverTime()
            }
        }

        Main_ViewModel.sendActionToFirebase("Show opened in admin mode", "",Main_ViewModel.show_Data!!.show_code)
        Main_ViewModel.sendActionToFirebaseForControllerBtn(
            "Show Admin Opened",
            "Show_opened",
            Main_ViewModel.show_Data!!.show_code
        )


        // Bearer token used by postShowCallFromApi; an absent token gives an empty string, and
        // that call is then skipped.
        tokenID = requireActivity().getSharedPreferences("AuthToken", Context.MODE_PRIVATE)
            .getString("token", "").toString()

        // Tab order: Show Controls always first, Fireworks only for non-looping shows with at
        // least one cue, Announcement always last.
        val adapter = childFragmentManager.let { PagerAdapter(it) }
        adapter.addFragment(Show_Controls(), "Show Controls")

        if (Main_ViewModel.show_Data!!.cues != null) {
            if (Main_ViewModel.show_Data!!.cues!!.size > 0 && Main_ViewModel.show_Data?.looping != true) {
                adapter.addFragment(FireWorks(), "Fireworks")
            }
        }


        adapter.addFragment(Announcement(), "Announcement")
        binding.viewpage.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewpage)
        // On screens at least 600dp wide the tabs get a fixed 600px width and 50px side margins
        // instead of equal weights; the tab views are the children of the TabLayout's first child.
        if (resources.configuration.smallestScreenWidthDp >= 600) {
            val tabLayout =  binding.tabLayout.getChildAt(0) as ViewGroup
            val tabChildCount = tabLayout.childCount
            for (i in 0 until tabChildCount) {
                val tabi =  tabLayout.getChildAt(i);
                val layoutParamDrawer = tabi.layoutParams as LinearLayout.LayoutParams
                layoutParamDrawer.weight = 0f
                layoutParamDrawer.marginEnd=50
                layoutParamDrawer.marginStart=50
                layoutParamDrawer.width=600
                tabi.layoutParams = layoutParamDrawer
                binding.tabLayout.requestLayout()
            }
        }
        // Leaving while audio plays or while paused by this device goes through selectPop, which
        // may still pop without asking; otherwise the screen is popped directly.
        binding.backBtn.setOnClickListener {
            if (this.media.isPlaying) {
                selectPop()
            } else {
                if (!this.media.isPlaying && checker == "pause") {
                    selectPop()
                } else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        }
        binding.showcode.text = Main_ViewModel.show_Data!!.show_code
        binding.showname.text = Main_ViewModel.show_Data!!.custom_name        //Get Time in Show Fileds Screens
        // show_duration arrives without spaces, for example "00:01:05s", which parses to 65000 ms
        // and is shown as "00 : 01 : 05s".
        Main_ViewModel.show_duration.observe(viewLifecycleOwner) {
            Log.d("States", "line 86")

            selectedcursortime = convertTimeToMilliseconds(it).toInt()
            Log.d("RunnableTime", "com:147 $selectedcursortime")
            binding.cursortime.text = sec_to_hh_mm_ss(selectedcursortime.toLong())
        }

        //setting screen Timecode Enable
        val sharedpreferences =
            requireActivity().getSharedPreferences("setting_screen", Context.MODE_PRIVATE)
        var itemsArrayId: Int? = null
        // Folder of downloaded show audio; files are named aid_<audio_file_id>_ with a .aac
        // extension when aac_file_url is set and .mp3 otherwise, for example aid_42_.mp3.
        val path = requireActivity().filesDir.absolutePath + "/hs_files/"
        var dropDownPosition = 0
        // The dropdown is shown only when the show has a timecode file and either a timecode
        // channel other than "none" or a positive smpte_offset; otherwise the plain music file is
        // used. With the dropdown, the saved "setting SMPT" index picks music (0), the view
        // model's timecode file (1) or the fixed timecode-only file (2); any other saved value
        // leaves audioPath unset.
        if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null) {
            if (!(Main_ViewModel.timecodeFileUrl(Main_ViewModel.show_Data!!) && (Main_ViewModel.show_Data!!.audio_file_info.timecodeChannel != "none" || (Main_ViewModel.timecodeFileUrl(
                    Main_ViewModel.show_Data!!
                ) && (Main_ViewModel.show_Data!!.smpte_offset ?: 0) > 0)))
            ) {
                binding.dropdown?.visibility = View.GONE
                itemsArrayId = R.array.smpt_avaliable
                audioPath = File(
                    path, "aid_${Main_ViewModel.show_Data!!.audio_file_id}_" + "." + (if (Main_ViewModel.show_Data?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac")
                )
                dropDownPosition = 0
                Log.d("TimingChecker","audiofile")
            } else {
                itemsArrayId = R.array.smpt_avaliable
                resources.getStringArray(R.array.smpt_avaliable)
                binding.dropdown?.visibility = View.VISIBLE
                when (sharedpreferences.getInt("setting SMPT", 0)) {
                    0 -> {
                        smptEnable = false
                        audioPath = File(
                            path,
                            "aid_${Main_ViewModel.show_Data!!.audio_file_id}_" + "." + (if (Main_ViewModel.show_Data?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac")
                        )
                        dropDownPosition = 0
                    }

                    1 -> {
                        smptEnable = false
                        audioPath = Main_ViewModel.getTimecodeAudioFile(
                            path, Main_ViewModel.show_Data
                        )
                        dropDownPosition = 1
                    }

                    2 -> {
                        smptEnable = true
                        val smptePath = requireActivity().filesDir.absolutePath + "/smpt_files/"
                        audioPath = File(smptePath, "min_90_smpte.aac")
                        dropDownPosition = 2
                    }
                }
                Log.d(
                    "TimingChecker","timecode audio: ${audioPath?.exists()}"
                )

            }
            ///---------------------------- media player audio ---------------------------------------------------//


            media = MediaPlayer()
            Log.d(
                "Line_Number","Play line number 148 admin")
            // A missing or unset file falls back to the bundled silent clip, so the player is
            // always prepared and mediaPlayerDuration is the clip length.
            if (audioPath != null && audioPath!!.exists()) {
                media.setDataSource(audioPath!!.path.toString())
                media.prepare()
                mediaPlayerDuration = media.duration.toLong()
                Log.d(
                    "durationTime",
                    "media duration: $mediaPlayerDuration"
                )
            } else {
                media.release()
                media = MediaPlayer.create(requireActivity(), R.raw.checksilent);
                mediaPlayerDuration = media.duration.toLong()

                Log.d(
                    "durationTime",
                    "media duration: $mediaPlayerDuration"
                )

            }
        } else {
            // Shows with no audio URL use only the silent clip and have no track choice.
            binding.dropdown?.visibility = View.GONE
            Log.d(
                "Line_Number","Play line number 155 admin")
            media = MediaPlayer.create(requireActivity(), R.raw.checksilent);
            mediaPlayerDuration = media.duration.toLong()
        }
        // itemsArrayId is still null when the show has no fileUrl.
        dropDownFuntionality(path, itemsArrayId, dropDownPosition)
        //get link server response
        refs.child(Application.mainNode)
            .child("ShowsCall").child(Main_ViewModel.show_Data!!.show_code.uppercase(Locale.ROOT))
            .addValueEventListener(callfirebase)
        // With callfirebase registered, calls written by this device through postFirebase come
        // back through the same listener as calls from other devices.
        Main_ViewModel.cloudstop = false
        Application.showIDListenerScreen = Main_ViewModel.show_Data!!.show_code

        // Fetches the show state from the server one second after opening; the isAdded check keeps
        // requireActivity from throwing if the screen was left during that second.
        handler.postDelayed(java.lang.Runnable {
            if (this.isAdded) {
                Main_ViewModel.hitServerToRetrieveShowData(requireActivity())
            }else{
                Log.i("Handler", "Activity is not attached")
            }
        }, 1000)

        // Server-polled calls are fed into the same parser as database calls, so both sources
        // reach show_call the same way.
        Main_ViewModel.cloudFrontCall.observe(viewLifecycleOwner) { s->
            applog("show Call Server: $s")
            audiolistenerscreenViewmodel.updateShowFromServerEveryFiveSecond(s)
        }
        if (Main_ViewModel.show_Data?.looping == true) {
            apiLooping = true
            Main_ViewModel.mainLoopingCall.postValue(true)
        }

        // Holder for the seek position that playserver reads when it runs; the show_call handler
        // sets myTime before posting playserver.
        val playStart = object : Any() {
            var myTime: Long = 0
        }
        // Deferred play start: unless a stop came in, it reloads the chosen file or the silent
        // clip, seeks to myTime, records it in selectedcursortime and posts the "Start" button
        // state and "Play" to stander. An IllegalStateException from the player ends the run.
        playserver = Runnable {
            try {
                if (stopdialog != "stop") {
                    Log.e("ErrorFinder", "AudioStart 2")
                    if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null && audioPath?.exists() == true) {
                        Log.e("ErrorFinder", "AudioStart 3")

                        media.reset()
                        Log.e("ErrorFinder", "AudioStart 4")
                        media.setDataSource(audioPath?.path.toString())
                        Log.e("ErrorFinder", "AudioStart 5")
                        media.prepare()
                        Log.e("ErrorFinder", "AudioStart 6")
                    } else {
                        media.reset()
                        media.setDataSource(requireActivity(), Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.checksilent}"))
                        media.prepare()
                    }
                    seekPostion(playStart.myTime)
                    selectedcursortime = playStart.myTime.toInt()
                    Main_ViewModel.btnStatus.postValue("Start")
                    applog("Playeserver")
                    applog("position:$selectedcursortime")
                    stander.postValue("Play")

                }
            } catch (e: IllegalStateException) {

            }
        }

      // Deferred resume start: it does not reload the source, because the show_call handler has
      // already prepared the player and set selectedcursortime before posting it.
      resumeserver = Runnable {
         if (stopdialog != "stop") {
             Log.d("RunnableTime", "com: 271 $selectedcursortime")
             Main_ViewModel.btnStatus.postValue("Resume")
             stander.postValue("Play")
         }
     }

    // Returning true marks every error as handled, so MediaPlayer does not go on to call the
    // completion listener for it; the error codes are only logged.
    media.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
      when (what) {
         MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
            Log.e(
               "MediaPlayer Error",
               "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK $extra"
            )
         }

         MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
            Log.e("MediaPlayer Error", "MEDIA ERROR SERVER DIED $extra")
         }

         MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
            Log.e("MediaPlayer Error", "MEDIA ERROR UNKNOWN $extra")
         }
      }
      Log.d("MediaPlayer Error", "error: $extra ")
      true
   })
   // Server call fields: [0] action, [1] start timestamp, [2] seek position in ms
   audiolistenerscreenViewmodel.show_call.observe(viewLifecycleOwner) {
       applog(it[0])
      // Only calls with at least two fields are acted on, so the one-element array written in
      // onDestroyView is ignored; shows that start from the beginning ignore server calls and play
      // locally.
      if (it.isNotEmpty() && it.size != 1) {
         if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
            // A fresh call gives SyncSeek a multiplier of 5, which allows up to 15 drift
            // corrections before syncTries reaches 20.
            syncTries = 5
            apiLenght = it.size
            Main_ViewModel.dialogClose.postValue(true)
            val timeLateStamp = it[1].toLongOrNull() ?: it[1].toDouble().toLong()
            val seekTime = it[2].toDouble().toLong()
            Log.e("Bug", "index 3: $seekTime")

            // Milliseconds until the start instant in server time: positive means the start is
            // still ahead and a countdown is shown, negative means the show is already running and
            // playback joins mid-way.
            val diff = CountDown_timer(timeLateStamp)
            if (it[0] == "play") {
               isPlay = false
               stopdialog = it[0]
               // The player is reset and prepared again so each play call starts from a fresh
               // source; pending start runnables are removed first so an earlier schedule cannot
               // fire on top of this one.
               if (audioPath != null && audioPath!!.exists() && Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null) {
                  handler.removeCallbacks(resumeserver!!)
                  handler.removeCallbacks(playserver!!)
                  media.reset()
                  media.setDataSource(audioPath!!.path.toString())
                  media.prepare()
                  Log.d("PlayCall", "Play call from ${it[5]}")

               } else {
                  Log.d("DropDown", "play s item: $dropDownStatus")
                  media.reset()
                  media.setDataSource(requireActivity(), Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.checksilent}"))
                  media.prepare()
               }
               // Start still ahead: running countdowns are cancelled, a new one is started when
               // breaks allows it, and playserver is posted for exactly diff ms. With a start 7000
               // ms ahead and seek 0, current_time clamps the negative elapsed time to 0, so
               // myTime is 0 and the audio starts at the beginning after 7 s.
               if (diff >= 0) {

                  logcheck("diff api Play")
                  playStart.myTime = 0L
                  Show_Controls.unablePop = true

                  if (audioMainrunnable != null) {
                     handler.removeCallbacks(audioMainrunnable!!)
                     Log.d("PlayCall", "PLAY AUDIO MAIN RUNNABLE STOP")
                     breaks = true
                  }
                  Show_Controls.whenPlayEnableStopEnable = true
                  Main_ViewModel.btnStatus.postValue("Stop")


                  if (audiorunnable != null) {
                     logcheck("handler stop ")
                     handler.removeCallbacks(audiorunnable!!)
                     Log.d("PlayCall", "PLAY AUDIO MAIN RUNNABLE STOP with button")
                     breaks = true
                  }

                  if (breaks) {
                     breaks = false
                     startAutomaticallyCheck(diff)
                     binding.cursortime.text = "00 : 00 : 00s"
                  }

                  if (seekTime.toInt() != 0) {
                      playStart.myTime = seekTime
                  } else {
                      playStart.myTime = current_time(timeLateStamp - seekTime)
                  }

                  // Anchor example: start T with seek 30000 gives T - 30000, so at T the computed
                  // position is 30000 and one second later 31000.
                  StartTimeStampCheck = timeLateStamp - seekTime
                  positionTime = timeLateStamp + seekTime
                  Audiotimeset = timeLateStamp - seekTime

                  checkcueFromFirework(playStart.myTime.toInt())
                  Log.d("RunnableTime", "com: 243 $selectedcursortime")
                  // hasCallbacks exists only from API 29; on older versions removeCallbacks is
                  // called directly, and it does nothing when nothing is pending.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                      if (handler.hasCallbacks(playserver!!)) {
                          Log.d("PlayCall", "PLAY AUDIO hasCallbacks")
                          handler.removeCallbacks(playserver!!)
                      }
                  } else {
                      Log.d("PlayCall", "PLAY AUDIO hasCallbacks without")
                      handler.removeCallbacks(playserver!!)
                  }
                  // playserver reads playStart.myTime when it fires, so the value set above is the one it
                  // seeks to.
                  handler.postDelayed(playserver!!, diff)

               } else {
                  // Start already passed: the device joins at the elapsed position. With the
                  // anchor at T - 30000 and server time T + 5000, elapsed is 35000, so playback
                  // starts at 35 s; a position of 0 or at or beyond the player's duration starts
                  // nothing.
                  logcheck("api Play")
                  if (audiorunnable != null) {
                     handler.removeCallbacks(audiorunnable!!)
                     binding.countDownShow.text = ""
                  }
                  breaks = true

                  val elapsed = current_time(timeLateStamp - seekTime)
                  Audiotimeset = timeLateStamp - seekTime
                  applog("play${it[0]} and position: $elapsed")
                  StartTimeStampCheck = timeLateStamp - seekTime
                  positionTime = timeLateStamp + seekTime
                  val position = audioLooping(StartTimeStampCheck, elapsed)
                  Log.d("LoopingPlayAudio", "play${it[0]} and position: $position")
                  if (position > 0 && position < media.duration) {
                     checkcueFromFirework(position.toInt())
                     selectedcursortime = position.toInt()
                     Main_ViewModel.btnStatus.postValue("Start")

                     Log.d("RunnableTime", "com:252 $selectedcursortime")
                     stander.postValue("Play")

                  }

               }
            } else if (it[0] == "resume") {
               // Resume follows the same two cases as play, but resumeserver does not reload the
               // source, so the seek position is stored in selectedcursortime here and
               // PlayAndResume recomputes the start point from the anchor.
               stopdialog = "resume"
               isPlay = false
               if (audioPath != null && audioPath!!.exists() && Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null) {
                  handler.removeCallbacks(resumeserver!!)
                  media.reset()
                  media.setDataSource(audioPath!!.path.toString())
                  media.prepare()
               } else {
                  media.reset()
                  media.setDataSource(requireActivity(), Uri.parse("android.resource://${requireActivity().packageName}/${R.raw.checksilent}"))
                  media.prepare()
               }
               if (diff >= 0) {
                  logcheck("diff api resume")
                  Show_Controls.unablePop = true


                  if (audioMainrunnable != null) {

                     handler.removeCallbacks(audioMainrunnable!!)
                     breaks = true
                  }

                  if (audiorunnable != null) {
                     handler.removeCallbacks(audiorunnable!!)
                     breaks = true

                  }
                  // As with play, a countdown is only started when none is running; the cancelled
                  // runnables above set breaks back to true.
                  if (breaks) {
                     breaks = false
                     startAutomaticallyCheck(diff)
                  }

                  checkcueFromFirework(seekTime.toInt())
                  selectedcursortime = seekTime.toInt()
                  StartTimeStampCheck = timeLateStamp - seekTime
                  positionTime = timeLateStamp - seekTime
                  Audiotimeset = timeLateStamp - seekTime

                  handler.postDelayed(resumeserver!!, diff)

               } else {

                  if (audiorunnable != null) {
                     handler.removeCallbacks(audiorunnable!!)
                  }
                  breaks = true
                  logcheck("api resume")
                  val elapsed = current_time(timeLateStamp - seekTime)
                  Audiotimeset = timeLateStamp - seekTime
                  StartTimeStampCheck = timeLateStamp - seekTime
                  positionTime = timeLateStamp - seekTime
                  // Start already passed: the position is the time elapsed since the anchor,
                  // wrapped for looping shows; a zero position starts nothing.
                  val position = audioLooping(timeLateStamp - seekTime, elapsed)
                  if (position > 0) {
                     checkcueFromFirework(position.toInt())
                     Main_ViewModel.btnStatus.postValue("Resume")
                     selectedcursortime = position.toInt()

                     Log.d("RunnableTime", "com:280 ${position.toInt()}")
                     stander.postValue("Play")

                  }

               }
            } else if (it[0] == "pause") {
               // A pause holds the player at the sent position, moves the cue markers and label
               // there and unlocks the dropdown so the track can be changed while paused.
               Show_Controls.unablePop = false
               Main_ViewModel.multiclickStop = true
               Main_ViewModel.btnStatus.postValue("Pause")
               binding.dropdown.isEnabled = true
               if (media.isPlaying) {
                  media.pause()
                  isPlay = false
               }
               seekPostion(seekTime)
               checkcueFromFirework(seekTime.toInt())
               selectedcursortime = seekTime.toInt()
               binding.cursortime.text = sec_to_hh_mm_ss(seekTime)
            } else if (it[0] == "stop") {
               // A stop cancels pending starts and countdowns, resets the position to 0 and posts
               // the stop states; the player is paused rather than stopped, so it stays prepared
               // for the next play call.
               binding.dropdown.isEnabled = true
               Show_Controls.unablePop = false

               binding.countDownShow?.text = ""
               selectedcursortime = 0
               stopdialog = "stop"
               breaks = true
               checker = ""
               handler.removeCallbacks(resumeserver!!)
               handler.removeCallbacks(playserver!!)
               Main_ViewModel.multiclickStop = true
               Main_ViewModel.fireworkStop.postValue(true)

               if (media.isPlaying) {
                  Main_ViewModel.fireworkStop.postValue(true)
                  Main_ViewModel.btnStatus.postValue("Stop")
                  media.pause()
                  isPlay = false
                  binding.cursortime.text = "00 : 00 : 00s"
               } else {
                  Main_ViewModel.btnStatus.postValue("Stop")
                  binding.cursortime.text = "00 : 00 : 00s"
               }

               if (audioMainrunnable != null) {
                  handler.removeCallbacks(audioMainrunnable!!)
               }
               if (audiorunnable != null) {
                  handler.removeCallbacks(audiorunnable!!)
               }
            }
         }
      }
   }



      // Start-from-beginning shows start at once on open, with a freshly built player, instead of
      // waiting for a server call; PlayAndResume then seeks to the saved audioPosition.
      if(Main_ViewModel.show_Data?.isStartFromBeginning==true and ::media.isInitialized){
         Main_ViewModel.mainLoopingCall.postValue(true)

         if (audioPath != null && audioPath!!.exists()) {
            Main_ViewModel.btnStatus.postValue("Start")

            media.release()
            media = MediaPlayer()
            media.setDataSource(audioPath?.path.toString())
            media.prepare()
            if (Main_ViewModel.show_Data?.looping == true)
               media.isLooping = true
            stander.postValue("Play")
         } else {
            if (Main_ViewModel.show_Data?.looping == true)
               media.isLooping = true
            media.release()
            media = MediaPlayer.create(requireActivity(), R.raw.checksilent);
            stander.postValue("Play")

         }
      }

      // While isLooping is set MediaPlayer does not report completion, so this only runs when a
      // non-looping source ends; start-from-beginning shows store 0 so the next open starts from
      // the top.
      media.setOnCompletionListener {
         checker = ""
         Show_Controls.unablePop = false
         selectedcursortime = 0
         binding.cursortime.text = "00 : 00 : 00s"
         if(Main_ViewModel.show_Data?.isStartFromBeginning==true){
            SaveAudioPosition(0L)
         }
         else{
            Main_ViewModel.stopCondition.setValue(false)
            Show_Controls.showapiLooping = false
         }
         Main_ViewModel.fireworkStop.postValue(true)
         Log.d("PlayAudio", "stop on complete")

         isPlay = false
         Log.d("RunnableTime", "line 163")

      }
      // Local button states are only broadcast here: Play and Resume set a start 7000 ms ahead in
      // server time and show a 7 to 1 countdown, while the player itself is started later through
      // stander when the matching show_call arrives.
      Main_ViewModel.states.observe(viewLifecycleOwner) {
         Log.d("States", "Value: $it")

         if (it == "Play") {
            breaks = false
            stopdialog = "play"
            val startTIme = System.currentTimeMillis()
            val showStarttime = calculateServerTime(startTIme + 7000)
            val updateTime = calculateServerTime(startTIme)
            generateResoure(it.lowercase(), showStarttime, updateTime)

            // A new play restarts the cue list from the first cue.
            Main_ViewModel.cue_index = 0
            mainCallClickBtn = true
            audioStartingText(showStarttime - updateTime, it)

         } else if (it == "Resume") {
            breaks = false
            stopdialog = "resume"
            val startTIme = System.currentTimeMillis()
            val showStarttime = calculateServerTime(startTIme + 7000)
            val updateTime = calculateServerTime(startTIme)
            Log.d("UPdateTime", "update: $updateTime")

            generateResoure(it.lowercase(), showStarttime, updateTime)
            binding.dropdown.isEnabled = false

            mainCallClickBtn = true
            audioStartingText(showStarttime - updateTime, it)

         } else if (it == "Pause") {
            // Pause only takes effect while audio is playing; it keeps the position in
            // audioResumeLenght and broadcasts it with a start timestamp of 0, which
            // generateResoure replaces by updateTime for the status API.
            val startTIme = System.currentTimeMillis()
            val updateTime = calculateServerTime(startTIme)
            checker = it.lowercase()
            stopdialog = "pause"
            if (media.isPlaying) {
               media.pause()
               isPlay = false
               audioResumeLenght = selectedcursortime.toLong()
               Log.d("RunnableTime", "com:348 $selectedcursortime")
               binding.cursortime.text = sec_to_hh_mm_ss(audioResumeLenght)
               generateResoure(it.lowercase(), 0L, updateTime)

            }
         } else if (it == "Stop") {
            // Looping shows ignore a local Stop; otherwise the firework tab is told to stop when
            // the show has cues and stop is broadcast with seek 0.
            if (!apiLooping) {
               if (Main_ViewModel.show_Data!!.cues != null) {
                  if (Main_ViewModel.show_Data!!.cues?.isNotEmpty() == true and (if (Main_ViewModel.show_Data!!.cues != null) Main_ViewModel.show_Data!!.cues!!.size > 0 else false)) {
                     Main_ViewModel.fireworkStop.postValue(true)
                  }
               }
               stopdialog = "stop"
               Main_ViewModel.multiclickStop = true
               Log.d("callllfirebase12", "states $it")
               checker = ""
               val startTIme = System.currentTimeMillis()
               selectedcursortime = 0
               val updateTime = calculateServerTime(startTIme)
               generateResoure(it.lowercase(), 0L, updateTime)
               if (media.isPlaying) {
                  media.pause()
                  isPlay = false
                  binding.cursortime.text = "00 : 00 : 00s"
               } else {
                  binding.cursortime.text = "00 : 00 : 00s"
               }
            }
         }
      }
      // Registered last, once media and all runnables exist, because stander can already hold a
      // value that fires the observer at once.
      PlayAndResume()
   }

    /**
     * Adds a 20dp top margin to the show name on tablets whose screen size is at most 600; with
     * density 2.75 that is 55.5 plus rounding, so 55px.
     */
    fun resizeSmallTablet(contexts: Context) {
        if (Main_ViewModel.isTablet && UI.findScreenSize() <= 600.0f) {
            val layoutParams = binding.showname.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = (20 * contexts.resources.displayMetrics.density + 0.5f).toInt()
            binding.showname.layoutParams = layoutParams
        }
    }

    /**
     * Starts playback whenever stander carries "Play" or "Resume" and the player is not already
     * started. Looping shows get isLooping, the start position comes from the anchor (or the saved
     * audioPosition for start-from-beginning shows), and a position at or past the duration resets
     * the screen instead. Once started, a stopwatch baseline is taken and a coroutine reports the
     * position and corrects drift every 500 ms.
     */
    private fun PlayAndResume() {
      stander.observe(viewLifecycleOwner) {
           Log.d("RunnableTime", "line $it")
         logcheck("counter $it")
         if (it == "Play" || it == "Resume") {
            binding.dropdown.isEnabled = true
            if (!isPlay) {
               mediaPlayerDuration = media.duration.toLong()
               val duration = 500L
               if (!loopingCheck()) {
                  media.isLooping = true
                  durationPartition()
               }

               selectedcursortime = (audioLooping(
                  StartTimeStampCheck,
                  current_time(Audiotimeset)
               ).toInt())
               if(Main_ViewModel.show_Data?.isStartFromBeginning==true){
                  selectedcursortime=Main_ViewModel.show_Data?.audioPosition?.toInt()?:0
                  seekPostion(Main_ViewModel.show_Data?.audioPosition?:0)
               }else{
                  seekPostion(selectedcursortime.toLong())
               }
               if (selectedcursortime < mediaPlayerDuration) {
                  logcheck("media avalable time")
                  media.start()
                  onceTimeSync = true
                  StartTime = System.currentTimeMillis()
                  // starttime and startdelay form the stopwatch: startdelay is where the audio
                  // should be at starttime, so the expected position later is startdelay plus the
                  // wall time since starttime.
                  starttime = System.currentTimeMillis()
                  startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
                  everyOneSecond = System.currentTimeMillis()
                  isPlay = true
                  // Tied to the fragment lifecycle, and it also ends when the player stops
                  // playing; an IllegalStateException from a released player ends it as well.
                  lifecycleScope.launch(Dispatchers.Main) {
                     try {
                        while (media.isPlaying) {
                           delay(duration)
                           // Positive values mean the audio is behind the stopwatch: startdelay
                           // 10000, 2000 ms elapsed and currentPosition 11950 give a drift of 50,
                           // so the next correction seeks forward.
                           audioandStopWatchDiff = startdelay + (System.currentTimeMillis() - starttime) - media.currentPosition
                           alignToAudio()
                           val position = audioLooping(
                               StartTimeStampCheck,
                               current_time(Audiotimeset)
                           )
                           Main_ViewModel.cue.postValue(position.toInt())
                           Main_ViewModel.show_duration
                               .postValue(sec_to_hh_mm_ss(position).replace(" ", ""))
                           // The position is recomputed from the anchor, not read from the player,
                           // so it keeps growing past the end; once it exceeds the duration,
                           // stopCondition is posted and the loop ends.
                           if (position > mediaPlayerDuration) {
                              Main_ViewModel.stopCondition.postValue(true)

                              break
                           }
                        }
                     } catch (e: IllegalStateException) {
                     }
                  }
               } else {
                  checker = ""
                  selectedcursortime = 0
                  binding.cursortime.text = "00 : 00 : 00s"
                  Main_ViewModel.stopCondition.setValue(false)
                  isPlay = false
                  Show_Controls.unablePop = false
                  media.pause()
               }

            }
         }
      }
   }
    /**
     * API 26 and up seek to the exact frame with SEEK_CLOSEST; older versions only offer seekTo
     * with an Int position.
     */
    private fun seekPostion(selectedcursortime: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            media.seekTo(
                selectedcursortime,
                MediaPlayer.SEEK_CLOSEST
            )
        } else {
            media.seekTo(selectedcursortime.toInt())
        }
    }
    /**
     * Half the duration for sources under five minutes, a fifth otherwise: 240000 ms gives 120000
     * and 600000 ms also gives 120000.
     */
    private fun durationPartition(): Long {
        val currentPartition: Long
        if (mediaPlayerDuration < 5 * 60 * 1000) { //less than 5 minutes
            currentPartition = mediaPlayerDuration / 2
        } else {
            currentPartition = mediaPlayerDuration / 5
        }
        return currentPartition
    }

    /**
     * For looping shows, once elapsed time passes the loop length (fileDurationMs times 1000) the
     * position wraps as server time since the anchor modulo that length; with a length of 60000
     * and 150000 ms elapsed it returns 30000. Non-looping shows, and any exception such as missing
     * show data, return count unchanged.
     */
    internal fun audioLooping(timeServer: Long, count: Long): Long {
        return try {
            if (Main_ViewModel.show_Data!!.looping == true || apiLooping ) {
                if (count > (Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs * 1000).toLong()) {
                    val systemTime = calculateServerTime(System.currentTimeMillis())
                    return (systemTime - timeServer) % (Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs * 1000).toLong()
                 } else {
                    count
                }
            } else count
        } catch (e: Exception) {
            count
        }
    }

   /**
    * Drift-correction state shared by the PlayAndResume loop, alignToAudio and SyncSeek: starttime
    * and startdelay form the stopwatch, everyOneSecond is the time of the last check,
    * audioandStopWatchDiff the last measured drift and syncTries the correction counter.
    */
   var starttime = 0L
   var everyOneSecond = 0L
   var startdelay = 0L
    var audioandStopWatchDiff=3L
   /**
    * Corrections stop once this reaches 20; a new call or track switch sets it to 5, and each
    * correction adds 1.
    */
   var syncTries = 4
   var processingTime = 0L
   var previousDiff=0L

   /**
    * Checks at most once per 500 ms and corrects only when the drift is outside plus or minus 20
    * ms and fewer than 20 corrections have been made.
    */
   internal fun alignToAudio() {

      if ( (System.currentTimeMillis() - everyOneSecond) >= 500) {

         everyOneSecond = System.currentTimeMillis()


         if ( syncTries < 20 && (audioandStopWatchDiff < -20 || audioandStopWatchDiff > 20)
         ) {
            SyncSeek()
         }
      }
   }

   /**
    * Seeks by the measured drift plus an overshoot of 30, 15 or 10 ms (for drifts above 200, 51 to
    * 200, and everything else including negatives) times syncTries. With drift 120 and syncTries 5
    * the overshoot is 75, so the jump is the current position plus 195; with drift -100 it is
    * minus 50. Each call raises syncTries, so later corrections overshoot more.
    */
   fun SyncSeek() {
      if (previousDiff > 0 && processingTime == 0L) {
         Log.d("SeekTime", "processingTime: $syncTries")
      }
      previousDiff = audioandStopWatchDiff

      Log.d("SeekTime", "audioandStopWatchDiff: $audioandStopWatchDiff and processingTime: $processingTime now sum: ${(audioandStopWatchDiff + (processingTime))} and synctry: $syncTries")

      val seekOvershoot=when(audioandStopWatchDiff) {
         in 201..Long.MAX_VALUE -> {
            30
         }
         in 51..200 -> {
            15
         }
         else -> {
            10
         }
      }*syncTries
      val jumpPosition: Long = audioandStopWatchDiff+seekOvershoot+   media.currentPosition
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // SEEK_CLOSEST_SYNC lands on the nearest sync frame, which can differ from jumpPosition;
         // the next measurement picks up any remainder.
         media.seekTo(jumpPosition, MediaPlayer.SEEK_CLOSEST_SYNC)
      } else {
         media.seekTo(jumpPosition.toInt())
      }

         syncTries = syncTries + 1
   }

    /**
     * Fills the track dropdown from a string array, selects the current track and rounds its
     * background when the show has no brand; the selection listener switches the player's source
     * by matching the item text, so the three labels must equal the array entries exactly.
     */
    private fun dropDownFuntionality(
        path: String,
        itemsArrayId: Int?,
        dropDownPosition: Int
    ) {
        if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null || Main_ViewModel.show_Data?.audio_file_info?.aac_file_url != null) {
            resources.getStringArray(itemsArrayId ?: R.array.smpt_avaliable).also {
                val arrayAdapter = ArrayAdapter(
                    requireActivity(),
                    R.layout.spinner_items,
                    it
                )
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.dropdown?.setAdapter(arrayAdapter)
                binding.dropdown?.selectedIndex = dropDownPosition
                binding.dropdown?.setGravity(Gravity.CENTER)

            }
        }

        if (Main_ViewModel.show_Data?.brand?.isBrandPresent != true) {
            val colorCode = "#ECECEC"
            val parseColor = Color.parseColor(colorCode)
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(parseColor)
            shape.cornerRadius = 150f;
            binding.dropdown.background = shape
        }
        // wasPlaying records whether playback was running before the switch, so the new track restarts in
        // sync with a fresh drift budget.
        var wasPlaying = false
        // Each choice pauses a playing player, loads and prepares the new file, and if audio was
        // playing posts "Play" so PlayAndResume rejoins at the anchor-computed show position
        // rather than the old player position.
        binding.dropdown?.setOnItemSelectedListener { view, position, id, item ->
            if (item == "Music Only") {
                if (media.isPlaying) {
                    media.pause()
                    isPlay = false
                    wasPlaying = true
                }
                media.reset()
                audioPath = File(
                    path,
                    "aid_${Main_ViewModel.show_Data!!.audio_file_id}_" + "." + (if (Main_ViewModel.show_Data?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac")
                )
                media.setDataSource(audioPath!!.path.toString())
                media.prepare()
                dropDownStatus = item.toString()
                if (wasPlaying) {
                    syncTries = 5
                    stander.postValue("Play")
                    wasPlaying = false
                }
            } else if (item == "Music & SMPTE (L+R)") {
                Log.d("DropDownStates", "item: $stopdialog")

                if (media.isPlaying) {
                    media.pause()
                    isPlay = false
                    wasPlaying = true

                }
                media.reset()
                audioPath = Main_ViewModel.getTimecodeAudioFile(
                    path,
                    Main_ViewModel.show_Data
                )

                media.setDataSource(audioPath!!.path.toString())
                media.prepare()
                dropDownStatus = item.toString()
                Log.d("DropDown", "item: $item")
                if (wasPlaying) {
                    syncTries = 5
                    stander.postValue("Play")
                    wasPlaying = false
                }
            } else if (item == "SMPTE Only") {
                Log.d("DropDownStates", "item: $stopdialog")
                if (media.isPlaying) {
                    media.pause()
                    isPlay = false
                    wasPlaying = true

                }
                val smptePath = requireActivity().filesDir.absolutePath + "/smpt_files/"
                media.reset()
                audioPath = File(
                    smptePath,
                    "min_90_smpte.aac"
                )

                media.setDataSource(audioPath!!.path.toString())
                media.prepare()
                dropDownStatus = item.toString()
                if (wasPlaying) {

                    syncTries = 5
                    stander.postValue("Play")
                    wasPlaying = false
                }

            }
        }


    }

    /**
     * Only inflates the binding; all setup waits for onViewCreated so the view exists first.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentControlTheShowBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * audioMainrunnable is the countdown for a local button press and audiorunnable the one for a
     * server-scheduled start; they are kept so later calls and onDestroyView can cancel them.
     */
    var audioMainrunnable: Runnable? = null
    var audiorunnable: Runnable? = null
    var resumeserver: Runnable? = null
    var playserver: Runnable? = null
    var dialog: AlertDialog? = null
    /**
     * Set true in onPause and false in onResume; the position-saving loop started in onPause runs
     * only while it stays true.
     */
    var checkloop = true
    /**
     * Set when this device presses Play or Resume, so the next server call shows a countdown even
     * without start_automatically; it is consumed by that one call.
     */
    var mainCallClickBtn = false
    /**
     * Shows the server countdown and locks the dropdown when the show starts automatically or this
     * device just pressed Play or Resume; otherwise it clears the countdown label.
     */
    private fun startAutomaticallyCheck(diff: Long) {
        if (Main_ViewModel.show_Data?.start_automatically ?: false) {
            binding.dropdown.isEnabled = false
            audioStartingTextserver(diff)
        } else if (!(Main_ViewModel.show_Data?.start_automatically ?: false) && mainCallClickBtn) {
            mainCallClickBtn = false
            binding.dropdown.isEnabled = false
            audioStartingTextserver(diff)

        } else {
            binding.countDownShow?.text = ""
        }
    }

    /**
     * Milliseconds from the current server time until date; negative once date has passed.
     */
    private fun CountDown_timer(date: Long): Long {
        return date - calculateServerTime(System.currentTimeMillis())
    }


    /**
     * Milliseconds since a server-time instant, clamped at zero: with server time 10000 and an
     * instant of 12000 it returns 0 rather than -2000.
     */
    internal fun current_time(timeFromServer: Long): Long {
        val elapsed = calculateServerTime(System.currentTimeMillis()) - timeFromServer
        return if (elapsed < 0)
            0L else elapsed
    }

    /**
     * Applies the brand's background, text, button-text and button colors, each only when it
     * matches the hex pattern, since Color.parseColor throws IllegalArgumentException on text it
     * cannot parse.
     */
    private fun layoutColorChange() {
        if (Main_ViewModel.show_Data != null && Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {
            val backgroundcolor = Main_ViewModel.show_Data!!.brand.background_color
            val brand = Main_ViewModel.show_Data?.brand!!
            if (!backgroundcolor.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(backgroundcolor)) {
                    binding.main.setBackgroundColor(Color.parseColor(brand.background_color))
                    binding.tabLayout.setBackgroundColor(Color.parseColor(brand.background_color))
                    binding.viewpage.setBackgroundColor(Color.parseColor(brand.background_color))
                }
            }
            val textcolor = Main_ViewModel.show_Data!!.brand.text_color
            if (!textcolor.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(textcolor)) {

                    binding.showcode.setTextColor(Color.parseColor(brand.text_color))
                    binding.showname.setTextColor(Color.parseColor(brand.text_color))
                    binding.cursortime.setTextColor(Color.parseColor(brand.text_color))
                    binding.countDownShow.setTextColor(Color.parseColor(brand.text_color))
                    binding.tabLayout.setTabTextColors(
                        Color.parseColor(brand.text_color),
                        Color.parseColor(brand.text_color)
                    )
                    binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(brand.text_color))
                    binding.backBtn.setColorFilter(Color.parseColor(brand.text_color))

                }
            }

            val buttontextcolor = Main_ViewModel.show_Data!!.brand.button_text_color
            if (!buttontextcolor.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(buttontextcolor)) {
                    binding.dropdown.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_text_color
                        )
                    )
                    binding.dropdown.setArrowColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_text_color
                        )
                    )

                }
            }

            val button = Main_ViewModel.show_Data?.brand!!.button_color
            if (!button.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(button)) {
                    val colorCode = Main_ViewModel.show_Data!!.brand.button_color
                    val parseColor = Color.parseColor(colorCode)
                    binding.dropdown.setBackgroundColor(parseColor)
                    Log.d("RoundDropDown", "brand color: $parseColor")
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.setColor(parseColor)
                    shape.cornerRadius = 150f;
                    binding.dropdown.background = shape
                }
            }
        }
    }

    /**
     * Builds the call string "action,startTs,seekMs,CODE,updateTs", for example
     * "play,17000,0,ABC,10000", plus project, device and local time; its first three fields are
     * the action, start and seek that the show_call handler reads. The database copy carries
     * updateTime and the server copy updateTime - 1. It logs the action, writes the database copy,
     * then posts either to the status API (when the project name is in the set) or to the data
     * endpoint.
     */
    private fun generateResoure(title: String, showStarttime: Long, updateTime: Long) {
        val currentTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        val cloudFirePlay =
            "${title.lowercase()},$showStarttime,$selectedcursortime,${
                Main_ViewModel.show_Data!!.show_code.uppercase(
                    Locale.ROOT
                )
            },${updateTime - 1}"
        val cloudFireResume =
            "${title.lowercase()},$showStarttime,$selectedcursortime,${
                Main_ViewModel.show_Data!!.show_code.uppercase(
                    Locale.ROOT
                )
            },$updateTime"
        val cloudapiServer =
            "${cloudFirePlay},${Application.projectName}: ${Constants.deviceName} : $currentTime"
        val showcallinclude =
            "${cloudFireResume},${Application.projectName}: ${Constants.deviceName} : $currentTime"


        Main_ViewModel.sendActionToFirebase("Show admin ${title.capitalize()}", cloudapiServer,Main_ViewModel.show_Data!!.show_code)
        Main_ViewModel.sendActionToFirebaseForControllerBtn("Show admin ${
            title.lowercase().replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.ROOT
                ) else it.toString()
            }
        }", title.lowercase().replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.ROOT
            ) else it.toString()
        },Main_ViewModel.show_Data!!.show_code)


        postFirebase(showcallinclude)
        Log.i(
            "DataPost",
            "show code: ${Main_ViewModel.show_Data!!.show_code.uppercase(Locale.ROOT)}, email: ${Application.email}" +
                    "and\n cloud api: $cloudapiServer"
        )

        if (setOf("Pyrocast", "Tune2").contains(Application.projectName)) {
            postShowCallFromApi(
                status = title.lowercase(),
                timestamp = showStarttime.takeIf { it != 0.toLong() } ?: updateTime,
                update_timestamp = updateTime,
                seekMiliSeconds = selectedcursortime.toLong(),
                showCode = Main_ViewModel.show_Data!!.show_code.uppercase(
                    Locale.ROOT
                ),
            )
        } else {
            postDataServer(
                Main_ViewModel.show_Data!!.show_code.uppercase(Locale.ROOT),
                Application.email,
                cloudapiServer
            )
        }
    }

    /**
     * Posts the status with the stored bearer token, only when a token is present; the blocking
     * execute runs on the IO dispatcher and only the response code or error message is logged.
     */
    fun postShowCallFromApi(
        status: String,
        timestamp: Long,
        update_timestamp: Long,
        seekMiliSeconds: Long,
        showCode: String,

        ) {
        val updateShowStatusRequest =
            UpdateShowStatusRequest(status, timestamp, update_timestamp, seekMiliSeconds)
        if (!tokenID.isNullOrBlank()) {
            val call =
                RetrofitShowsObject.postUpdateShowStatusApiService().updateShowStatus(
                    showCode,
                    "Bearer $tokenID",
                    updateShowStatusRequest
                )
            Log.d("UpdateShowStatus","DATA: $updateShowStatusRequest")

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = call.execute()
                    Log.d("UpdateShowStatus", "response: ${response.code()}")
                } catch (e: Exception) {
                    Log.d("UpdateShowStatus", "error: ${e.message}")
                }
            }
        }
    }

    /**
     * Overwrites the show's call value; every device listening on that node gets it through
     * onDataChange, this one included.
     */
    private fun postFirebase(callIncludingdeviceinfo: String) {
        refs.child(Application.mainNode)
            .child("ShowsCall")
            .child(Main_ViewModel.show_Data!!.show_code.uppercase(Locale.ROOT))
            .child("call").setValue(callIncludingdeviceinfo)
    }

    /**
     * Sends the call string with enqueue, so the request runs off the main thread; the result is
     * only logged.
     */
    private fun postDataServer(
        showID: String,
        userID: String,
        jsonData: String
    ) {
        postApiService = RetrofitShowsObject.postApiService()
        postApiService!!.postData(userID, showID, jsonData)
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d("DataPost", "response: ${response.code()}")
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.d("DataPost", "failure: ${t.message}")
                }
            })
    }

    /**
     * Whole seconds are shown, truncated: 7000 ms shows 7 down to 1 one second apart, then clears
     * the label; 6400 ms starts at 6.
     */
    private fun audioStartingText(duration: Long, value: String) {
        var time = (duration / 1000).toInt()
        Main_ViewModel.dialogClose.postValue(true)

        // Counts down once per second on the countdown label
        audioMainrunnable = object : Runnable {
            override fun run() {
                if (time > 0) {
                    Log.d("CountDown", "$value $time")
                    binding.countDownShow.text = time.toString()
                    time--
                    handler.postDelayed(this, 1000)
                } else {
                    binding.countDownShow.text = ""
                }
            }
        }
        handler.post(audioMainrunnable!!)
    }

    /**
     * Runs the same countdown in a dialog that cannot be cancelled by touch or back, tinted with
     * the brand text color when valid, and dismisses it when the count reaches zero.
     */
    private fun audioStartingDialog(duration: Long, value: String) {
        val dialogView = View.inflate(requireActivity(), R.layout.audio_starting_dialog, null)
        val builder = AlertDialog.Builder(requireActivity()).create()
        val window = builder.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.setView(dialogView)
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        val audio_staring = dialogView.findViewById<TextView>(R.id.audio_starting)
        builder.show()
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            val brand = Main_ViewModel.show_Data!!.brand
            if (!brand.text_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(brand.text_color!!)) {
                    audio_staring.setTextColor(
                        Color.parseColor(
                            brand.text_color
                        )
                    )
                }
            }
        }
        var time = (duration / 1000).toInt()
        Main_ViewModel.dialogClose.postValue(true)
        handler.post(object : Runnable {
            override fun run() {
                if (time > 0) {
                    Log.d("CountDown", "$value $time")
                    audio_staring.text = time.toString()
                    time--
                    handler.postDelayed(this, 1000)
                } else {
                    builder.dismiss()
                }
            }
        })
    }
    /**
     * Countdown for a server-scheduled start; kept in audiorunnable so a newer call, a stop or
     * onDestroyView can remove it.
     */
    private fun audioStartingTextserver(duration: Long) {
        Main_ViewModel.dialogClose.postValue(true)

        var time = (duration / 1000).toInt()
        audiorunnable = object : Runnable {
            override fun run() {
                if (time > 0) {
                    binding.countDownShow.text = time.toString()
                    time--
                    handler.postDelayed(this, 1000)
                } else {
                    binding.countDownShow.text = ""
                }
            }
        }
        handler.post(audiorunnable!!)
    }

    /**
     * Dialog form of the server countdown; the dialog is kept in the dialog field and the runnable
     * in audiorunnable.
     */
    private fun audioStartingDialogserver(duration: Long) {
        val dialogView = View.inflate(requireActivity(), R.layout.audio_starting_dialog, null)
        dialog = AlertDialog.Builder(requireActivity()).create()
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        val audio_staring = dialogView.findViewById<TextView>(R.id.audio_starting)
        dialog!!.show()
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            val brand = Main_ViewModel.show_Data!!.brand
            if (!brand.text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(brand.text_color)) {
                audio_staring.setTextColor(Color.parseColor(brand.text_color))
            }
        }
        Main_ViewModel.dialogClose.postValue(true)
        var time = (duration / 1000).toInt()
        audiorunnable = object : Runnable {
            override fun run() {
                if (time > 0) {
                    audio_staring.text = time.toString()
                    time--
                    handler.postDelayed(this, 1000)
                } else {
                    dialog?.dismiss()
                }
            }
        }
        handler.post(audiorunnable!!)
    }

    /**
     * Takes a millisecond count and returns hours, minutes, seconds and milliseconds: 3723456
     * gives "01:02:03.456".
     */
    private fun convertSecondsToTimeFormat(seconds: Long): String {
        val milliseconds = seconds.toInt()
        val sec = milliseconds / 1000
        val millis = milliseconds % 1000
        val hours = sec / 3600
        val minutes = (sec % 3600) / 60
        val remainingSeconds = sec % 60
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, remainingSeconds, millis)
    }

    /**
     * Formats milliseconds as spaced hours, minutes and seconds, with hours unbounded: 3725000
     * gives "01 : 02 : 05s".
     */
    internal fun sec_to_hh_mm_ss(milliseconds: Long): String {
        val sec = milliseconds / 1000 % 60
        val mins: Long = milliseconds / 60000 % 60
        val hour: Long = milliseconds / 3600000
        return "%02d : %02d : %02ds".format(hour, mins, sec)
    }

    /**
     * Expects "H:M:Ss" with no spaces, such as "00:01:05s", which gives 65000; text with spaces or
     * not in three parts throws, which is why show_duration is posted with spaces removed.
     */
    fun convertTimeToMilliseconds(timeString: String): Long {
        val parts = timeString.split(":")
        if (parts.size != 3) {
            throw IllegalArgumentException("Invalid time format")
        }
        val hours = parts[0].toInt()
        val minutes = parts[1].toInt()
        val seconds = parts[2].split("s")[0].toInt()
        return (hours * 3600 + minutes * 60 + seconds) * 1000L
    }

    /**
     * Returns false for looping shows (apiLooping, or a looping show whose last call had 6
     * fields); false makes PlayAndResume turn on isLooping and lets selectPop leave without
     * asking.
     */
    fun loopingCheck(): Boolean {
        if (apiLooping) {
            return false
        }
        return (Main_ViewModel.show_Data?.looping != true) or (apiLenght != 6)
    }

    @SuppressLint("ResourceType")
    fun selectPop() {
        if (!loopingCheck() || Main_ViewModel.show_Data?.isStartFromBeginning == true) {
            requireActivity().supportFragmentManager.popBackStack()
            return
        }


        val view = View.inflate(
            requireActivity(),
            R.layout.clear_all_recent_show,
            null
        )
        val builder = AlertDialog.Builder(requireActivity()).create()
        val window = builder.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.setView(view)
        builder.setCanceledOnTouchOutside(false)
        val dialogLayout =
            view.findViewById<RelativeLayout>(R.id.relative)
        val tvSelectColor = view.findViewById<TextView>(R.id.tvSelectColor)
        val btnok = view.findViewById<Button>(R.id.btnok)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        btnok.text = "Stop"
        tvSelectColor.text = "Are you sure you want to stop the show?"
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            val brand = Main_ViewModel.show_Data!!.brand
            if (!brand.background_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(brand.background_color!!)) {
                    val shape = GradientDrawable()
                    shape.cornerRadius = 25f
                    shape.setColor(Color.parseColor(brand.background_color))
                    dialogLayout.background = shape
                    }
                }
            if(!brand.button_text_color.isNullOrEmpty() && !brand.text_color.isNullOrEmpty() && !brand.button_color.isNullOrEmpty()){
                if (Application.validHexColorPattern.matches(brand.button_text_color!!) ) {
                    if(Application.validHexColorPattern.matches(brand.text_color!!)) {
                        if(Application.validHexColorPattern.matches(brand.button_color!!)){

                            btnok.setTextColor(Color.parseColor(brand.button_text_color))
                            btnCancel.setTextColor((Color.parseColor(brand.button_text_color)))

                            tvSelectColor.setTextColor(Color.parseColor(brand.text_color))

                            val shape = GradientDrawable()
                            shape.cornerRadius = 20f
                            shape.setStroke(3, resources.getColorStateList(R.color.black1))
                            shape.setColor(Color.parseColor(brand.button_color))

                            btnok.background = shape
                            btnCancel.background = shape
                        }
                    }
                }
            }
        }

        btnCancel.setOnClickListener { builder.dismiss() }

        btnok.setOnClickListener {
            val startTIme = System.currentTimeMillis()
            this.selectedcursortime = 0
            val updateTime = calculateServerTime(startTIme)
            generateResoure("stop", 0L, updateTime)

            requireActivity().supportFragmentManager.popBackStack()
            builder.dismiss()
        }
        builder.show()
    }

    /**
     * Stores the position in the show data, replaces the matching entry in MainActivity.showsLists
     * and writes the whole list to the app folder; if the show is not in the list, only the
     * in-memory value changes, and write errors are dropped.
     */
    fun SaveAudioPosition(PosCursorTime: Long) {
        Main_ViewModel.show_Data?.audioPosition=PosCursorTime
        val index = MainActivity.showsLists.indexOf(Main_ViewModel.show_Data!!)
        if (index != -1) {
            try {
                MainActivity.showsLists[index] = Main_ViewModel.show_Data!!
                Constants.convertToBytesFileTbl(
                    requireActivity(),
                    MainActivity.showsLists,
                    Application.folderName
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs on the IO dispatcher and counts cues whose event time is at or before the position,
     * stopping at the first later cue, so cues must be in time order. Cues at 0, 5, 5 and 12 s
     * with position 6000 give a count of 3, so cueGrayIndex is 2 and cue_index 3; a position
     * before the first cue leaves cueGrayIndex at -1 and cue_index at 0.
     */
    fun checkcueFromFirework(cuePosition: Int) {
        CoroutineScope(Dispatchers.IO).launch {

        Main_ViewModel.cueGrayIndex = -1

        Main_ViewModel.cue_index = 0
        Main_ViewModel.cueIndexCondition = true
        if (Main_ViewModel.show_Data!!.cues != null) {

            val secods = milliTosecond(cuePosition)
            var count = 0
            for ((index ) in Main_ViewModel.show_Data!!.cues!!.withIndex()) {
                if (secods >= Main_ViewModel.show_Data!!.cues!![index].event_time_in_seconds.toString().toDouble()) {
                    if (index >= count) {
                        count++
                    }

                } else break
            }
            // When every cue has passed, cue_index stays on the last cue instead of going past the
            // list.
            if (count > 0 ) {
                if ( count < Main_ViewModel.show_Data!!.cues!!.size) {
                    Main_ViewModel.cueGrayIndex = count - 1

                    Main_ViewModel.cue_index =  count  
                    FireWorks.onetime = true


                }
                else{
                    Main_ViewModel.cueGrayIndex = count - 1

                    Main_ViewModel.cue_index = count - 1
                }
                reverse(Main_ViewModel.show_Data!!.cues)
                Main_ViewModel.cue.postValue(cuePosition)

            }
        }
       }
    }
    /**
     * Walks back from cueGrayIndex over cues sharing its event time and sets the preview text to
     * the first cue of that group. With cues at 0, 5, 5 and 12 s and gray index 2, it moves to
     * index 1, shows its name and stops at index 0; it is only called with a gray index of 0 or
     * more.
     */
    fun reverse(cue: List<Cue>?) {

        var grayIndex = Main_ViewModel.cueGrayIndex
        var sameTimeCount = 0
        var grayTime = cue?.get(grayIndex)?.event_time_in_seconds.toString().toDouble()

        while (grayIndex > 0) {

            if (grayTime == cue!![grayIndex - 1].event_time_in_seconds.toString().toDouble()) {
                sameTimeCount++
                grayIndex--

               FireWorks.previewTxt = cue[grayIndex]?.firework_name ?: "Once the show starts, we'll display which fireworks are shooting here."

            } else {
                if (sameTimeCount == 0) {
                    FireWorks.previewTxt = (
                        cue[grayIndex]?.firework_name
                            ?: "Once the show starts, we'll display which fireworks are shooting here."
                    )
                }
                return
            }
        }

        if (grayIndex==0){
            FireWorks.previewTxt = cue?.get(grayIndex)?.firework_name ?: "Once the show starts, we'll display which fireworks are shooting here."

        }

       }

    /**
     * Converts milliseconds to fractional seconds: 6500 gives 6.5.
     */
    private fun milliTosecond(millis: Int): Double {
        return millis / 1000.0
    }
    /**
     * Log output at error level under a fixed tag.
     */
    fun applog(text: String) {
        Log.e("BackgroundServer", text)
    }
    fun logcheck(text: String) {
      Log.e("WhyStop", text)
    }
    /**
     * Hides the host activity's main widgets while this screen is shown and paints its background
     * with a valid brand color; clearing checkloop ends the save loop started in onPause.
     */
    override fun onResume() {
        super.onResume()
        checkloop = false
        if (activity is MainActivity) {
            val result = activity as MainActivity
            result.view_pin.visibility = View.GONE
            result.view_Qr.visibility = View.GONE
            result.view_recycle_layout.visibility = View.GONE
            result.view_navigation_drawn.visibility = View.GONE
            val background = if (result.Main_ViewModel?.show_Data
                    ?.brand?.background_color.isNullOrEmpty()
            ) false else Application.validHexColorPattern.matches(
                result.Main_ViewModel!!.show_Data
                    ?.brand?.background_color!!
            )
            if (background) {
                result.view_mainColor.setBackgroundColor(
                    Color.parseColor(
                        result.Main_ViewModel!!.show_Data?.brand?.background_color
                    )
                )
            }
        }
        Log.d("Databackground", Main_ViewModel.show_Data.toString())

    }


    override fun onStop() {
        super.onStop()
        Log.d("Databackground", " Stop " + Main_ViewModel.show_Data.toString())
    }

    /**
     * For start-from-beginning shows, saves the player position every 500 ms while audio keeps
     * playing after the screen is paused, until playback stops or onResume clears checkloop.
     */
    override fun onPause() {
        super.onPause()
        checkloop = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (::media.isInitialized && Main_ViewModel.show_Data?.isStartFromBeginning==true ) {
                    while (checkloop) {
                        if (media.isPlaying) {
                            SaveAudioPosition(media.currentPosition.toLong())
                            delay(500)
                        } else
                            break
                    }
                }
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Marks cloud polling as stopped, saves the last position for start-from-beginning shows and
     * cancels the view model's job; any exception is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(::Main_ViewModel.isInitialized) {
            Main_ViewModel.cloudstop = true
            try {
               if (Main_ViewModel.show_Data?.isStartFromBeginning==true ) {

                  SaveAudioPosition(selectedcursortime.toLong())
                  Log.d("NewFeature", " destroy: $selectedcursortime")
               }

                if (Main_ViewModel.job != null) {
                    Main_ViewModel.job!!.cancel()
                }
            } catch (e: Exception) {
                Log.d("Line_Number", "error  ${e.message}")
            }
        }
    }

    /**
     * Restores the activity's widgets and default background, and removes the server countdown and
     * deferred start runnables before the view goes away. It then clears the shared cue and state
     * values and removes the database listener, so the next show opened with the same view models
     * starts empty, and stops and releases the player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is MainActivity) {
            val result = activity as MainActivity
            result.view_pin.visibility = View.VISIBLE
            result.view_Qr.visibility = View.VISIBLE
            result.view_recycle_layout.visibility = View.VISIBLE
            result.view_navigation_drawn.visibility = View.VISIBLE
            result.view_mainColor?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_backgound
                )
            )
        }

        Show_Controls.unablePop = false
        Show_Controls.whenPlayEnableStopEnable = false
        if (audiorunnable != null) {
            logcheck("halder stop when app destroy")
            handler.removeCallbacks(audiorunnable!!)
        }
        if (resumeserver != null) {
            handler.removeCallbacks(resumeserver!!)
        }
        if (playserver != null) {
            handler.removeCallbacks(playserver!!)
        }
        if(::Main_ViewModel.isInitialized){
        Main_ViewModel.cueGrayIndex = -1
        Main_ViewModel.cue_index = -1
        Main_ViewModel.cueIndexCondition = true
        Main_ViewModel.cue.value=null
        if (Main_ViewModel.show_Data != null) {
            refs.child(Application.mainNode)
                .child("ShowsCall")
                .child(Main_ViewModel.show_Data!!.show_code.uppercase(Locale.ROOT))
                .removeEventListener(callfirebase)
        }
        AudioScreen.showCallFirebase = ""
        audiolistenerscreenViewmodel.previousCallShowData = ""
        Main_ViewModel.cloudFrontCall.value = ""
        audiolistenerscreenViewmodel.show_call.value = arrayOf("")
        Main_ViewModel.states.value = ""
        Main_ViewModel.visible_btn = false
        Main_ViewModel.display = ""
        Main_ViewModel.show_duration.value = "00:00:00s"
        }
      if(::media.isInitialized){
         Show_Controls.showapiLooping = false

          Main_ViewModel.mainLoopingCall.postValue(null)


          media.stop()
         media.release()
      }

    }
}
