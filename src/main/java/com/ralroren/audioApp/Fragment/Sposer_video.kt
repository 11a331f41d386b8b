/*
 * Plays one MP4 video with ExoPlayer from a URL held in the activity-scoped view model, with a
 * seek bar the fragment refreshes every second. onCreateView builds the player and wires up the
 * seek bar and a playback listener. When playback ends, flags in shared preferences decide whether
 * to open AudioScreen or go back. The view model's videoPlayerCondition is set before AudioScreen
 * opens, and a view recreated later uses it to pop itself at once. Lifecycle callbacks pause and
 * resume the player, hide or restore MainActivity views, and release the player in onDestroy.
 */
package com.ralroren.audioApp.Fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer

import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentSposerVideoBinding

class Sposer_video : Fragment() {
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var player: ExoPlayer

    /**
     * Inflated lazily once per fragment instance, so a view recreated from the back stack reuses
     * this same binding.
     */
    private val binding by lazy {
        FragmentSposerVideoBinding.inflate(layoutInflater)
    }

    /**
     * Bound to the looper of the thread that creates the fragment; updateSeekBar runs on it.
     */
    private val handler = Handler()
    /**
     * Copies position, duration and buffered position (milliseconds cast to Int) into the seek
     * bar, then reschedules itself one second later for as long as it is posted.
     */
    private val updateSeekBar = object : Runnable {
        override fun run() {
            val currentPosition = player.currentPosition.toInt()
            val duration = player.duration.toInt()
            binding.seekBar.max = duration
            binding.seekBar.progress = currentPosition

            // Update secondary progress (buffered position)
            binding.seekBar.secondaryProgress = player.bufferedPosition.toInt()

            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Initialize ViewModel
        val repository = ShowsRepository(RetrofitShowsObject.apiService)
        // Scoped to the activity, so sposerVideo, the flags and showcodes_fragment are shared with
        // the other fragments of that activity.
        Main_ViewModel = ViewModelProvider(requireActivity(), MainActivity_ViewModelFactory(repository)).get(
                MainActivity_ViewModel::class.java
        )

        // This flag is set just before AudioScreen opens on playback end, so seeing it here means
        // the user has come back; it is cleared and this screen leaves too. popBackStack is
        // asynchronous, so the rest of the method still runs.
        if (Main_ViewModel.videoPlayerCondition) {
            Main_ViewModel.videoPlayerCondition = false
            requireActivity().supportFragmentManager.popBackStack()
        }
        val URL = Main_ViewModel.sposerVideo
        // Playback starts once 1 s is buffered (2 s after a rebuffer), loading keeps up to 25 s
        // ahead, and more is fetched when less than 5 s remains.
        val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        5000,  // minBufferMs
                        25000, // maxBufferMs
                        1000,  // bufferForPlaybackMs
                        2000 // bufferForPlaybackAfterRebufferMs
                )
                .build()

        // A view recreated from the back stack builds a new player, so the last one goes first.
        if (::player.isInitialized) player.release()
        player = ExoPlayer.Builder(requireContext()).setLoadControl(loadControl).build()

        // With no URL the player is never attached or prepared; a toast is shown and the fragment
        // pops.
        if (URL.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "Sposer Video can't detected....", Toast.LENGTH_SHORT).show()
            requireActivity().supportFragmentManager.popBackStack()
        } else {
            // Attach player to PlayerView
            binding.sposerVideoPlay.player = player

            // Prepare media item
            val mediaItem = MediaItem.Builder()
                    .setUri(URL)
                    .setMimeType(MimeTypes.VIDEO_MP4)
                    .build()

            // Set media and start preparation
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
            // The duration may not be known yet right after prepare; updateSeekBar sets max again
            // on every tick.
            binding.seekBar.max = player.duration.toInt()


            // Acts only on STATE_ENDED while the fragment is added. The GOTO preference beats
            // Listener; with neither set, the fragment just pops.
            player.addListener(object : Player.Listener {
                @Deprecated("Deprecated in Java")
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_ENDED && isAdded) {
                        // The preferences file is named by the view model's showcodes_fragment
                        // value.
                        val sharedPreferences = requireActivity().getSharedPreferences(Main_ViewModel.showcodes_fragment, Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        // listen_condtion is written true on every finished playback, before any
                        // branch runs.
                        editor.putBoolean("listen_condtion", true)
                        editor.apply()
                        // GOTO is one-shot: it is reset to false here, so the next finished
                        // playback does not redirect on its account. Listener is not reset.
                        if (sharedPreferences.getBoolean("GOTO", false)) {
                            Main_ViewModel.videoPlayerCondition=true
                            editor.putBoolean("GOTO", false)
                            editor.apply()
                            // commitAllowingStateLoss keeps the transaction from being rejected if
                            // the activity state has already been saved.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.fragmentContainer, AudioScreen())
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                        else if (sharedPreferences.getBoolean("Listener", false)) {
                            Main_ViewModel.videoPlayerCondition=true
                            requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.fragmentContainer, AudioScreen())
                                .addToBackStack(null)
                                .commitAllowingStateLoss()
                        }
                        else
                            requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            })

            // Only user drags seek. Progress can go straight to seekTo because max and progress
            // are both in milliseconds.
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        player.seekTo(progress.toLong())
                    }
                }

                // Stops the per-second refresh during a drag so it does not move the thumb under
                // the finger; onStopTrackingTouch starts it again.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    handler.removeCallbacks(updateSeekBar)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    handler.post(updateSeekBar)
                }
            })

            // Start updating the SeekBar
            handler.post(updateSeekBar)
        }

        // Clears the view model's gotonext flag, then returns to the previous back stack entry.
        binding.btnClose.setOnClickListener {
            Main_ViewModel.gotonext=false
            requireActivity().supportFragmentManager.popBackStack()
        }



        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pauses when the fragment leaves the foreground; onResume resumes only if the player is
        // not already playing.
        if (::player.isInitialized && player.isPlaying) {
            Log.d("StatesCheck", "onPause ")
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (::player.isInitialized && !player.isPlaying) {
            Log.d("StatesCheck", "onResume ")
            player.play()
        }

        (activity as? MainActivity)?.apply {
            // Hides MainActivity's pin, QR, list and navigation views while the video is in front;
            // onDestroy shows them again only when the Listener flag is set.
            view_pin.visibility = View.GONE
            view_Qr.visibility = View.GONE
            view_recycle_layout.visibility = View.GONE
            view_navigation_drawn.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The updates touch this view; onCreateView starts them again with the next one.
        handler.removeCallbacks(updateSeekBar)
    }

    /**
     * The player is released only when the fragment itself is destroyed, not when just its view
     * goes to the back stack; a recreated view releases it and builds a new one in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) {
            player.release()
        }
        handler.removeCallbacks(updateSeekBar)
        //when Video window will disappear then Landing page options will appear
        if (::Main_ViewModel.isInitialized) {
            val sharedPreferences = requireActivity().getSharedPreferences(
                Main_ViewModel.showcodes_fragment,
                Context.MODE_PRIVATE
            )
            // Without the Listener flag, the activity views stay hidden as onResume left them.
            if (sharedPreferences.getBoolean("Listener", false)) {
                (activity as? MainActivity)?.apply {
                    view_pin.visibility = View.VISIBLE
                    view_Qr.visibility = View.VISIBLE
                    view_recycle_layout.visibility = View.VISIBLE
                    view_navigation_drawn.visibility = View.VISIBLE
                }
            }
        }
    }


}
