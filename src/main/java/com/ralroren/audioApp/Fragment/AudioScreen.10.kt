package com.ralroren.audioApp.Fragment

import android.app.AlertDialog
import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.audioApp.Adapters.CueDetail_Listener_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel

class AudioScreen : Fragment() {
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var media: MediaPlayer
    private var cueIndexnumber = 0
    private var adapter_fire: CueDetail_Listener_Adapter? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var descripName: TextView? = null
    private var nextdescripName: TextView? = null
    private var typestate = ""
    /**
     * Shows the cue list in a dialog and keeps the current and next firework names in step with
     * playback. Main_ViewModel and media must be set before the call, and the lists below use !!,
     * so cue_list must not be null.
     */
    fun fireworkListnerDialog(context: FragmentActivity, cue_list: List<Cue>?) {
        val view = View.inflate(context, R.layout.dialog_firework_on_listener, null)
        val builder = AlertDialog.Builder(context)
        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setView(view)
        // Closing is only possible through closeBtn, so the reset logic in its listener always
        // runs when the dialog goes away.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val closeBtn = view.findViewById<ImageView>(R.id.btn_close)
        recyclerView = view.findViewById(R.id.shooting_recycleview)
        descripName = view.findViewById(R.id.descrip_name)
        nextdescripName = view.findViewById(R.id.next_descrip_name)

        adapter_fire = CueDetail_Listener_Adapter(context, cue_list, Main_ViewModel)
        // Color.parseColor throws on strings it cannot parse, so the brand colour is applied only
        // after it matches validHexColorPattern.
        if (Main_ViewModel.show_Data?.brand != null && Main_ViewModel.show_Data?.brand?.isBrandPresent() == true
            && !Main_ViewModel.show_Data?.brand!!.text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(
                Main_ViewModel.show_Data?.brand!!.text_color!!
            )
        ) {
            descripName?.setTextColor(Color.parseColor(Main_ViewModel.show_Data?.brand!!.text_color))
            nextdescripName?.setTextColor(Color.parseColor(Main_ViewModel.show_Data?.brand!!.text_color))
        }
        // -1 is treated as "not started" and moved to the first cue so the index arithmetic below
        // never goes negative.
        if (Main_ViewModel.cue_index == -1)
            Main_ViewModel.cue_index = 0
        // True whenever cue_index is not 0. With cue_index 3 of 6 and playback running, cue 2's
        // name is shown as the one shooting now.
        if (Main_ViewModel.cue_index - 1 != -1) {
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
        // cueGrayIndex is the last cue already fired, so "next" shows the one after it. With
        // cueGrayIndex 2 of 6, cue 3 is shown. -1 means nothing has fired yet, so cue 0 is shown.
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
        // Scrolls so the first unfired cue sits at the top. Once the last cue has fired, it
        // scrolls to that cue instead.
        if (Main_ViewModel.cueGrayIndex > 0 && Main_ViewModel.cueGrayIndex < cue_list!!.size - 1) {
            layoutManager?.scrollToPositionWithOffset(Main_ViewModel.cueGrayIndex + 1, 0)
        } else if (Main_ViewModel.cueGrayIndex >= cue_list!!.size - 1) {
            layoutManager?.scrollToPositionWithOffset(Main_ViewModel.cueGrayIndex, 0)
        }
        // A true value returns everything to the pre-show state: nothing fired, first cue current.
        // cue_index - cueIndexnumber is then 0 - 0, so cue 0 becomes "next".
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
        // Position updates are handled only while media is playing, so values that arrive after a
        // pause leave the display unchanged.
        Main_ViewModel.cue.observe(viewLifecycleOwner) { positiontime ->
            if (positiontime != null) {
                if (media.isPlaying) {
                    val time = milliTosecond(positiontime)
                    Log.d("ColorChangeText", time.toString())
                    if (!cue_list.isNullOrEmpty()) {
                        if (Main_ViewModel.cue_index != -1) {
                            // The cue time is truncated to whole seconds: 12.7 becomes 12, so the
                            // cue fires once time reaches 12. Each update advances at most one
                            // cue.
                            if (time >= cue_list!![Main_ViewModel.cue_index].event_time_in_seconds.toString()
                                    .toDouble().toInt()
                            ) {
                                // With cue_index 2 of 6, cueGrayIndex becomes 2 and cue_index
                                // becomes 3. onetime is armed so the final-cue block below runs
                                // once.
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
                                    // onetime stops the final cue's name and the list refresh from
                                    // being redone on every update after the last cue.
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
                            // Set when an advance or reset happens and cleared at the end, so
                            // scrolling and notifyDataSetChanged run once per change, not on every
                            // tick.
                            if (Main_ViewModel.cueIndexCondition) {
                                // When playback is already past the last cue's time, both indexes
                                // jump straight to the last cue.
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
                                // cueIndexnumber is subtracted from cue_index and goes back to 0
                                // after each use.
                                cueIndexnumber = 0
                                adapter_fire?.notifyDataSetChanged()
                                Main_ViewModel.cueIndexCondition = false
                            }
                        }
                    }
                }
            }
        }


        closeBtn.setOnClickListener {
            // A "stop" or empty typestate resets progress. Any other state keeps the indexes, so
            // reopening the dialog resumes where it was.
            if (typestate.equals("stop") || typestate.isEmpty() == true) {
                Main_ViewModel.cueGrayIndex = -1
                Main_ViewModel.cue_index = 0
                Main_ViewModel.cueIndexCondition = true
                FireWorks.previewTxt =
                    "Once the show starts, we'll display which fireworks are shooting here."
            }
            Log.d("ColorChangeTexts", "previewTxt close: " + FireWorks.previewTxt)
            FireWorks.onetime = false
            // LiveData replays its last value to new observers. Posting null, which both observers
            // ignore, keeps an old stop or position from reaching the next dialog.
            Main_ViewModel.fireworkStop.postValue(null)
            Main_ViewModel.cue.postValue(null)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

}
