/*
 * Plays a show's audio in step with a start time set by the server and, during playback, shows the
 * current firework cue, a clock and a like button. Commands arrive as string arrays from the
 * Firebase ShowsCall node and from the polled cloudFrontCall data. Both go to
 * AudioListenerScreen_ViewModel, whose show_call observer hands them to play_pause_stop, which
 * loads the player and calls Play, resume, pause or stop. Play and resume set Audiotimeset and
 * then either seek at once or post a delayed start. While audio plays, updateRunnable refreshes
 * the cues and passes the drift to alignToAudio and SyncSeek, which seek the player toward the
 * position derived from server time.
 */
package com.ralroren.audioApp.Fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ralroren.audioApp.Adapters.CueDetail_Listener_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Application.Companion.folderName
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.DataModel.FileToDownload
import com.ralroren.audioApp.DataModel.LogShowLikes
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.Fragment.FireWorks.Companion.previewTxt
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowAPi
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.AudioListenerScreen_ViewModel
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.activity.MainActivity.Companion.showsLists
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import com.ralroren.audioApp.location.LocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Lifecycle order matters. onCreateView inflates binding. onViewCreated creates the player and
 * handlers, calls btnToLateAndToEarly to load timeadjustments, and only then observes show_call,
 * because play_pause_stop reads timeadjustments. onPause starts a loop that saves the position,
 * and onResume ends it. onDestroyView removes both Firebase listeners and the pending runnables,
 * then releases the player. If the shared view model has no show data, onViewCreated only pops the
 * back stack.
 */
class AudioScreen : Fragment() {
    /**
     * The player is replaced rather than reused in several paths. Play and resume reset it for a
     * downloaded file; when no file exists, they release it and create a new player from the
     * checksilent raw resource. onDestroyView releases it.
     */
    private lateinit var media: MediaPlayer
    /**
     * Posts the 500 ms dismissal of the alignment progress dialog after a press on the too-late or
     * too-early button.
     */
    private var toLateToEarlyHandler = Handler()
    /**
     * Stays null until runTimer creates it. Pause, stop and the completion listeners remove
     * updateRunTimeRunnable through it with a safe call, so they do nothing while it is null.
     */
    private var runtimehandler: Handler? = null
    /**
     * Repost interval of updateRunnable in ms. Play, resume and audioStartFromBeginning set it to
     * 500 before playback starts.
     */
    private var handlerDelay: Long = 0
    /**
     * Guards the loop launched in onPause that saves the position. onPause sets it true and
     * onResume sets it false, which ends that loop at its next check.
     */
    private var checkloop = true
    /**
     * Assigned only when the show carries a non-empty songsArrayList. Because it is lateinit,
     * reading it in any other case throws.
     */
    lateinit var songarrayList: ArrayList<FileToDownload>

    private lateinit var audioPlayHandler: Handler
    private var adapter_fire: CueDetail_Listener_Adapter? = null
    private lateinit var ref: DatabaseReference
    private var messageRef: DatabaseReference? = null
    private var messageListener: ValueEventListener? = null
    private lateinit var database: FirebaseDatabase
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var descripName: TextView? = null
    private var nextdescripName: TextView? = null
    /**
     * Number of extra cues that share the current cue's whole second. IndexChange fills it, and it
     * is subtracted from cue_index to reach the first cue of that group when naming and scrolling.
     */
    private var cueIndexnumber = 0
    private var timing: Long = 0
    private lateinit var mainactivityViewmodel: MainActivity_ViewModel
    private lateinit var audiolistenerscreenViewmodel: AudioListenerScreen_ViewModel
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    /**
     * Wall-clock ms of the last like post. postLikeFromAPI sends a batch only once 5000 ms have
     * passed since this time, and the start paths reset it when playback begins.
     */
    private var postEveryFiveSecond: Long = 0
    /**
     * Wall-clock ms of the last alignment pass. alignToAudio returns early unless 500 ms have
     * passed since it.
     */
    private var everyOneSecond: Long = 0
    private var previousDiff: Long = 0L
    /**
     * Server time in ms at which audio position 0 is due, so the expected position is the current
     * server time minus this value. Play and resume set it; every resync and the drift logger read
     * it.
     */
    private var Audiotimeset: Long = 0
    /**
     * Gate for the delayed start runnables. play_pause_stop sets it true before play or resume
     * schedules a start, and pause and stop set it false, so a start still pending when a pause or
     * stop arrives does nothing.
     */
    private var playloop = false
    /**
     * Set for looping shows. It makes checkLooping return false, which keeps the player looping
     * and skips the end-of-file wrap in audioLooping.
     */
    private var apiLooping = false
    lateinit var beginingTimeHandler: Handler
    private var onceTimeSync = false
    /**
     * Size of the last command array. For looping shows, checkLooping compares it with 6.
     */
    private var apiLenght = 0
    /**
     * Stopwatch estimate of where the audio should be, in ms. It is seeded from the elapsed server
     * time at each start or resync and then advanced by wall-clock time on every tick of
     * updateRunnable.
     */
    private var startdelay: Long = 0
    /**
     * startdelay minus the player position; a positive value means the player is behind.
     * alignToAudio acts only while this lies outside plus or minus 20 ms.
     */
    private var audioandStopWatchDiff: Long = 3L
    /**
     * Wall-clock ms of the previous tick, so each tick adds exactly the time that passed to
     * startdelay.
     */
    private var starttime: Long = 0
    /**
     * Index of the chosen entry in timeadjustments. It starts at the middle entry, may be restored
     * from the AudioListener preference, and moves by one per alignment button press, within the
     * array bounds.
     */
    private var alignposition = 0
    /**
     * Number of correction seeks made. alignToAudio keeps seeking while it is below 20, and each
     * SyncSeek adds 1 and also scales its overshoot by it. Commands and manual resyncs reset it to
     * 5.
     */
    private var syncTries = 4
    /**
     * Only logged by SyncSeek; nothing in this class changes it from 0.
     */
    private var processingTime: Long = 0L
    /**
     * Next threshold, in ms of server time since Audiotimeset, at which updateRunTimeRunnable logs
     * drift. It grows by 3000 with each log, and stop puts it back to 3000.
     */
    private var fivesecondDelay: Long = 3000L

    companion object {
        const val AUTO_RESET_SCREEN = "backToShowscreen.AutoReset"
        private const val ANIMATION_DURATION = 1000L
        private const val CONTROL_POINT1_X = 0.5f
        private const val CONTROL_POINT1_Y = 0.0f
        private const val CONTROL_POINT2_X = 0.5f
        private const val CONTROL_POINT2_Y = 1.0f
        private const val ANIMATION_DELAY = 1000L
        private const val MAX_TAP_COUNT = 2
        /**
         * Last call string received from ShowsCall, or empty when the node has no call.
         * onDestroyView clears it.
         */
        var showCallFirebase: String = ""
        private var ShowAlreadyCall = false
        private const val COLOR_FILTER = "color_filter"
        private var token: String? = null

        private var lastVisibleItemPosition = 0
    }

    /**
     * Copy of the shared view model's show data, taken in onViewCreated. Most of the class reads
     * Main_ViewModel.show_Data directly instead.
     */
    var showsData = Showss()
    /**
     * Labels for the alignment buttons, loaded by btnToLateAndToEarly. play_pause_stop and the
     * start-from-beginning path read its size, so that method must run first.
     */
    lateinit var timeadjustments: Array<String>
    private lateinit var edit: SharedPreferences.Editor
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Set from the player position on each tick. For start-from-beginning shows, onDestroy saves
     * it as the resume point, and the completion listener of that path sets it to 0.
     */
    private var progressCount: Long = 0
    /**
     * Taps recorded since the last like post. postLikeFromAPI does nothing while this is 0.
     */
    private var tapCount: Int = 0
    lateinit var locationService: LocationService
    /**
     * Tap positions in hundredths of a second, from millisecondsToCentes. They are copied into the
     * like payload and then cleared.
     */
    private val likePositionsArray: MutableList<Double> = mutableListOf()
    /**
     * Seek offset in ms for late starts in Play. It is the delay_val preference in seconds times
     * 1000, plus the saved alignment entry, then plus or minus 100 per button press.
     */
    private var delay: Float = 0f
    /**
     * Pending start posted on audioPlayHandler. Play removes the old one before posting a new one,
     * and onDestroyView removes it.
     */
    private var audioPlayRunnable: Runnable? = null
    private var beginnigTimeRunnable: Runnable? = null
    /**
     * Runs updateRunnable. Each start path assigns a new Handler before posting to it.
     */
    private  lateinit var handler: Handler
    lateinit var binding: FragmentAudioScreenBinding
    /**
     * Last play-log request, kept so onDestroyView can cancel it.
     */
    private var post: Call<ResponseBody>? = null
    /**
     * Keyword of the last command. The cue dialog's close button resets the cue indices only when
     * this is stop or empty.
     */
    private var typestate: String = ""

    /**
     * audioPlayUi sends the play log only while this is true. That check sets it false, a
     * successful post sets it back to true, and onDestroyView sets it false.
     */
    private var onetime = true
    /**
     * Each tick runs only while the player is playing. When it is not, the runnable does not
     * repost itself, so the loop ends until a start path posts it again. Any exception is logged
     * and also ends the loop.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            try {
                if (media.isPlaying) {
                    val currentPosition = media.currentPosition
                    progressCount = currentPosition.toLong()
                    checkcueFromFirework(currentPosition)
                    binding.cursortime.text = sec_to_hh_mm_ss((currentPosition / 1000).toLong())

                    // Drift is measured only for shows synced to the server. Start-from-beginning
                    // shows play with no reference clock.
                    if (Main_ViewModel.show_Data?.isStartFromBeginning != true) {
                        val currenttme = System.currentTimeMillis()
                        // Example: a previous tick at 10000 and a current time of 10500 add 500 to
                        // startdelay. With startdelay 12500 and the player at 12480, the drift is
                        // 20.
                        val timeStopwatch = currenttme - starttime
                        starttime = System.currentTimeMillis()
                        startdelay += timeStopwatch
                        audioandStopWatchDiff = startdelay - currentPosition

                        Log.d("AudioChecking", "position :$audioandStopWatchDiff")
                    }
                    // checkLooping returns true for a non-looping show, which shows the remaining
                    // time. For example, duration 180000 and position 60000 give "Show ends in
                    // 02m:00s...".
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
                            // For a looping show, corrections are skipped near the loop seam, that
                            // is the first 500 ms or the last 1000 ms. There the stopwatch is
                            // reseeded from server time, wrapped by audioLooping, and syncTries
                            // goes back to 5.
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
                    // Called on every tick, but it posts only when the 5000 ms window has passed.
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
            // Elapsed server time since Audiotimeset. It is compared with fivesecondDelay, so a
            // log line appears each time another 3000 ms pass.
            val apiPositionMills = (Constants.calculateServerTime(System.currentTimeMillis())) - Audiotimeset
            var calculatePosition = 0L
            if (fivesecondDelay <= apiPositionMills){
                calculatePosition = current_time(Audiotimeset)
                val phonePosition = if (::media.isInitialized){
                    media.currentPosition
                } else {0}
                Log.i("RunTimer","Api Calculate Position:$calculatePosition\nAudio Position:$phonePosition" +
                        "\naudio diff: ${apiPositionMills - phonePosition}")
                // Example: the thresholds 3000, 6000 and 9000 each produce one log as the elapsed
                // time crosses them.
                fivesecondDelay += 3000
            }
            // Reposts with no delay, so the check runs continuously on the main thread until
            // pause, stop or completion removes it.
            runtimehandler!!.postDelayed(this, 0)
        }
    }

    /**
     * Listener on mainNode/ShowsCall/ plus the upper-cased show code. It is added in onViewCreated
     * and removed in onDestroyView, and it feeds the same updater as the polled cloudFrontCall
     * data.
     */
    val callfirebase =
        object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // When "call" is absent this stores an empty call, so the polled call is
                    // used. Only a non-null value reaches the view model.
                    showCallFirebase = snapshot.child("call").getValue(String::class.java) ?: ""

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

            // When the listener is cancelled, the database error is shown as a toast.
            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Sets everything up in order. It hides the activity's views, creates the player and handlers,
     * reads the settings and builds the view models. If show data exists, it wires Firebase, the
     * buttons, branding, alignment and the command observers; otherwise it pops the back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.apply {
            view_pin.visibility = View.GONE
            view_Qr.visibility = View.GONE
            view_recycle_layout.visibility = View.GONE
            view_navigation_drawn.visibility = View.GONE
        }

        // The player and handlers are created before any listener can deliver a command, because
        // Play and resume post to audioPlayHandler and beginingTimeHandler.
        media = MediaPlayer()
        handler = Handler()
        audioPlayHandler = Handler()
        beginingTimeHandler = Handler()
        sharedPreferences =
            requireActivity().getSharedPreferences("setting_screen", Context.MODE_PRIVATE)
        edit = sharedPreferences.edit()
        // delay_val is stored in seconds; for example, 0.5 becomes 500 ms.
        delay = sharedPreferences.getFloat("delay_val", 0.0f) * 1000
        Log.d("DelayValue", "delay: " + delay)

        locationService = LocationService

        // These two view models are built directly and belong to this fragment alone.
        // Main_ViewModel below is the activity-scoped one shared with MainActivity.
        val apiService: ShowAPi = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        audiolistenerscreenViewmodel = AudioListenerScreen_ViewModel()
        mainactivityViewmodel = MainActivity_ViewModel(repository)

        val supportFragmentManager = requireActivity().supportFragmentManager

        // Scoped to the activity, so show_Data, the cue indices and the LiveData values are shared
        // with MainActivity.
        Main_ViewModel = ViewModelProvider(
            requireActivity(),
            MainActivity_ViewModelFactory(repository)
        )[MainActivity_ViewModel::class.java]
        Log.d("CheckError", "first data: " + Main_ViewModel.show_Data)

        if (Main_ViewModel.show_Data != null) {
            showsData = Main_ViewModel.show_Data!!
            Log.d("CheckError", "data: " + showsData)
            // Cleared here and set to true in onDestroy.
            mainactivityViewmodel.cloudstop = false
            Main_ViewModel.sendActionToFirebase("Show opened in listening mode", "", showsData.show_code)
            val requiredContext: Context = requireActivity()
            FirebaseApp.initializeApp(requiredContext)
            database = FirebaseDatabase.getInstance()
            // Set the reference to the path where you store your data
            ref = database.reference
            Log.d(
                "Condition_time",
                "ServerTime audio screen 99 : ${Application.timeDifference}"
            )
            // Show codes are upper-cased in every Firebase path, both here and when the listener
            // is removed.
            ref.child(Application.mainNode).child("ShowsCall").child(showsData.show_code.uppercase())
                .addValueEventListener(callfirebase)
            messageRef = ref.child(Application.mainNode).child("Shows").child(showsData.show_code.uppercase())
                .child("Message")
            // The returned listener is kept so onDestroyView can remove it.
            messageListener = messageRef!!.addValueEventListener(
                    object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                val messageText =
                                    snapshot.child("messageText").getValue(String::class.java)
                                val messageDateTime =
                                    snapshot.child("messageDateTime").getValue(String::class.java)
                                // A Message node without messageDateTime converts no date.
                                val newDateConvertable =
                                    messageDateTime?.let { formatDateToString(it) }?.lowercase()
                                if (messageDateTime?.endsWith("Z") == true) {
                                    checkTimeFromat(messageDateTime)
                                }
                                // A non-blank message shows the banner, at 0.7 alpha for branded
                                // shows. A blank or missing message hides the banner and clears
                                // its text.
                                if (!messageText.isNullOrBlank()) {
                                    binding.announcmentLayout.visibility = View.VISIBLE
                                    if (Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {
                                        binding.announcmentLayout.alpha = .7f
                                    }
                                    binding.infootooltip.setText(messageText)
                                } else {
                                    binding.announcmentLayout.visibility = View.INVISIBLE
                                    binding.infootooltip.text.clear()
                                }
                                Log.d("firebasedate", "time: " + messageDateTime + ", message " + messageText)
                            } else {
                                Log.d("CallFirebase", "Snapshot does not exist")
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )

            if (!showsData.songsArrayList.isNullOrEmpty()) {
                songarrayList = showsData.songsArrayList!!
            }

            Application.showIDListenerScreen = showsData.show_code
            // Starts the server polling whose results arrive through cloudFrontCall below.
            mainactivityViewmodel.hitServerToRetrieveShowData(requireActivity())
            LocationService.lastPostedLocation = null
            mainactivityViewmodel.cloudFrontCall.observe(viewLifecycleOwner) { data ->
                Log.d("PlayAudio", "data : $data")
                // Location is looked up on each emission, but only when location_tracking is 1.
                var locationTracing = Main_ViewModel.show_Data?.location_tracking ?: 0
                if (locationTracing == 1) {
                    callLocationService()
                }
                // getting data
                audiolistenerscreenViewmodel.updateShowFromServerEveryFiveSecond(data)
            }

            binding.apply {
                //back button for audio screen
                btnBack.setOnClickListener {
                    supportFragmentManager.popBackStack()
                }
                showFeedback.setOnClickListener {
                    Main_ViewModel.feedBackPop(
                        requireActivity(), Main_ViewModel.show_Data!!.show_code
                    )
                }

                // Manual resync. It reseeds the stopwatch from server time and resets syncTries to
                // 5, so alignToAudio starts seeking again on the next ticks.
                showText.setOnClickListener {
                    syncTries = 5
                    startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
                }
                // The cue label is hidden when there are no cues or when the show loops.
                if (Main_ViewModel.show_Data?.cues.isNullOrEmpty() || Main_ViewModel.show_Data?.looping == true) {
                    fireworkName?.visibility = View.INVISIBLE
                }
                fireworkName.setOnClickListener { fireworkListnerDialog(requireActivity(), Main_ViewModel.show_Data?.cues) }
                if (Main_ViewModel.show_Data!!.custom_name.length > 0) {
                    showname.text = Main_ViewModel.show_Data!!.custom_name
                }
                setLikeContentLayout()
                if (Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {
                    uiSetButton()
                }
                // Opens app_url through a chooser. If no app can handle it, the exception is
                // ignored.
                btnlogin?.setOnClickListener {
                    val webpage: Uri =
                        Uri.parse(getString(R.string.app_url))
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    try {
                        requireActivity().startActivity(Intent.createChooser(intent, "Choose an application"))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // The custom button appears only when both its text and its URL are non-blank. On
                // each click, addHttpToUrl cleans the URL.
                if (Main_ViewModel.show_Data?.extra_button_text.isNullOrBlank() || Main_ViewModel.show_Data?.extra_button_url.isNullOrBlank()) {
                    customBtn.visibility = View.GONE
                }
                else{
                    customBtn.text= Main_ViewModel.show_Data?.extra_button_text
                    customBtn.setOnClickListener {
                    val url =  addHttpToUrl(Main_ViewModel.show_Data!!.extra_button_url.toString())
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            requireActivity().startActivity(Intent.createChooser(intent, "Choose an application"))
                        } catch (_: ActivityNotFoundException) {
                        }
                    }
                }
            }
            layoutColorChange()
            // apiLooping is fixed here for the whole screen, and checkLooping depends on it.
            if(Main_ViewModel.show_Data?.looping == true){
                apiLooping= true
            }
            alignmentEnableOrDisable(true)
            // Must run before the show_call observer and the start-from-beginning branch, because
            // both read timeadjustments.
            btnToLateAndToEarly()
            // Commands are ignored for start-from-beginning shows and when the array is empty or
            // has one element.
            audiolistenerscreenViewmodel.show_call.observe(viewLifecycleOwner) { data ->
                if (data.isNotEmpty() && (data.size != 1) && (Main_ViewModel.show_Data?.isStartFromBeginning != true)) {
                    Log.d("callllfirebase12", "timing  Data call line number 350 $data")
                    play_pause_stop(data)
                }
            }
            // Start-from-beginning shows skip server sync. They play the downloaded file, or the
            // silent resource when the file is missing, from the saved audioPosition.
            if (Main_ViewModel.show_Data?.isStartFromBeginning == true) {
                val path = requireActivity().filesDir.absolutePath + "/hs_files/"
                val file = getAudioFile(path, Main_ViewModel.show_Data)
                alignposition = timeadjustments.size / 2
                if (file.exists()) {
                    media.release()
                    media = MediaPlayer()
                    media.setDataSource(file.path.toString())
                    media.prepare()
                    audioStartFromBeginning()
                } else {
                    media.release()
                    media = MediaPlayer.create(requireActivity(), R.raw.checksilent)
                    audioStartFromBeginning()
                }
            }

        } else {
            supportFragmentManager.popBackStack()
        }
    }

    private var pausePosition: Int = 0
    private lateinit var runnable: Runnable
    /**
     * Registered as a field so that it exists before the fragment is created, as the Activity
     * Result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            if (isGranted) {
                // Permission granted; nothing else to do here.
            } else {
                // Permission denied; nothing else to do here.
            }
        }
    private lateinit var doubleTapHandler: Handler

    private var alreadyCreated = false
    private var iconHeight: Int = 70
    private var iconWidth: Int = 70
    private val maxTimeForShowMsg: Long = 1000 * 60 * 10
// 10 minutes in milliseconds

    // Lays out the like area for logged-in users or guests when no brand is present
    private fun setLikeContentLayout() {
        val paramsThumbLayout = binding.btnLayout.layoutParams as ConstraintLayout.LayoutParams
        val paramsBottomLayout = binding.bottom.layoutParams as ConstraintLayout.LayoutParams
        // A logged-in user has a non-empty email that does not contain AndroidGuest. Only when no
        // brand is present does that user get the larger thumb and the bold login-for-like text.
        if (Application.email != "" && !Application.email!!.contains("AndroidGuest") && Main_ViewModel.show_Data?.brand?.isBrandPresent != true) {
            val paramThumbIcon = binding.likeIcon.layoutParams as ConstraintLayout.LayoutParams
            val paramLoginForTextBox = binding.loginForLike.layoutParams as ConstraintLayout.LayoutParams
            paramLoginForTextBox.setMargins(0, 0, 0, 5)
            // Screens shorter than 765dp get a thumb height ratio of 0.7 instead of 0.75.
            if (uiAlignmentwithScreen()) {
                paramThumbIcon.matchConstraintPercentHeight = 0.7f
            } else {
                paramThumbIcon.matchConstraintPercentHeight = 0.75f
            }
            paramsThumbLayout.matchConstraintPercentHeight = 0.23f
            paramsBottomLayout.matchConstraintPercentHeight = 0.1f
            binding.btnLayout.layoutParams = paramsThumbLayout
            binding.bottom.layoutParams = paramsBottomLayout
            binding.loginForLike.layoutParams = paramLoginForTextBox
            binding.likeIcon.layoutParams = paramThumbIcon
            // Auto-size is turned off on API 26 and later so the fixed text sizes below apply. The
            // later size of 14 overrides 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.loginForLike.setAutoSizeTextTypeWithDefaults(
                    TextView.AUTO_SIZE_TEXT_TYPE_NONE
                )
            }
            binding.loginForLike.textSize = 16f
            binding.loginForLike.maxLines = Int.MAX_VALUE
            binding.btnlogin?.visibility = View.GONE
            binding.loginForLike.text = getString(R.string.with_login_for_show_msg_like)
            binding.loginForLike.textAlignment = View.TEXT_ALIGNMENT_CENTER
            binding.loginForLike.textSize = 14f
            binding.loginForLike.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else if (Main_ViewModel.show_Data?.brand?.isBrandPresent != true) {
            paramsThumbLayout.matchConstraintPercentHeight = 0.23f
            binding.btnLayout.layoutParams = paramsThumbLayout
            binding.loginForLike.visibility = View.INVISIBLE
            binding.btnlogin?.visibility = View.INVISIBLE
        }

        // The touch listener is installed in every case, but it acts only while audio plays.
        likeThumbClickAnyWhere()
    }

    /**
     * Brand layout: grows btnLayout to 30% height and stacks customBtn, showFeedback and btnBack
     * in a spread vertical chain, centred horizontally.
     */
    fun uiSetButton() {
        val paramsLikeLayout = binding.btnLayout.layoutParams as ConstraintLayout.LayoutParams
        paramsLikeLayout.matchConstraintPercentHeight = 0.3f
        binding.btnLayout.layoutParams = paramsLikeLayout

        val constraint_layout = binding.btnLayout
        val view1Id = binding.customBtn.id
        val view2Id = binding.showFeedback.id
        val view3Id = binding.btnBack?.id
        val set = ConstraintSet()

        // Cloning keeps the constraints of every other view in btnLayout.
        set.clone(constraint_layout)
        set.connect(view1Id, TOP, PARENT_ID, TOP, 8)
        set.connect(view1Id, START, PARENT_ID, START, 0)
        set.connect(view1Id, END, PARENT_ID, END, 0)

        // Bottom constraints are cleared so the chain created below sets the vertical spacing.
        set.clear(view1Id, BOTTOM)

        set.connect(view2Id, TOP, view1Id, BOTTOM, 8)
        set.connect(view2Id, START, PARENT_ID, START, 0)
        set.connect(view2Id, END, PARENT_ID, END, 0)

        // we need clear bottom for view2 as it's on top of view3
        set.clear(view2Id, BOTTOM)

        set.connect(view3Id!!, TOP, view2Id, BOTTOM, 8)
        set.connect(view3Id, START, PARENT_ID, START, 0)
        set.connect(view3Id, END, PARENT_ID, END, 0)

        // we need clear bottom for view3 as it's, in now, on bottom of view 2
        set.clear(view3Id, BOTTOM)


        // set top-level constraints

        set.createVerticalChain(
            PARENT_ID,
            TOP,
            PARENT_ID,
            BOTTOM,
            intArrayOf(view1Id, view2Id, view3Id),
            null,
            CHAIN_SPREAD
        )

        // (2) create connection of view with constraintlayout(parent element)

        // '0' means connect with parent layout & 'PARENT_ID' keyword not required while using 0

        set.connect(view1Id, START, 0, START, 0)
        set.connect(view1Id, END, 0, END, 0)
        set.connect(view2Id, START, 0, START, 0)
        set.connect(view2Id, END, 0, END, 0)
        set.connect(view3Id, START, 0, START, 0)
        set.connect(view3Id, END, 0, END, 0)
        set.applyTo(constraint_layout)
    }

    // True when the screen is shorter than 765dp
    fun uiAlignmentwithScreen(): Boolean {
        // Example: 1920 px at density 2.625 is about 731dp, so this returns true.
        val screenDisplayMatrics = resources.displayMetrics
        val heightPixels = screenDisplayMatrics.heightPixels
        val density = screenDisplayMatrics.density
        val screenHeightDp = heightPixels.toFloat() / density
        return if (screenHeightDp >= 765) {
            false
        } else screenHeightDp < 765
    }

    fun addHttpToUrl(url: String): String {
        val cleanUrl = url.trim().replace("\\s+".toRegex(), "")

        return if (cleanUrl.startsWith("http://") || cleanUrl.startsWith("https://")) {
            cleanUrl
        } else {
            "http://$cleanUrl"
        }
    }

    // While playing, a touch spawns a floating thumb at the touch point and records the like position
    fun likeThumbClickAnyWhere() {
        // The listener returns true for every event, so the layout consumes all touches. An
        // ACTION_DOWN while audio plays spawns one thumb and records one like.
        binding.audioMain.setOnTouchListener { _, event ->
            if (media.isPlaying) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // These 100 px locals shadow the 70 px fields.
                    var iconHeight = 100
                    var iconWidth = 100
                    val thumb = ImageView(context)
                    thumb.setImageResource(R.drawable.thumbs_down)
                    // The brand text colour is used only when it is non-blank and matches
                    // validHexColorPattern, so Color.parseColor receives only values that passed
                    // the pattern. Otherwise the app colour is used.
                    if (!(Main_ViewModel.show_Data!!.brand.text_color.isNullOrBlank() || !Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.text_color))) {
                        thumb.setColorFilter(
                            Color.parseColor(Main_ViewModel.show_Data!!.brand.text_color),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        thumb.setColorFilter(
                            ContextCompat.getColor(
                                thumb.context,
                                R.color.main_app_color
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
                    thumb.visibility = View.VISIBLE
                    thumb.layoutParams = ViewGroup.LayoutParams(iconWidth, iconHeight)
                    binding.audioMain.addView(thumb)

                    val thumbWidth = thumb.layoutParams.width
                    val thumbHeight = thumb.layoutParams.height

                    // Calculate the tap position
                    val xPosition = event.x - (thumbWidth / 2)
                    val yPosition = event.y - (thumbHeight / 2)

                    // Set initial position of the thumb ImageView
                    thumb.x = xPosition
                    thumb.y = yPosition

                    // Create a path for the thumb movement
                    val path = Path()
                    path.moveTo(xPosition, yPosition)
                    // Create a slight curve for a more natural movement
                    path.quadTo(xPosition - 100, yPosition - 300, xPosition, yPosition - 600)
                    path.quadTo(xPosition + 100, yPosition - 900, xPosition, yPosition - 2000)

                    // Create a rotation animation
                    val rotateAnimation = ObjectAnimator.ofFloat(
                        thumb, "rotation",
                        0f, 15f, -15f, 0f
                    ).apply {
                        duration = ANIMATION_DURATION
                        repeatCount = ObjectAnimator.INFINITE // Loop the animation
                    }

                    // Create a path animation for the thumb icon
                    val pathAnimation = ObjectAnimator.ofFloat(thumb, View.X, View.Y, path).apply {
                        duration = ANIMATION_DURATION
                        interpolator = PathInterpolator(
                            CONTROL_POINT1_X,
                            CONTROL_POINT1_Y,
                            CONTROL_POINT2_X,
                            CONTROL_POINT2_Y
                        )
                    }

                    // Create a scale-up animation for the thumb
                    val scaleUpX =
                        ObjectAnimator.ofFloat(thumb, "scaleX", 1.0f, 1.5f).apply {
                            duration = 500
                        }
                    val scaleUpY =
                        ObjectAnimator.ofFloat(thumb, "scaleY", 1.0f, 1.5f).apply {
                            duration = 500
                        }

                    // Play all animations together
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(pathAnimation, rotateAnimation, scaleUpX, scaleUpY)
                    animatorSet.start()

                    // Remove the view after the animation ends
                    pathAnimation.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            (thumb.parent as? ViewGroup)?.removeView(thumb)
                        }
                    })
                    // The position is stored before tapCount rises. postLikeFromAPI clears both
                    // together when it sends a batch.
                    likePositionsArray.add(millisecondsToCentes(media.currentPosition))
                    Log.d("dataSave", "Data Save: $likePositionsArray")
                    tapCount++
                }
            }
            true
        }
    }


    /**
     * Creates a thumb icon animated from bottom to top at a random horizontal position in the layout
     */
    fun thumbIconBottomToUp(event: MotionEvent) {
        val icon = R.drawable.thumbs_down
        val animationDuration = 500L

        if (event.action == MotionEvent.ACTION_DOWN) {
            val thumb = ImageView(context)
            thumb.setImageResource(icon)
            thumb.visibility = View.VISIBLE
            thumb.layoutParams = ViewGroup.LayoutParams(70, 70)
            binding.audioMain.addView(thumb)

            val layoutHeight = binding.audioMain.height
            val layoutWidth = binding.audioMain.width
            // The width is read before layout, so it is 0 here and the random start range spans
            // the full width of the layout.
            val thumbWidth = thumb.width

            val startX = (0..(layoutWidth - thumbWidth)).random()
            // Start from the bottom edge of the layout
            val startY = layoutHeight


            // Set the initial position of the thumb ImageView
            thumb.x = startX.toFloat()
            thumb.y = startY.toFloat()


            // Create a slightly curved path from the starting position
            val path = Path().apply {
                moveTo(thumb.x, thumb.y)
                quadTo(thumb.x - 100, thumb.y - 300, thumb.x, thumb.y - 600)
                quadTo(thumb.x + 100, thumb.y - 900, thumb.x, thumb.y - 1200)
            }

            // Create a rotation animation with multiple directional changes
            val rotateAnimation = ObjectAnimator.ofFloat(
                thumb, "rotation",
                0f, 15f, -15f, 0f
            ).apply {
                duration = animationDuration
                repeatCount = ObjectAnimator.INFINITE // Loop the animation
            }

            // Create animators for moving along the path
            val pathAnimation = ObjectAnimator.ofFloat(thumb, View.X, View.Y, path).apply {
                duration = ANIMATION_DURATION
                interpolator = PathInterpolator(
                    CONTROL_POINT1_X,
                    CONTROL_POINT1_Y,
                    CONTROL_POINT2_X,
                    CONTROL_POINT2_Y
                )
            }

            // Add a listener to remove the view after the animation ends
            pathAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (thumb.parent as? ViewGroup)?.removeView(thumb)
                }
            })

            val animatorSet = AnimatorSet().apply {
                playTogether(pathAnimation, rotateAnimation)
            }
            animatorSet.start()
        }
    }

    /**
     * Sets up the alignment controls. It reads the labels, restores the saved index (the middle by
     * default), adds that entry's seconds to delay, and wires the two buttons.
     */
    private fun btnToLateAndToEarly() {

        timeadjustments = resources.getStringArray(R.array.time_adjustments_delay)

        alignposition = timeadjustments.size / 2
        alignposition = sharedPreferences.getInt("AudioListener", alignposition)
        // The text before "s" is parsed as seconds. A label such as 0.2s adds 200 ms, and a label
        // that does not parse adds 0.
        val floatTimeoadjustments =
            timeadjustments[alignposition].substringBefore("s").toFloatOrNull()
        val value = floatTimeoadjustments ?: 0f
        delay += value * 1000
        binding.tvSynVal.text = timeadjustments[alignposition]
        // One non-cancellable dialog is built here and reused by both buttons.
        val progressDialog: ProgressDialog = show_delay()
        // Moves one entry later. While audio plays, shows synced to the server seek to the elapsed
        // server time plus the new entry, wrapped past the end of the file. Start-from-beginning
        // shows step 100 ms forward. Example: Audiotimeset 1000000, server time 1060000 and entry
        // 0.3s seek to 60300.
        binding.btntoolate.setOnClickListener {
            if (alignposition + 1 < timeadjustments.size) {
                alignposition++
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
                        seekPostion(media.currentPosition + 100L)
                    }
                    // Reaching the 0 entry also reseeds the stopwatch and resets syncTries, so
                    // automatic alignment resumes.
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
                // delay changes by 100 even when nothing is playing. Play's late-start seek uses
                // it.
                delay += 100f
            }
        }

        // Mirror of the too-late button. It moves one entry earlier and steps start-from-beginning
        // shows 100 ms back; exceptions are only logged.
        binding.btntooearly.setOnClickListener {
            try {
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
                            seekPostion(media.currentPosition - 100L)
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
        // Shown only when Application.audio_algin_allow is set and the caller allows it.
        // alignToAudio hides it while it is seeking.
        if (Application.audio_algin_allow && allow) {
            binding.delayLayout.visibility = View.VISIBLE
        } else {
            binding.delayLayout.visibility = View.INVISIBLE
        }
    }

    // Applies the show's brand colours and images to the screen's views
    private fun layoutColorChange() {

        // Each colour is applied only when it is non-empty and matches validHexColorPattern, so
        // Color.parseColor receives only values that passed the pattern. A missing header image
        // hides the header, while a missing footer image leaves the footer as it is.
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            val brand = Main_ViewModel.show_Data!!.brand
            //Text Of ShowName

            if (Main_ViewModel.show_Data!!.custom_name.isNotEmpty()) {
                binding.showname.text = Main_ViewModel.show_Data!!.custom_name
            }
            if (brand.heading_color != null && brand.heading_color.isNotEmpty()) {
                if (Application.validHexColorPattern.matches(brand.heading_color)) {

                    binding.showname.setTextColor(Color.parseColor(brand.heading_color))
                    binding.cursortime.setTextColor(Color.parseColor(brand.heading_color))
                }
            }
            //Top Image
            if (brand.header_image != null && brand.header_image.isNotEmpty()) {
                binding.headerImage.transitionName = "HeaderImage"
                Glide.with(requireActivity()).load(Main_ViewModel.show_Data!!.brand.header_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.headerImage)

            } else {
                binding.headerImage.visibility = View.GONE
            }
            //Bottom Image
            if (brand.footer_image != null && brand.footer_image.isNotEmpty()) {
                binding.bottom.transitionName = "FooterImage"
                Glide.with(requireActivity()).load(Main_ViewModel.show_Data!!.brand.footer_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.bottom)

            }
            //Main View Background
            if (brand.background_color != null && brand.background_color.isNotEmpty()) {


                // The background colour also goes to MainActivity.view_mainColor. onDestroyView
                // puts the default colour back.
                if (Application.validHexColorPattern.matches(brand.background_color)) {
                    binding.audioMain.setBackgroundColor(Color.parseColor(brand.background_color))

                    (activity as? MainActivity)?.view_mainColor?.setBackgroundColor(
                        Color.parseColor(brand.background_color)
                    )

                }
            }

            //Text Color
            if (brand.text_color != null && brand.text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.text_color)) {
                    binding.txtupdate.setTextColor(Color.parseColor(brand.text_color))
                    binding.showText?.setTextColor(Color.parseColor(brand.text_color))
                    binding.loginForLike?.setTextColor(Color.parseColor(brand.text_color))
                    binding.txtTapLike?.setTextColor(Color.parseColor(brand.text_color))
                    binding.btnlogin?.setTextColor(Color.parseColor(brand.text_color))

                    binding.likeIcon?.setColorFilter(Color.parseColor(brand.text_color))
                    binding.fireworkName.setTextColor(Color.parseColor(brand.text_color))
                }
            }


            //Button Color
            if (brand.button_color != null && brand.button_color.isNotEmpty()) {


                if (Application.validHexColorPattern.matches(brand.button_color)) {

                    binding.customBtn.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.showFeedback.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btnBack?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btntooearly.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(brand.button_color))
                    binding.btntoolate.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(brand.button_color))
                }
            }

            //Button Text Color
            if (brand.button_text_color != null && brand.button_text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.button_text_color)) {
                    binding.customBtn.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.showFeedback.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btnBack?.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btntooearly.setTextColor(Color.parseColor(brand.button_text_color))
                    binding.btntoolate.setTextColor(Color.parseColor(brand.button_text_color))

                }
            }

            if (brand.heading_color != null && brand.heading_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.heading_color)) {
                }
            }

            if (brand.text_color != null && brand.text_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.text_color)) {
                    binding.tvSynVal.setTextColor(Color.parseColor(brand.text_color))
                }
            }

            if (brand.background_color != null && brand.background_color.isNotEmpty()) {

                if (Application.validHexColorPattern.matches(brand.background_color)) {
                }
            }

        } else {
            val params = binding.top.layoutParams as ConstraintLayout.LayoutParams
        }
    }

    private fun ColorChangeBtn(){
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            val brand = Main_ViewModel.show_Data!!.brand

            //Button Color
            if (brand.button_color != null && brand.button_color.isNotEmpty()) {


                if (Application.validHexColorPattern.matches(brand.button_color)) {
                }
            }
        }else {
            val params = binding.top.layoutParams as ConstraintLayout.LayoutParams
        }
    }

    /**
     * Sends a JSON play log with device, user and show details. On success it stores postTime as
     * the show's posttime, writes showsLists to storage when the show is found there, and sets
     * onetime back to true. Failures are only logged.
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

        // Kept in post so onDestroyView can cancel the request.
        post = postApi.postListenerData(jsonData, Main_ViewModel.show_Data!!.show_code)
        post!!.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    Log.d("PostData", "Successfull : " + response.body())

                    // postTime is the earliest time for the next log. audioPlayUi passes the
                    // current time plus 86400000 ms, which is one day.
                    Main_ViewModel.show_Data!!.posttime = postTime
                    val showsLists = MainActivity.showsLists
                    // indexOf finds the show by equality. When the show is not in the list,
                    // nothing is saved.
                    val index = showsLists.indexOf(Main_ViewModel.show_Data!!)
                    if (index != -1) {
                        try {
                            showsLists[index] = Main_ViewModel.show_Data!!
                            Constants.convertToBytesFileTbl(
                                requireActivity(),
                                showsLists,
                                Application.folderName
                            )
                            onetime = true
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and used by every method, so nothing may touch it before this runs.
        binding = FragmentAudioScreenBinding.inflate(layoutInflater)
        return binding.root
    }

    // Once past the end of a non-looping file, wraps the elapsed server time around the file duration
    private fun audioLooping(startTime: Long, position: Long): Long{
        try {
            // checkLooping returns true when the show does not loop, so positions past the end
            // wrap. A looping show gets its position back unchanged.
            if (!checkLooping()) {
                // fileDurationMs is multiplied by 1000 here, so it is read as seconds: a value of
                // 180.0 wraps positions above 180000 ms.
                if (position > (Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs * 1000).toLong()) {
                    // A fileDurationMs of 0.0 falls back to the player's duration divided by 1000.
                    // For example, a 180.0 value gives loopLength = 180000.
                    val durationSeconds = Main_ViewModel.show_Data!!.audio_file_info.fileDurationMs.takeIf { it != 0.0 }
                        ?: (media.duration/1000).toDouble()
                    val loopLength = (durationSeconds * 1000).toLong()
                    // A zero period makes this Long remainder throw ArithmeticException, which the
                    // catch turns into the unchanged position. Otherwise the result always lies in
                    // [0, loopLength) when the elapsed time is non-negative.
                    return (Constants.calculateServerTime(System.currentTimeMillis()) - startTime) % loopLength
                }
            }
            return position
        }catch (e:Exception){
            return position
        }
    }

    /**
     * Handles one command array. Index 0 holds play, resume, pause or stop, index 1 the server
     * start time, and index 2 the position in ms. Example: pause, 250000, 12000.5 gives timeStart
     * 249920 (using the default OffSet of 80) and start 12000.
     */
    fun play_pause_stop(type: Array<String>) {

        // Every command restarts alignment at 5 tries and records the array size for checkLooping.
        syncTries = 5
        apiLenght = type.size

        Log.d("callllfirebaseChecking","type: ${type[0]}")

        // The start time may arrive as an integer or a decimal string. The decimal form is
        // truncated to a Long, and OffSet is subtracted in both cases.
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

        // Play and resume reset the cue indices to the start, log the call, reset the alignment
        // index to the middle entry and load the audio before handing over.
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

            alignposition = timeadjustments.size / 2
            if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null && audioFile.exists()) {
                Log.d("Player_list", "Play line number 381 $type")
                Log.d("Player_list", "reset Play line number 381 $type")
                // reset is needed before setDataSource because the player may already hold a
                // source from an earlier command.
                media.reset()
                media.setDataSource(audioFile.path.toString())
                media.prepare()
                Log.d("Line_Number", "Play line number 381")


                // playloop must be true before Play posts its start runnable, which checks it.
                playloop = true
                Play(timeStart,start)

            } else {
                // Without a downloaded file the silent resource is played, so timing, cues and
                // likes still work.
                media.release()
                media = MediaPlayer.create(requireActivity(), R.raw.checksilent)

                playloop = true
                Play(timeStart,start)
            }
        } else if (type[0].equals("resume")) {
            // Same preparation as play, but resume then schedules audioResumeUI instead of
            // audioPlayUi.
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

            alignposition = timeadjustments.size / 2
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
                media.release()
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

            // The pause position is the command position minus the SMPTE offset, never below 0.
            // Offset 10 s and start 12000 give 2000; start 8000 gives 0.
            val smpteOffset = Main_ViewModel.show_Data?.smpte_offset ?: 0
            val offsetSeconds = if (smpteOffset < 0) 0 else smpteOffset
            val startAfterOffset = start.toDouble().minus(offsetSeconds * 1000)
            val pauseTime = if (startAfterOffset > 0) start.minus(offsetSeconds.toLong() * 1000) else 0L

            // Clearing playloop keeps any pending start from starting playback.
            playloop = false
            timing = System.currentTimeMillis() - progressCount + timing
            runtimehandler?.removeCallbacks(updateRunTimeRunnable)
            pause(pauseTime.toDouble())
        } else if (type[0].equals("stop")) {
            // Stop clears playloop and removes the drift logger before stop resets the screen.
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
     * Elapsed server time since the given start. A start of 250000 and a server time of 262000
     * return 12000; before the start the result is negative.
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
     * The same elapsed time plus an extra offset in ms, used by the alignment buttons.
     */
    private fun current_time_toLateortoEarly(server_time1:Long,remaining:Long):Long {
        val systemTime = System.currentTimeMillis()
        val serverTime = Constants.calculateServerTime(systemTime)
        val elapsed = serverTime - server_time1
        return (elapsed + remaining)
    }
    /**
     * Ms left until the given server time; negative once it has passed.
     */
    private fun CountDown_timer(server_time1:Long):Long {
        val currentTime = System.currentTimeMillis()
        val serverTime = Constants.calculateServerTime(currentTime)

        return server_time1 - serverTime
    }

    /**
     * The file is named aid_ plus audio_file_id plus _. with the extension aac when aac_file_url
     * is non-blank, and mp3 otherwise. showData must not be null.
     */
    private fun getAudioFile(path: String, showData: Showss?): File {
        val fileExtension =
            if (showData?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac"
        Log.d("Audio Format", "format :$fileExtension")
        val fileName = "aid_${showData!!.audio_file_id}_.$fileExtension"
        return File(path, fileName)
    }

    /**
     * API 26 and later seek to the closest frame; older versions take an Int ms position.
     */
    private fun seekPostion(position: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            media.seekTo(position, MediaPlayer.SEEK_CLOSEST)
        } else {
            media.seekTo(position.toInt())
        }
    }

    /**
     * Starts playback at position when it lies inside the file; otherwise it stops the player and
     * shows the waiting text. The play log is sent only while onetime is set, and only when
     * posttime is 0 or has already passed.
     */
    private fun audioPlayUi(position: Long) {
        onceTimeSync = true
        if (position < media.duration) {
            showAndDisableLikeContent(true)
            checkcueFromFirework(position.toInt())
            // Example: after a successful post at time T, posttime is T + 86400000, so the next
            // log waits one day.
            if (Main_ViewModel.show_Data!!.posttime == 0L && onetime) {
                onetime = false
                val currentTime = System.currentTimeMillis()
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
            handler = Handler()

            timing = 0
            progressCount = System.currentTimeMillis()
            Log.d("Condition_time", "Play")
            Log.d("Line_Number", "Play line number 457")
            if (apiLooping) {
                binding.txtupdate.text = "Show is playing\u2026"
            }
            starttime = System.currentTimeMillis()
            // Reseeds the stopwatch from server time, so the first drift reading compares against
            // the server position.
            startdelay = audioLooping(Audiotimeset, current_time(Audiotimeset))
            everyOneSecond =
                System.currentTimeMillis()        // assignment of current time for one  Second
            postEveryFiveSecond =
                System.currentTimeMillis()  // assignment of current time of post data

            // update ui of position
            handler.post(updateRunnable)
            // On completion the drift logger is removed, the clock and labels are reset, and the
            // likes are hidden.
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

    /**
     * Handles a play command. currentTime is the server start time and position the requested
     * position, while the SMPTE offset gives a lead-in in seconds before audio starts. If audio is
     * still due to begin, it posts a delayed start; otherwise it seeks to the live position at
     * once.
     */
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
        var smptTime = audio_start_time * 1000
        // With an offset of 10 s: position 12000 gives no lead-in and smptTime 10000. Position
        // 4000 gives a 6 s lead-in and smptTime 4000. Position 0 gives the full 10 s lead-in and
        // smptTime 0.
        if (position >= smptTime) {
            audio_start_time = 0
        } else if (position > 0) {
            audio_start_time = (smptTime - position).toInt() / 1000
            smptTime = position.toInt()
        } else {
            smptTime = 0
        }

        // Ms until audio should begin: the time left to the start plus the lead-in. For example, a
        // start 3000 ms away with a 6 s lead-in gives 9000.
        val userGivenOffsetDiff = CountDown_timer(currentTime) + audio_start_time.toLong() * 1000

        Log.d(
            "DelayTime",
            "delay Time0: $userGivenOffsetDiff ,"
                    + " Smpt time: " + (userGivenOffsetDiff + audio_start_time.toLong() * 1000)
        )

        // Any earlier countdown or pending start is cancelled before a new one is scheduled.
        beginnigTimeRunnable?.let { beginingTimeHandler.removeCallbacks(it) }
        audioPlayRunnable?.let { audioPlayHandler.removeCallbacks(it) }

        if (userGivenOffsetDiff >= 0) {

            binding.cursortime.text = "00 : 00 : 00s"

            var newPosition: Long = 0

            if (position.toInt() != 0) {
                // Example: position 12000 with smptTime 10000 and no lead-in gives newPosition
                // 2000 and an Audiotimeset of currentTime - 2000, so position 2000 plays at the
                // start time.
                newPosition = position - smptTime

                Audiotimeset = currentTime - (position - audio_start_time.toLong() * 1000 - smptTime)
            } else {

                if (audio_start_time == 0) {
                    Audiotimeset = currentTime - position
                } else {
                    Audiotimeset =
                        currentTime - (position - audio_start_time.toLong() * 1000 - smptTime)
                }
                // With position 0 this is the elapsed time since start plus lead-in, which stays
                // negative until that moment. In that case the start runnable seeks to the show
                // delay.
                newPosition = current_time(currentTime - (position - audio_start_time.toLong() * 1000))
            }

            try {

                // Runs at the start time. It does nothing if a pause or stop cleared playloop in
                // the meantime; otherwise it seeks to newPosition plus the show's delay and starts
                // through audioPlayUi.
                audioPlayRunnable = Runnable {

                    if (playloop) {
                        seekPostion(newPosition)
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
                // The countdown is shown only when the show starts automatically, but the start
                // runnable is posted either way.
                if (Main_ViewModel.show_Data?.start_automatically ?: false) {

                    beginingTime(userGivenOffsetDiff)
                }

                // audioPlayHandler and beginingTimeHandler are lateinit and must be assigned before Play
                // reaches them. Exceptions here are swallowed.
                audioPlayHandler.postDelayed(audioPlayRunnable!!, userGivenOffsetDiff)
            } catch (e: Exception) {
            }
        } else {
            // The start has already passed, so this computes where the audio should be now.
            // Example: start 250000, position 12000, offset 10 s and server time 260000 give
            // positionVallue 12000, value 248000 and location 12000.
            val positionVallue = position - audio_start_time.toLong() * 1000

            val value = currentTime - (positionVallue - smptTime)

            var location = current_time(value)

            Log.d("Line_Number12", "position:$location")

            if (audio_start_time == 0) {
                Audiotimeset = currentTime - position
            } else {
                Audiotimeset = value
            }
            // location is wrapped at the end of a non-looping file, and only a positive location
            // starts playback.
            location = audioLooping(currentTime - positionVallue, location)

            // seek to position
            if (location > 0) {
                Log.d(
                    "AudioPositionCheck",
                    "Play call current position: $location and duration: " + media.duration + " and condition: " + (location <= media.duration)
                )
                // The alignment delay is added only to the seek; audioPlayUi receives location
                // itself.
                seekPostion(location + delay.toLong())
                Log.d("Line_Number", "Play line number 490")
                audioPlayUi(location)
            }
        }
    }

    /**
     * Shows a countdown once per second for as long as remaining is positive; for example, 9000 ms
     * shows 00 : 00 : 09s. Play and stop remove it.
     */
    private fun beginingTime(diff: Long) {
        var remaining = diff
        beginnigTimeRunnable = object : Runnable {
            override fun run() {
                // count down the time left until the show begins, once per second
                if (remaining > 0) {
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

    /**
     * Resumes at position when it is within the duration, reseeds the stopwatch and starts the
     * tick. Past the end, it stops the player and shows the waiting text. Exceptions are
     * swallowed.
     */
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

    /**
     * Handles a resume command. A position before the SMPTE offset leaves a gap before playback
     * starts, while a position past it shortens the wait. If the resume time has already passed,
     * playback resumes at once at the elapsed position, wrapped at the file end.
     */
    private fun resume(startTime: Long, seekPosition: Long) {
        handlerDelay = 500L

        try {
            // Looping shows set the player to loop before any seek.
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
                // seekPosition 4000 give 6000; offset 2 s and seekPosition 5000 give -3000.
                val deductFromStartToSelectTime =
                    timeBetweenStartAndShow * 1000 - (seekPosition)

                var pastOffset = 0
                // When the selected position is past the show offset, the negative difference is
                // kept in pastOffset and shortens the start delay below.
                if (deductFromStartToSelectTime < 0) {
                    pastOffset =
                        timeBetweenStartAndShow * 1000 - (seekPosition).toInt()
                }

                Log.d("DelayTime", "smtr: $pastOffset")
                // Example: offset 10 s, seekPosition 4000 and a start 2000 ms away give a delay of
                // 2000 and resume at 6000 plus the show's delay. Offset 2 s, seekPosition 5000 and
                // a start 1000 ms away give -2000 and resume at once.
                val handlerDelayTime = pastOffset + CountDown_timer(startTime)
                Log.d("DelayTime", "delay Time0: $handlerDelayTime")
                if (handlerDelayTime >= 0) {
                    // Audiotimeset is the start time minus the gap; later resyncs use it as the
                    // zero point.
                    Audiotimeset =
                        (startTime) - deductFromStartToSelectTime
                    if(deductFromStartToSelectTime >0)
                    {
                        binding.cursortime.text = sec_to_hh_mm_ss(deductFromStartToSelectTime / 1000)
                    }

                    resumePosition = deductFromStartToSelectTime

                    Log.d("DelayTime", "delay Time: $handlerDelayTime and position : $resumePosition")
                    checkcueFromFirework(resumePosition.toInt())

                    audioPlayRunnable = Runnable {
                        if (playloop) {
                            audioResumeUI(resumePosition + Main_ViewModel.show_Data!!.delay)
                        }
                    }
                    audioPlayHandler.postDelayed(audioPlayRunnable!!, handlerDelayTime)
                } else {
                    Audiotimeset =
                        (startTime) - deductFromStartToSelectTime
                    Log.d("Line_Number", "Play line number 530")
                    // Late resume: the elapsed time since Audiotimeset, wrapped by audioLooping
                    // for non-looping files that have passed their end.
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

    /**
     * Pauses at position. If the player is running, it shows the remaining time when position is
     * above 0 and the show does not loop, stops the tick, seeks and pauses. If not, it only fills
     * the labels, taking the duration from the file's metadata or from the silent resource. The
     * cue state is then recomputed for position.
     */
    private fun pause(position: Double) {
        try {
            showAndDisableLikeContent(false)
            alignmentEnableOrDisable(true)
            binding.showText.text = ""

            if (media.isPlaying) {
                if( position > 0&& !apiLooping){

                    binding.txtupdate.text = "Show ends in " + reverse_timing((media.duration - position).toLong()) + "..."
                }


                handler.removeCallbacks(updateRunnable)
                binding.cursortime.text =
                    sec_to_hh_mm_ss((position / 1000).toLong())
                // Seeking before pausing leaves the player at the commanded position rather than
                // where it happened to be.
                media.seekTo(position.toInt())
                media.pause()
            } else {
                binding.apply {
                    if (Main_ViewModel.show_Data?.audio_file_info?.fileUrl != null) {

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
                        // METADATA_KEY_DURATION is given in ms as text; a missing or unparsable
                        // value counts as 0.
                        val mmr = MediaMetadataRetriever()
                        mmr.setDataSource(requireActivity(), uri)
                        val durationStr =
                            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        val millSecond = durationStr?.toLongOrNull() ?: 0L

                        binding.txtupdate.text = "Show ends in " + reverse_timing((millSecond - position).toLong()) + "..."
                        binding.cursortime.text =
                            sec_to_hh_mm_ss((position / 1000).toLong())

                    } else {
                        media.release()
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

        Main_ViewModel.cueGrayIndex = -1
        Main_ViewModel.cue_index = 0
        Main_ViewModel.cueIndexCondition = true

        checkcueFromFirework(position.toInt())
    }

    /**
     * Resets to the idle screen. It clears the cue LiveData, signals fireworkStop to the cue
     * dialog and cancels the countdown; if audio is playing, it also stops the player and removes
     * the pending start and the tick. Exceptions are only logged.
     */
    private fun stop() {
        try{
            fivesecondDelay = 3000

            Main_ViewModel.cue.postValue(null)

            Main_ViewModel.fireworkStop.postValue(true)
            beginnigTimeRunnable?.let {
                beginingTimeHandler.removeCallbacks(it)
            }
            showAndDisableLikeContent(false)
            alignmentEnableOrDisable(true)
            binding.fireworkName?.text = ""

            binding.showText?.text = ""
            if (media.isPlaying) {
                Main_ViewModel.cueGrayIndex = -1
                Main_ViewModel.cue_index = 0
                Main_ViewModel.cueIndexCondition = true
                Main_ViewModel.cue.postValue(null)
                media.stop()
                ColorChangeBtn()
                binding.showText?.isEnabled=false

                // Removing every message from audioPlayHandler also drops a start that was posted
                // but has not run yet.
                audioPlayHandler.removeCallbacksAndMessages(null)
                handler.removeCallbacks(updateRunnable)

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
     * Example: 3725 s becomes 01 : 02 : 05s, with each field zero-padded to two digits.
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
     * Example: 3725000 ms becomes 01h:02m:05s and 125000 ms becomes 02m:05s; the hours appear only
     * when above 0.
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
     * The user cannot cancel it; the alignment buttons dismiss it 500 ms after showing it.
     */
    private fun show_delay(): ProgressDialog {
        val progressDialog = ProgressDialog(requireActivity(),
            R.style.AppCompatAlertDialogStyle)
        progressDialog.setMessage("Adjusting audio timing...")
        progressDialog.setCancelable(false)
        return progressDialog
    }

    /**
     * Plays from the saved audioPosition without server sync, and looping shows loop the player.
     * Completion sets progressCount to 0, so onDestroy then saves 0 as the resume point.
     */
    private fun audioStartFromBeginning() {
        if(Main_ViewModel.show_Data?.looping==true){
            apiLooping = true
            media.isLooping = true
        }
        seekPostion(Main_ViewModel.show_Data?.audioPosition?.toLong() ?: 0)
        media.start()
        handlerDelay = 500



        handler = Handler()
        handler.post(updateRunnable)
        media.setOnCompletionListener {
            runtimehandler?.removeCallbacks(updateRunTimeRunnable)
            binding.txtupdate.text = "Thank you, we hope you enjoyed the show!"
            binding.cursortime.text = "00 : 00 : 00s"
            ColorChangeBtn()
            binding.showText?.isEnabled=false
            binding.showText?.text = ""
            binding.fireworkName?.text = ""
            progressCount = 0

            handler.removeCallbacksAndMessages(updateRunnable)
            Log.d("Condition_time","Media Complete ${media.currentPosition.toLong()}")
        }
    }

    /**
     * Stops the saving loop started in onPause, hides the activity's own views again and reapplies
     * the brand background. When Application.unableTime is set, it runs syncTimeDifference off the
     * main thread.
     */
    override fun onResume() {
        super.onResume()

        checkloop = false
        val mainActiVity = activity as? MainActivity
        mainActiVity?.let {
            it.view_pin.visibility = View.GONE
            it.view_Qr.visibility = View.GONE
            it.view_recycle_layout.visibility = View.GONE
            it.view_navigation_drawn.visibility = View.GONE

            it.Main_ViewModel.show_Data?.brand?.let { value ->

                if (!value.background_color.isNullOrEmpty()
                    && it.Main_ViewModel.show_Data?.brand?.background_color
                        ?.let { color -> Application.validHexColorPattern.matches(color) } == true
                ) {
                    (activity as? MainActivity)?.let { current ->
                        current.view_mainColor.setBackgroundColor(
                            Color.parseColor(
                                current.Main_ViewModel.show_Data?.brand?.background_color!!
                            )
                        )
                    }
                }
            }
        }
        if (Application.unableTime){
            CoroutineScope(Dispatchers.IO).launch {
                onResumeCoroutine()
            }
        }
    }

    private fun onResumeCoroutine() = syncTimeDifference()

    /**
     * Reads the fourth underscore-separated field as HH:mm:ss in GMT and returns it as local
     * h:mmaa. Values that contain - or / return empty, and a parse failure returns the input.
     */
    private fun formatDateToString(newDateConvertable: String): String {
        if (newDateConvertable.contains("-")) return ""
        if (newDateConvertable.contains("/")) return ""

        val Values: Array<String> = newDateConvertable.split("_").toTypedArray()
        val dateFormat = SimpleDateFormat("HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("+00:00")
        var strDate = newDateConvertable
        try {
            val date1 = dateFormat.parse(
                Values[3]
            )

            val dateFormat2: DateFormat = SimpleDateFormat("h:mmaa")
            dateFormat2.timeZone = TimeZone.getDefault()
            strDate = dateFormat2.format(date1)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return strDate
    }

    /**
     * A true result means the show is treated as non-looping. It is false when apiLooping is set;
     * otherwise it is false only for a looping show whose last command had 6 elements.
     */
    fun checkLooping(): Boolean {
        return if (apiLooping) {
            false
        } else 
            Main_ViewModel.show_Data?.looping != true || apiLenght != 6
    }

    /**Post likes to server*/
    fun postLikeFromAPI(){
        // Sends likes only when taps are pending, the network is up and 5000 ms have passed. The
        // counters are reset before the request is enqueued, so taps made during the request join
        // the next batch.
        if(tapCount >0){
            if(Constants.isNetworkConnected(requireActivity())){

                val timeNow =System.currentTimeMillis()

                if ((timeNow-postEveryFiveSecond)>=5000L) {
                    val postData = LogShowLikes(ShowCode = Main_ViewModel.show_Data?.show_code?:"", ArrayOfTimestamps = likePositionsArray.toList())
                    // The timestamps are copied into the payload before the list is cleared below,
                    // so clearing does not empty the request.
                    // The guest account is sent as an empty email.
                    postData.email = if(Application.email != "AndroidGuest@gmail.com")Application.email?:"" else ""
                    postEveryFiveSecond=System.currentTimeMillis()
                    tapCount = 0
                    likePositionsArray.clear()
                    Log.e("Post Likes"," Post data: $postData")
                    RetrofitShowsObject.postLikesApiService().postlogShowLikes(postData)
                        .enqueue(PostLikeCallback())
                }
            }
        }
    }
    /**Location lookup for the current show*/
    fun callLocationService() {
        // Passes the show code, or an empty string when there is none, to LocationService.
        locationService.getCurrentLocation(requireActivity(),Main_ViewModel.show_Data?.show_code?:"")
    }

    /**Seeks the player toward the stopwatch while the drift is over 20 ms and tries remain*/

    private fun alignToAudio() {

        MainActivity.superAdmin.any { admin -> admin.email == Application.email }

        val timeNow = System.currentTimeMillis()

        // Runs at most once every 500 ms, even though updateRunnable calls it on every tick.
        if (timeNow - everyOneSecond >= 500L) {
            everyOneSecond = System.currentTimeMillis()
        } else {
            return
        }

        // Stops when 20 tries are used or the drift is within plus or minus 20 ms. syncTries is
        // then pinned at 20, so later ticks skip seeking until something resets it to 5, and the
        // manual controls return. Example: syncTries 5 and drift 35 seek again.
        if (!(syncTries < 20 && (audioandStopWatchDiff < -20 || audioandStopWatchDiff > 20))) {
            syncTries = 20
            alignmentEnableOrDisable(true)
            binding.showText?.isEnabled = false
            binding.showText?.text = ""
        } else {
            binding.showText?.text = "Aligning audio..."
            SyncSeek()
            binding.showText?.isEnabled = false
            alignmentEnableOrDisable(false)
        }
    }

    /**Show and Hide  layouts of Like Features*/
    fun showAndDisableLikeContent(icon: Boolean){

        // Shows or hides the like controls. With a brand, logged-in users see the login button and
        // text. Without one, the button is gone and only logged-in users see the text. When
        // hiding, the button stays GONE for unbranded shows.
        if (icon){
            binding.likeIcon.visibility = View.VISIBLE
            binding.txtTapLike.visibility = View.VISIBLE
            if (Main_ViewModel.show_Data?.brand?.isBrandPresent==true) {
                if (Application.email != "" && !Application.email!!.contains("AndroidGuest")) {
                    binding.btnlogin.visibility = View.VISIBLE
                    binding.loginForLike.visibility = View.VISIBLE
                } else {
                    binding.btnlogin.visibility = View.INVISIBLE
                    binding.loginForLike.visibility = View.INVISIBLE
                }
            }else{
                binding.btnlogin.visibility = View.GONE
                if (Application.email != "" && !Application.email!!.contains("AndroidGuest")) {
                    binding.loginForLike.visibility = View.VISIBLE
                }else{
                    binding.loginForLike.visibility = View.INVISIBLE
                }
            }
        }else{
            binding.likeIcon.visibility = View.INVISIBLE
            binding.txtTapLike.visibility = View.INVISIBLE
            if (Main_ViewModel.show_Data?.brand?.isBrandPresent==true) {
                binding.btnlogin.visibility = View.INVISIBLE
                binding.loginForLike.visibility = View.INVISIBLE
            }else{
                binding.btnlogin.visibility = View.GONE
                binding.loginForLike.visibility = View.INVISIBLE
            }

        }
    }

    /**Check Sync with Audio*/
    fun SyncSeek() {
        if (previousDiff > 0) {
            if (processingTime == 0L) {
                Log.d("SeekTime", "processingTime: $processingTime")
            }
        }

        previousDiff = audioandStopWatchDiff

        Log.d(
            "SeekTime",
            "audioandStopWatchDiff: $audioandStopWatchDiff and processingTime: $processingTime" + " now sum: ${audioandStopWatchDiff + processingTime}")

        // Seeks ahead by the drift plus an overshoot of syncTries times a step. The step is 10, 15
        // when the drift is above 50 ms, and 30 when it is above 200 ms. Example: drift 120 with
        // syncTries 6 seeks to position + 120 + 90.
        var addSync = 10
        if (audioandStopWatchDiff > 200) {
            addSync = 30
        } else if (audioandStopWatchDiff > 50) {
            addSync = 15
        }

        var seekTime = audioandStopWatchDiff + (syncTries * addSync)+ media.currentPosition//get the current position then add the millis difference
        // API 26 and later seek to the nearest sync frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            media.seekTo(seekTime, MediaPlayer.SEEK_CLOSEST_SYNC)

        } else {
            media.seekTo(seekTime.toInt())

        }
        syncTries += 1
    }

    private fun checkTimeFromat(checkTimeFormat: String): String {
        // Expects ISO-8601 with a literal 'Z' in GMT. The output is local time in lower case, for
        // example "3:05pm"; any other layout comes back unchanged.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val dateFormat2: DateFormat = SimpleDateFormat("h:mmaa")
        dateFormat2.timeZone = TimeZone.getDefault()
        var date1: Date? = null
        try {
            date1 = dateFormat.parse(checkTimeFormat)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dateFormat2.format(date1 ?: return checkTimeFormat).lowercase(Locale.getDefault())
    }


    /**
     * Accessors for the cue dialog's views and state, which fireworkListnerDialog assigns.
     */
    fun getAdapter_fire(): CueDetail_Listener_Adapter? {
        return adapter_fire
    }

    fun getDescripName(): TextView? {
        return descripName
    }

    fun getNextdescripName(): TextView? {
        return nextdescripName
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getCueIndexnumber(): Int {
        return cueIndexnumber
    }

    fun getLayoutManager(): LinearLayoutManager? {
        return layoutManager
    }

    fun setAdapter_fire(adapter_fire: CueDetail_Listener_Adapter?) {
        this.adapter_fire = adapter_fire
    }

    fun setDescripName(descripName: TextView?) {
        this.descripName = descripName
    }

    fun setNextdescripName(nextdescripName: TextView?) {
        this.nextdescripName = nextdescripName
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setCueIndexnumber(cueIndexnumber: Int) {
        this.cueIndexnumber = cueIndexnumber
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager?) {
        this.layoutManager = layoutManager
    }

    /**
     * Builds the cue dialog. It fills the current and next firework names from the view model's
     * indices, shows the list scrolled near the current cue, and registers observers on
     * fireworkStop and cue that advance the highlight while audio plays. Closing the dialog clears
     * both LiveData values.
     */
    fun fireworkListnerDialog(context: FragmentActivity, cue_list: List<Cue>?) {
        val view = View.inflate(context, R.layout.dialog_firework_on_listener, null)
        val builder = AlertDialog.Builder(context)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setView(view)
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val closeBtn = view.findViewById<ImageView>(R.id.btn_close)
        recyclerView = view.findViewById(R.id.shooting_recycleview)
        descripName = view.findViewById(R.id.descrip_name)
        nextdescripName = view.findViewById(R.id.next_descrip_name)

        adapter_fire = CueDetail_Listener_Adapter(context, cue_list, Main_ViewModel)
        if (Main_ViewModel.show_Data?.brand != null && Main_ViewModel.show_Data?.brand?.isBrandPresent == true
            && !Main_ViewModel.show_Data?.brand!!.text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                Main_ViewModel.show_Data?.brand!!.text_color!!
            )
        ) {
            descripName?.setTextColor(Color.parseColor(Main_ViewModel.show_Data?.brand!!.text_color))
            nextdescripName?.setTextColor(Color.parseColor(Main_ViewModel.show_Data?.brand!!.text_color))
        }
        // A cleared index of -1 is treated as 0.
        if (Main_ViewModel.cue_index == -1)
            Main_ViewModel.cue_index = 0
        if (Main_ViewModel.cue_index - 1 != -1) {
            // Before the last cue, the current name is the previous cue's and is set only while
            // audio plays. At the last cue it shows that cue's name and clears the next name.
            if (Main_ViewModel.cue_index < cue_list!!.size - 1) {
                if (media.isPlaying) {
                    descripName?.text =
                        cue_list.get(Main_ViewModel.cue_index - 1)?.firework_name
                            ?: "Once the show starts, we'll display which fireworks are shooting here."
                }
            } else {
                descripName?.text = cue_list.get(Main_ViewModel.cue_index)?.firework_name
                    ?: "Once the show starts, we'll display which fireworks are shooting here."
                nextdescripName?.text = ""
            }
        }
        IndexChange(cue_list)
        // When the highlight is past the first cue and before the last, the next name is the cue
        // after it. When nothing is highlighted yet, the next name is the first cue.
        if (Main_ViewModel.cueGrayIndex > 0 && Main_ViewModel.cueGrayIndex < cue_list!!.size - 1) {
            nextdescripName?.text = cue_list.get(Main_ViewModel.cueGrayIndex + 1).firework_name

        } else if (Main_ViewModel.cueGrayIndex == -1) {
            nextdescripName?.text = cue_list!!.get(0).firework_name
        }
        cueIndexnumber = 0

        if (Main_ViewModel.cueGrayIndex != -1) {
            reverse(cue_list)
        }
        Log.d(
            "PositionTime",
            "pop up cue index: " + Main_ViewModel.cue_index + " and cue gray " + Main_ViewModel.cueGrayIndex
        )

        Log.d("ColorChangeTextsting", "previewTxt: " + FireWorks.previewTxt)
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter_fire
        recyclerView?.setItemViewCacheSize(20)
        if (Main_ViewModel.cueGrayIndex > 0 && Main_ViewModel.cueGrayIndex < cue_list!!.size - 1) {
            layoutManager?.scrollToPositionWithOffset(Main_ViewModel.cueGrayIndex + 1, 0)
        } else if (Main_ViewModel.cueGrayIndex >= cue_list!!.size - 1) {
            layoutManager?.scrollToPositionWithOffset(Main_ViewModel.cueGrayIndex, 0)
        }
        // stop posts true here. The indices then reset to the first cue and the texts go back to
        // the waiting message.
        Main_ViewModel.fireworkStop.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    Main_ViewModel.cueGrayIndex = -1
                    Main_ViewModel.cue_index = 0
                    Main_ViewModel.cueIndexCondition = true
                    cueIndexnumber = 0
                    recyclerView?.smoothScrollToPosition(Main_ViewModel.cue_index)

                    IndexChange(cue_list)
                    FireWorks.previewTxt =
                        "Once the show starts, we'll display which fireworks are shooting here."

                    descripName?.text =
                        context.getString(R.string.once_the_show_starts_we_ll_display_which_fireworks_are_shooting_here)
                    nextdescripName?.text =
                        cue_list!!.get(Main_ViewModel.cue_index - cueIndexnumber).firework_name
                    Log.d(
                        "ColorChangeTextsting",
                        "previewTxt fire stop: " + FireWorks.previewTxt
                    )
                    cueIndexnumber = 0
                    adapter_fire?.notifyDataSetChanged()
                }
            }
        }
        // Receives positions in ms from checkcueFromFirework. When the playing time reaches the
        // current cue, the highlight moves to it and the current index advances. At the last cue
        // its name is set once, controlled by FireWorks.onetime.
        Main_ViewModel.cue.observe(viewLifecycleOwner) { positiontime ->
            if (positiontime != null) {
                if (media.isPlaying) {
                    val time = milliTosecond(positiontime)
                    Log.d("ColorChangeText", time.toString())
                    if (!cue_list.isNullOrEmpty()) {
                        if (Main_ViewModel.cue_index != -1) {
                            if (time >= cue_list!![Main_ViewModel.cue_index].event_time_in_seconds.toString()
                                    .toDouble().toInt()
                            ) {
                                if (Main_ViewModel.cue_index < cue_list.size - 1) {
                                    Main_ViewModel.cueIndexCondition = true
                                    Main_ViewModel.cueGrayIndex = Main_ViewModel.cue_index
                                    Main_ViewModel.cue_index++
                                    reverse(cue_list)
                                    descripName?.text = FireWorks.previewTxt
                                    Log.d(
                                        "ColorChangeTextsting",
                                        "previewTxt: " + FireWorks.previewTxt
                                    )
                                    Log.d(
                                        "ColorChangeTextold",
                                        "1332 grayfire index: " + Main_ViewModel.cueGrayIndex
                                                + " bluestart: " + Main_ViewModel.cue_index
                                    )
                                    FireWorks.onetime = true
                                } else {
                                    if (FireWorks.onetime) {
                                        FireWorks.onetime = false
                                        Main_ViewModel.cueGrayIndex = cue_list.size - 1
                                        descripName?.text =
                                            cue_list.get(cue_list.size - 1).firework_name
                                        nextdescripName?.text = ""
                                        adapter_fire?.notifyDataSetChanged()
                                    }
                                    if (Main_ViewModel.cue_index == cue_list.size - 1 && FireWorks.onetime) {
                                        FireWorks.onetime = false
                                        Main_ViewModel.cueGrayIndex = cue_list.size - 1
                                        descripName?.text =
                                            cue_list.get(cue_list.size - 1).firework_name
                                        nextdescripName?.text = ""
                                        adapter_fire?.notifyDataSetChanged()
                                    }
                                }
                                Log.d(
                                    "ColorChanger",
                                    "time:" + time + " index: " + Main_ViewModel.cue_index
                                )
                            }
                            // After an advance, the same-second group is recomputed and the next
                            // name and scroll follow. The flag is then cleared until the next
                            // advance.
                            if (Main_ViewModel.cueIndexCondition) {
                                if (time <= cue_list[cue_list.size - 1].event_time_in_seconds.toString()
                                        .toDouble().toInt()
                                ) {
                                    IndexChange(cue_list)
                                } else {
                                    Main_ViewModel.cue_index = cue_list.size - 1
                                    Main_ViewModel.cueGrayIndex = cue_list.size - 1
                                    FireWorks.previewTxt =
                                        cue_list.get(Main_ViewModel.cue_index)?.firework_name
                                            ?: "Once the show starts, we'll display which fireworks are shooting here."
                                    descripName?.text = FireWorks.previewTxt
                                }
                                if (Main_ViewModel.cue_index < cue_list.size - 1) {
                                    val newIndex = Main_ViewModel.cue_index - cueIndexnumber
                                    nextdescripName?.text = cue_list.get(newIndex)?.firework_name
                                } else if (Main_ViewModel.cue_index == cue_list.size - 1) {
                                    nextdescripName?.text = ""
                                }
                                layoutManager?.scrollToPositionWithOffset(
                                    Main_ViewModel.cue_index - cueIndexnumber, 0
                                )
                                cueIndexnumber = 0
                                adapter_fire?.notifyDataSetChanged()
                                Main_ViewModel.cueIndexCondition = false
                            }
                        }
                    }
                }
            }
        }


        // The indices reset only when no show is running. Clearing both LiveData values keeps a
        // reopened dialog from replaying stale values.
        closeBtn.setOnClickListener {
            if (typestate.equals("stop") || typestate.isEmpty() == true) {
                Main_ViewModel.cueGrayIndex = -1
                Main_ViewModel.cue_index = 0
                Main_ViewModel.cueIndexCondition = true
                FireWorks.previewTxt =
                    "Once the show starts, we'll display which fireworks are shooting here."
            }
            Log.d("ColorChangeTexts", "previewTxt close: " + FireWorks.previewTxt)
            FireWorks.onetime = false
            Main_ViewModel.fireworkStop.postValue(null)
            Main_ViewModel.cue.postValue(null)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Starting at cue_index, moves forward over cues that share its whole second and counts them
     * in cueIndexnumber; previewTxt takes the name at the starting index. Example: times 10, 10,
     * 10, 12 with cue_index 0 give cue_index 2 and cueIndexnumber 2. cue_index must be a valid
     * index.
     */
    fun IndexChange(cue: List<Cue>?) {
        val cueTime = cue?.get(Main_ViewModel.cue_index)?.event_time_in_seconds.toString()
        val event_time_in_seconds = cueTime.toDouble().toInt()
        val fireworkName =
            cue?.get(Main_ViewModel.cue_index)?.firework_name ?: "Once the show starts, we'll display which fireworks are shooting here."

        previewTxt = fireworkName
        Log.d("ColorChangeText", "previewTxt: $previewTxt")
        cueIndexnumber = 0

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


    /**
     * Walks back from cueGrayIndex over cues that share its whole second and shows the earliest
     * name in that group. Example: times 10, 12, 12, 12 with cueGrayIndex 3 show cue 1's name. On
     * reaching cue 0, it sets the name only while audio plays and then returns.
     */
    fun reverse(cue: List<Cue>?) {
        val cueTime = cue?.get(Main_ViewModel.cueGrayIndex)?.event_time_in_seconds.toString()
        val event_time_in_seconds = cueTime.toDouble().toInt()
        val str = "Once the show starts, we'll display which fireworks are shooting here."
        var sameSecondCount = 0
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
                sameSecondCount++

            } else {
                break
            }
        }

        if (sameSecondCount == 0) {
            previewTxt = cue!![Main_ViewModel.cueGrayIndex]?.firework_name ?: str
        }

        descripName?.text = previewTxt
    }

    fun FireWorkscurrentIndex(position: Int) {
        Main_ViewModel.cue.postValue(position)
    }

    /**
     * Counts the cues whose whole second is at or before the current second, stopping at the first
     * later cue, so the cues must be in time order. Example: cues at 5, 10 and 20 s with position
     * 12500 give count 2, highlight 1 and current 2. A count of 0 changes nothing, and a count
     * equal to the size puts both indices on the last cue.
     */
    fun checkcueFromFirework(position: Int) {

        Log.d("callllfirebaseChecking", "type: $position stop play")

        if(Main_ViewModel.show_Data!!.cues!==null){
            var count = 0
            val value: Int = milliTosecond(position)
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

            if (count > 0) {
                if (count < Main_ViewModel.show_Data!!.cues!!.size) {
                    Main_ViewModel.cueGrayIndex = count - 1
                    Main_ViewModel.cue_index = count
                    FireWorks.onetime = true
                } else {
                    Main_ViewModel.cueGrayIndex = count - 1
                    Main_ViewModel.cue_index = count - 1
                }

                Log.d(
                    "PositionTime",
                    "cue index: ${Main_ViewModel.cue_index} and data ${Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cue_index].firework_name} and cue gray ${Main_ViewModel.cueGrayIndex} and data ${Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cueGrayIndex].firework_name}"
                )

                // Posting the position lets an open cue dialog update as well.
                Main_ViewModel.cue.postValue(position)
                reverse(Main_ViewModel.show_Data?.cues)

                binding.fireworkName?.text =
                    Main_ViewModel.show_Data!!.cues!![Main_ViewModel.cueGrayIndex].firework_name
            }
        }


    }





    /**
     * Integer division, so 12500 becomes 12; a null argument throws.
     */
    private fun milliTosecond(millis: Int?): Int {
        return millis!! / 1000
    }

    /**
     * Starts the continuous drift logger on a new Handler.
     */
    fun runTimer() {

        runtimehandler = Handler()
        runtimehandler?.post(updateRunTimeRunnable)



    }


    /**
     * The isInitialized guard covers destruction before onViewCreated has assigned the view model.
     * Start-from-beginning shows save progressCount as the resume point; then the view model's job
     * is cancelled, and any error is logged.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (this::mainactivityViewmodel.isInitialized) {
            mainactivityViewmodel.cloudstop = true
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


    /**
     * Stores the position on the shared show data and, if the show is found in showsLists, writes
     * the whole list to storage; write errors are ignored. onPause calls this from an IO
     * coroutine.
     */
    fun SaveAudioPosition(position: Long) {
        Main_ViewModel.show_Data?.audioPosition = position
        var index = showsLists.indexOf(Main_ViewModel.show_Data!!)
        if (index != -1) {
            try {
                showsLists[index] = Main_ViewModel.show_Data!!
                Constants.convertToBytesFileTbl(requireActivity(), showsLists, folderName)
            } catch (e: Exception) {
            }
        }

    }

    /**
     * The loop saves every 500 ms until onResume clears checkloop or the player stops playing. A
     * released player throws IllegalStateException, which also ends the loop.
     */
    override fun onPause() {
        super.onPause()
        checkloop = true
        // Keep saving the playback position while the audio goes on playing in the background.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val showData = Main_ViewModel.show_Data
                if (showData != null && showData.isStartFromBeginning) {
                    while (checkloop) {
                        if (media.isPlaying) {
                            SaveAudioPosition(media.currentPosition.toLong())
                            Log.d("NewFeature", "Position on Pause: ${media.currentPosition}")
                            delay(500)
                        } else {
                            Log.e("NewFeature", "MediaPlayer is release")
                            break
                        }
                    }
                }
            } catch (e: IllegalStateException) {
                Log.e("NewFeature", "MediaPlayer is in an invalid state: ${e.message}")
            }
        }

    }

    /**
     * Restores the activity's views and colour, resets the cue indices to -1, removes both
     * Firebase listeners and the pending runnables, cancels the play-log request, and then
     * releases the player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onetime = false
        val main: MainActivity? = activity as? MainActivity
        if (main != null) {
            main.view_pin.visibility = View.VISIBLE
            main.view_Qr.visibility = View.VISIBLE
            main.view_recycle_layout.visibility = View.VISIBLE
            main.view_navigation_drawn.visibility = View.VISIBLE
            main.view_mainColor?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_backgound
                )
            )
        }
        Main_ViewModel.cueGrayIndex = -1
        Main_ViewModel.cue_index = -1
        Main_ViewModel.cue.postValue(null)
        audioPlayHandler.removeCallbacksAndMessages(null)
        if (::ref.isInitialized) {
            ref.child(Application.mainNode).child("ShowsCall")
                .child(Main_ViewModel.show_Data!!.show_code.uppercase())
                .removeEventListener(callfirebase)
        }
        messageListener?.let { messageRef?.removeEventListener(it) }
        showCallFirebase = ""
        audiolistenerscreenViewmodel.previousCallShowData = ""
        try {
            Log.e("FindError", "start 1648")
            if (media.isPlaying) {
                Log.e("FindError", "check in 1648")
                media.release()
                handler.removeCallbacks(updateRunnable)
                Log.e("FindError", "All Stop 1655")
            } else {
                handler.removeCallbacks(updateRunnable)
                beginnigTimeRunnable?.let { beginingTimeHandler.removeCallbacks(it) }
            }
            audioPlayRunnable?.let { audioPlayHandler.removeCallbacks(it) }
            post?.cancel()
        } catch (e: java.lang.Exception) {
            Log.d("Line_Number", "exception 591  " + e.message)
        }
        media.release()
    }

    fun audio_increase_decrease(audio_manager: AudioManager) {

    }

    fun invertValue(value: Long): Long {
        return -value
    }
    /**
     * Example: 12345 ms becomes 1234.5 hundredths of a second.
     */
    fun millisecondsToCentes(milliseconds: Int): Double {
        return milliseconds / 10.0
    }
}
