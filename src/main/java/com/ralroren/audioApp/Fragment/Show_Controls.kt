/*
 * Shows the playback controls for one show held in the activity-scoped MainActivity_ViewModel: a
 * Start/Pause/Resume button, a Stop button, a volume bar and an edit-time panel with hour, minute
 * and second pickers. Button labels and colours come from the view model's `display` string, first
 * when the view is created and then whenever `btnStatus` or `stopCondition` emits. Pressing a
 * button opens a confirmation dialog, and confirming writes the command to `states` and `display`.
 * The companion flags are shared by every instance: `showapiLooping` greys out and locks the
 * controls, `unablePop` blocks the time editor, and `whenPlayEnableStopEnable` keeps Stop enabled
 * once. The pickers are bounded by the show's duration, and brand colours that pass
 * Application.validHexColorPattern restyle the controls and the dialog.
 */
package com.ralroren.audioApp.Fragment

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentShowControlsBinding

import java.io.File
import java.util.Locale

class Show_Controls : Fragment() {
    lateinit var mediaPlayer: MediaPlayer
    /**
     * Obtained through ViewModelProvider on the activity, so this instance is shared with the
     * activity and any other fragment that asks for it the same way; `display`, `visible_btn` and
     * `multiclickStop` therefore survive the view being recreated.
     */
    lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var binding: FragmentShowControlsBinding
    /**
     * Hours, minutes and seconds of the show's duration, filled by sec_to_hh_mm_ss; the picker
     * listeners read them later as the upper bounds of each list.
     */
    private var hr: Int = 0
    private var min: Int = 0
    private var sec: Int = 0

    companion object {
        // set while the show is looped from the server; the controls stay locked then
        var showapiLooping = false
        /**
         * While true, the edit-time button shows the view model's unableEditPop instead of opening
         * the edit panel, whatever the button label says.
         */
        var unablePop = false
        /**
         * One-shot flag: when a "Stop" status arrives while it is true, Stop stays enabled and the
         * flag is cleared, so only the next Stop status sees its effect.
         */
        var whenPlayEnableStopEnable = false
    }

    /**
     * Everything after the volume setup depends on show_Data. When it is null, only the volume bar
     * is wired: no observers for looping, status or stop, and no listeners on the time editor,
     * Start or Stop.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("DelayTime", "create")
        binding = FragmentShowControlsBinding.inflate(layoutInflater)
        var hrText = "0"
        var minText = "0"
        var secText = "0"


        val apiService = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        // Holds the player created for this view.
        mediaPlayer = MediaPlayer()

        Log.d("Line_Number", "Play line number 56 admin")
        // The factory receives a repository built on the shared Retrofit service, and the view
        // model is scoped to the activity.
        Main_ViewModel = ViewModelProvider(
            requireActivity(),
            MainActivity_ViewModelFactory(repository)
        ).get(MainActivity_ViewModel::class.java)


        // Runs before the show_Data check, so the volume controls work even when no show is
        // loaded.
        volumeController()

        if (Main_ViewModel.show_Data != null) {

            // Reacts to the looping flag. True locks the controls, using the "start from
            // beginning" message when isStartFromBeginning is set. False unlocks them. Null values
            // are ignored, and the value is also copied into the shared companion flag that other
            // observers read.
            Main_ViewModel.mainLoopingCall.observe(viewLifecycleOwner) {
                if (it != null){
                    showapiLooping = it
                    Log.d("AdminControl", "MainLoopingcall")
                    if (showapiLooping) {
                        if (Main_ViewModel.show_Data?.isStartFromBeginning ?: false) {
                            startBeginningDisableFuntionalty()
                        } else {
                            disableFuntionalty()
                        }

                    } else {
                        Log.d("AdminControl", "MainLoopingcall enable")
                        enableFuntionality()
                    }
                }
            }

            // The channel line is hidden when timecodeChannel is null, empty or exactly "none".
            // The comparison with "none" is case-sensitive, so "NONE" is shown.
            if (Main_ViewModel.show_Data!!.audio_file_info.timecodeChannel.isNullOrEmpty() || Main_ViewModel.show_Data!!.audio_file_info.timecodeChannel == "none") {
                binding.Channel.visibility = View.GONE

            } else {
                // Fills the two placeholders of the channelcode string resource with the
                // uppercased timecode type and channel, then renders the result as HTML. For
                // example, type "ltc" and channel "left" become "LTC" and "LEFT".
                var channelcodeStr :String =resources.getString(R.string.channelcode)
                channelcodeStr = channelcodeStr.replace("#CHANNEL_TYPE#",Main_ViewModel.show_Data!!.audio_file_info.timecodeType.uppercase())
                channelcodeStr = channelcodeStr.replace("#CHANNEL_CODE#",Main_ViewModel.show_Data!!.audio_file_info.timecodeChannel.toString().uppercase())
                binding.Channel.text =
                     Html.fromHtml(channelcodeStr)
                binding.Channel.visibility = View.VISIBLE
            }


            // Activity Destroyed Condition
            if (Main_ViewModel.display == "Start") {
                // Rebuilds the button state from `display` when the view is created again, because
                // the view model outlives the view. "Start" and "Resume" show the pause label,
                // "Pause" shows the resume label, and only "Stop" disables the Stop button.
                binding.start.text = getString(R.string.pause_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pausebtn
                    )
                )
                binding.stop.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.stop_btn
                    )
                )
                Main_ViewModel.visible_btn = true
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn
            } else if (Main_ViewModel.display == "Pause") {
                binding.start.text = getString(R.string.resume_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.startbtn
                    )
                )
                Main_ViewModel.visible_btn = true
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn
            }else if (Main_ViewModel.display == "Resume") {
                binding.start.text = getString(R.string.pause_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pausebtn
                    )
                )
                Main_ViewModel.visible_btn = true
                Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 7")
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn
            } else if (Main_ViewModel.display == "Stop") {
                binding.start.text = getString(R.string.start_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.startbtn
                    )
                )
                binding.stop.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.stop_btn
                    )
                )
                Main_ViewModel.visible_btn = false
                Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 6")
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn
            }


            // Treats btnStatus as a one-shot event. Each non-null status is applied and then
            // cleared by posting null, and the resulting null emission is ignored by the null
            // checks.
            Main_ViewModel.btnStatus.observe(viewLifecycleOwner) {
                // While the show is looped from the server, an incoming status only re-locks the
                // controls and is discarded. It does not change `display`.
                if (it != null && showapiLooping) {
                    disableFuntionalty()
                    Main_ViewModel.btnStatus.postValue(null)
                } else if (it != null && ((Main_ViewModel.show_Data?.looping == null || Main_ViewModel.show_Data?.looping == false) || !showapiLooping)) {
                    // This branch is reached only when showapiLooping is false, so its looping
                    // test always holds there and every other non-null status lands here. The
                    // status also becomes the new `display`, which is what the restore block above
                    // reads next time.
                    Main_ViewModel.display = it
                    Log.d("AdminControl", "check: " + it)
                    if (it == "Start") {
                        binding.start.text = getString(R.string.pause_btn_txt)

                        binding.start.setBackgroundColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.pausebtn
                            )
                        )
                        binding.stop.setBackgroundColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.stop_btn
                            )
                        )
                        Main_ViewModel.visible_btn = true
                        Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 5")
                        binding.btnStop.isEnabled = Main_ViewModel.visible_btn

                    } else if (it == "Pause") {
                        binding.start.text = getString(R.string.resume_btn_txt)
                        binding.start.setBackgroundColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.startbtn
                            )
                        )
                        binding.stop.setBackgroundColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.stop_btn
                            )
                        )
                        Main_ViewModel.visible_btn = true
                        Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 4")
                        binding.btnStop.isEnabled = Main_ViewModel.visible_btn

                    }else if (it == "Resume") {
                        binding.start.text = getString(R.string.pause_btn_txt)
                        binding.start.setBackgroundColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.pausebtn
                            )
                        )

                        binding.stop.setBackgroundColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.stop_btn
                            )
                        )
                        Main_ViewModel.visible_btn = true
                        Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 3")
                        binding.btnStop.isEnabled = Main_ViewModel.visible_btn

                    } else if (it == "Stop") {
                            binding.start.text = getString(R.string.start_btn_txt)
                            binding.start.setBackgroundColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.startbtn
                                )
                            )

                            binding.stop.setBackgroundColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.stop_btn
                                )
                            )
                            Main_ViewModel.visible_btn = false
                        Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable)
                            // Normally Stop follows visible_btn, which is false here. If
                            // whenPlayEnableStopEnable was set, Stop is forced on instead and the
                            // flag is reset so the override applies once.
                            if (!whenPlayEnableStopEnable) binding.btnStop.isEnabled = Main_ViewModel.visible_btn
                            else{
                                binding.btnStop.isEnabled = true
                                whenPlayEnableStopEnable = false
                            }
                        }

                    Main_ViewModel.btnStatus.postValue(null)

                }
            }

            // Shows the signed-in user's email from the Application object above the controls.
            binding.controlleremail.text = "USER: " + Application.email
            binding.controlleremail.visibility = View.VISIBLE

            // Brand colours are applied before the lock below. When the show is looping, the grey
            // backgrounds set by disableFuntionalty then override the brand colours on the edit,
            // start and stop buttons.
            layoutColorChange()

            // Has no effect unless show_Data.looping is true or showapiLooping is set, because
            // disableFuntionalty returns early otherwise.
            disableFuntionalty() // enable disable buttons


            //stop click disabled
            binding.btnStop.isEnabled = Main_ViewModel.visible_btn

            //Edit Time Function Work
            binding.btnEditTime.setOnClickListener {
                // The current Start-button label tells whether playback is running. The panel
                // opens only when the label is the start or resume text, meaning stopped or
                // paused; while playing, the view model's unableEditPop is shown instead.
                var start = binding.start.text.toString()
                if (unablePop){
                    // isAdded is checked before requireContext, which throws when the fragment is
                    // detached.
                    if (isAdded)
                    Main_ViewModel.unableEditPop(requireContext())
                }
                else if (start == getString(R.string.start_btn_txt) || start == getString(R.string.resume_btn_txt))
                    binding.showEditTime.visibility = View.VISIBLE
                else if (isAdded)
                    Main_ViewModel.unableEditPop(requireContext())

            }
            binding.btnTimeCancel.setOnClickListener {
                binding.showEditTime.visibility = View.GONE
            }


            // set visibility of file and convert time in hour : minute : sec
            var time: Long = 0
            var file: File?

            binding.btnTimeSave.setOnClickListener {
                // Pads each part to two digits before saving. Hour "1", minute "5" and second "30"
                // become "01:05:30s", with the trailing "s" part of the stored string. The padded
                // text is kept, so saving again leaves it unchanged.
                if (hrText.length < 2)
                    hrText = "0${hrText}"

                if (minText.length < 2)
                    minText = "0${minText}"

                if (secText.length < 2)
                    secText = "0${secText}"
                // The result goes only into the view model's show_duration LiveData. The panel is
                // then hidden.
                Main_ViewModel.show_duration.value = "${hrText}:${minText}:${secText}s"
                Toast.makeText(requireActivity(), "Saved Successfully!", Toast.LENGTH_SHORT).show()

                binding.showEditTime.visibility = View.GONE
            }

            // This block runs when the show has a fileUrl. The run block further down handles
            // shows without one and uses the bundled raw sound's length instead.
            Main_ViewModel.show_Data?.audio_file_info?.fileUrl?.let {
                val storageDirectory =
                    requireActivity().filesDir.absolutePath + "/hs_files/"

                // The local file name is "aid_<audio_file_id>_." plus "aac" when an aac_file_url
                // is present, otherwise "mp3". For example, id 42 without an aac URL gives
                // filesDir/hs_files/aid_42_.mp3.
                val file_ext = if (!Main_ViewModel.show_Data?.audio_file_info?.aac_file_url.isNullOrBlank()){
                    "aac"
                } else "mp3"
                val newfilename = "aid_" + Main_ViewModel.show_Data!!.audio_file_id + "_." + file_ext
                file = File(storageDirectory, newfilename)

                // to check media file is exist or not
                time = if (file!!.exists()) {
                    // When the downloaded file exists, its duration in milliseconds is read from
                    // the file's metadata. A missing or non-numeric value becomes 0, and the
                    // retriever is released in `also`, which runs whether or not parsing
                    // succeeded.
                    val uri = Uri.parse(file!!.path)
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(requireActivity(), uri)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                        .also { retriever.release() } ?: 0
                } else {
                    // Without a local file, a positive fileDurationMs is multiplied by 1000.
                    // Otherwise fileDuration is truncated to whole seconds before multiplying, so
                    // 125.7 becomes 125000.
                    if ((Main_ViewModel.show_Data?.audio_file_info?.fileDurationMs ?: 0.0) > 0.0) {
                        ((Main_ViewModel.show_Data?.audio_file_info?.fileDurationMs ?: 0.0) * 1000).toLong()
                    }else{
                        (Main_ViewModel.show_Data?.audio_file_info?.fileDuration?:0.0).toLong() * 1000
                    }
                }

                /*calling the sec_to_hh_mm_ss function and passing the duration of the selected file in milliseconds & milliseconds function convert milliseconds in sec and then pass sec in function for get hr min sec*/
                sec_to_hh_mm_ss(time / 1000)

                // Builds the pickers' ranges from the duration. The hours list runs from 0 to hr.
                // Minutes run from 0 to 59 when hr is at least 1, otherwise from 0 to min. Seconds
                // run from 0 to 59 when min is at least 1, otherwise from 0 to sec. For 125 s (0h
                // 2m 5s) this gives hours 0, minutes 0–2 and seconds 0–59.
                binding.spHr.setItems(time_list(hr, "h"))
                if (hr > 0) binding.spMin.setItems(
                    time_list(59, "m")
                )
                else binding.spMin.setItems(time_list(min, "m"))
                if (min > 0) binding.spSec.setItems(
                    time_list(59, "s")
                )
                else binding.spSec.setItems(time_list(sec, "s"))

                // Takes the pickers' initial values by cutting the unit suffix, so "0h" gives "0".
                // Without this, saving before any selection would use the "0" defaults set at the
                // top.
                hrText = binding.spHr.text.toString().split("h")[0]
                minText = binding.spMin.text.toString().split("m")[0]
                secText = binding.spSec.text.toString().split("s")[0]
                // Picking the last allowed hour caps minutes at min; any other hour allows 0–59.
                // The minute listener below does the same for seconds, but it compares only the
                // minute, not the chosen hour. Each new item list replaces the previous one.
                binding.spHr.setOnItemSelectedListener { view, position, id, item ->
                    hrText = item.toString().split("h")[0]
                    if (hr == item.toString().split("h")[0].toInt()) binding.spMin.setItems(
                        time_list(min, "m")
                    )
                    else binding.spMin.setItems(time_list(59, "m"))
                }
                binding.spMin.setOnItemSelectedListener { view, position, id, item ->
                    minText = item.toString().split("m")[0]
                    if (
                        min == item.toString().split("m")[0].toInt()
                    ) binding.spSec.setItems(
                        time_list(sec, "s")
                    )
                    else binding.spSec.setItems(time_list(59, "s"))
                }
                binding.spSec.setOnItemSelectedListener { view, position, id, item ->
                    secText = item.toString().split("s")[0]
                }

        }?: run{
            //set time of local song
            val chekSilentSong = MediaPlayer.create(requireActivity(), R.raw.checksilent)
            // Fallback when the show has no fileUrl: the pickers are bounded by the duration of
            // the bundled checksilent sound, loaded through MediaPlayer.create. The picker setup
            // that follows repeats the rules used above.
            time = chekSilentSong.duration.toLong()

            /*calling the sec_to_hh_mm_ss make function and passing the duration of the selected file in milliseconds & milliseconds function convert milliseconds in sec and then pass sec in function for get hr min sec*/
            sec_to_hh_mm_ss(time / 1000)

            binding.spHr.setItems(time_list(hr, "h"))
            if (hr > 0) binding.spMin.setItems(
                time_list(59, "m")
            )
            else binding.spMin.setItems(time_list(min, "m"))
            if (min > 0) binding.spSec.setItems(
                time_list(59, "s")
            )
            else binding.spSec.setItems(time_list(sec, "s"))

            hrText = binding.spHr.text.toString().split("h")[0]
            minText = binding.spMin.text.toString().split("m")[0]
            secText = binding.spSec.text.toString().split("s")[0]
            binding.spHr.setOnItemSelectedListener { view, position, id, item ->
                hrText = item.toString().split("h")[0]
                if (hr == item.toString().split("h")[0].toInt()) binding.spMin.setItems(
                    time_list(min, "m")
                )
                else binding.spMin.setItems(time_list(59, "m"))
            }
            binding.spMin.setOnItemSelectedListener { view, position, id, item ->
                minText = item.toString().split("m")[0]
                if (
                    min == item.toString().split("m")[0].toInt()
                ) binding.spSec.setItems(
                    time_list(sec, "s")
                )
                else binding.spSec.setItems(time_list(59, "s"))
            }
            binding.spSec.setOnItemSelectedListener { view, position, id, item ->
                secText = item.toString().split("s")[0]
            }
        }


        // start Pause Resume Functionality click
        binding.btnStartPauseResume.setOnClickListener {
            // The label decides which command the dialog confirms. Nothing happens unless the view
            // model's multiclickStop flag is true, which the dialog's cancel button sets.
            if (binding.start.text.toString() == getString(R.string.start_btn_txt) && Main_ViewModel.multiclickStop) {
                selectPop("Start")
            } else if (binding.start.text.toString() == getString(R.string.pause_btn_txt) && Main_ViewModel.multiclickStop) {
                selectPop("Pause")
            } else if (binding.start.text.toString() == getString(R.string.resume_btn_txt) && Main_ViewModel.multiclickStop) {
                selectPop("Resume")
            }
        }

        // stop Function Click
        binding.btnStop.setOnClickListener {
            if (Main_ViewModel.multiclickStop) {
                selectPop("Stop")
            }
        }

        // Applies a stop signal only when the show is not looping, whether by its own data or by
        // the server flag. The emitted boolean becomes visible_btn and so decides whether Stop
        // stays enabled.
        Main_ViewModel.stopCondition.observe(viewLifecycleOwner) {
            if ((Main_ViewModel.show_Data?.looping == null || Main_ViewModel.show_Data?.looping == false) && !showapiLooping) {
                binding.start.text = getString(R.string.start_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.startbtn
                    )
                )
                binding.stop.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.stop_btn
                    )
                )
                Main_ViewModel.visible_btn = it
                Log.d("CheckFalse", "btn is "+ whenPlayEnableStopEnable + " 2")
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn

            }
        }
        }
        return binding.root
    }


    /*Here we are controlling the player volume using seekbar */
    private fun volumeController() {
        // The bar mirrors the music stream: its maximum is the stream's maximum index and its
        // starting position is the current volume.
        val audio_manager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding.seekbarvol.max = audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.seekbarvol.progress = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Volume changes pushed through up_down move the bar. Because that change is not from the
        // user, the listener below does not write it back to the stream, which prevents a feedback
        // loop.
        Main_ViewModel.up_down.observe(viewLifecycleOwner) { up_down ->
            binding.seekbarvol.progress = up_down
        }
        audio_increase_decrease(audio_manager) // this function call for controlling player volume

        binding.seekbarvol.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags made by the user change the system music volume, using no UI flags.
                if (fromUser) {
                    audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    }

    /*we are setting the progress of seekbar on volume up and down button press*/
    fun audio_increase_decrease(audio_manager: AudioManager) {
        // Mute sets the stream and the bar to 0. The max button asks for index 100, and the bar
        // clamps its progress to the maximum set in volumeController.
        binding.mutevol.setOnClickListener {
            audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            binding.seekbarvol.progress = 0
        }
        binding.maxvol.setOnClickListener {
            audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0)
            binding.seekbarvol.progress = 100
        }

    }

// enable/disable buttons

    private  fun disableFuntionalty() {
        // Locks only when looping is on, either in show_Data or through showapiLooping; otherwise
        // it returns and leaves the current state untouched. When it locks, it shows the disable
        // message, turns off all three buttons and greys their backgrounds.
        if ((Main_ViewModel.show_Data?.looping == null || Main_ViewModel.show_Data?.looping == false) && !showapiLooping) return
        binding.disableMsg.visibility = View.VISIBLE
        binding.btnStartPauseResume.isEnabled = false
        binding.btnStop.isEnabled = false
        binding.btnEditTime.isEnabled = false
        binding.btnEditTime.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
        binding.start.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
        binding.stop.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
    }

    /**
     * Locks the controls and replaces the disable message with start_beginning_message. The same
     * steps run whatever show_Data.looping is, so the message and lock do not depend on it.
     */
    private fun startBeginningDisableFuntionalty(){
        if (Main_ViewModel.show_Data?.looping == null || Main_ViewModel.show_Data?.looping == false){
            binding.disableMsg.text = requireActivity().getString(R.string.start_beginning_message)
            binding.disableMsg.visibility = View.VISIBLE
            binding.btnStartPauseResume.isEnabled = false
            Log.d("StopBtn", "stopCondition 1")
            binding.btnStop.isEnabled = false
            binding.btnEditTime.isEnabled = false
            binding.btnEditTime.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
            binding.start.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
            binding.stop.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
        }
        else{
            binding.disableMsg.text = requireActivity().getString(R.string.start_beginning_message)
            binding.disableMsg.visibility = View.VISIBLE
            binding.btnStartPauseResume.isEnabled = false
            Log.d("StopBtn", "stopCondition 1")
            binding.btnStop.isEnabled = false
            binding.btnEditTime.isEnabled = false
            binding.btnEditTime.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
            binding.start.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
            binding.stop.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.gray_new))
        }

    }

    /**
     * Unlocks all three buttons, including Stop regardless of visible_btn, and restores the
     * default start and stop colours. The edit button gets the brand colours when a brand is
     * present, or the default bt_text_color otherwise. show_Data must not be null here.
     */
    private fun enableFuntionality(){
        binding.disableMsg.visibility = View.GONE
        binding.btnStartPauseResume.isEnabled = true
        binding.btnStop.isEnabled = true
        binding.btnEditTime.isEnabled = true
        binding.start.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.startbtn))
        binding.stop.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.stop_btn))

        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            layoutColorChange()
        } else {
            binding.btnEditTime.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bt_text_color))
        }
    }

    // layout color change
    private fun layoutColorChange() {

        // The brand settings are applied in three independent checks, and later ones win where
        // they touch the same view. The third check replaces the edit button and picker
        // backgrounds set by the first with rounded drawables. Every colour is checked against
        // validHexColorPattern before Color.parseColor is called on it.
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent){
            Main_ViewModel.show_Data!!.brand.apply {

                // All four, set all colors
                if (!button_color.isNullOrEmpty() && Application.validHexColorPattern.matches(button_color) &&
                    Application.validHexColorPattern.matches(background_color) &&
                    Application.validHexColorPattern.matches(text_color) &&
                    Application.validHexColorPattern.matches(button_text_color)) {

                    // When both text colours are empty, only the button colour is applied, to the
                    // edit button and the pickers. Otherwise the full palette is applied below.
                    if (button_text_color.isNullOrEmpty() && text_color.isNullOrEmpty()) {
                        binding.btnEditTime.setBackgroundColor(Color.parseColor(button_color))
                        binding.spHr.setBackgroundColor(Color.parseColor(button_color))
                        binding.spMin.setBackgroundColor(Color.parseColor(button_color))
                        binding.spSec.setBackgroundColor(Color.parseColor(button_color))

                    } else {
                        binding.mutevol.setColorFilter(
                            Color.parseColor(button_color),
                            PorterDuff.Mode.SRC_IN
                        )
                        binding.maxvol.setColorFilter(
                            Color.parseColor(button_color),
                            PorterDuff.Mode.SRC_IN
                        )

                        binding.seekbarvol.progressTintList =
                            ColorStateList.valueOf(Color.parseColor(text_color))
                        binding.seekbarvol.thumbTintList =
                            ColorStateList.valueOf(Color.parseColor(text_color))
                        binding.seekbarvol.progressBackgroundTintList =
                            ColorStateList.valueOf(Color.parseColor(text_color))

                        binding.btnEditTime.setBackgroundColor(Color.parseColor(button_color))
                        binding.btnEditTime.setTextColor(Color.parseColor(button_text_color))
                        binding.spHr.setBackgroundColor(Color.parseColor(button_color))
                        binding.spHr.setTextColor((Color.parseColor(button_text_color)))
                        binding.spMin.setBackgroundColor(Color.parseColor(button_color))
                        binding.spMin.setTextColor((Color.parseColor(button_text_color)))
                        binding.spSec.setBackgroundColor(Color.parseColor(button_color))
                        binding.spSec.setTextColor((Color.parseColor(button_text_color)))
                        binding.start.setTextColor((Color.parseColor(button_text_color)))
                        binding.stop.setTextColor((Color.parseColor(button_text_color)))

                        // A rounded fill in the button colour with a black1 outline, used as the
                        // background for both the save and cancel buttons of the edit panel.
                        val shape = GradientDrawable()
                        shape.cornerRadius = 30F
                        shape.setStroke(3, resources.getColorStateList(R.color.black1))
                        shape.setColor(Color.parseColor(button_color))
                        shape.setColor(
                            Color.parseColor(
                                button_color
                            )
                        )
                        binding.btnTimeCancel.background = shape
                        binding.btnTimeCancel.setTextColor(Color.parseColor(button_text_color))
                        binding.btnTimeSave.background = shape
                        binding.btnTimeSave.setTextColor(Color.parseColor(button_text_color))

                    }
                }

                //set text color and background
                if (!text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(text_color)) {
                        // A valid text colour tints the volume bar's progress, thumb and track,
                        // and colours the channel, disable-message and email text. It also makes
                        // the email line visible.
                        binding.seekbarvol.progressTintList =
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    Main_ViewModel.show_Data!!.brand.text_color
                                )
                            )
                        binding.seekbarvol.thumbTintList =
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    Main_ViewModel.show_Data!!.brand.text_color
                                )
                            )
                        binding.seekbarvol.progressBackgroundTintList =
                            ColorStateList.valueOf(Color.parseColor(text_color))
                        binding.controlleremail.visibility = View.VISIBLE

                        binding.Channel.setTextColor(Color.parseColor(text_color))
                        binding.disableMsg.setTextColor(Color.parseColor(text_color))
                        binding.controlleremail.setTextColor(Color.parseColor(text_color))

                    }
                // check either we have color to set in bg and  then set through gradient drawable
                if (!background_color.isNullOrEmpty() && !button_text_color.isNullOrEmpty() && !button_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                        background_color
                    ) && Application.validHexColorPattern.matches(button_color) && Application.validHexColorPattern.matches(button_text_color)) {
                    // The pickers get a rounded fill with a black1 outline. The edit button gets a
                    // square fill whose outline uses the button text colour.
                    val shape = GradientDrawable()
                    val shape2 = GradientDrawable()
                    shape.cornerRadius = 30F
                    shape.setStroke(3, resources.getColorStateList(R.color.black1))
                    shape.setColor(Color.parseColor(button_color))
                    shape2.setStroke(3, Color.parseColor(button_text_color))
                    shape2.setColor(Color.parseColor(button_color))
                    binding.btnEditTime.background = shape2
                    binding.spHr.background = shape
                    binding.spMin.background = shape
                    binding.spSec.background = shape

                }
                }
        }else{
            // With no brand, the pickers keep their default fill and get only a rounded outline in
            // the blackwhite colour.
            val shape = GradientDrawable()
            shape.cornerRadius = 30F
            shape.setStroke(3, resources.getColorStateList(R.color.blackwhite))
            binding.spHr.background = shape
            binding.spMin.background = shape
            binding.spSec.background = shape
        }

    }

    /**
     * Splits whole seconds into the hr, min and sec fields. For example, 3725 gives 1 hour, 2
     * minutes and 5 seconds. Any fraction of a second was already dropped by the caller's division
     * by 1000.
     */
    private fun sec_to_hh_mm_ss(seconds: Long) {
        hr = (seconds / 3600).toInt()
        min = ((seconds % 3600) / 60).toInt()
        sec = (seconds % 60).toInt()
    }

    /**
     * Returns timing + 1 labels from 0 up to and including timing, each followed by the unit. For
     * example, (2, "m") gives "0m", "1m", "2m", and 0 gives a single "0m".
     */
    private fun time_list(timing: Int, symbol: String): ArrayList<String> {
        val time = ArrayList<String>()
        for (i in 0..timing) if (i < 10) time.add("${i}${symbol}") else time.add("${i}${symbol}")
        return time
    }

    //start stop pause resume Dialogue Box
    private fun selectPop(btnName: String) {
        // Builds a confirmation dialog from the clear_all_recent_show layout on a transparent
        // window. The OK button shows the command name, and the question uses its lowercase form,
        // such as "start".
        val dialoglayout: View =
            View.inflate(requireActivity(), R.layout.clear_all_recent_show, null)
        val dialog: AlertDialog = AlertDialog.Builder(requireActivity()).create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setView(dialoglayout)
        // Only the buttons can close the dialog, apart from the view model's dialogClose signal
        // below.
        dialog.setCanceledOnTouchOutside(false)
        val lt = dialoglayout.findViewById<RelativeLayout>(R.id.relative)
        val tv = dialoglayout.findViewById<TextView>(R.id.tvSelectColor)
        val ok = dialoglayout.findViewById<Button>(R.id.btnok)
        val no = dialoglayout.findViewById<Button>(R.id.btnCancel)
        ok.text = btnName
        tv.text = "Are you sure you want to ${btnName.lowercase(Locale.ROOT)} the show?"



        // Lets other code close this dialog: dialogClose is reset to false, and a true value later
        // dismisses the dialog and resets the flag. A new observer is registered for each dialog
        // opened.
        Main_ViewModel.dialogClose.postValue(false)
        Main_ViewModel.dialogClose.observe(viewLifecycleOwner) {
            if (it != null && it){
                Main_ViewModel.dialogClose.postValue(false)
                dialog.dismiss()
            }
        }

        // Brand colours restyle the dialog when valid: the text colour for the question, a rounded
        // background for the panel, and a shared rounded drawable with black1 outline for both
        // buttons.
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent){
            Main_ViewModel.show_Data!!.brand.apply {
                if (!text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                        text_color
                    )) {
                    tv.setTextColor(Color.parseColor(text_color))
                }
                if (!background_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                        background_color
                    )) {
                    val shape = GradientDrawable()
                    shape.cornerRadius = 25F
                    shape.setColor(Color.parseColor(background_color))
                    lt.background = shape
                }
                //changing button color
                if (!button_color.isNullOrEmpty() && !button_text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                        button_color
                    ) && Application.validHexColorPattern.matches(button_text_color)
                ) {
                    val shape = GradientDrawable()
                    shape.cornerRadius = 20F
                    shape.setStroke(3, resources.getColorStateList(R.color.black1))
                    shape.setColor(Color.parseColor(button_color))
                    ok.setTextColor(Color.parseColor(button_text_color))
                    ok.background = shape
                    no.setTextColor(Color.parseColor(button_text_color))
                    no.background = shape
                }
            }
        }

        //cancel button click
        no.setOnClickListener {
            // Cancelling sets multiclickStop to true, so the Start and Stop buttons accept clicks
            // again.
            Main_ViewModel.multiclickStop = true
            dialog.dismiss()
        }
        ok.setOnClickListener {
            // "Start" is sent to states as "Play", while the other commands are sent under their
            // own names. This branch also enables Stop and sets visible_btn to match, but leaves
            // the Start label to a later status update.
            if (btnName == "Start") {
                Main_ViewModel.display = btnName
                Main_ViewModel.states.value = "Play"
                binding.stop.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.stop_btn
                    )
                )

                Main_ViewModel.visible_btn = true
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn

            } else if (btnName == "Pause") {
                Main_ViewModel.display = btnName
                // replaceFirstChar leaves "Pause" unchanged because it is already capitalised.
                // Pause switches the label to resume locally, without waiting for a status from
                // btnStatus.
                Main_ViewModel.states.value = btnName.replaceFirstChar { it.uppercase() }
                binding.start.text = getString(R.string.resume_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.startbtn
                    )
                )

            }else if (btnName == "Resume"){
                // Resume only records the command. Its label change arrives through btnStatus.
                Main_ViewModel.display = btnName
                Main_ViewModel.states.value = btnName.replaceFirstChar { it.uppercase() }
            }
            else if (btnName == "Stop") {
                // Stop resets the Start button to its start label, restores the default colours
                // and disables Stop until a new start.
                Main_ViewModel.display = btnName
                Main_ViewModel.states.value = btnName.replaceFirstChar { it.uppercase() }
                binding.start.text = getString(R.string.start_btn_txt)
                binding.start.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.startbtn
                    )
                )
                binding.stop.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.stop_btn
                    )
                )

                Main_ViewModel.visible_btn = false
                binding.btnStop.isEnabled = Main_ViewModel.visible_btn

            }
            dialog.dismiss()
        }
        dialog.show()
    }


    //resume destroy functions
    override fun onResume() {
        // Only logs. Restoring the button state happens in onCreateView from `display`.
        super.onResume()
        Log.d("Databackground", " controler btn " + Main_ViewModel.show_Data)
        Log.d("DelayTime", "resume")
    }

    /**
     * Only logs. The observers registered with viewLifecycleOwner stop with the view at this
     * point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("DelayTime", "destroy view")
    }


}
