package com.ralroren.audioApp.Fragment

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.audioApp.Adapters.CueDetail_Listener_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.LogShowLikes
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentAudioScreenBinding
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioScreen : Fragment() {

    lateinit var binding: FragmentAudioScreenBinding
    private lateinit var media: MediaPlayer
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private var cueIndexnumber: Int = 0
    private var tapCount: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    private var adapter_fire: CueDetail_Listener_Adapter? = null
    private var recyclerView: RecyclerView? = null
    private var descripName: TextView? = null
    private var nextdescripName: TextView? = null
    private var previousDiff: Long = 0L
    private var processingTime: Long = 0L
    private var postEveryFiveSecond = 0L
    private var everyOneSecond = 0L
    /**
     * Starts at 3 ms, which is inside the ±20 ms window, so no alignment happens until a real
     * drift is stored.
     */
    private var audioandStopWatchDiff: Long = 3L
    private var syncTries: Int = 4
    private val likePositionsArray: MutableList<Double> = mutableListOf()
    private var checkloop = true

    override fun onResume() {
        super.onResume()

        checkloop = false
        val mainActiVity = activity as? MainActivity
        mainActiVity?.let {
            it.view_pin.visibility = View.GONE
            it.view_Qr.visibility = View.GONE
            it.view_recycle_layout.visibility = View.GONE
            it.view_navigation_drawn.visibility = View.GONE

            it.main_ViewModel.show_Data?.brand?.let { value ->

                if (!value.background_color.isNullOrEmpty()
                    && it.main_ViewModel.show_Data?.brand?.background_color
                        ?.let { color -> Application.validHexColorPattern.matches(color) } == true
                ) {
                    (activity as? MainActivity)?.let { current ->
                        current.view_mainColor.setBackgroundColor(
                            Color.parseColor(
                                current.main_ViewModel.show_Data?.brand?.background_color!!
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

    private fun formatDateToString(newDateConvertable: String): String {
        // Strings with '-' or '/' are not in this format and give an empty result.
        if (newDateConvertable.contains("-")) return ""
        if (newDateConvertable.contains("/")) return ""

        // Expects at least four '_'-separated fields. The fourth is hh:mm:ss read as UTC and shown
        // in local time, for example "3:05PM".
        val Values: Array<String> = newDateConvertable.split("_").toTypedArray()
        val dateFormat = SimpleDateFormat("hh:mm:ss")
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
        // If parsing fails, the input is returned unchanged.
        return strDate
    }

    private var apiLooping = false
    private var apiLenght = 0

    fun checkLooping(): Boolean {
        // Returns false whenever apiLooping is set. Otherwise it returns false only for a looping
        // show with apiLenght 6.
        return if (apiLooping) {
            false
        } else 
            Main_ViewModel.show_Data?.looping != true || apiLenght != 6
    }

    /**Post likes to server*/
    fun postLikeFromAPI(){
        if(tapCount >0){
            if(Constants.isNetworkConnected(requireActivity())){

                val timeNow =System.currentTimeMillis()

                // Posts go out at most once every 5000 ms. Taps in between keep accumulating in
                // likePositionsArray.
                if ((timeNow-postEveryFiveSecond)>=5000L) {
                    val postData = LogShowLikes(show_code = Main_ViewModel.show_Data?.show_code?:"")
                    // The timestamps are copied into the payload before the list is cleared below,
                    // so clearing does not empty the request.
                    postData.arrayOfTimestamps.addAll(likePositionsArray)
                    // The guest account is sent as an empty email.
                    postData.email = if(Application.email != "AndroidGuest@gmail.com")Application.email?:"" else ""
                    postEveryFiveSecond=System.currentTimeMillis()
                    // The counters reset before the request is sent, so a failed post does not
                    // resend these likes.
                    tapCount = 0
                    likePositionsArray.clear()
                    Log.e("Post Likes"," Post data: $postData")
                    RetrofitShowsObject.postLikesApiService().postlogShowLikes(postData)
                        .enqueue(postLikeCallback())
                }
            }
        }
    }
    /**Location lookup for the current show*/
    fun callLocationService() {
        getLocationService().getCurrentLocation(requireActivity() as Context,Main_ViewModel.show_Data?.show_code?:"")
    }

    /**Seeks the player toward the stopwatch while the drift is over 20 ms and tries remain*/

    private fun alignToAudio() {

        MainActivity.superAdmin.any { admin -> admin.email == Application.email }

        val timeNow = System.currentTimeMillis()

        // Alignment runs at most once per 500 ms, so each seek has time to take effect before the
        // drift is measured again.
        if (timeNow - everyOneSecond >= 500L) {
            everyOneSecond = System.currentTimeMillis()
        } else {
            return
        }

        // Alignment ends when the drift is within ±20 ms or 20 tries are used. Pinning syncTries
        // to 20 keeps it ended on later calls.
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

        if (icon){
            // INVISIBLE keeps the view's layout space, and GONE removes it. The login row only
            // takes space for branded shows.
            binding.likeIcon.visibility = View.VISIBLE
            binding.txtTapLike.visibility = View.VISIBLE
            if (Main_ViewModel.show_Data?.brand?.isBrandPresent()==true) {
                // A non-empty, non-guest email counts as signed in.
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
            if (Main_ViewModel.show_Data?.brand?.isBrandPresent()==true) {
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

        var addSync = 10
        // The step size grows with drift: over 200 ms uses 30, over 50 ms uses 15, and anything
        // else uses 10. Negative drift always uses 10.
        if (audioandStopWatchDiff > 200) {
            addSync = 30
        } else if (audioandStopWatchDiff > 50) {
            addSync = 15
        }

        // The seek target adds a growing bias of syncTries * addSync on top of the measured drift.
        // For example, a drift of 100 ms on the first try (syncTries 4, addSync 15) seeks to
        // currentPosition + 100 + 60.
        var seekTime = audioandStopWatchDiff + (syncTries * addSync)+ media.currentPosition//get the current position then add the millis difference
        // The Long overload with SEEK_CLOSEST_SYNC exists only from API 26. Older devices get the
        // Int overload, so the target is truncated to Int.
        if (Build.VERSION.SDK_INT >= 26) {
            media.seekTo(seekTime, MediaPlayer.SEEK_CLOSEST_SYNC)

        } else {
            media.seekTo(seekTime.toInt())

        }
        // Each seek raises the bias for the next one. alignToAudio stops calling this once
        // syncTries reaches 20.
        syncTries += 1
    }

    private fun checkTimeFromat(checkTimeFormat: String): String {
        // Expects ISO-8601 with a literal 'Z' in GMT. The output is local time in lower case, for
        // example "3:05pm".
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

        return dateFormat2.format(date1).lowercase(Locale.getDefault())
    }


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
}
