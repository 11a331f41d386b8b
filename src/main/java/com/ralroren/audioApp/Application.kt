/*
 * Sets up process-wide state once the app process starts. It initializes Firebase and ACRA crash
 * reporting, and copies string resources into companion fields. It also restores the
 * audio-alignment flag from preferences, starts the server-time sync and creates a shared Volley
 * queue. Other classes read and write the companion object directly. Its lateinit fields are only
 * assigned in onCreate, so reading them any earlier throws UninitializedPropertyAccessException.
 * The Turn* methods change only the in-memory flags.
 */
package com.ralroren.audioApp

import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3.SyncServerTime
import com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3.WebSocketListenerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import okhttp3.WebSocket
import org.acra.ACRA
import org.acra.annotation.ReportsCrashes

/**
 * ACRA reads this annotation's settings when ACRA.init runs in onCreate.
 */
@ReportsCrashes(formKey = "", mailTo = "help@support.example", resDialogTitle = R.string.crash_text)
class Application : android.app.Application() {

    /**
     * Holds shared mutable state for the whole process, with no synchronization, so writes from
     * several threads are not coordinated.
     */
    companion object {
        lateinit var refError: DatabaseReference
        lateinit var firedatabase: FirebaseDatabase
        lateinit var requestQueue: RequestQueue
        var openedSettings = false
        var deny = false

        var accessAdmin: Boolean = false
        var projectName: String = ""
        var remoteConfigs: String = ""
        var mainNode: String = ""
        var deeplinkLink = ""
        var deeplinkDomain = ""
        var appPackage: String = ""
        var playStoreLink: String = ""
        var iosPackage: String = ""
        var iosStoreId: String = ""
        var folderName: String = ""
        var locationRetryTxt: String = ""
        var grantLocationPermissionTxt: String = ""
        var locationDisableTxt: String = ""

        var imageOneTimeLoad = true
        lateinit var websocket: WebSocket
        var listener: WebSocketListenerImpl? = null
        var unableTime: Boolean = true
        var clickstop: Boolean = true
        var firebase_session = ""
        /**
         * Formats epoch milliseconds as a UTC time of day. For example, 3723004 gives
         * "01:02:03:004" (1 h, 2 min, 3 s, 4 ms). Whole days are dropped, so 86400000 gives
         * "00:00:00:000". A new formatter is built on each call, so no SimpleDateFormat instance
         * is shared between callers.
         */
        fun convertTimestampToHHMMSSMMM(timestamp: Long): String {
            val sdf = SimpleDateFormat("HH:mm:ss:SSS")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date(timestamp))
        }

        var dateToStr = ""
        var showIDListenerScreen = ""
        /**
         * Accepts only "#" followed by exactly 6 or 3 hex digits. "#1a2B3c" and "#fff" match,
         * while "#ffff" and "1a2b3c" do not.
         */
        val validHexColorPattern = Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$")

        var systemTime: String? = null
        var serverTime: String? = null

        var timeGreaterServer = false
        var timeDifference = 0L
        /**
         * Starts at 0, and its type also allows null to be posted.
         */
        var progress = MutableLiveData<Int?>(0)

        var hotshot_logs = false
        var console_logs = false

        var audio_algin_allow = false
        var timeFromserver: Long = 0
        var email = ""
        var updatedversion = 0.0f

        var smallestScreenWidthDp = 0
    }

    override fun onCreate() {
        super.onCreate()
        val context = this
        // Firebase must be initialized before FirebaseDatabase.getInstance on the next line.
        FirebaseApp.initializeApp(context)
        firedatabase = FirebaseDatabase.getInstance()
        refError = firedatabase.reference

        // Fills the resource-backed companion fields before anything later in onCreate runs.
        dataInitilize()

        ACRA.init(this)

        Constants.deleteExpiredAudioFilesAfterSevenDays(context)
        // Initialize the audio_algin_allow variable
        audio_algin_allow = getSharedPreferences("setting_screen", MODE_PRIVATE)
            .getBoolean("allow Audio Alignment", false)

        // The sync is started before the RxJava error handler is installed.
        SyncServerTime.GetServerTime()
        SyncServerTime.setupRxJavaErrorHandling()

        firebase_session = Constants.sessionString
        Constants.glideCacheRemove(this.applicationContext)
        // After this point requestQueue can be read from the companion object.
        requestQueue = Volley.newRequestQueue(context)
        Constants.AdminEmail(context)
    }

    private fun dataInitilize() {
        val context = this@Application
        mainNode = getString(R.string.main_node)
        projectName = context.getString(R.string.app_name)
        remoteConfigs = context.getString(R.string.remote_config)
        deeplinkLink = context.getString(R.string.deeplink_link)
        deeplinkDomain = context.getString(R.string.deeplink_domain)
        appPackage = context.getString(R.string.app_package)
        playStoreLink = context.getString(R.string.play_store_link)
        iosPackage = context.getString(R.string.ios_package)
        iosStoreId = context.getString(R.string.ios_store_id)
        folderName = context.getString(R.string.myshow_audioapp)
        locationRetryTxt = context.getString(R.string.location_retry)
        grantLocationPermissionTxt = context.getString(R.string.grant_location_permission)
        locationDisableTxt = context.getString(R.string.location_disable)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both orientations copy the same value from the current resources configuration. Any
        // other orientation leaves the previous value in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        }
    }

    /**
     * Sets hotshot_logs directly; the new value is not written back to storage here.
     */
    fun TurnOnHotshotlog(isChecked: Boolean) {
        hotshot_logs = isChecked
    }

    fun TurnOnconsolelog(isChecked: Boolean) {
        console_logs = isChecked
    }

    /**
     * Changes only the in-memory flag. On the next process start, onCreate reloads the value from
     * preferences.
     */
    fun TurnOnAllowAudioAlgin(isChecked: Boolean) {
        audio_algin_allow = isChecked
    }
}
