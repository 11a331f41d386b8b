/*
 * Runs the home screen, where a four-character show code starts a show lookup through
 * MainActivity_ViewModel. The code can be typed, scanned from a QR code or taken from an incoming
 * link. onCreate loads the saved shows and the admin list from files and wires up the shows list,
 * the drawer and the location-driven nearby list. It also registers LiveData observers that carry
 * the flow onward. Show data decides between downloading a new or changed show and opening a saved
 * one, audioProgress walks a download through normal audio, timecode audio and a shared SMPTE
 * file, and DownloadShowSuccess saves the list and rebuilds its adapter. The companion object
 * holds state that other classes share, such as showsLists, the progress dialog, the file paths
 * and the timecodeChecker and smptshow flags that mark the current download stage.
 */
package com.ralroren.audioApp.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.audioApp.Adapters.DrawerActivity_Adapter
import com.ralroren.audioApp.Adapters.ShowsData_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.BoardCast.BootReceiver
import com.ralroren.audioApp.BoardCast.LocationOnOrOffCallback
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Admin
import com.ralroren.audioApp.DataModel.FileToDownload
import com.ralroren.audioApp.DataModel.Menu
import com.ralroren.audioApp.DataModel.ShowInfo
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.FontSizeScale.FontScaleContextWrapper
import com.ralroren.audioApp.Fragment.Brand_showing
import com.ralroren.audioApp.Fragment.Control_The_Show
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.Volume.VolumeObserver
import com.ralroren.audioApp.databinding.ActivityMainBinding
import com.ralroren.audioApp.globleUI.UI
import com.ralroren.audioApp.location.LocationReceive
import com.ralroren.audioApp.location.LocationService
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    /**
     * Inflated on first access. setContentView(bin.root) in onCreate is that first access, so
     * every later use of bin refers to the views on screen.
     */
    val bin: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Copied from Application.email in onCreate. firebasedeeplinking treats an empty value as no
     * signed-in user and hands incoming links to LoginActivity.
     */
    var user_email: String = ""
    /**
     * The last four-character code taken from the pin field. The try_again observer passes it to
     * tryAgain.
     */
    var showCode: String = ""
    /**
     * True until the first tap on the drawer toggle, which loads the drawer menu and assigns
     * drawer. Later taps only open or close the drawer.
     */
    var onetimeStatus = true
    /**
     * Assigned in getLocationPermission and passed to Constants.locationTurnOnRequest. Its result
     * goes to Constants.handleGPSResult.
     */
    var locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Companion state belongs to the process rather than to one activity instance. Other classes
     * can reach it, and a recreated MainActivity finds what the previous one left. onCreate
     * reassigns most of it.
     */
    companion object {
        lateinit var contextmain: Context
        lateinit var database: FirebaseDatabase
        /**
         * Saved shows, read in onCreate from the file named by Application.folderName and written
         * back after downloads. The ShowsData_Adapter instances built in this class wrap this list
         * object.
         */
        var showsLists: ArrayList<Showss> = ArrayList()
        lateinit var showsdataAdapter: ShowsData_Adapter
        var drawerMenu: ArrayList<Menu> = ArrayList()
        lateinit var ref: DatabaseReference
        /**
         * Download stage flag. It is true while the normal show audio downloads, false once the
         * timecode audio download starts, and true again when the flow finishes.
         */
        var timecodeChecker = true
        var callbackdata: MutableLiveData<Showss> = MutableLiveData<Showss>()
        /**
         * One dialog reused for the show check, the show-event download and each audio stage.
         * modeChangeUiSet replaces it only when it is not showing.
         */
        var songdownloadprogress: ProgressDialog? = null
        /**
         * Set false when a dynamic link writes a show code into the pin field.
         */
        var goDirectListener: Boolean = true
        fun Logcheck(text: String) {
            Log.d("TaskBackgroundWork", text)
        }

        /**
         * The hs_files directory under filesDir where show audio is kept. It is set in onCreate
         * and again whenever show data arrives.
         */
        lateinit var path: String
        var drawer: DrawerLayout? = null
        var recycler_menues: RecyclerView? = null
        lateinit var draweractivityAdapter: DrawerActivity_Adapter
        lateinit var nearByRecyclerview: RecyclerView
        lateinit var showsRecyclerview: RecyclerView
        /**
         * Both audio paths are set by the show data observer. The path without timecode is the one
         * recorded in the show's songsArrayList when the normal download reaches 100.
         */
        lateinit var songWithTimecodePath: File
        lateinit var songWithoutTimeCodePath: File
        /**
         * True while the shared SMPTE file downloads. It selects the SMPTE progress message and
         * stops the normal audio file from being recorded again at 100.
         */
        var smptshow = false
        /**
         * Posting true makes the observer in onCreate dismiss the progress dialog and retry the
         * last showCode.
         */
        var try_again = MutableLiveData<Boolean>(false)
        /**
         * Admin list read from the adminlist file. An exact, case-sensitive email match in
         * onCreate sets adminEmail.
         */
        var superAdmin: ArrayList<Admin> = ArrayList()
        /**
         * Set from showsLists[Main_ViewModel.index] whenever audio progress above zero arrives.
         */
        lateinit var showData: Showss
        var tokenID = ""
        /**
         * The audioProgress observer checks it next to the owner's email and the collaborators to
         * allow the timecode and SMPTE stages.
         */
        var adminEmail = ""
        /**
         * Written by nearBYInfo on an IO thread. The show data observer reads it to size the
         * nearby list.
         */
        var nearByData: List<ShowInfo>? = emptyList()
    }

    /**
     * Obtained through ViewModelProvider, so MainActivity_ViewModelFactory creates it only when no
     * instance exists yet in this activity's ViewModelStore.
     */
    lateinit var Main_ViewModel: MainActivity_ViewModel
    lateinit var audio_manager: AudioManager
    lateinit var drawerEnable: DrawerLayout
    lateinit var pin: TextView
    lateinit var clearShows: TextView
    lateinit var drawer_toggle: ImageView
    /**
     * Created in every onResume and unregistered in onPause, so each registration is matched by
     * one removal.
     */
    private lateinit var volumeObserver: VolumeObserver
    /**
     * Sets screen flags and orientation, loads the saved shows and admins, builds views and
     * listeners, then registers the observers that drive lookup and download. recyclerViewlayout,
     * Main_ViewModel and the fields taken from bin are assigned before any listener or observer
     * that reads them can fire.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        enableEdgeToEdge()
        setContentView(bin.root)
        // Lets the window extend past the screen decorations, together with enableEdgeToEdge
        // drawing behind the system bars.
        this@MainActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val width = this.resources.configuration.smallestScreenWidthDp
        Logcheck("OnCreate")
        // smallestScreenWidthDp does not change with rotation, so the choice is stable. For
        // example, 411 gives portrait and 800 gives landscape.
        if (width >= 600) {
            Log.d("MainLog", "SCREEN_ORIENTATION_UNSPECIFIED")
            // Only some values of Application.projectName resize the logo. Any other project keeps
            // the size set in the layout.
            if (Application.projectName == "SkyStream Events"){
                UI.imageLogoUiResize(this,bin.img,350f,220f,20f)
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            if (Application.projectName == "SkyStream Events"){
                UI.imageLogoUiResize(this,bin.img,300f,240f,30f)
            } else if (Application.projectName == "Tune2"){
                UI.imageLogoUiResize(this,bin.img,225f,240f,20f)
                UI.setMargin(bin.pin,20,0,0,0)
            }
            Log.d("MainLog", "SCREEN_ORIENTATION_PORTRAIT")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        Constants.checkNotch(this,width,bin.drawerLayout)
        // Set early so code that reaches the companion during setup sees this instance.
        contextmain=this@MainActivity
        // Starts the asynchronous Remote Config fetch. Application.updatedversion is set later in
        // its listener, not before onCreate returns.
        firbaseconfig()
        recyclerViewlayout=bin.recycleLayout
        // The view model is built over a repository wrapping the shared Retrofit service.
        val apiService = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        Main_ViewModel =
            ViewModelProvider(this, MainActivity_ViewModelFactory(repository)).get(
                MainActivity_ViewModel::class.java
            )
        // isTablet comes from UI.IsTabletOrPhone, separately from the 600dp orientation test
        // above.
        Main_ViewModel.isTablet=UI.IsTabletOrPhone(this@MainActivity)
        // Registered here and released in onDestroy through the networkCallback field.
        networkcallback()
        path = filesDir.absolutePath + "/hs_files/"
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        database = FirebaseDatabase.getInstance()
        ref = database.reference
        // Read from the AuthToken preferences under the key token.
        tokenID = getSharedPreferences(
            "AuthToken",
            Context.MODE_PRIVATE
        ).getString("token", "").toString()
        // Falls back to a fixed guest address when no email is stored. user_email then takes the
        // same value.
        Application.email = sharedPreferences.getString(
            "email",
            "AndroidGuest@gmail.com"
        ).toString()
        user_email = Application.email
        Main_ViewModel.firebaseDatabase = FirebaseDatabase.getInstance()
        Main_ViewModel.firebaseRefence = Main_ViewModel.firebaseDatabase.reference
        audio_manager = getSystemService(AUDIO_SERVICE) as AudioManager
        showsRecyclerview = bin.showslistRecylerview
        drawer_toggle = bin.drawerToggle
        pin = bin.pin
        clearShows = bin.clearAll
        nearByRecyclerview = bin.nearByShowsListRecyclerview
        // Locked closed so a swipe cannot open the drawer. openDrawer from the toggle still works,
        // because a drawer locked closed can still be opened from code.
        bin.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        superAdmin = ArrayList()
        // Any failure while reading the admin file leaves an empty list, which matches no email.
        try {
            superAdmin = Constants.convertFromBytesFileTblAdmin(this@MainActivity, "adminlist")
        } catch (e: Exception) {
            superAdmin = ArrayList()
        }
        Log.d("ListData", "list: $superAdmin")
        val email: String = Application.email
        val index =  superAdmin.indexOfFirst { it.email == email }
        // adminEmail is set only on a match; otherwise it keeps its previous value, which is "" at
        // process start.
        if (index != -1) {
            adminEmail = superAdmin[index].email.toString()
            Log.d("ListData", "list: ${superAdmin[index].email}")
        }
        // Created here with the app's dialog style. The pin watcher, the observers and try_again
        // act on this instance until modeChangeUiSet or the showDataResponse observer replaces it.
        songdownloadprogress = ProgressDialog(this@MainActivity, R.style.AppCompatAlertDialogStyle)
        try {
            // An unreadable file gives an empty list. The null check below covers a null returned
            // from the loader.
            showsLists =
                Constants.convertFromBytesFileTbl(this@MainActivity, Application.folderName)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("testt", "error 240 ${e.message}")
        }
        if (showsLists == null) {
            showsLists = ArrayList()
        }
        // Keep at most five saved shows
        if (showsLists.size == 6) {
            showsLists.removeAt(5)
        }

        // The saved-shows section is made visible only when at least one show exists. Otherwise it
        // keeps the visibility set in the layout.
        if(showsLists.size>0){
            recyclerViewlayout.visibility=View.VISIBLE
        }

        showsdataAdapter = ShowsData_Adapter(
            this@MainActivity,
            showsLists,
            Main_ViewModel
        )
        showsRecyclerview.adapter = showsdataAdapter
        showsRecyclerview.layoutManager = LinearLayoutManager(this@MainActivity)
        // Without a network this only shows a toast. Setup continues, and the pin watcher checks
        // the connection again before each lookup.
        if (!Constants.isNetworkConnected(this)) {
            Toast.makeText(this@MainActivity, "internet's not connected", Toast.LENGTH_SHORT).show()
        }
        // Sets up the location receivers and launchers. It runs from onCreate because it registers
        // an activity-result launcher, which must happen before the activity is STARTED.
        getLocationPermission()
        clearShows.setOnClickListener {
            Main_ViewModel.clearAllShowsDialog(this,Main_ViewModel)
        }
        drawerEnable = bin.drawerLayout
        // drawer stays null until the first tap or onRestart assigns it. The first tap assigns it
        // before the open check, so the drawer opens on that same tap.
        drawer_toggle.setOnClickListener {
            if (onetimeStatus) {
                recycler_menues = bin.drawerAct.recyclerDrawrer
                drawer = bin.drawerLayout
                drawerEnable = bin.drawerLayout
                Main_ViewModel.loadDrawerMenu(this,0)
                onetimeStatus = false
            }
            if (drawer?.isDrawerOpen(Gravity.START) == true) {
                drawer?.closeDrawer(Gravity.START)
            } else {
                drawer?.openDrawer(Gravity.START)
            }
        }
        // Public handles on views of the binding, for code that holds this activity. They are
        // assigned once here.
        view_pin = bin.pin
        view_Qr = bin.QrScanner
        view_recycle_layout = bin.recycleLayout
        view_mainColor = bin.mainHome
        view_nearByRecyclerView = bin.NearByRecycleLayout
        view_navigation_drawn = bin.drawerToggle

        // Observed with this activity as owner, so retries are delivered only while it is at least
        // STARTED.
        try_again.observe(this, Observer {
            if (it) {
                songdownloadprogress!!.dismiss()
                Main_ViewModel.tryAgain(this@MainActivity, showCode)
            }
        })

        // The lookup fires from afterTextChanged when the field holds four characters. Setting
        // pin.text to empty re-enters this watcher with length 0, which does nothing. For example,
        // typing A, B, 1, 2 starts the lookup on the 2.
        pin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                    if (pin.text.toString().length == 4) {
                        // With a connection, the scanner is paused, the list views are restored,
                        // and the code is taken and the field cleared before the dialog and lookup
                        // start.
                        if (Constants.isNetworkConnected(this@MainActivity)) {
                            this@MainActivity.bin.scanner.pause()
                            this@MainActivity.bin.openQR.visibility = View.GONE
                            if (showsLists.size > 0) {
                                this@MainActivity.bin.recycleLayout.visibility = View.VISIBLE
                            }
                            this@MainActivity.bin.allShow?.visibility=View.VISIBLE
                            this@MainActivity.bin.QrScanner.visibility = View.VISIBLE
                            showCode = pin.text.toString()
                            pin.text = ""
                            hideKeyboard(this@MainActivity.pin)
                            // CheckShowExist gives the saved index or -1. A saved show gets the
                            // status-check message and a new show gets the download message.
                            if(Main_ViewModel.CheckShowExist(showCode)!= -1) {
                                songdownloadprogress?.setMessage(this@MainActivity.getString(R.string.checking_show_status))
                            } else{
                                songdownloadprogress?.setMessage(this@MainActivity.getString(R.string.downloading_show_events))
                            }
                            // Not cancellable, so only the code paths that call dismiss can close
                            // it.
                            songdownloadprogress!!.setCancelable(false)
                            songdownloadprogress!!.show()
                            // pinCheckJob runs on the IO dispatcher inside viewModelScope, so it
                            // is cancelled if the view model is cleared.
                            Main_ViewModel.viewModelScope.launch(Dispatchers.IO) {
                                Main_ViewModel.pinCheckJob(this@MainActivity)
                            }
                        } else {
                            // Without a connection the field is cleared and the screen reset, but
                            // no lookup starts.
                            pin.text = ""
                            this@MainActivity.bin.scanner.pause()
                            this@MainActivity.bin.openQR.visibility = View.GONE
                            if (showsLists.size > 0) {
                                this@MainActivity.bin.recycleLayout.visibility = View.VISIBLE
                            }
                            this@MainActivity.bin.allShow?.visibility=View.VISIBLE
                            this@MainActivity.bin.QrScanner.visibility = View.VISIBLE
                            Toast.makeText(
                                this@MainActivity,
                                "internet's not connected",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        })
        // After the pin watcher, so that a code from the urlWeb extra starts the lookup too.
        firebasedeeplinking(intent.data)

        // Show data for the entered code. Null means the code has no show. Otherwise the saved
        // list decides between downloading the show and opening a saved copy.
        Main_ViewModel.getShowDataViewModel().observe(this, Observer { it ->
            if (it != null) {
                // This lambda comes before the local path declared further down, so it writes the
                // companion path used by the download calls below.
                path = filesDir.absolutePath + "/hs_files/"
                // Example: audio_file_id 12 gives hs_files/aid_12_.mp3 and
                // hs_files/aid_12_timeCode.mp3 (.aac when the show has an AAC URL), as downloaded.
                songWithoutTimeCodePath =
                    File(path, "aid_" + it.audio_file_id + "_." + (if (it.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
                songWithTimecodePath =
                    Main_ViewModel.getTimecodeAudioFile(path, it)
                if (showsLists.isNotEmpty()) {
                    // Held in an IntRef so the coroutine below and the later checks read one
                    // shared index value.
                    val savedIndex = Ref.IntRef()
                    savedIndex.element = Main_ViewModel.CheckShowExist(it.show_code)
                    // A show missing from the list (-1) or one whose data changed goes to
                    // showDataapi. audio_check is reset only for a new show, and the return skips
                    // the saved-show path.
                    if ((savedIndex.element == -1) || (Main_ViewModel.showDataChange(
                            showsLists.getOrNull(savedIndex.element),it,this
                        ))
                    ) {
                        if (savedIndex.element==-1){
                            Main_ViewModel.audio_check=false
                        }
                        Main_ViewModel.showDataapi(it,path,this)
                        return@Observer
                    }
                    // refreshAudioSizes runs in viewModelScope, and the completeness check below
                    // does not wait for it.
                    Main_ViewModel.viewModelScope.launch {
                        refreshAudioSizes(this@MainActivity, savedIndex)
                    }
                    val (audioExist: Boolean, showexist: Boolean) = Main_ViewModel.CheckAudioIsCompleteDownloaded(
                        showsLists[savedIndex.element],
                        this
                    )
                    // If either flag from the completeness check is set, the redownload dialog
                    // opens. It is built from Main_ViewModel.update when that is present and from
                    // the fresh show data otherwise.
                    if (audioExist || showexist) {
                        songdownloadprogress!!.dismiss()
                        if (Main_ViewModel.update != null) {
                            Main_ViewModel.redownloadIncompleteDialog(
                                this@MainActivity,
                                Main_ViewModel.update!!,
                                audioExist,
                                showexist
                            )
                        } else {
                            Main_ViewModel.redownloadIncompleteDialog(
                                this@MainActivity,
                                it,
                                audioExist,
                                showexist
                            )
                        }
                    } else {
                        // Otherwise, after 500 ms the dialog is dismissed and the saved entry
                        // opens in the listen-and-control popup. The entry is read when the delay
                        // ends, not at the time of posting.
                        Handler().postDelayed({
                            songdownloadprogress!!.dismiss()
                            Main_ViewModel.listenAndControlShowPopup(
                                showsLists[savedIndex.element],
                                this
                            )
                        }, 500)
                    }
                } else {
                    // With no saved shows, a show accepted by CheckifTune2 resizes the nearby list
                    // when nearby shows exist and makes the saved-shows section visible. Every
                    // show then goes to showDataapi.
                    if (Main_ViewModel.CheckifTune2(it)) {
                        if(!nearByData.isNullOrEmpty()) {
                            // Convert 40dp to pixels
                            val density = resources.displayMetrics.density
                            // toInt rounds down before doubling. Density 2.625 gives 105, then 210
                            // px for two rows.
                            val newHeightInPixels = (40 * density).toInt() * 2
                            // Access the recycler view
                            val recyclerView: RecyclerView? = bin.nearByShowsListRecyclerview
                            // Change the height
                            val layoutParams = recyclerView?.layoutParams
                            layoutParams?.height = newHeightInPixels
                            // Apply the new layout params
                            recyclerView?.requestLayout()
                            // With two or more nearby shows, the shows section gets a 16dp top
                            // margin, for example 48 px at density 3.
                            if (nearByData!!.size >= 2) {
                                val layoutParams =
                                    recyclerViewlayout.layoutParams as ViewGroup.MarginLayoutParams
                                val extraSpaceInDp = 16f
                                val extraSpaceInPixels = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    extraSpaceInDp,
                                    recyclerViewlayout.context.resources.displayMetrics
                                )

                                // Adjust the top margin of the shows layout
                                layoutParams.topMargin = extraSpaceInPixels.toInt()

                                // Set the layout params

                                recyclerViewlayout.layoutParams = layoutParams
                            }
                        }
                        recyclerViewlayout.visibility = View.VISIBLE
                    }
                    Main_ViewModel.showDataapi(it, path, this)
                }
            } else {
                // No show was found, so the dialog closes and a toast says the ID does not exist.
                songdownloadprogress!!.dismiss()
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.show_id_not_exist),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // true shows the download dialog, creating it if missing, unless the activity is finishing
        // or destroyed, because a dialog cannot be shown on a window that is going away. false
        // dismisses the dialog.
        Main_ViewModel.showDataResponse.observe(this, Observer {
            if (it == true) {
                if (!isFinishing && !isDestroyed) {
                    if (songdownloadprogress == null) {
                        songdownloadprogress = ProgressDialog(this, R.style.AppCompatAlertDialogStyle)
                    }
                    songdownloadprogress?.apply {
                        setMessage(getString(R.string.downloading_show_events))
                        setCancelable(false)
                        if (!isShowing) {
                            show()
                        }
                    }
                }
            } else {
                songdownloadprogress!!.dismiss()
            }

        })
        // The SMPTE file lives in smpt_files and is shared by all shows. The SMPT Only preferences
        // record whether it is available.
        val sharedPreferencessmpte = getSharedPreferences("SMPT Only", Context.MODE_PRIVATE)
        // This local path shadows MainActivity.path for the rest of onCreate, which is why the
        // timecode download below names MainActivity.path explicitly.
        val path = filesDir.absolutePath + "/smpt_files/"
        if (!File(path).exists()) {
            File(path).mkdirs()
        }
        val file = File(path, "min_90_smpte.aac")
        // Each value is a download percentage, and the flags choose the message. If
        // timecodeChecker is true the stage is normal audio. Otherwise smptshow true means SMPTE,
        // and false means timecode audio. For example, 37 with timecodeChecker true reads as
        // normal audio at 37.
        Main_ViewModel.audioProgress.observe(this, Observer<Int> { it ->
            if (it > 0) {
                // Main_ViewModel.index must point into showsLists before any progress above 0
                // arrives, or this lookup throws.
                showData = showsLists[Main_ViewModel.index]
                if (timecodeChecker) {
                    songdownloadprogress!!.show()
                    songdownloadprogress!!.setCancelable(false)
                    songdownloadprogress?.setMessage(
                        getString(
                            R.string.downloading_show_audio_complete,
                            it
                        )
                    )
                } else if(smptshow){
                    songdownloadprogress!!.show()
                    songdownloadprogress!!.setCancelable(false)
                    songdownloadprogress?.setMessage(getString(R.string.downloading_show_SMPTE_complete,it))
                } else {
                    songdownloadprogress!!.show()
                    songdownloadprogress!!.setCancelable(false)
                    songdownloadprogress?.setMessage(getString(R.string.downloading_timecode_show_audio_complete,it))

                }
                // At 100 of the normal audio the file is recorded in the show's songsArrayList, which
                // is created on first use. The whole list is then persisted before deciding the next
                // stage.
                if (it == 100) {

                        // Records the path and audio_file_id of the normal audio file.
                        val fileToDownload = FileToDownload()
                        fileToDownload.filePath = songWithoutTimeCodePath.toString()
                        fileToDownload.songid = showData.audio_file_id
                        if (showsLists[Main_ViewModel.index].songsArrayList == null) {
                            showsLists[Main_ViewModel.index].songsArrayList =
                                ArrayList<FileToDownload>()
                        }
                        // Recorded only in the normal stage, so finishing the timecode or SMPTE
                        // stage does not add the file again.
                        if (timecodeChecker && !smptshow) showsLists[Main_ViewModel.index].songsArrayList?.add(fileToDownload)
                        // When the show has a timecode URL, the saved entry is marked as having
                        // its normal audio.
                        if (Main_ViewModel.timecodeFileUrl(showData)) {
                            if (!showData.audio_file_info.normalAudio) {
                                showsLists[Main_ViewModel.index].audio_file_info.normalAudio = true
                            }

                        }
                        Constants.convertToBytesFileTbl(
                            this@MainActivity,
                            showsLists,
                            Application.folderName
                        )
                        // Holds one flag per show, under the show code plus _timecode, for example
                        // AB12_timecode.
                        val sharedPreferencesTimecode: SharedPreferences =
                            getSharedPreferences(
                                "timeCodeChannel",
                                Context.MODE_PRIVATE
                            )
                        val editor = sharedPreferencesTimecode.edit()
                        // Chooses the next stage after 100 of the normal audio. The timecode audio
                        // download starts when the show has a timecode URL and a timecodeChannel
                        // other than none, and the user is the owner, an admin or a collaborator.
                        if ((Main_ViewModel.timecodeFileUrl(showData) && !showData.audio_file_info.timecodeChannel.equals("none") && timecodeChecker && (Application.email == showData.owners_email || Application.email == adminEmail || showData.collaborators.contains(Application.email)))
                            || (Main_ViewModel.timecodeFileUrl(showData) && !showData.audio_file_info.timecodeChannel.equals("none") && showData.smpte_offset !=null && showData.smpte_offset!! >= 0 && timecodeChecker && (Application.email == showData.owners_email || Application.email == adminEmail || showData.collaborators.contains(Application.email)))) {
                            editor.putBoolean(showData.show_code + "_timecode", true)
                            editor.apply()
                            editor.commit()
                            songdownloadprogress!!.show()
                            songdownloadprogress!!.setCancelable(false)
                            songdownloadprogress?.setMessage(getString(R.string.downloading_timecode_show_audio_complete,0))

                            // Turned false before the timecode download starts, so its first
                            // progress values read as timecode audio.
                            timecodeChecker = false
                            Main_ViewModel.DownloadAudioOnThisShowWithTimeCode(
                                MainActivity.path,
                                showData,
                                this@MainActivity
                            )
                        } else if (Main_ViewModel.timecodeFileUrl(showData) &&  (Application.email == showData.owners_email || Application.email == adminEmail || showData.collaborators.contains(Application.email) )&& (!file.exists() || !sharedPreferencessmpte.getBoolean("SMPT avaliable",false))) {
                            // Reached when the first test fails but the show has a timecode URL,
                            // the user has access, and the shared SMPTE file is missing or not
                            // marked available. The return leaves the finishing branch for a later
                            // 100.
                            smptshow=true
                            val url = "https://media.vendor.example/smpte/90_min_smpte.aac"
                            Main_ViewModel.downloadFile(url, file, this@MainActivity, sharedPreferencessmpte)
                            return@Observer
                        }

                        else {
                            // Finishing branch. The flags return to the normal stage for the next
                            // show, the dialog closes, the download is reported through three view
                            // model calls, and the show opens in the listen-and-control popup.
                            smptshow=false
                            editor.putBoolean(showData.show_code + "_timecode", false)
                            editor.apply()
                            editor.commit()
                            timecodeChecker = true
                            songdownloadprogress!!.dismiss()
                            Main_ViewModel.sendActionToFirebase(
                                "Show Audio Downloaded",
                                "",
                                showData.show_code
                            )
                            Main_ViewModel.setDownloadLogOnShow(showData.show_code, this@MainActivity)
                            Main_ViewModel.PostDownloadAction(
                                "Show Audio Downloaded",
                                "",
                                showData.show_code
                            )
                            Main_ViewModel.listenAndControlShowPopup(
                                showData,
                                this@MainActivity
                            )
                        }
                }
            }
        })
        // Persists the list and rebuilds the adapter over the same showsLists instance.
        MainActivity_ViewModel.DownloadShowSuccess.observe(this, Observer {
            if (it) {
                Constants.convertToBytesFileTbl(
                    this@MainActivity,
                    showsLists,
                    Application.folderName
                ) // store the shows list as bytes
                showsdataAdapter = ShowsData_Adapter(this,showsLists,Main_ViewModel
                )
                showsRecyclerview.adapter=showsdataAdapter
                showsRecyclerview.layoutManager=LinearLayoutManager(this)
                showsRecyclerview.adapter = showsdataAdapter
                showsdataAdapter.notifyDataSetChanged()
            }
        })
        // Asks for camera permission through requestMultiplePermissions. The scanner opens only in
        // its grant callback.
        bin.QrScanner.setOnClickListener(View.OnClickListener {
            val requestPermissions =
                arrayOf<String>(Manifest.permission.CAMERA)
            requestMultiplePermissions.launch(requestPermissions)

        })
        // Closes the scanner view, pauses the camera and restores the lists and the QR button.
        bin.btnQr.setOnClickListener {
            bin.openQR.setVisibility(View.GONE)
            if (showsLists.size > 0){
                bin.recycleLayout.setVisibility(View.VISIBLE)
            }
            bin.allShow?.visibility=View.VISIBLE
            bin.QrScanner.setVisibility(View.VISIBLE)
            bin.scanner.pause()
        }

    }
    /**
     * Registered in a property initializer, during construction, which satisfies the same
     * before-STARTED rule. A denied permission is requested again through this same launcher,
     * unless it was denied for good (no rationale left), which would only deny it again at once.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            permissions.entries.forEach {
                // On a grant, the scanner view replaces the lists and scanning starts.
                if (it.value) {
                    bin.openQR.setVisibility(View.VISIBLE)
                    bin.recycleLayout.setVisibility(View.GONE)
                    bin.allShow?.visibility=View.GONE
                    bin.QrScanner.setVisibility(View.GONE)
                    startQrScan()
                } else if (shouldShowRequestPermissionRationale(it.key)) {
                    request_permission(it.key)
                }
            }
        }
    /**
     * Wires location handling around one local value, locationmessage, which the closures below
     * share. It is empty or holds the disabled, retry or permission text. Location-mode changes
     * and permission results move it between these states, and a tap on nearByAppeartext acts on
     * the current state.
     */
    private fun getLocationPermission() {
        var locationmessage = ""
        val intentFilter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        val callback = object : LocationOnOrOffCallback {
            // Shows the disabled text only when no message is set yet, so a permission message
            // already on screen is kept.
            override fun onLocationOff() {
                Constants.disableLocation()
                if (locationmessage == "") {
                    bin.NearByRecycleLayout.visibility = View.VISIBLE
                    bin.nearByShowsListRecyclerview.visibility = View.GONE
                    bin.nearByAppeartext.visibility = View.VISIBLE
                    bin.nearByAppeartext.text = Application.locationDisableTxt
                    locationmessage = Application.locationDisableTxt
                }
            }

            // Only replaces the disabled text with the retry text and leaves every other state as
            // it is.
            override fun onLocationOn() {
                Constants.locationenable()
                if (locationmessage == Application.locationDisableTxt) {
                    bin.NearByRecycleLayout.visibility = View.VISIBLE
                    bin.nearByShowsListRecyclerview.visibility = View.GONE
                    bin.nearByAppeartext.visibility = View.VISIBLE
                    bin.nearByAppeartext.text = Application.locationRetryTxt
                    locationmessage = Application.locationRetryTxt
                }
            }
        }

        // BootReceiver receives the callback and gets MODE_CHANGED_ACTION broadcasts when location
        // is switched on or off.
        registerReceiver(BootReceiver(callback), intentFilter)

        locationSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                Constants.handleGPSResult(LocationService, result.resultCode)
            }

        bin.nearByAppeartext?.setOnClickListener {
            // Disabled text: asks the system to turn location on through the settings launcher.
            if (locationmessage == Application.locationDisableTxt) {
                Constants.locationTurnOnRequest(this, locationSettingsLauncher)
            } else if (locationmessage ==
                    "In order to see the list of shows near you pls allow us to access your location."
            ) {
                // Permission text: with no rationale and Application.deny false, the permission is
                // treated as blocked and app settings open. Otherwise the state and the deny flag
                // reset and the permission is requested again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@MainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                    ) && !Application.deny
                ) {
                    Constants.openAppSettings(this@MainActivity)
                } else {
                    locationmessage = ""
                    Application.deny = false
                    LocationService.getPermission()
                }
            } else if (locationmessage == Application.locationRetryTxt) {
                // Retry text: asks for the location again and clears the state.
                LocationService.getPermission()
                locationmessage = ""
            }
        }

        // Results from LocationService. A location loads nearby shows, and a denial sets the
        // permission text and turns part of it into a tappable link.
        val locationReceive = object : LocationReceive {
            override fun onLocationReceived(latitude: Double, longitude: Double) {
                nearBYInfo(latitude, longitude)
            }

            override fun onPermissionDenied() {
                locationmessage =
                    "In order to see the list of shows near you pls allow us to access your location."
                grandPermission(LocationService)
            }
        }

        // The callback is registered before getPermission so the first result has a receiver.
        LocationService.initializePermissionsRequest(
            this@MainActivity,
            locationReceive
        )
        LocationService.getPermission()
    }

    /**
     * Makes the phrase grant location permission. inside Application.grantLocationPermissionTxt
     * tappable. If a rationale is available, a tap asks for the permission again. Otherwise it
     * opens app settings, where the permission can still be granted.
     */
    fun grandPermission(locationService: LocationService) {
        val txt = Application.grantLocationPermissionTxt
        val ss = SpannableString(txt)
        val first = txt.indexOf("grant location permission.")
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@MainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    locationService.getPermission()
                } else {
                    Constants.openAppSettings(this@MainActivity)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.setColor(ContextCompat.getColor(this@MainActivity, R.color.main_app_color))
            }
        }
        // 26 is the length of "grant location permission."
        ss.setSpan(clickableSpan, first, first + 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bin.nearByAppeartext.text = ss
        // LinkMovementMethod lets a ClickableSpan in a TextView receive taps.
        bin.nearByAppeartext.setMovementMethod(LinkMovementMethod.getInstance())
        bin.nearByAppeartext.setTextColor(
            ContextCompat.getColor(
                this@MainActivity,
                R.color.main_app_color
            )
        )
    }

    /**
     * Request code 1001 goes to the same GPS handler that locationSettingsLauncher uses.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            Constants.handleGPSResult(LocationService, resultCode)
        }
    }

    /**
     * Kept so onDestroy can unregister the callback.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun networkcallback() {
        val networkCallback: ConnectivityManager.NetworkCallback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Log.d("Internert", "Avaliable")
                }

                override fun onLost(network: Network) {

                    Log.d("Internert", "disable")
                    // When the default network is lost, the view model's dismissDilog is called.
                    Main_ViewModel.dismissDilog()
                }
            }
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        this.networkCallback = networkCallback
    }

    /**
     * A minimum fetch interval of 0 lets each fetch reach the server instead of reusing cached
     * values, and defaults come from remote_config_defaults. On success the version is the value
     * under Application.remoteConfigs plus _Version. Otherwise it comes from
     * Constants.getAppVersion. Either string is parsed as a Float, so 2.5 becomes 2.5f.
     */
    private fun firbaseconfig() {
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val defaultvalue: String? = remoteConfig.getString(
                        Application.remoteConfigs + "_Version"
                    )
                    Application.updatedversion = defaultvalue!!.toFloat()
                } else {
                    val newVersion: String? = Constants.getAppVersion(this)
                    Application.updatedversion = newVersion!!.toFloat()
                }
            }
    }

    /**
     * Two sources can fill the pin field: a Firebase dynamic link read from the intent in the
     * background, and a urlWeb extra read at once. Either code reaches the lookup through the pin
     * watcher.
     */
    private fun firebasedeeplinking(uri: Uri?) {
        val extras = intent.extras
        val url: String? = extras?.getString("urlWeb")
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                val link = pendingDynamicLinkData?.link
                if (pendingDynamicLinkData != null) {
                    Log.d("Deeplink", "Link:$link")
                }
                // With no user email or no link, any link that does exist goes to LoginActivity as
                // a urlWeb extra.
                if (user_email.isEmpty() || link == null || link == Uri.EMPTY) {
                    // Without a signed-in user the link is handed to the login screen
                    if (link != null && link.toString()!="") {
                        val deepLink = Intent(this, LoginActivity::class.java)
                        Log.d("Deeplink", "Link:$link go login")
                        deepLink.putExtra("urlWeb", link.toString())
                        startActivity(deepLink)
                    }
                } else {
                    Log.d("Deeplink", "Link:$link open")
                    // The code is the text after the first =. For example, a link ending in
                    // showid=AB12 gives AB12, and any further parts split at = are ignored.
                    var chunks = link.toString().split("=")
                    if (chunks.size>1){
                        Log.d("GetData","value: ${chunks[1]}")
                        pin.setText(chunks[1])
                        goDirectListener=false
                    }

                }
            }
            .addOnFailureListener(this) {}
        // A missing extra parses to an empty Uri and is skipped, as is the literal text null.
        val dynamicLink: Uri = Uri.parse(url ?: "")
        if (dynamicLink != Uri.EMPTY && dynamicLink.toString() != ""  && dynamicLink.toString() != "null"){
            // showid is upper-cased with Locale.ROOT, so ab12 becomes AB12 whatever the device
            // language.
            val newdata = dynamicLink.getQueryParameter("showid")?.uppercase(Locale.ROOT)

            Log.d("GetData","value1: $newdata")
            pin.setText(newdata)
        }
    }

    fun hideKeyboard(view: View) {

        // Hides the soft keyboard for the window that holds view.
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * decodeSingle delivers one result and then stops. A four-character text goes into pin, which
     * starts the lookup through the watcher, and any other length shows a toast. Both paths pause
     * the camera and restore the list views. resume starts the camera preview.
     */
    private fun startQrScan() {
        bin.scanner.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {

                if (result.getText() != null) {
                    // The result can arrive after the activity is destroyed, and in that case its
                    // views are left alone.
                    if (!isDestroyed) {
                        if (result.getText().toString().length == 4) {
                            pin.setText(result.getText())
                            bin.scanner.pause()
                            bin.openQR.setVisibility(View.GONE)
                            bin.recycleLayout.visibility=View.VISIBLE
                            bin.allShow?.visibility=View.VISIBLE
                            bin.QrScanner.visibility=View.VISIBLE
                        } else {
                            Toast.makeText(
                                this@MainActivity, "Invalid Show ID...", Toast.LENGTH_SHORT
                            ).show()
                            bin.scanner.pause()
                            bin.openQR.setVisibility(View.GONE)
                            bin.recycleLayout.visibility=View.VISIBLE
                            bin.allShow?.visibility=View.VISIBLE
                            bin.QrScanner.visibility=View.VISIBLE
                        }
                    }

                }
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        })
        bin.scanner.setStatusText("")
        bin.scanner.setHorizontalScrollBarEnabled(true)

        bin.scanner.resume()
    }

    private fun request_permission(data: String) {
        // Asks again for one permission through the same launcher, so the result goes back into
        // its callback.
        val requestPermissions = arrayOf(data)
        requestMultiplePermissions.launch(requestPermissions)
    }

    fun nearBYInfo(latitude: Double, longitude: Double) {
        // Queries nearby shows on an IO coroutine and switches to the main thread for view
        // changes. Results go to NearByInfoCoroutine, and an empty or null result shows
        // NearByEmptyStateCoroutine's empty state.
        CoroutineScope(Dispatchers.IO).launch {
            nearByData = Main_ViewModel.getNearByShows(latitude, longitude, getString(R.string.platform))
            if (!nearByData.isNullOrEmpty()) {
                Log.d("NearBy", nearByData!!.size.toString())
                withContext(Dispatchers.Main) {
                    bin.NearByRecycleLayout.visibility = View.VISIBLE
                    bin.nearByAppeartext.visibility = View.GONE
                    nearByRecyclerview.visibility = View.VISIBLE
                    NearByInfoCoroutine(this@MainActivity).showNearByShows()
                }
            } else {
                withContext(Dispatchers.Main) {
                    NearByEmptyStateCoroutine(this@MainActivity).showEmptyState()
                }
                Log.e("NearBy", "null")
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reassigns drawer unless the fragment container holds Brand_showing.
        if ( this.supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is Brand_showing){
            drawer=bin.drawerLayout
        }
       Logcheck("Restart")
    }

    override fun onResume() {
        super.onResume()
        // VolumeObserver watches Settings.System and its descendants, where system volume settings
        // are stored.
        volumeObserver = VolumeObserver(this@MainActivity,Main_ViewModel)
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
        // Checked and cleared, so the permission request runs once after returning from settings.
        if (Application.openedSettings) {
            Application.openedSettings = false
            LocationService.getPermission()
        }
        Logcheck("Resume")
    }

    override fun onPause() {
        super.onPause()
       // Matches the registration made in onResume.
       contentResolver.unregisterContentObserver(volumeObserver)
       Logcheck("Pause")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registered once in onCreate, so released here; it would otherwise outlive this screen.
        networkCallback?.let { (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
    }


    /**
     * Reapplies themed drawables and colours after a day/night switch. New progress dialogs are
     * created so they use the current theme; one that is showing is kept, so the calls that later
     * update or dismiss it still reach it.
     */
    fun modeChangeUiSet() {
        bin.pin.background = this@MainActivity.let {
            ContextCompat.getDrawable(it, R.drawable.bg_enter_code_editext)
        }
        bin.pin.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.edit_text_color))
        bin.main.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.login_backgound))

        if (songdownloadprogress?.isShowing != true) songdownloadprogress = ProgressDialog(
            this@MainActivity,
            R.style.AppCompatAlertDialogStyle,
        )
        // showsdataAdapter is lateinit and assigned in onCreate, so this method must not run
        // before onCreate.
        if (!showsdataAdapter.progress.isShowing) showsdataAdapter.progress = (
            ProgressDialog(
                this@MainActivity,
                R.style.AppCompatAlertDialogStyle,
            )
        )
    }

    lateinit var view_pin: EditText
    lateinit var view_Qr: ConstraintLayout
    lateinit var view_recycle_layout: ConstraintLayout
    lateinit var view_mainColor: ConstraintLayout
    var view_nearByRecyclerView: ConstraintLayout? = null

    lateinit var view_navigation_drawn: ImageView
    lateinit var recyclerViewlayout: ConstraintLayout
    override fun attachBaseContext(base: Context?) {
        // Runs before onCreate, so every resource this activity loads comes through the font-scale
        // wrapper.
        super.attachBaseContext(base?.let { FontScaleContextWrapper.wrap(it) })
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Check the night mode in the configuration
        val isNightMode = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Detaching and reattaching the fragment in two commits makes it rebuild its view under
        // the new configuration.
        val fragment = supportFragmentManager.findFragmentById(bin.fragmentContainer.id)
        if (fragment != null) {
            // Apply UI changes dynamically
            supportFragmentManager.beginTransaction()
                .detach(fragment)
                .commit()

            Logcheck("UI change")

            supportFragmentManager.beginTransaction()
                .attach(fragment)
                .commit()
        }
        // Both branches call modeChangeUiSet and differ only in the log line.
        if (isNightMode) {
            modeChangeUiSet()
            Logcheck("Dark mode enabled")
        } else {
            modeChangeUiSet()
            Logcheck("Light mode enabled")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logcheck("focus: $hasFocus")
        // Hides the system UI again whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus){
            Constants.hideSystemUI(this)
        }
    }

    override fun onBackPressed() {
        var ctrlFragment = this.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        Log.d("CallBack", "frg:$ctrlFragment")
        // In Control_The_Show, pressing back while media is playing or while checker is pause
        // opens selectPop instead of leaving. Everywhere else the default back behaviour applies.
        if (ctrlFragment is Control_The_Show) {
            var shows: Control_The_Show = ctrlFragment

            if (shows.media.isPlaying || shows.checker.equals("pause")) {
                shows.selectPop()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

    }
}
