/*
 * Manages show data and audio for the main screen of a show-audio app: it fetches show records,
 * decides whether a stored copy needs refreshing, downloads each show's audio and timecode audio
 * into filesDir/hs_files, and opens the show screen. A fetched show goes through showDataChange,
 * which sets update, audio_check and timecodeAudio. saveData reads those flags and either starts a
 * timecode download or calls showDataapi. showDataapi stores the show in MainActivity.showsLists,
 * then downloads audio, shows a snackbar, or falls back to a bundled silent track before
 * listenAndControlShowPopup opens the show fragment. State is shared through MainActivity's static
 * fields (showsLists, songdownloadprogress, audio paths) and Application globals (email,
 * projectName, clickstop), and status reaches the UI through LiveData fields. The class also
 * builds the app's dialogs and writes usage events to Firebase Realtime Database and to Retrofit
 * post endpoints.
 */
package com.ralroren.audioApp.ViewModel

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.chaos.view.PinView
import com.ralroren.audioApp.Adapters.DrawerActivity_Adapter
import com.ralroren.audioApp.Adapters.ShowsData_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.FileToDownload
import com.ralroren.audioApp.DataModel.Menu
import com.ralroren.audioApp.DataModel.ShowInfo
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.FireBaseMessages.FirebaseDataClass
import com.ralroren.audioApp.FireBaseMessages.FirebaseDataClassController
import com.ralroren.audioApp.FireBaseMessages.FirebaseFeedBackMessage
import com.ralroren.audioApp.Fragment.Brand_showing
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.activity.LoginActivity
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.globleUI.UI
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.*

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Takes the repository that performs show lookups; getShow triggers it and getShowDataViewModel
 * exposes its LiveData. Methods that take an activity inflate views, show dialogs or read its
 * filesDir, so that activity must still be alive when they run.
 */
class MainActivity_ViewModel(val repository: ShowsRepository) : ViewModel() {

    companion object {
        /**
         * Lives in the companion object, so every instance and every observer share one flag;
         * ShowStoreInList posts true after a show is stored, and nothing in this class sets it
         * back to false.
         */
        var DownloadShowSuccess=MutableLiveData<Boolean>(false)
    }


    suspend fun getShow(showCode:String): Job {
         // Runs the lookup on the IO dispatcher inside viewModelScope, so clearing the view model
         // cancels it; the returned Job only tracks completion, and the show itself arrives
         // through getShowDataViewModel().
         return  viewModelScope.launch(Dispatchers.IO) {
            repository.getshows(showCode)
        }
    }

    fun getShowDataViewModel():LiveData<Showss> {
        return repository.showsDataRepository
    }
    /**
     * Progress dialog created by the two redownload dialogs; the download loops update its message
     * alongside MainActivity.songdownloadprogress, and dismissDilog closes it.
     */
    var songdownloadprogress: ProgressDialog? = null
    lateinit var firebaseDatabase: FirebaseDatabase
    lateinit var firebaseRefence: DatabaseReference
    /**
     * Set true once FirebaseAdminLoad approves an admin PIN.
     */
    var visible_btn =false
    var gotonext=false
    /**
     * The show that is currently open, set by listenAndControlShowPopup. generateResoure,
     * postFirebase, sendFeedBackMessage, downloadFile and unableEditPop dereference it with !!, so
     * they must run only after a show has been opened.
     */
    var show_Data: Showss?=null
    /**
     * Latest server copy, recorded by showDataChange on every comparison of a non-null stored
     * show, whether or not a change is reported.
     */
    var update: Showss?=null
    /**
     * Posted true by showDataapi while a show is being prepared; the failure paths of the lookup
     * and download methods, and the snackbar and default-track paths, post false.
     */
    var showDataResponse=MutableLiveData<Boolean>(false)
    /**
     * Position of the current show in MainActivity.showsLists as found by CheckShowExist; -1 means
     * the show is absent and makes ShowStoreInList insert it at the front.
     */
    var index=0
    /**
     * Set by showDataChange. When true, showDataapi skips the audio download and, after a
     * one-second delay, opens the show with the default silent track.
     */
    var audio_check=false
    /**
     * Set by showDataChange when a permitted user lacks the local timecode file; saveData acts on
     * it once and clears it.
     */
    var timecodeAudio=false
    var videoPlayerCondition=false
    /**
     * Handler() binds to the Looper of the thread that builds the view model;
     * hitServerToRetrieveShowData posts its 2-second retries here.
     */
    private val retryHandler = Handler()
    var display = ""
    var progress = 0
    /**
     * Polling coroutine started by hitServerToRetrieveShowData. It runs in GlobalScope, so
     * clearing the view model does not stop it; only cloudstop does.
     */
    var job: Job?=null
    /**
     * Read before each poll round; once it is true, the loop ends after its current 5-second
     * delay.
     */
    var cloudstop=false
    val dialogClose=MutableLiveData<Boolean>(null)
    var sposerVideo:String?=null
    var isTablet=false
    var multiclickStop=true
    var btnStatus = MutableLiveData<String>(null)
    /**
     * -1 means no cue is selected; FirebaseAdminLoad sets fireworkStop to false only in that case.
     */
    var cue_index = -1
    var fireworkStop=MutableLiveData<Boolean>(null)
    val cue = MutableLiveData<Int>()
    var cueGrayIndex=-1
    var cueIndexCondition=true
    var showcodes_fragment=""
    val show_duration = MutableLiveData<String>()
    /**
     * Starts with progress's value at construction, which is 0; later changes to progress are not
     * reflected here.
     */
    var audioProgress=MutableLiveData<Int>(progress)
    var stopCondition = MutableLiveData<Boolean>()
    val up_down = MutableLiveData<Int>()
    val states = MutableLiveData<String>()
    val mainLoopingCall = MutableLiveData<Boolean>(null)
    /**
     * Receives the raw text body of each poll in hitServerToRetrieveShowData that returns 200; if
     * posts arrive faster than the main thread dispatches them, postValue delivers only the
     * latest.
     */
    var cloudFrontCall = MutableLiveData<String>()

    /**
     * Entry point once a show record is in hand. It sets both global audio paths under
     * filesDir/hs_files, then either starts the timecode-audio download (when showDataChange
     * flagged the timecode file as missing) or hands off to showDataapi. The timecode branch
     * returns early, so showDataapi does not run on that call.
     */
    fun saveData(showsData: Showss, activity: MainActivity) {
        val path = activity.filesDir.absolutePath + "/hs_files/"
        // Plain audio file name is aid_<audio_file_id>_.<ext>, where ext is aac when an aac URL is
        // given and mp3 otherwise; for example, id 42 with an aac URL gives aid_42_.aac.
        MainActivity.songWithoutTimeCodePath = File(path, "aid_" + showsData.audio_file_id + "_." + (if (showsData.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
        MainActivity.songWithTimecodePath = getTimecodeAudioFile(path, showsData)
        if (timecodeAudio) {
            val editor = activity.getSharedPreferences("timeCodeChannel", 0).edit()
            // Key <show_code>_timecode in the timeCodeChannel preferences; redownloadDialog reads
            // this key to choose its timecode branch.
            editor.putBoolean(showsData.show_code + "_timecode", true)
            editor.apply()
            editor.commit()
            // The progress dialog appears only if the activity already created one; its message
            // starts at 0 percent and the download loop updates it.
            if (MainActivity.songdownloadprogress != null) {
                MainActivity.songdownloadprogress!!.show()
                MainActivity.songdownloadprogress!!.setCancelable(false)
                MainActivity.songdownloadprogress?.setMessage(activity.getString(R.string.downloading_timecode_show_audio_complete, 0))
            }
            // Cleared before the download starts, so the next saveData call for this show goes
            // through showDataapi.
            timecodeAudio = false
            MainActivity.timecodeChecker = false
            DownloadAudioOnThisShowWithTimeCode(path, showsData, activity)
            return
        }
        // Non-timecode case: showDataapi decides between downloading the audio, showing the
        // missing-audio snackbar, and opening with the default track.
        showDataapi(showsData, path, activity)
    }

    /**
     * Refreshes the cached file sizes, then fetches the server copy with the bearer token and
     * compares the two through showDataChange. It returns false when the body is null or any
     * exception occurs, and each exception branch also posts false to showDataResponse so a
     * loading indicator can stop.
     */
    suspend fun updateDataChecker(showss: Showss, activity: MainActivity): Boolean {
        try {
            // Runs before the API call and expects the show to be in MainActivity.showsLists
            // already; otherwise set(-1, ...) throws and the final catch returns false.
            updateAudiosSize(showss)
            val response = RetrofitShowsObject.apiService.getShow(showss.show_code, "Bearer " + MainActivity.tokenID)
            // Retrofit leaves body() null for non-2xx responses, so those responses fall through
            // to return false without calling showDataChange.
            if (response.body() != null) {
                return showDataChange(showss, response.body(), activity)
            }
            return false
        } catch (e: SocketTimeoutException) {
            showDataResponse.postValue(false)
        } catch (e: ConnectException) {
            Log.e("RetrofitService", "ConnectException: " + e.message)
            showDataResponse.postValue(false)
        } catch (e: UnknownHostException) {
            Log.e("RetrofitService", "UnknownHostException: " + e.message)
            showDataResponse.postValue(false)
        } catch (e: TimeoutException) {
            showDataResponse.postValue(false)
        } catch (e: IOException) {
            Log.e("Response", "IOException: " + e.message)
            showDataResponse.postValue(false)
        } catch (e: Exception) {
            Log.e("RetrofitService", "line 48 Exception: $e")
            showDataResponse.postValue(false)
        }
        return false
    }

    // Compares the stored show with the latest server copy; sets update/audio_check and reports whether anything changed
    fun showDataChange(storedShow: Showss?, latestShow: Showss?, activity: MainActivity): Boolean {
        // On every return path below, update is set to the latest copy. A true result with
        // audio_check false leads showDataapi toward an audio download; audio_check true makes it
        // skip the download and reopen the show.
        if (storedShow != null) {
            // Paths are set first so the exists() checks below test the same files saveData would
            // write; the timecode path comes from the latest copy because its extension depends on
            // that copy's timecode aac URL.
            MainActivity.songWithoutTimeCodePath = File(MainActivity.path, "aid_" + storedShow.audio_file_id + "_." + (if (storedShow.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
            val sharedPreferences = activity.getSharedPreferences("SMPT Only", 0)
            val smptPath = activity.filesDir.absolutePath + "/smpt_files/"
            // Creates the smpte folder if needed; the min_90_smpte.aac file in it and the SMPT
            // avaliable preference are checked later to decide whether timecode data must be
            // fetched again.
            if (!File(smptPath).exists()) {
                File(smptPath).mkdirs()
            }
            val smpteFile = File(smptPath, "min_90_smpte.aac")
            MainActivity.songWithTimecodePath = getTimecodeAudioFile(MainActivity.path, latestShow)
            // If both the edit time and the audio updatedOn match, the record is unchanged on the
            // server, so the checks below look for local gaps and field-level differences.
            // Otherwise the blocks near the end compare the audio URL and the brand.
            if (storedShow.last_edited == latestShow!!.last_edited
                && storedShow.audio_file_info.updatedOn == latestShow.audio_file_info.updatedOn) {
                // A change in the collaborator list alone counts as a metadata update, with no
                // audio fetch.
                if (storedShow.collaborators != latestShow.collaborators) {
                    audio_check = true
                    update = latestShow
                    return true
                }
                // Audio is needed when an audio URL exists but the local file is missing, or when
                // the audio id changed. Because && binds tighter than ||, an id change triggers
                // this even when no URL exists.
                if (checkAudioFormatFromApi(storedShow) && !MainActivity.songWithoutTimeCodePath.exists()
                    || storedShow.audio_file_id != latestShow.audio_file_id) {
                    update = latestShow
                    audio_check = false
                    return true
                }
                // The timecode file is missing for a user allowed to hear it (owner, admin email,
                // admin access or collaborator), and the channel is not none. timecodeAudio makes
                // saveData fetch the timecode audio.
                if (timecodeFileUrl(storedShow) && !MainActivity.songWithTimecodePath.exists()
                    && !latestShow.audio_file_info.timecodeChannel.equals("none")
                    && (Application.email == storedShow.owners_email || Application.email == MainActivity.adminEmail
                            || Application.accessAdmin || storedShow.collaborators.contains(Application.email))) {
                    update = latestShow
                    timecodeAudio = true
                    audio_check = false
                    return true
                }
                // A changed timecode URL, in either format, for a permitted user also reports a
                // change with the audio path.
                if (timecodeFileUrlCompare(storedShow, latestShow)
                    && !latestShow.audio_file_info.timecodeChannel.equals("none")
                    && (Application.email == storedShow.owners_email || Application.email == MainActivity.adminEmail
                            || Application.accessAdmin || storedShow.collaborators.contains(Application.email))) {
                    update = latestShow
                    audio_check = false
                    return true
                }
                val timecodeChannel = latestShow.audio_file_info.timecodeChannel
                // The first test alone passes whenever the latest channel is non-empty. This block
                // is skipped only when the channel is null or empty, differs from the stored one,
                // and the user is permitted; that case returns true with audio_check false.
                if (!timecodeChannel.isNullOrEmpty()
                    || latestShow.audio_file_info.timecodeChannel.equals("none")
                    || latestShow.audio_file_info.timecodeChannel == storedShow.audio_file_info.timecodeChannel
                    || Application.email != storedShow.owners_email && Application.email != MainActivity.adminEmail
                    && !Application.accessAdmin && !storedShow.collaborators.contains(Application.email)) {
                    // An SMPTE offset change counts only when the new offset is positive. For
                    // example, stored 10 and latest 12 returns true for a permitted user, while a
                    // latest value of 0 or null is ignored here.
                    if (latestShow.smpte_offset != null) {
                        if (latestShow.smpte_offset!! > 0) {
                            if (latestShow.smpte_offset!! != storedShow.smpte_offset
                                && (Application.email == storedShow.owners_email || Application.email == MainActivity.adminEmail
                                        || Application.accessAdmin || storedShow.collaborators.contains(Application.email))) {
                                update = latestShow
                                audio_check = false
                                return true
                            }
                        }
                    }
                    val timecodeChannel1 = latestShow.audio_file_info.timecodeChannel
                    // The channel switched to none from another value; this is treated as a
                    // metadata update with audio_check true, so no timecode fetch starts.
                    if (!timecodeChannel1.isNullOrEmpty()
                        && latestShow.audio_file_info.timecodeChannel.equals("none")
                        && latestShow.audio_file_info.timecodeChannel != storedShow.audio_file_info.timecodeChannel
                        && (Application.email == storedShow.owners_email || Application.email == MainActivity.adminEmail
                                || Application.accessAdmin || storedShow.collaborators.contains(Application.email))) {
                        update = latestShow
                        audio_check = true
                        return true
                    }
                    // The brand objects differ by equals; the nested checks decide whether the
                    // difference lies only in fields outside the compared list.
                    if (storedShow.brand != latestShow.brand) {
                        if (storedShow.brand.button_color == latestShow.brand.button_color
                            && storedShow.brand.button_text_color == latestShow.brand.button_text_color
                            && storedShow.brand.background_color == latestShow.brand.background_color
                            && storedShow.brand.text_color == latestShow.brand.text_color
                            && storedShow.brand.name == latestShow.brand.name
                            && storedShow.brand.heading_color == latestShow.brand.heading_color
                            && storedShow.brand.header_image == latestShow.brand.header_image
                            && storedShow.brand.footer_image == latestShow.brand.footer_image
                            && storedShow.brand.id == latestShow.brand.id
                            && storedShow.extra_button_text == latestShow.extra_button_text
                            && storedShow.extra_button_url == latestShow.extra_button_url
                            && storedShow.description == latestShow.description) {
                            // looping is compared with null taken as false, so null and false
                            // match.
                            if ((storedShow.looping ?: false) == (latestShow.looping ?: false)
                                && storedShow.location_tracking == latestShow.location_tracking
                                && storedShow.datetime_text == latestShow.datetime_text) {
                                if (storedShow.video_url == latestShow.video_url
                                    && storedShow.video_filename == latestShow.video_filename) {
                                    // None of the compared fields differs, so false is returned
                                    // even though update now holds the latest copy.
                                    update = latestShow
                                    audio_check = true
                                    return false
                                }
                                // Only the video changed; the show's own preferences file gets
                                // listen_condtion set to false before the change is reported.
                                activity.getSharedPreferences(latestShow.show_code, 0).edit().putBoolean("listen_condtion", false).apply()
                                audio_check = true
                                update = latestShow
                                return true
                            }
                        }
                        audio_check = true
                        update = latestShow
                        return true
                    }
                    // With the brand equal and the same video, the remaining fields are compared
                    // here; a different video falls to the block after this one.
                    if (storedShow.video_url == latestShow.video_url
                        && storedShow.video_filename == latestShow.video_filename) {
                        // A permitted user has a timecode URL but lacks the cached SMPTE file or
                        // the SMPT avaliable flag, so a change is reported with audio_check false.
                        if (timecodeFileUrl(latestShow) && !latestShow.audio_file_info.timecodeChannel.equals("none")
                            && (Application.email == storedShow.owners_email || Application.email == MainActivity.adminEmail
                                    || Application.accessAdmin || storedShow.collaborators.contains(Application.email))
                            && (!smpteFile.exists() || !sharedPreferences.getBoolean("SMPT avaliable", false))) {
                            update = latestShow
                            audio_check = false
                            return true
                        }
                        if (storedShow.extra_button_text == latestShow.extra_button_text
                            && storedShow.extra_button_url == latestShow.extra_button_url) {
                            if (storedShow.description == latestShow.description
                                && storedShow.location_tracking == latestShow.location_tracking
                                && storedShow.datetime_text == latestShow.datetime_text) {
                                // Only looping differs, which counts as a metadata update.
                                if (storedShow.looping != latestShow.looping) {
                                    audio_check = true
                                    update = latestShow
                                    return true
                                }
                                // Nothing relevant differs; false tells the caller that no update
                                // is needed.
                                update = latestShow
                                audio_check = false
                                return false
                            }
                            audio_check = true
                            update = latestShow
                            return true
                        }
                        audio_check = true
                        update = latestShow
                        return true
                    }
                    activity.getSharedPreferences(latestShow.show_code, 0).edit().putBoolean("listen_condtion", false).apply()
                    audio_check = true
                    update = latestShow
                    return true
                }
                // Reached only in the null-or-empty channel case described at the condition above.
                update = latestShow
                audio_check = false
                return true
            }
            // The show was edited, but the audio URL and its update time are unchanged, so this is
            // a metadata update only.
            if (storedShow.audio_file_info.fileUrl == latestShow.audio_file_info.fileUrl
                && storedShow.audio_file_info.updatedOn == latestShow.audio_file_info.updatedOn) {
                audio_check = true
                update = latestShow
                return true
            }
            update = latestShow
            // The audio changed. audio_check becomes true only if a brand field also differs;
            // otherwise it keeps whatever value an earlier call left.
            if (storedShow.brand.button_color != latestShow.brand.button_color
                || storedShow.brand.button_text_color != latestShow.brand.button_text_color
                || storedShow.brand.background_color != latestShow.brand.background_color
                || storedShow.brand.text_color != latestShow.brand.text_color
                || storedShow.brand.name != latestShow.brand.name
                || storedShow.brand.heading_color != latestShow.brand.heading_color
                || storedShow.brand.header_image != latestShow.brand.header_image
                || storedShow.brand.footer_image != latestShow.brand.footer_image
                || storedShow.brand.id != latestShow.brand.id) {
                audio_check = true
            }
            return true
        }
        // No stored show means nothing to compare: false is returned with audio_check cleared, and
        // update keeps its previous value.
        audio_check = false
        return false
    }

    /**
     * Returns the shows list from the nearby endpoint, or null on a non-2xx response or any
     * exception. Callers can tell these failures apart from an empty list, but not from a response
     * whose shows field is null.
     */
    suspend fun getNearByShows(latitude: Double, longitude: Double, platform: String): List<ShowInfo>? {
        return try {
            val response = RetrofitShowsObject.nearByLocationApiService.getNearByLocationShows(latitude, longitude, platform)
            if (response.isSuccessful) {
                response.body()?.shows
            } else {
                Log.e("NearBy", "Response failed: " + response.code())
                null
            }
        } catch (e: Exception) {
            Log.e("NearBy", "Error: " + e.message)
            null
        }
    }

    /**
     * Timecode file name is aid_<id>_timeCode.<ext>, with ext aac when a timecode aac URL is given
     * and mp3 otherwise; for example, id 42 without that URL gives aid_42_timeCode.mp3. The !!
     * throws if showData is null.
     */
    fun getTimecodeAudioFile(path: String, showData: Showss?): File {
        val extension = if (showData?.audio_file_info?.timecode_aac_file_url.isNullOrBlank()) "mp3" else "aac"
        return File(path, "aid_" + showData!!.audio_file_id + "_timeCode." + extension)
    }

    fun timecodeFileUrl(show: Showss): Boolean {
        // For the project name checked here, only the aac timecode URL counts; every other project
        // also accepts timecodeFileUrl.
        return if (Application.projectName == "Tune2") {
            !show.audio_file_info.timecode_aac_file_url.isNullOrBlank()
        } else !show.audio_file_info.timecode_aac_file_url.isNullOrBlank() || !show.audio_file_info.timecodeFileUrl.isNullOrBlank()
    }

    fun timecodeFileUrlCompare(show: Showss, data: Showss): Boolean {
        // True if either timecode URL differs between the two copies; two nulls compare equal.
        if (show.audio_file_info.timecode_aac_file_url != data.audio_file_info.timecode_aac_file_url) {
            return true
        }
        return show.audio_file_info.timecodeFileUrl != data.audio_file_info.timecodeFileUrl
    }

    /**
     * Fetches both sizes with HEAD requests, each suspending on IO, and writes the show back to
     * its slot in MainActivity.showsLists. The list entry then carries the sizes that
     * CheckAudioIsCompleteDownloaded compares against.
     */
    suspend fun updateAudiosSize(showsData: Showss) {
        // The aac URL wins when it is non-blank; otherwise the general file URL is used, and if
        // that is null the size comes back as 0.
        val audioUrl = showsData.audio_file_info.aac_file_url?.takeIf { it.isNotBlank() } ?: showsData.audio_file_info.fileUrl
        showsData.audioSize = getAudioFileSize(audioUrl)
        val timecodeUrl = showsData.audio_file_info.timecode_aac_file_url?.takeIf { it.isNotBlank() } ?: showsData.audio_file_info.timecodeFileUrl
        showsData.timecodeAudioSize = getAudioFileSize(timecodeUrl)
        index = CheckShowExist(showsData.show_code)
        MainActivity.showsLists.set(index, showsData)
    }

    /**
     * Uses the same URL choice as updateAudiosSize but returns the sizes as a pair instead of
     * storing them; the two HEAD requests run one after the other on IO.
     */
    suspend fun storeAudioAndTimeCode(show: Showss): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val audioUrl = show.audio_file_info.aac_file_url?.takeIf { it.isNotBlank() } ?: show.audio_file_info.fileUrl
        val timecodeUrl = show.audio_file_info.timecode_aac_file_url?.takeIf { it.isNotBlank() } ?: show.audio_file_info.timecodeFileUrl
        Pair(getAudioFileSize(audioUrl), getAudioFileSize(timecodeUrl))
    }

    /**
     * For the project name checked here, returns whether an aac audio URL exists; every other
     * project gets true.
     */
    fun CheckifTune2(show: Showss): Boolean {
        if (Application.projectName == "Tune2") {
            return checkAudioFormatFromApi(show)
        }
        return true
    }

    /**
     * Prepares a freshly fetched show: it marks the brand, starts the size lookup and stores the
     * show in the recent list. It then takes one of three paths: download the audio, show the
     * missing-audio snackbar, or open the show with the default silent track.
     */
    fun showDataapi(showsData: Showss, AudioPath: String, mainActivity: MainActivity) {
        if (showsData.brand.name.length > 0) {
            showsData.brand.isBrandPresent = true
        }
        // true marks work in progress. The snackbar and default-track paths below post false
        // themselves, and DownloadAudioOnThisShow posts false on its failure paths.
        showDataResponse.postValue(true)
        // Sizes arrive asynchronously and are written on the main thread, possibly after the show
        // has been stored and the download below has started.
        viewModelScope.launch {
            val (audioSize, timecodeAudioSize) = storeAudioAndTimeCode(showsData)
            withContext(Dispatchers.Main) {
                showsData.audioSize = audioSize
                showsData.timecodeAudioSize = timecodeAudioSize
            }
        }
        // index must be set before ShowStoreInList, which uses it to insert or replace. position
        // is looked up again afterwards because an insert moves the show to 0.
        index = CheckShowExist(showsData.show_code)
        ShowStoreInList(showsData)
        val position = CheckShowExist(showsData.show_code)
        if (checkAudioFormatFromApi(showsData)) {
            // Downloads only when the stored entry has no songs yet and showDataChange did not
            // mark a metadata-only update; a show that was not stored gives null here and is
            // downloaded too.
            if (MainActivity.showsLists.getOrNull(position)?.songsArrayList == null && !audio_check) {
                Log.d("TestingRecord", "download")
                DownloadAudioOnThisShow(AudioPath, showsData, mainActivity)
                return
            }
        }
        // Reached when there is no audio URL or the entry already has songs. Without the
        // metadata-only flag, projects other than the two named here just get the snackbar and
        // stop.
        if (!audio_check && !setOf("Pyrocast", "SkyStream Events").contains(Application.projectName)) {
            aacFileIsNotExist(mainActivity)
            showDataResponse.postValue(false)
            return
        }
        // Remaining case: after one second, audio_check is cleared and the show opens with the
        // bundled silent track; cancel() then ends this coroutine.
        viewModelScope.launch {
            delay(1000)
            audio_check = false
            showDataResponse.postValue(false)
            showWithoutAudioFile(mainActivity, showsData)
            cancel()
        }
    }

    /**
     * Adds or replaces the show in MainActivity.showsLists with the newest at the front, keeping
     * at most five entries. For example, with five stored, a new show goes to 0, the size becomes
     * 6, and the entry at 5 is dropped. Only shows accepted by checkShowFromApi are stored, logged
     * as Show Downloaded and announced through DownloadShowSuccess.
     */
    fun ShowStoreInList(showsData: Showss) {
        if (checkShowFromApi(showsData)) {
            if (index == -1) {
                index = 0
                MainActivity.showsLists.add(0, showsData)
            } else {
                MainActivity.showsLists.set(index, showsData)
            }
            // Removes a single entry, so the list stays at five only as long as every addition
            // goes through this check.
            if (MainActivity.showsLists.size == 6) {
                MainActivity.showsLists.removeAt(5)
            }
            sendActionToFirebase("Show Downloaded", "", showsData.show_code)
            DownloadShowSuccess.postValue(true)
        }
    }

    fun aacFileIsNotExist(mainActivity: MainActivity) {
        // setDuration overrides LENGTH_INDEFINITE, so the snackbar stays for 10 seconds. Its empty
        // text sits under the custom layout, which is added at child index 0 on a transparent
        // background.
        val snackbar = Snackbar.make(mainActivity.findViewById<View>(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE).setDuration(10000)
        val customView = LayoutInflater.from(mainActivity).inflate(R.layout.custom_snackbar_layout, null)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
        snackbarLayout.addView(customView, 0)
        snackbar.show()
    }

    /**
     * For the project name checked here, a show needs an aac audio URL to be stored; for other
     * projects every show is stored.
     */
    fun checkShowFromApi(show: Showss): Boolean {
        if (Application.projectName == "Tune2") {
            return !show.audio_file_info.aac_file_url.isNullOrBlank()
        }
        return true
    }

    /**
     * True when some audio URL exists: only the aac URL counts for the project name checked here,
     * while elsewhere either the aac URL or fileUrl will do.
     */
    fun checkAudioFormatFromApi(show: Showss): Boolean {
        return if (Application.projectName == "Tune2") {
            !show.audio_file_info.aac_file_url.isNullOrBlank()
        } else !show.audio_file_info.aac_file_url.isNullOrBlank() || !show.audio_file_info.fileUrl.isNullOrBlank()
    }

    /**
     * Sends a HEAD request and returns Content-Length. HttpURLConnection reports -1 when the
     * server omits that header, and any exception, including a null or malformed URL or a network
     * failure, returns 0.
     */
    suspend fun getAudioFileSize(url: String?): Long = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connect()
            val size = connection.contentLength.toLong()
            connection.disconnect()
            size
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Uses the same naming rule as the path saveData builds: aid_<id>_.<aac or mp3>.
     */
    private fun getAudioFile(path: String, showData: Showss?): File {
        val extension = if (showData?.audio_file_info?.aac_file_url.isNullOrBlank()) "mp3" else "aac"
        return File(path, "aid_" + showData!!.audio_file_id + "_." + extension)
    }

    /**
     * Returns (audio incomplete, timecode incomplete) by comparing file lengths with the sizes
     * cached on the show. A file that does not exist is never counted as incomplete, and the
     * timecode check also requires a channel other than none and a permitted user. For example, a
     * 3,000,000-byte file against an audioSize of 3,200,000 makes the first value true.
     */
    fun CheckAudioIsCompleteDownloaded(showsData : Showss,mainActivity: MainActivity) : Pair<Boolean,Boolean>{
        var path = mainActivity.filesDir.absolutePath + "/hs_files/"

        var audio_file = getAudioFile(path,showsData)
        var timecode_audio_file = getTimecodeAudioFile(path,showsData)
        Log.d("AudioLength","audio file length: ${audio_file.length()} and timecode audio lenght: ${timecode_audio_file.length()}")

        // A cached size of 0 or -1, from a failed or header-less HEAD request, makes any existing
        // file count as incomplete.
        var audioIncomplete =  audio_file.exists() && audio_file.length() != showsData.audioSize
        var timecodeIncomplete = timecode_audio_file.exists() && timecode_audio_file.length() != showsData.timecodeAudioSize &&  !showsData.audio_file_info.timecodeChannel.equals("none") &&
                (Application.email == showsData.owners_email || Application.email == MainActivity.adminEmail || Application.accessAdmin || showsData.collaborators.contains(
                    Application.email
                ))
        return Pair(audioIncomplete,timecodeIncomplete)
    }

    /**
     * Starts the plain-audio download on IO in viewModelScope when the network is up. When
     * offline, or when the URL is malformed, it only re-enables clicks and posts false.
     */
    fun DownloadAudioOnThisShow(AudioPath: String, showsData: Showss, mainActivity: MainActivity) {
        var audioUrl = showsData.audio_file_info.aac_file_url?.takeIf { it.isNotBlank() } ?: showsData.audio_file_info.fileUrl
        Log.d("ErrorFind", "DownloadAudioOnThisShow outer")
        if (Constants.isNetworkConnected(mainActivity)) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    File(AudioPath).mkdirs()
                    // The audio folder is created first; a missing audio id becomes an empty
                    // string for the task.
                    DownloadAudioFileTask(mainActivity, URL(audioUrl), this@MainActivity_ViewModel, showsData, AudioPath, showsData.audio_file_id ?: "").run()
                } catch (e: MalformedURLException) {
                    Application.clickstop = true
                    showDataResponse.postValue(false)
                }
            }
            return
        }
        Application.clickstop = true
        showDataResponse.postValue(false)
    }

    /**
     * Timecode counterpart of DownloadAudioOnThisShow, without a connectivity check. The
     * six-argument downloadAudioFileWithTimeCode receives this view model along with the folder
     * and file id.
     */
    fun DownloadAudioOnThisShowWithTimeCode(AudioPath: String, showsData: Showss, mainActivity: MainActivity) {
        var timecodeUrl = showsData.audio_file_info.timecode_aac_file_url?.takeIf { it.isNotBlank() } ?: showsData.audio_file_info.timecodeFileUrl
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadAudioFileWithTimeCode(mainActivity, URL(timecodeUrl), showsData, AudioPath, showsData.audio_file_id ?: "", this@MainActivity_ViewModel)
            } catch (e: MalformedURLException) {
                Application.clickstop = true
                showDataResponse.postValue(false)
            }
        }
    }

    /**
     * Streams the timecode audio to aid_<id>_timeCode.<ext> in outputFolder on GlobalScope, so the
     * download continues after the view model is cleared. Progress goes to both progress dialogs;
     * on success the <show_code>_timecode flag is set and both dialogs close. The outer try covers
     * only the launch, and failures inside the coroutine are handled by the inner catch.
     */
    fun downloadAudioFileWithTimeCode(url: URL, outputFolder: String, showsData: Showss, mainActivity: MainActivity) {
        val audioFileId = showsData.audio_file_id?:""
        val direct = File(outputFolder)
        if (!direct.exists()) {
            direct.mkdirs()
        }
        try {
            GlobalScope.launch( Dispatchers.IO) {
                try {
                    val extension = if (showsData.audio_file_info.timecode_aac_file_url.isNullOrBlank()) "mp3" else "aac"
                    val file = File(outputFolder, "aid_" + audioFileId + "_timeCode." + extension)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.connect()
                    val totalFileSize = connection.contentLength.toLong()
                    connection.inputStream.use { input ->
                        FileOutputStream(file).use { output ->
                            val dataBuffer = ByteArray(getOptimalBufferSize(totalFileSize))
                            var downloadedBytes: Long = 0
                            var lastPercent = -1
                            var bytesRead: Int
                            while (input.read(dataBuffer).also { bytesRead = it } != -1) {
                                output.write(dataBuffer, 0, bytesRead)
                                downloadedBytes += bytesRead
                                // No percentage is shown when the length is unknown. Otherwise,
                                // for example, 512,000 of 2,048,000 bytes gives 25, and the text
                                // changes only when the whole percent changes, so there are at
                                // most 101 switches to the main thread.
                                if (totalFileSize > 0) {
                                    val percent = (downloadedBytes * 100 / totalFileSize).toInt()
                                    if (percent != lastPercent) {
                                        lastPercent = percent
                                        withContext(Dispatchers.Main) {
                                            MainActivity.songdownloadprogress?.setMessage(mainActivity.getString(R.string.downloading_timecode_show_audio_complete, percent))
                                            songdownloadprogress?.setMessage(mainActivity.getString(R.string.downloading_timecode_show_audio_complete, percent))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    connection.disconnect()
                    // Written once the stream has been copied in full; redownloadDialog reads this
                    // key to choose its timecode branch.
                    mainActivity.getSharedPreferences("timeCodeChannel", 0).edit().putBoolean(showsData.show_code + "_timecode", true).apply()
                    withContext(Dispatchers.Main) {
                        MainActivity.songdownloadprogress?.dismiss()
                        dismissDilog()
                        Application.clickstop = true
                    }
                } catch (e: Exception) {
                    // Any failure re-enables clicks, posts false and closes both dialogs; the show
                    // screen is not opened.
                    Log.d("crasgs", " msg " + e.message)
                    Application.clickstop = true
                    showDataResponse.postValue(false)
                    withContext(Dispatchers.Main) {
                        MainActivity.songdownloadprogress?.dismiss()
                        dismissDilog()
                    }
                }
            }
        }catch (e:Exception){
            Application.clickstop = true
            showDataResponse.postValue(false)
        }
    }

    /**
     * Streams the plain audio file the same way as the timecode variant. Afterwards it records the
     * file in the show's songsArrayList, persists the whole shows list, and opens the show screen
     * on the main thread.
     */
    fun downloadAudioFile(url: URL, outputFolder: String, showsData: Showss, mainActivity: MainActivity) {
        val audioFileId = showsData.audio_file_id?:""
        val direct = File(outputFolder)
        if (!direct.exists()) {
            direct.mkdirs()
        }
        Log.d("ErrorFind", "downloadAudioFile")
        try {
             GlobalScope.launch( Dispatchers.IO) {
                 try {
                     val extension = if (showsData.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"
                     val file = File(outputFolder, "aid_" + audioFileId + "_." + extension)
                     val connection = url.openConnection() as HttpURLConnection
                     connection.connect()
                     val totalFileSize = connection.contentLength.toLong()
                     connection.inputStream.use { input ->
                         FileOutputStream(file).use { output ->
                             val dataBuffer = ByteArray(getOptimalBufferSize(totalFileSize))
                             var downloadedBytes: Long = 0
                             var lastPercent = -1
                             var bytesRead: Int
                             while (input.read(dataBuffer).also { bytesRead = it } != -1) {
                                 output.write(dataBuffer, 0, bytesRead)
                                 downloadedBytes += bytesRead
                                 if (totalFileSize > 0) {
                                     val percent = (downloadedBytes * 100 / totalFileSize).toInt()
                                     if (percent != lastPercent) {
                                         lastPercent = percent
                                         withContext(Dispatchers.Main) {
                                             MainActivity.songdownloadprogress?.setMessage(mainActivity.getString(R.string.downloading_show_audio_complete, percent))
                                             songdownloadprogress?.setMessage(mainActivity.getString(R.string.downloading_show_audio_complete, percent))
                                         }
                                     }
                                 }
                             }
                         }
                     }
                     connection.disconnect()
                     // The entry records only the file name and path; showWithoutAudioFile also
                     // sets a duration for its default track.
                     val download = FileToDownload()
                     download.fileName = file.name
                     download.filePath = file.absolutePath
                     if (showsData.songsArrayList == null) {
                         showsData.songsArrayList = ArrayList()
                     }
                     showsData.songsArrayList?.add(download)
                     // Persists every show in MainActivity.showsLists under
                     // Application.folderName, not only this one.
                     Constants.convertToBytesFileTbl(mainActivity, MainActivity.showsLists, Application.folderName)
                     withContext(Dispatchers.Main) {
                         MainActivity.songdownloadprogress?.dismiss()
                         dismissDilog()
                         // Uses value rather than postValue because this block runs on the main
                         // thread.
                         showDataResponse.value = false
                         listenAndControlShowPopup(showsData, mainActivity)
                     }
                 } catch (e: Exception) {
                     Log.d("crasgs", " msg " + e.message)
                     Application.clickstop = true
                     showDataResponse.postValue(false)
                     withContext(Dispatchers.Main) {
                         MainActivity.songdownloadprogress?.dismiss()
                         dismissDilog()
                     }
                 }
             }
        }catch (e:Exception){
            Application.clickstop = true
            Log.d("crasgs", " msg "+e.message)
        }


    }

    /**
     * Maps file size to a read buffer: above 10 MB gives 16 KB, above 1 MB gives 8 KB, above 256
     * KB gives 4 KB, and anything smaller gives 1 KB, while null gives 8 KB. For example,
     * 5,000,000 bytes gives 8 KB, and -1 for an unknown length gives 1 KB.
     */
    fun getOptimalBufferSize(fileSizeBytes: Long?): Int {
        return if (fileSizeBytes != null) {
            when {
                fileSizeBytes > 10 * 1024 * 1024 -> 16 * 1024  // For files > 10MB
                fileSizeBytes > 1 * 1024 * 1024 -> 8 * 1024    // For files > 1MB
                fileSizeBytes > 256 * 1024 -> 4 * 1024         // For files > 256KB
                else -> 1 * 1024                               // For smaller files
            }
        } else {
            8 * 1024 // Default buffer size
        }
    }

    /**
     * Linear, case-insensitive search by show code; returns the first matching index, or -1 if
     * none matches.
     */
    fun CheckShowExist(show_id: String): Int {
        if(MainActivity.showsLists!=null){
            for (i in 0..MainActivity.showsLists.size-1) {
                if (show_id.equals(MainActivity.showsLists[i].show_code,true)) return i
            }
        }

        return -1
    }

    /**
     * Shows the admin PIN dialog. As soon as the PIN field holds four characters, the keyboard
     * closes, FirebaseAdminLoad checks the code and the dialog closes; fewer characters do
     * nothing, and the cross button closes the dialog without a check.
     */
    fun Adminpermition(mainActivity: Activity) {
        val dialogView = View.inflate(mainActivity, R.layout.admin_pin_dialog, null)
        val admin_pin_dialog = AlertDialog.Builder(mainActivity).create()
        admin_pin_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        admin_pin_dialog.setView(dialogView)
        admin_pin_dialog.setCanceledOnTouchOutside(false)
        val crossbtn = dialogView.findViewById(R.id.crossa) as ImageView
        val pinView = dialogView.findViewById(R.id.firstPinView) as PinView
        admin_pin_dialog.show()
        crossbtn.setOnClickListener {
            admin_pin_dialog.dismiss()

        }

        pinView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Checks the whole field text, so pasting four characters at once also starts the
                // lookup.
                if(pinView.text.toString().length==4){
                    closekeyboard(mainActivity)

                    FirebaseAdminLoad(pinView.text.toString(), mainActivity)

                    admin_pin_dialog.dismiss()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun FirebaseAdminLoad(code: String, activity: Activity) {
        // Reads the entire AccessCodes node under Application.mainNode and looks for the user's
        // entry under either of two key forms.
        MainActivity.ref.child(Application.mainNode).child("AccessCodes").addValueEventListener(object :
            ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // One answer per entered code: later changes to AccessCodes open no dialog.
                MainActivity.ref.child(Application.mainNode).child("AccessCodes").removeEventListener(this)
                var emailJson = Application.email.replace("-", "_")
                emailJson = emailJson.replace("_", "__")
                emailJson = emailJson.replace(".", "_")
                // The user's own entry must hold the entered code as its pin.
                val admin = snapshot.exists() && (snapshot.child(Application.email.replace(".", "_")).child("pin").value?.toString() == code
                        || snapshot.child(emailJson).child("pin").value?.toString() == code)
                if (admin) {
                    // fireworkStop changes only when no cue is selected. Firebase delivers
                    // onDataChange on the main thread, so value can be set directly.
                    if (cue_index == -1) {
                        fireworkStop.value = false
                    }
                    visible_btn = true
                    adminAccess(
                        "Your admin access has been approved! " + "Please swipe left or right to change shows",
                        activity
                    )
                } else {
                    closekeyboard(activity)
                    // An invalid code gets the same feedback dialog, with a different message.
                    adminAccess("Your Access Code is Invalid", activity)
                }
            }

            // A database error is only logged, and the user sees no dialog.
            override fun onCancelled(error: DatabaseError) {
                Log.e("FirebaseAdminLoad", error.message)
            }
        })
    }

    /**
     * Does nothing when no view has focus.
     */
    fun closekeyboard(mainActivity: Activity) {
        val view = mainActivity.currentFocus
        if (view != null) {
            val imm =
                mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun adminAccess(txt:String,activity:Activity) {

        val dialog = AlertDialog.Builder(activity).create()
        val dialogView = View.inflate(activity, R.layout.admin_access_feedback, null)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)

        val messageText = dialogView.findViewById(R.id.tvSelectColor) as TextView
        val btnok = dialogView.findViewById(R.id.btnok) as Button
        messageText.text = txt
        btnok.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Polls a text feed for the current show code every 5 seconds while cloudstop is false. The
     * code is upper-cased with Locale.ROOT; while it is empty, the method re-posts itself every 2
     * seconds without starting the loop.
     */
    fun hitServerToRetrieveShowData(context: Context) {
        val showCode = Application.showIDListenerScreen.uppercase(Locale.ROOT)
        if (showCode.length == 0) {
            // Show code not known yet, retry shortly
            retryHandler.postDelayed({ hitServerToRetrieveShowData(context) }, 2000)
            return
        }
        // Each call starts a new loop and overwrites job. A request error or a non-200 response
        // just waits for the next round, and rounds while offline skip the request.
        job = GlobalScope.launch(Dispatchers.IO) {
            while (!cloudstop) {
                if (Constants.isNetworkConnected(context)) {
                    try {
                        val urlConnection = URL("https://shows-feed.example/$showCode.txt").openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        // Only the connect timeout is set here (5 s); the read uses the
                        // connection's default.
                        urlConnection.connectTimeout = 5000
                        if (urlConnection.responseCode == 200) {
                            val response = urlConnection.inputStream.bufferedReader().readText()
                            cloudFrontCall.postValue(response)
                        }
                    } catch (e: Exception) {
                        Log.d("InternetConnect", "E : " + e.message)
                    }
                }
                delay(5000)
            }
        }
    }

    /**
     * Asks for confirmation before clearing all recent shows. On OK it logs a Logout action, hides
     * the recent list, resizes the nearby list, clears each show's preferences, deletes the audio
     * folders, empties and persists the list, and rebuilds the adapter.
     */
    fun clearAllShowsDialog(mainActivity: MainActivity, Main_ViewModel: MainActivity_ViewModel) {
        val dialogView = View.inflate(mainActivity, R.layout.clear_all_recent_show, null)
        val dialog = AlertDialog.Builder(mainActivity).create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        val btnCancel = dialogView.findViewById(R.id.btnCancel) as Button
        val btnok = dialogView.findViewById(R.id.btnok) as Button
        (dialogView.findViewById(R.id.tvSelectColor) as TextView).text = "Are you sure you want to clear all recently accessed shows?"
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnok.setOnClickListener {
            sendActionToFirebase("Logout", "", "")
            mainActivity.recyclerViewlayout.visibility = View.GONE
            if (!MainActivity.nearByData.isNullOrEmpty()) {
                // The height is 40 dp per row times the count from UI.setNumberOfItemBox; for
                // example, density 2.0 gives 80 px per row, so three rows make 240 px.
                val height = (40 * mainActivity.resources.displayMetrics.density).toInt() *
                        UI.setNumberOfItemBox(mainActivity, mainActivity.recyclerViewlayout, isTablet)
                MainActivity.nearByRecyclerview.layoutParams?.height = height
                MainActivity.nearByRecyclerview.requestLayout()
            }
            // Must run before showsLists.clear(), because the show codes name the preferences
            // files.
            for (show in MainActivity.showsLists) {
                val editor = mainActivity.getSharedPreferences(show.show_code, 0).edit()
                editor.clear()
                editor.apply()
            }
            val path = mainActivity.filesDir.absolutePath + "/hs_files/"
            // A folder under filesDir with this name is also deleted when present.
            val oldPath = mainActivity.filesDir.absolutePath + "/mnt/sdcard/Hotshot"
            val oldFolder = File(oldPath)
            if (oldFolder.exists()) {
                deleteDir(oldFolder)
            }
            val folder = File(path)
            // hs_files is deleted only on API 26 and above, where deleteDir recurses; it is then
            // recreated empty.
            if (folder.exists() && Build.VERSION.SDK_INT >= 26) {
                deleteDir(folder)
            }
            if (!folder.exists()) {
                folder.mkdirs()
            }
            MainActivity.showsLists.clear()
            try {
                Constants.convertToBytesFileTbl(mainActivity, MainActivity.showsLists, Application.folderName)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // A new adapter and layout manager are attached so the recycler view reflects the
            // emptied list.
            MainActivity.showsdataAdapter = ShowsData_Adapter(mainActivity, MainActivity.showsLists, Main_ViewModel)
            MainActivity.showsRecyclerview.layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
            MainActivity.showsRecyclerview.adapter = MainActivity.showsdataAdapter
            MainActivity.showsdataAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Deletes children depth-first, then the file itself. A symbolic link is neither followed nor
     * removed, and below API 26 no child is visited; File.delete removes only empty directories,
     * so in those cases the folder stays.
     */
    fun deleteDir(file: File) {
        val files = file.listFiles()
        if (files != null) {
            for (child in files) {
                if (Build.VERSION.SDK_INT >= 26 && !Files.isSymbolicLink(child.toPath())) {
                    deleteDir(child)
                }
            }
        }
        file.delete()
    }

    /**
     * Rebuilds MainActivity.drawerMenu from scratch: Home, Settings and About come first. The
     * guest account then gets Login; signed-in users get Logout and Delete Account; Admin Access
     * is added for the project name checked here. The adapter's click interface is delegated to
     * DrawerMenuClickListener, and pos is selected at the end.
     */
    fun loadDrawerMenu(mainActivity: Activity, pos: Int) {
        val toggle = ActionBarDrawerToggle(mainActivity, MainActivity.drawer, null,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        MainActivity.drawer?.addDrawerListener(toggle)
        MainActivity.drawerMenu = ArrayList()
        MainActivity.drawerMenu.add(Menu("Home", true))
        MainActivity.drawerMenu.add(Menu("Settings", false))
        MainActivity.drawerMenu.add(Menu("About", false))
        // The guest and signed-in branches exclude each other, so exactly one of them adds items.
        if (Application.email == "AndroidGuest@gmail.com") {
            MainActivity.drawerMenu.add(Menu("Login", false))
            if (Application.projectName == "SkyStream Events") {
                MainActivity.drawerMenu.add(Menu("Admin Access", false))
            }
        }
        if (Application.email != "AndroidGuest@gmail.com") {
            MainActivity.drawerMenu.add(Menu("Logout", false))
            if (Application.projectName == "SkyStream Events") {
                MainActivity.drawerMenu.add(Menu("Admin Access", false))
            }
            MainActivity.drawerMenu.add(Menu("Delete Account", false))
        }
        val menuClickListener = DrawerMenuClickListener(mainActivity, this)
        MainActivity.draweractivityAdapter = DrawerActivity_Adapter(mainActivity, MainActivity.drawerMenu, Application.email,
            object : DrawerActivity_Adapter.DrawrerOnclickInterface by menuClickListener {
                override fun onMenuItemClick(d: Menu, position: Int) {
                    resetItems(position)
                    MainActivity.drawer?.closeDrawer(GravityCompat.START)
                    menuClickListener.onMenuItemClick(d, position)
                }
            })
        MainActivity.recycler_menues!!.layoutManager = LinearLayoutManager(mainActivity)
        MainActivity.recycler_menues!!.adapter = MainActivity.draweractivityAdapter
        resetItems(pos)
    }

    /**
     * Clears every selection and marks a single row, then refreshes the whole adapter; position
     * must lie inside drawerMenu, or the indexing throws.
     */
    fun resetItems(position: Int) {
        for (i in 0 until MainActivity.drawerMenu.size) {
            MainActivity.drawerMenu[i].isSelected = false
        }
        MainActivity.drawerMenu[position].isSelected = true
        MainActivity.draweractivityAdapter.notifyDataSetChanged()
    }

    /**
     * Opens a show that has no downloadable audio by adding the bundled checksilent raw resource
     * as a song named Default Song, with its duration taken from a MediaPlayer. It then persists
     * the shows list and opens the show screen; each call appends another entry to songsArrayList.
     */
    fun showWithoutAudioFile(mainActivity: MainActivity, show: Showss) {
        val packageName = mainActivity.packageName
        val player = MediaPlayer.create(mainActivity, R.raw.checksilent)
        // The android.resource URI points at the same raw resource and is stored as the song's
        // file path.
        val uri = Uri.parse("android.resource://$packageName/${R.raw.checksilent}")
        MediaMetadataRetriever().setDataSource(mainActivity, uri)
        val download = FileToDownload()
        download.duration = player.duration.toLong()
        download.fileName = "Default Song"
        download.filePath = uri.toString()
        if (show.songsArrayList == null) {
            show.songsArrayList = ArrayList()
        }
        show.songsArrayList?.add(download)
        try {
            Constants.convertToBytesFileTbl(mainActivity, MainActivity.showsLists, Application.folderName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        listenAndControlShowPopup(show, mainActivity)
    }

    /**
     * Only writes to the log under the DownloadingPOP tag; nothing is shown to the user.
     */
    fun error(txt:String) {
        Log.e("DownloadingPOP", txt)
    }

    /**
     * Offers to redownload files that CheckAudioIsCompleteDownloaded found incomplete. Audio takes
     * priority, so when both flags are set only the audio download starts. Audio requires a
     * non-blank fileUrl and timecode requires timecodeFileUrl to accept the show; otherwise the
     * show opens with the default track.
     */
    fun redownloadIncompleteDialog(activity: MainActivity, show: Showss,isAudioNotComplete:Boolean,isTimeCodeNotComplete:Boolean) {
        val dialog = AlertDialog.Builder(activity).create()
        val dialogView = View.inflate(activity, R.layout.delete_account_dialog, null)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)

        val btnok = dialogView.findViewById(R.id.confirm_delete) as Button
        val btnCancel = dialogView.findViewById(R.id.btn_cancel_delete_dialog) as Button
        val deleteTxt = dialogView.findViewById(R.id.delete_txt) as TextView
        deleteTxt.setText(activity.getString(R.string.audio_dosent_exists))
        // A fresh progress dialog replaces the field on each call; the download loops update its
        // text and dismissDilog closes it.
        songdownloadprogress = ProgressDialog(activity, R.style.AppCompatAlertDialogStyle)
        songdownloadprogress!!.setCancelable(false)
        songdownloadprogress?.setMessage(activity.getString(R.string.downloading_timecode_show_audio_complete, 0))

        val path = activity.filesDir.absolutePath + "/hs_files/"
        dialog.show()
        btnok.setOnClickListener {
            MainActivity.songWithoutTimeCodePath = File(path, "aid_" + show.audio_file_id + "_." +  (if(show.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
            MainActivity.songWithTimecodePath = getTimecodeAudioFile(path, show)
            if(isAudioNotComplete){
                if(!show.audio_file_info.fileUrl.isNullOrBlank()){
                    MainActivity.songWithoutTimeCodePath = File(path, "aid_" + show.audio_file_id + "_." + (if(show.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
                    MainActivity.songWithTimecodePath = getTimecodeAudioFile(path, show)
                    songdownloadprogress?.setMessage(activity.getString(R.string.downloading_show_audio_complete, 0))
                    songdownloadprogress!!.show()
                    error("Audio download.... 962")
                    DownloadAudioOnThisShow(path, show,activity)
                }
                else {
                    // Without a file URL the show opens with the default track, launched in
                    // viewModelScope on the main dispatcher.
                    viewModelScope.launch {
                        showWithoutAudioFile(activity, show)
                    }
                }
            }
            else if(isTimeCodeNotComplete){
                // Clearing timecodeChecker before the download matches what saveData does on its
                // timecode path.
                if(timecodeFileUrl(show)){
                    MainActivity.timecodeChecker = false
                    songdownloadprogress!!.show()
                    error("timecode Audio 943")
                    DownloadAudioOnThisShowWithTimeCode(path, show, activity)

                }
                else {
                    error("Without download 937 ${show.show_code}" + "_timecode " )
                    showWithoutAudioFile(activity, show)
                }
            }

            dialog.dismiss()
        }
        // Cancel btn
        btnCancel.setOnClickListener {
            // Cancelling still re-enables clicks.
            Application.clickstop = true
            dialog.dismiss()
        }
    }

    /**
     * Works like redownloadIncompleteDialog, but chooses the branch from the <show_code>_timecode
     * preference. When the flag is set, it fetches the timecode audio if a timecode URL exists;
     * when unset, it fetches the plain audio if fileUrl is non-empty. Otherwise the show opens
     * with the default track.
     */
    fun redownloadDialog(activity: MainActivity, show: Showss) {
        val dialog = AlertDialog.Builder(activity).create()
        val dialogView = View.inflate(activity, R.layout.delete_account_dialog, null)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)

        val btnok = dialogView.findViewById(R.id.confirm_delete) as Button
        val btnCancel = dialogView.findViewById(R.id.btn_cancel_delete_dialog) as Button
        val deleteTxt = dialogView.findViewById(R.id.delete_txt) as TextView
        deleteTxt.setText(activity.getString(R.string.audio_dosent_exists))
        var share = activity.getSharedPreferences("timeCodeChannel", 0)
        songdownloadprogress = ProgressDialog(activity, R.style.AppCompatAlertDialogStyle)
        songdownloadprogress!!.setCancelable(false)
        songdownloadprogress?.setMessage(activity.getString(R.string.downloading_timecode_show_audio_complete, 0))

        val path = activity.filesDir.absolutePath + "/hs_files/"
        dialog.show()
        btnok.setOnClickListener {

            MainActivity.songWithoutTimeCodePath = File(path, "aid_" + show.audio_file_id + "_." + (if(show.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
            MainActivity.songWithTimecodePath = getTimecodeAudioFile(path, show)

            if (share.getBoolean(show.show_code+"_timecode", false)) {

               if(timecodeFileUrl(show)){
                   MainActivity.timecodeChecker = false
                   songdownloadprogress!!.show()
                   error("timecode Audio 943")
                   DownloadAudioOnThisShowWithTimeCode(path, show, activity)

               }
               else {
                   error("Without download 937 ${show.show_code}" + "_timecode " )
                   showWithoutAudioFile(activity, show)
               }

            } else {

                if (!show.audio_file_info.fileUrl.isNullOrEmpty()) {

                    MainActivity.songWithoutTimeCodePath = File(path, "aid_" + show.audio_file_id + "_." + (if(show.audio_file_info.aac_file_url.isNullOrBlank()) "mp3" else "aac"))
                    MainActivity.songWithTimecodePath = getTimecodeAudioFile(path, show)

                    songdownloadprogress?.setMessage(activity.getString(R.string.downloading_show_audio_complete, 0))
                    songdownloadprogress!!.show()
                    error("Audio download.... 962")
                    DownloadAudioOnThisShow(path, show,activity)
                }
                else {
                    viewModelScope.launch {
                        showWithoutAudioFile(activity, show)
                    }

                }

            }

            dialog.dismiss()
        }
        // Cancel btn
        btnCancel.setOnClickListener {
            Application.clickstop = true
            dialog.dismiss()
        }
    }

    /**
     * Confirms account removal. On OK the steps run in this order: log a Logout action, delete the
     * audio folders, start LoginActivity with BOOLEAN_VALUE true, clear the default and
     * Action_post preferences, and finish every activity in the task. Cancel only closes the
     * dialog.
     */
    fun deleteAccountDialog(mainActivity: Activity) {
        val dialogView = View.inflate(mainActivity, R.layout.delete_account_dialog, null)
        val dialog = AlertDialog.Builder(mainActivity).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        val btnok = dialogView.findViewById(R.id.confirm_delete) as Button
        val btnCancel = dialogView.findViewById(R.id.btn_cancel_delete_dialog) as Button
        btnok.setOnClickListener {
            sendActionToFirebase("Logout", "", "")
            val path = mainActivity.filesDir.absolutePath + "/hs_files/"
            val oldPath = mainActivity.filesDir.absolutePath + "/mnt/sdcard/Hotshot"
            val oldFolder = File(oldPath)
            if (oldFolder.exists()) {
                deleteDir(oldFolder)
            }
            val folder = File(path)
            // As in clearAllShowsDialog, hs_files is removed only on API 26 and above and then
            // recreated empty.
            if (folder.exists() && Build.VERSION.SDK_INT >= 26) {
                deleteDir(folder)
            }
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val intent = Intent(mainActivity, LoginActivity::class.java)
            intent.putExtra("BOOLEAN_VALUE", true)
            mainActivity.startActivity(intent)
            // Only these two preference files are cleared; per-show preference files are left as
            // they are.
            PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().clear().apply()
            mainActivity.getSharedPreferences("Action_post", 0).edit().clear().apply()
            ActivityCompat.finishAffinity(mainActivity)
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Stores the show in show_Data for the methods that read it later, resets the click and
     * image-load globals, and replaces fragmentContainer with a new Brand_showing on the back
     * stack. commitAllowingStateLoss lets this run after the activity has saved its state, but the
     * transaction can then be lost when that state is restored.
     */
    fun listenAndControlShowPopup(show: Showss, mainActivity: MainActivity) {
        show_Data = show
        Application.clickstop = true
        Application.imageOneTimeLoad = true
        mainActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, Brand_showing()).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Builds a comma-separated call record and sends it to both Firebase and the post API. For
     * example, title Play, start 1200, update 5 and show abc give play,1200,0,ABC,5, followed by
     * the project name, device name and local HH:mm:ss time. Requires show_Data.
     */
    fun generateResoure(title:String,showStarttime:Long,updateTime:Long){
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val currentDate = sdf.format(Date())
        var output =
            title.lowercase(Locale.ROOT)+","+showStarttime+",0,"+show_Data!!.show_code.uppercase(Locale.ROOT)+","+updateTime
        output+= ","+Application.projectName + ": "+Constants.deviceName + " : "+currentDate
        postFirebase(output)
        postDataServer(show_Data!!.show_code.uppercase(Locale.ROOT),Application.email, output)
    }

    /**
     * Overwrites the single call value under ShowsCall/<CODE>, so only the latest call is kept
     * there.
     */
    private fun postFirebase(callIncludingdeviceinfo: String) {
        val reference = FirebaseDatabase.getInstance().reference
        reference.child(Application.mainNode).child("ShowsCall")
            .child(show_Data!!.show_code.uppercase(Locale.ROOT)).child("call").setValue(callIncludingdeviceinfo)
    }

    /**
     * Sends the record through an asynchronous Retrofit call; success and failure are only logged.
     */
    private fun postDataServer(showID: String, userID: String, jsonData: String) {
        val api = RetrofitShowsObject.postApiService()
        val call = api.postData(userID, showID, jsonData)
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()?.toString()
                    Log.d("DataPost", "Data Post successful: $responseBody")
                } else {
                    val errorBody = response.errorBody()?.string()
                    Log.e("DataPost", "Data Post failed: $errorBody")
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.e("DataPost", "Data Post error: ${t.message}")
            }
        })
    }

    /**
     * Feedback dialog with two ratings and a message. Submit requires a show rating above 0, while
     * the audio rating may stay 0. A valid submit sends the feedback to the API and to Firebase,
     * closes the dialog and shows a thank-you toast; otherwise a toast asks for a rating and the
     * dialog stays open.
     */
    fun feedBackPop(activity: FragmentActivity, show_code: String) {
        val dialogView = View.inflate(activity, R.layout.feed_back_dialog, null)
        val dialog = AlertDialog.Builder(activity).create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        val btnClose = dialogView.findViewById(R.id.btn_close_feedback) as ImageView
        val ratingBar = dialogView.findViewById(R.id.simple_rating_bar) as MaterialRatingBar
        val ratingBar2 = dialogView.findViewById(R.id.simple_rating_bar_2) as MaterialRatingBar
        val editMsg = dialogView.findViewById(R.id.edit_msg_feedback) as EditText
        val btnSkip = dialogView.findViewById(R.id.btn_skip) as Button
        val btnSubmit = dialogView.findViewById(R.id.btn_submit) as Button
        var showRating = 0
        var audioRating = 0
        // Ratings are truncated to whole numbers, so 3.5 becomes 3.
        ratingBar.setOnRatingChangeListener { bar, rating ->
            showRating = rating.toInt()
            Log.d("Delay", "RatingBar:$bar rating: $rating")
        }
        ratingBar2.setOnRatingChangeListener { bar, rating ->
            audioRating = rating.toInt()
            Log.d("Delay", "RatingBar1:$bar rating1: $rating")
        }
        val toastView = activity.layoutInflater.inflate(R.layout.custom_toast, null)
        val toastText = toastView.findViewById(R.id.toastText) as TextView
        val toast = Toast(activity)
        btnSubmit.setOnClickListener {
            if (showRating > 0) {
                PostfeedbackAction(showRating, audioRating, editMsg.text.toString(), "Show Play in listening mode", "", show_code)
                sendFeedBackMessage(showRating, audioRating, editMsg.text.toString())
                dialog.dismiss()
                toastText.text = "Thank you for your feedback!"
                toast.duration = Toast.LENGTH_SHORT
                toast.view = toastView
                toast.show()
            } else {
                toastText.text = "Please rate your " + Application.projectName.uppercase(Locale.ROOT) + " experience "
                toast.duration = Toast.LENGTH_SHORT
                toast.view = toastView
                toast.show()
            }
        }
        btnSkip.setOnClickListener { dialog.dismiss() }
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Connection-error dialog whose OK retries getShow(code) from GlobalScope; getShow then
     * launches the lookup in viewModelScope.
     */
    fun tryAgain(activity: MainActivity, code: String) {
        val dialogView = View.inflate(activity, R.layout.clear_all_recent_show, null)
        val dialog = AlertDialog.Builder(activity).create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        val btnok = dialogView.findViewById(R.id.btnok) as Button
        val btnCancel = dialogView.findViewById(R.id.btnCancel) as Button
        (dialogView.findViewById(R.id.tvSelectColor) as TextView).text = activity.getString(R.string.trouble_connecting_internet)
        btnok.text = activity.getString(R.string.try_again)
        btnok.setOnClickListener {
            GlobalScope.launch {
                getShow(code)
            }
            dialog.dismiss()
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Writes the feedback under Shows/<code>/Feedback/<email with dots as
     * underscores>/<session>/feedback_<millis>, and the same message as a user event. Guest
     * feedback goes under Guest_<firebase session>; for other users it goes under the email key
     * and session. Requires show_Data.
     */
    fun sendFeedBackMessage(ratingExperience: Int, audioExperience: Int, Message: String) {
        val osVersion = "Android" + Build.VERSION.RELEASE
        val deviceName = Constants.deviceName
        val message = FirebaseFeedBackMessage(ratingExperience, audioExperience, Message, "6.96", osVersion, deviceName)
        val reference = FirebaseDatabase.getInstance().reference
        reference.child(Application.mainNode).child("Shows").child(show_Data!!.show_code).child("Feedback")
            .child(Application.email.replace(".", "_"))
            .child(Constants.sessionString).child("feedback_" + System.currentTimeMillis())
            .setValue(message).addOnCompleteListener { it.isSuccessful }
        // The guest branch returns so that only one user-event copy is written.
        if (Application.email.contains("AndroidGuest@gmail.com")) {
            reference.child(Application.mainNode).child("Users").child("Guest_" + Application.firebase_session)
                .child("event_" + System.currentTimeMillis()).setValue(message)
            return
        }
        reference.child(Application.mainNode).child("Users").child(Application.email.replace(".", "_"))
            .child(Application.firebase_session).child("event_" + System.currentTimeMillis()).setValue(message)
    }

    /**
     * Logs an action as a user event under Users. Guest accounts write under Guest_<firebase
     * session>, others under the email key and then the session, each entry keyed event_<millis>.
     * A null action or calldata becomes the text null through toString(), and any exception is
     * printed and dropped.
     */
    fun sendActionToFirebase(action:String?,calldata:String?,code:String) {
        try {
            val firebaseDataClass = FirebaseDataClass(
                Constants.deviceName,
                "Google",Application.email,
                Constants.dateString,
                Constants.timeString,
                "Android ${Build.VERSION.RELEASE}",
                Application.projectName + " Android 6.96",
                action.toString(),
                code,
                "",
                calldata.toString()
            )
            if(Application.email.contains("AndroidGuest@gmail.com")){
                MainActivity.ref.child(Application.mainNode).child("Users").child("Guest_"+ Application.firebase_session).child("event_"+System.currentTimeMillis()).setValue(firebaseDataClass)
            }
            else {
                MainActivity.ref.child(Application.mainNode).child("Users").child(Application.email.replace(".","_")).child(Application.firebase_session).child("event_"+System.currentTimeMillis()).setValue(firebaseDataClass)

            }


        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }


    /**
     * Logs an operator action under Shows/<code>/OperatorCalls. Guest entries are keyed
     * event_<millis> and others <call>_<millis>, so a null call gives null_<millis>.
     */
    fun sendActionToFirebaseForControllerBtn(action:String?, call:String?,code:String) {
        try {
            val firebaseDataClass = FirebaseDataClassController(
                Application.email,
                Constants.dateString,
                Constants.timeString,
                Constants.deviceName,
                "Android ${Build.VERSION.RELEASE}",
                Application.projectName + " Android 6.96",
                action.toString(),
                code,
                "Google"


            )
            if(Application.email.contains("AndroidGuest@gmail.com")){
                MainActivity.ref.child(Application.mainNode).child("Shows").child(code).child("OperatorCalls").child("event_"+System.currentTimeMillis()).setValue(firebaseDataClass)
            }
            else {
                MainActivity.ref.child(Application.mainNode).child("Shows").child(code).child("OperatorCalls").child("${call}"+"_"+System.currentTimeMillis()).setValue(firebaseDataClass)

            }


        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    //this function is use to unable edit dialog
    fun unableEditPop(activity:Context)
    {

        val msg_dia = AlertDialog.Builder(activity).create()
        val dialogView = View.inflate(activity, R.layout.dialog_unable_edit, null)
        msg_dia.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        msg_dia.setView(dialogView)
        msg_dia.setCanceledOnTouchOutside(false)
        val txt = dialogView.findViewById(R.id.txtcolor) as TextView
        val btn = dialogView.findViewById(R.id.btn_ok) as CardView
        val card = dialogView.findViewById(R.id.cardbg) as ConstraintLayout
        val btncolr = dialogView.findViewById(R.id.btn_color) as TextView

        // Brand colours apply only when showDataapi marked the brand present; empty colour fields
        // keep the layout defaults, and Color.parseColor throws IllegalArgumentException on text
        // it cannot parse. Requires show_Data.
        if (show_Data!!.brand.isBrandPresent) {
            if (!show_Data!!.brand.button_color.isNullOrEmpty()) {
                btncolr.setBackgroundColor(Color.parseColor(show_Data!!.brand.button_color))
            }
            if (!show_Data!!.brand.button_text_color.isNullOrEmpty()) {
                btncolr.setTextColor(Color.parseColor(show_Data!!.brand.button_text_color))
            }
            if (!show_Data!!.brand.background_color.isNullOrEmpty()) {
                card.setBackgroundColor(Color.parseColor(show_Data!!.brand.background_color))
            }
            if (!show_Data!!.brand.text_color.isNullOrEmpty()) {
                txt.setTextColor(Color.parseColor(show_Data!!.brand.text_color))
            }

        }
        msg_dia.show()
        btn.setOnClickListener {
            msg_dia.dismiss()

        }
    }

    fun termAndConditionDialog(fragmentActivity: FragmentActivity , txt:String )
    {

        val msg_dia = AlertDialog.Builder(fragmentActivity).create()
        val dialogView = View.inflate(fragmentActivity, R.layout.termdialog, null)
        msg_dia.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        msg_dia.setView(dialogView)
        val bk = dialogView.findViewById(R.id.goback) as ImageView
        val termsView = dialogView.findViewById(R.id.termtxt) as WebView
        bk.setOnClickListener {
            msg_dia.dismiss()
        }
        // Renders txt as HTML with no base URL, so relative links have nothing to resolve against.
        termsView.loadDataWithBaseURL(
            null,
            txt,
            "text/html",
            "UTF-8",
            null
        );

        msg_dia.show()
    }

    /**
     * Closes only this view model's progress dialog; callers close
     * MainActivity.songdownloadprogress themselves.
     */
    fun dismissDilog() {
        if(songdownloadprogress!=null){
            songdownloadprogress!!.dismiss()
        }
    }

    /**
     * Merges date, device and time into Shows/<CODE>/Downloads/<MM_dd_yyyy>/<ANDROID_ID>.
     * updateChildren leaves other children in place, so a second download on the same day and
     * device overwrites just these three fields.
     */
    fun setDownloadLogOnShow(showIdForLog: String, context: Context) {
        var showid = showIdForLog.uppercase(Locale.ROOT)
        val downloadData = mapOf(
            "date" to getCurrentDate(),
            "device" to Constants.deviceName,
            "time" to Constants.timeString
        )

        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        try {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val firebaseReference = firebaseDatabase.reference.child(Application.mainNode).child("Shows").child(showid).child("Downloads").child(getCurrentDate()).child(androidId)

            val updateTask = firebaseReference.updateChildren(downloadData)


            updateTask.addOnSuccessListener {
                Log.d("DownloadLog","Successfull....")
            }.addOnFailureListener { error ->
              println("Data could not be saved: $error")


            }
        } catch (e: Exception) {
            // A failure to build the reference or start the write is only printed.
            println("Syntax error")
        }

    }

    /**
     * Month, day and year joined by underscores in the device locale; the result contains no dots
     * or slashes, which Firebase does not allow in keys.
     */
    fun getCurrentDate(): String {
        val sdf = SimpleDateFormat("MM_dd_yyyy", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Runs the package-level downloadFile on a new IO scope that is not tied to viewModelScope,
     * then marks show_Data's code in share. For the project name checked here, it also marks the
     * file name and deletes the mp3 sibling, so aid_42_.aac leads to removing aid_42_.mp3.
     * Exceptions are only logged.
     */
    fun downloadFile(url: String, outputFile: File, mainActivity: MainActivity, share: SharedPreferences) {
        val editor = share.edit()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                com.ralroren.audioApp.ViewModel.downloadFile(url, outputFile, this@MainActivity_ViewModel, editor)

                editor.putBoolean(show_Data!!.show_code, true)
                editor.apply()
                editor.commit()
                dismissDilog()

                if(Application.projectName == "Tune2") {
                    editor.putBoolean(outputFile.name, true)
                    editor.apply()
                    editor.commit()
                    if(File(outputFile.absolutePath.replace("_.aac","_.mp3")).exists()){
                        File(outputFile.absolutePath.replace("_.aac","_.mp3")).delete()
                    }
                }
            } catch (ex: Exception) {
                Log.d("crasgs", " msg "+ex.message)
            }
        }

    }

    /**
     * Builds a JSON body of device, user, time, app and action fields and posts it asynchronously
     * with the show code; the result is only logged. JSONObject.put declares JSONException, which
     * is why the annotation is there.
     */
    @Throws(JSONException::class)
    fun PostDownloadAction(action:String,callData:String,show_code:String){
        val api = RetrofitShowsObject.postDownloadApiService()
        val postData = JSONObject()
        postData.put("deviceName", Constants.deviceName)
        postData.put("loginSource","Google")
        postData.put("userEmail", Application.email)
        postData.put("date", Constants.dateString)
        postData.put("time", Constants.timeString)
        postData.put("osInfo", "Android ${Build.VERSION.RELEASE}")
        postData.put("appInfo", Application.projectName + " Android 6.96")
        postData.put("action", action)
        postData.put("showID", show_code)
        postData.put("callData", callData)
        postData.put("IP",Constants.localIpAddress)
        Log.d("PostData","Post Data : $postData")
        val jsonString = postData.toString()
        val call = api.postDownloadData(jsonString, show_code)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()?.string()
                    Log.d("DownloadActionCallback", "Download Post successful: $responseBody")
                } else {
                    val errorBody = response.errorBody()?.string()
                    Log.e("DownloadActionCallback", "Download Post failed: $errorBody")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("DownloadActionCallback", "Download Post error: ${t.message}")
            }
        })
    }

    /**
     * Sends the same payload as PostDownloadAction, plus show_quality, audio_quality and
     * feedback_text, to the feedback endpoint; the result is only logged.
     */
    fun PostfeedbackAction(showQuality:Int, audioQuality:Int, feedback_text:String, action: String, callData:String, show_code: String){
        val api = RetrofitShowsObject.postFeedBackApiService()
        val postData = JSONObject()
        postData.put("show_quality", showQuality)
        postData.put("audio_quality", audioQuality)
        postData.put("feedback_text", feedback_text)
        postData.put("deviceName", Constants.deviceName)
        postData.put("loginSource","Google")
        postData.put("userEmail", Application.email)
        postData.put("date", Constants.dateString)
        postData.put("time", Constants.timeString)
        postData.put("osInfo", "Android ${Build.VERSION.RELEASE}")
        postData.put("appInfo", Application.projectName + " Android 6.96")
        postData.put("action", action)
        postData.put("showID", show_code)
        postData.put("callData", callData)
        postData.put("IP",Constants.localIpAddress)
        Log.d("PostData","Post Data : $postData")
        val jsonString = postData.toString()
        val call = api.postFeedBackData(jsonString, show_code)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()?.string()
                    Log.d("FeedbackActionCallback", "Feedback Post Post successful: $responseBody")
                } else {
                    val errorBody = response.errorBody()?.string()
                    Log.e("FeedbackActionCallback", "Feedback Post failed: $errorBody")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("FeedbackActionCallback", "Feedback Post error: ${t.message}")
            }
        })
    }

    /**
     * Looks up the show code the user entered (activity.showCode); the result arrives on
     * getShowDataViewModel(). The body is ShowCodeChangedCoroutine's.
     */
    suspend fun pinCheckJob(activity: MainActivity) =
        com.ralroren.audioApp.activity.ShowCodeChangedCoroutine(activity).lookUpShow()
}
