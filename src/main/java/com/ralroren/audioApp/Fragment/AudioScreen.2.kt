package com.ralroren.audioApp.Fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.FileToDownload
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowAPi
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.AudioListenerScreen_ViewModel
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import com.ralroren.audioApp.location.LocationService
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class AudioScreen : Fragment() {
    companion object {
        var showCallFirebase: String = ""
    }

    private var Audiotimeset: Long = 0
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private var alignposition: Int = 0
    private var apiLooping: Boolean = false
    private lateinit var audiolistenerscreenViewmodel: AudioListenerScreen_ViewModel
    lateinit var beginingTimeHandler: Handler
    lateinit var binding: FragmentAudioScreenBinding
    private lateinit var database: FirebaseDatabase
    private var delay: Float = 0f
    private lateinit var edit: SharedPreferences.Editor
    private lateinit var handler: Handler
    private lateinit var handler1: Handler
    private lateinit var mainactivityViewmodel: MainActivity_ViewModel
    private lateinit var media: MediaPlayer
    private lateinit var ref: DatabaseReference
    private lateinit var sharedPreferences: SharedPreferences
    private var startdelay: Long = 0
    private var syncTries: Int = 4

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.apply {
            view_pin.visibility = View.GONE
            view_Qr.visibility = View.GONE
            view_recycle_layout.visibility = View.GONE
            view_navigation_drawn.visibility = View.GONE
        }

        media = MediaPlayer()
        handler = Handler()
        handler1 = Handler()
        beginingTimeHandler = Handler()
        sharedPreferences =
            requireActivity().getSharedPreferences("setting_screen", Context.MODE_PRIVATE)
        edit = sharedPreferences.edit()
        // The stored preference is scaled by 1000, so a saved 1.5 becomes 1500f.
        delay = sharedPreferences.getFloat("delay_val", 0.0f) * 1000
        Log.d("DelayValue", "delay: " + delay)

        setLocationService(LocationService)

        val apiService: ShowAPi = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        audiolistenerscreenViewmodel = AudioListenerScreen_ViewModel()
        mainactivityViewmodel = MainActivity_ViewModel(repository)

        // This name holds the activity's fragment manager, which the back button and the no-data
        // path use to pop the back stack.
        val activity = requireActivity().supportFragmentManager

        // This instance is scoped to the activity, so show_Data is shared with the activity,
        // whereas mainactivityViewmodel is built directly and is not retained by
        // ViewModelProvider.
        Main_ViewModel = ViewModelProvider(
            requireActivity(),
            MainActivity_ViewModelFactory(repository)
        )[MainActivity_ViewModel::class.java]
        Log.d("CheckError", "first data: " + Main_ViewModel.show_Data)

        // Everything below depends on show_Data; without it the screen is popped straight off the
        // back stack.
        if (Main_ViewModel.show_Data != null) {
            showsData = Main_ViewModel.show_Data!!
            Log.d("CheckError", "data: " + showsData)
            mainactivityViewmodel.setCloudstop(false)
            Main_ViewModel.sendActionToFirebase("Show opened in listening mode", "", "")
            val requiredContext: Context = requireActivity()
            // The app is initialised with this context before FirebaseDatabase.getInstance is
            // called.
            FirebaseApp.initializeApp(requiredContext)
            database = FirebaseDatabase.getInstance()
            // Set the reference to the path where you store your data
            ref = database.reference
            Log.d(
                "Condition_time",
                "ServerTime audio screen 99 : ${Application.getTimeDifference()}"
            )
            // Both listeners key the show node by the uppercased show code, so they read the same
            // node whatever case show_code has.
            ref.child(Application.mainNode).child("ShowsCall").child(showsData.show_code.uppercase())
                .addValueEventListener(callfirebase)
            ref.child(Application.mainNode).child("Shows").child(showsData.show_code.uppercase())
                .child("Message").addValueEventListener(
                    object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                val messageText =
                                    snapshot.child("messageText").getValue(String::class.java)
                                val messageDateTime =
                                    snapshot.child("messageDateTime").getValue(String::class.java)
                                // Requires messageDateTime to be present whenever the Message node
                                // exists.
                                val newDateConvertable =
                                    formatDateToString(messageDateTime!!)?.lowercase()
                                // Only strings carrying the trailing UTC "Z" designator go through
                                // checkTimeFromat.
                                if (messageDateTime.endsWith("Z")) {
                                    checkTimeFromat(messageDateTime)
                                }
                                // A null or blank message hides the banner but keeps its space,
                                // because INVISIBLE is used rather than GONE.
                                if (!messageText.isNullOrBlank()) {
                                    binding.announcmentLayout.visibility = View.VISIBLE
                                    if (Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {
                                        // Branded shows draw the banner at 70% opacity.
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
                val songarray: ArrayList<FileToDownload>
                songarray = showsData.songsArrayList!!
                setSongarrayList(songarray)
            }

            Application.showIDListenerScreen = showsData.show_code
            mainactivityViewmodel.hitServerToRetrieveShowData(requireActivity())
            // Cleared before the cloud-front observer can start the location service for this
            // show.
            LocationService.lastPostedLocation = null
            mainactivityViewmodel.getCloudFrontCall().observe(viewLifecycleOwner) { data ->
                Log.d("PlayAudio", "data : $data")
                // A missing location_tracking counts as 0; only 1 starts the service, and this is
                // checked on every emission.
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
                    activity.popBackStack()
                }
                showFeedback.setOnClickListener {
                    Main_ViewModel.feedBackPop(
                        requireActivity(), Main_ViewModel.show_Data!!.show_code
                    )
                }

                showText.setOnClickListener {
                    // A manual sync starts from 5 tries, one more than the initial 4.
                    syncTries = 5
                    var syncTime = audioLooping(Audiotimeset, current_time(Audiotimeset))
                    startdelay = syncTime
                }
                // The firework name is hidden when there are no cues or the show loops.
                if (Main_ViewModel.show_Data?.cues.isNullOrEmpty() || Main_ViewModel.show_Data?.looping == true) {
                    fireworkName?.visibility = View.INVISIBLE
                }
                if (Main_ViewModel.show_Data!!.custom_name.length > 0) {
                    showname.text = Main_ViewModel.show_Data!!.custom_name
                }
                setLikeContentLayout()
                if (Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {
                    uiSetButton()
                }
                btnlogin?.setOnClickListener {
                    val webpage: Uri =
                        Uri.parse(getString(R.string.app_url))
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    // If no app can open the link, the failure is ignored and nothing is shown.
                    try {
                        requireActivity().startActivity(Intent.createChooser(intent, "Choose an application"))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // The extra button appears only when both its text and its URL are non-blank.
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
            // apiLooping is only ever raised here, never cleared.
            if(Main_ViewModel.show_Data?.looping == true){
                apiLooping= true
            }
            alignmentEnableOrDisable(true)
            btnToLateAndToEarly()
            audiolistenerscreenViewmodel.show_call.observe(viewLifecycleOwner) { data ->
                if (data.isNotEmpty() && (data.size != 1) && (Main_ViewModel.show_Data?.isStartFromBeginning != true)) {
                    Log.d("callllfirebase12", "timing  Data call line number 350 $data")
                    play_pause_stop(data)
                }
            }
            if (Main_ViewModel.show_Data?.isStartFromBeginning == true) {
                val path = requireActivity().filesDir.absolutePath + "/hs_files/"
                val file = getAudioFile(path, Main_ViewModel.show_Data)
                // Starts alignment at the middle index, so five adjustments give position 2 and
                // four give position 2.
                alignposition = getTimeadjustments().size / 2
                if (file.exists()) {
                    // Replaces the player created earlier and prepares it synchronously, so
                    // audioStartFromBeginning gets a ready player.
                    media = MediaPlayer()
                    media.setDataSource(file.path.toString())
                    media.prepare()
                    audioStartFromBeginning()
                } else {
                    // When the show's file is absent from hs_files, the bundled checksilent clip
                    // is played in its place.
                    media = MediaPlayer.create(requireActivity(), R.raw.checksilent)
                    audioStartFromBeginning()
                }
            }

        } else {
            activity.popBackStack()
        }
    }
}
