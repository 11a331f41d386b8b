package com.ralroren.audioApp.Fragment

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.AudioListenerScreen_ViewModel
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioScreen : Fragment() {
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var handler: Handler
    private lateinit var handler1: Handler
    private lateinit var media: MediaPlayer

    private var delay = 0f
    private var onetime = true
    var checkloop = true
    private lateinit var ref: DatabaseReference
    private lateinit var audiolistenerscreenViewmodel: AudioListenerScreen_ViewModel
    lateinit var beginingTimeHandler: Handler

    private var beginnigTimeRunnable: Runnable? = null
    private var audioPlayRunnable: Runnable? = null

    override fun onPause() {
        super.onPause()
        // Re-armed on every pause so that a new saving loop can run.
        checkloop = true
        // Keep saving the playback position while the audio goes on playing in the background.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val showData = Main_ViewModel.show_Data
                if (showData != null && showData.isStartFromBeginning) {
                    // Runs every 500 ms until playback stops or checkloop is cleared, so the last
                    // saved position is at most about half a second behind.
                    while (true && checkloop) {
                        if (media.isPlaying) {
                            val data = media.currentPosition.toLong()
                            SaveAudioPosition(data)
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

    override fun onDestroyView() {
        super.onDestroyView()
        onetime = false
        val main: MainActivity? = activity as? MainActivity
        // Shows the activity views again, since the activity may already be gone.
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
        // -1 means no cue is selected; postValue is used so observers receive the cleared cue
        // asynchronously.
        Main_ViewModel.cueGrayIndex = -1
        Main_ViewModel.cue_index = -1
        Main_ViewModel.cue.postValue(null)
        handler1.removeCallbacksAndMessages(null)
        // ref is lateinit, so the isInitialized check avoids UninitializedPropertyAccessException
        // when the listener was never attached.
        if (callfirebase != null && ::ref.isInitialized) {
            ref.child(Application.mainNode).child("ShowsCall")
                .child(Main_ViewModel.show_Data!!.show_code.uppercase())
                .removeEventListener(callfirebase!!)
        }
        // showCallFirebase lives in the companion object, is shared by all instances and outlives
        // the view, so it must be cleared here.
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
            audioPlayRunnable?.let { handler1.removeCallbacks(it) }
            getPost().cancel()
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
     * Divides by 10, for example 1500 ms gives 150.0.
     */
    fun millisecondsToCentes(milliseconds: Int): Double {
        return milliseconds / 10.0
    }

    companion object {
        var showCallFirebase = ""
    }
}
