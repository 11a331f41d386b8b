/*
 * Drives the fireworks cue screen. It reads the show held by the activity-scoped
 * MainActivity_ViewModel, lists its cues in a RecyclerView, and updates two text views with the
 * current and upcoming firework as playback time arrives. Cues that fire in the same whole second
 * form one group: IndexChange moves cue_index to the group's last cue and counts the skipped cues
 * in cueIndexnumber; callers subtract that count to get back to the group's first cue, then reset
 * it to zero. The cue observer moves to the next group when the time in seconds reaches the
 * current group's time, and uses cueIndexCondition to run the group setup once on the tick after
 * each advance. A true fireworkStop value resets all of this indexing to the first group.
 */
package com.ralroren.audioApp.Fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralroren.audioApp.Adapters.CueDetail_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentFireWorksBinding

class FireWorks : Fragment() {


    private lateinit var binding: FragmentFireWorksBinding
    lateinit var adapter_fire: CueDetail_Adapter
    /**
     * Count of cues skipped by the last IndexChange call; cue_index minus this count is the index
     * of the group's first cue. It must be set back to 0 after each use, or the next subtraction
     * lands too far back.
     */
    var cueIndexnumber = 0
    private lateinit var Main_ViewModel: MainActivity_ViewModel

    /**
     * Both values live in the companion object, so every FireWorks instance shares them and they
     * outlive a recreated view; onetime is cleared at each onCreateView.
     */
    companion object {
        var previewTxt = "Once the show starts, we'll display which fireworks are shooting here."
        var onetime = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFireWorksBinding.inflate(layoutInflater)
        val apiService = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        // Scoped to the activity, so this fragment gets the same ViewModel instance, show_Data and
        // LiveData as the activity and any other fragment using that owner.
        Main_ViewModel = ViewModelProvider(requireActivity(), MainActivity_ViewModelFactory(repository)).get(MainActivity_ViewModel::class.java)
        onetime = false
        if (Main_ViewModel.show_Data!=null) {
            if (Main_ViewModel.show_Data?.brand != null && Main_ViewModel.show_Data!!.brand!!.isBrandPresent) {
                val text_color: String? = Main_ViewModel.show_Data!!.brand!!.text_color
                // The pattern check comes before Color.parseColor, which throws
                // IllegalArgumentException on text it can't parse.
                if (text_color != null && !text_color.isEmpty() && Application.validHexColorPattern.matches(
                        text_color
                    )
                ) {
                    binding.descripName.setTextColor(Color.parseColor(Main_ViewModel.show_Data!!.brand!!.text_color))
                    binding.nextDescripName.setTextColor(Color.parseColor(Main_ViewModel.show_Data!!.brand!!.text_color))
                }
            }
            val Cue_List: List<Cue>? = Main_ViewModel.show_Data?.cues
            adapter_fire = CueDetail_Adapter(requireActivity(), Cue_List,Main_ViewModel)
            // Start at the first cue; IndexChange then moves cue_index to the end of the first
            // same-second group.
            Main_ViewModel.cue_index = 0
               IndexChange(Cue_List)
                // Empty when the show has no cues. Shows the first cue of the group IndexChange
                // found, and cueIndexnumber is reset right after.
                binding.nextDescripName.text = Cue_List?.getOrNull(Main_ViewModel.cue_index-cueIndexnumber)?.firework_name
                cueIndexnumber = 0
                Log.d("ColorChangerone", "grayfirestart index: "+Main_ViewModel.cueGrayIndex+ " bluestart: "+Main_ViewModel.cueGrayIndex)

            // Overwrites the first cue name that IndexChange just stored, so the next group setup
            // in the cue observer puts this placeholder in descripName.
            previewTxt = "Once the show starts, we'll display which fireworks are shooting here."
            val layoutManager = LinearLayoutManager(requireActivity())
            binding.shootingRecycleview.layoutManager =layoutManager
            binding.shootingRecycleview.adapter = adapter_fire
            binding.shootingRecycleview.setItemViewCacheSize(20)

            // Both observers are bound to viewLifecycleOwner, so they are dropped with the view
            // and registered again on each onCreateView.
            Main_ViewModel.fireworkStop.observe(viewLifecycleOwner, { shouldStop ->
                if (shouldStop != null) {
                    if (shouldStop){


                        Main_ViewModel.cueGrayIndex=-1
                        Main_ViewModel.cue_index = 0
                        cueIndexnumber = 0
                        // With cueIndexCondition set, the next cue tick runs the group setup again
                        // starting from cue 0.
                        Main_ViewModel.cueIndexCondition = true
                        binding.shootingRecycleview.smoothScrollToPosition(Main_ViewModel.cue_index)
                        IndexChange(Main_ViewModel.show_Data!!.cues)
                        previewTxt = "Once the show starts, we'll display which fireworks are shooting here."
                        binding.descripName.text = getString(R.string.once_the_show_starts_we_ll_display_which_fireworks_are_shooting_here)
                        // Uses the list captured when the view was created, while IndexChange
                        // above read the cues from show_Data again.
                        binding.nextDescripName.text = Cue_List?.getOrNull(Main_ViewModel.cue_index-cueIndexnumber)?.firework_name
                        cueIndexnumber = 0
                        adapter_fire.notifyDataSetChanged()
                    }
                    adapter_fire.notifyDataSetChanged()
                }
            })

            Main_ViewModel.cue.observe(viewLifecycleOwner, Observer { time ->
                Log.d("checktime", "time.." + time)
                // Read again on each tick, shadowing the outer list; the !! throws if show_Data
                // has become null.
                val Cue_List: List<Cue>? = Main_ViewModel.show_Data!!.cues
                if (time!=null) {
                    Log.d("ColorChangerValue", "value: " + time)
                    val realTime : Int = milliTosecond(time.toLong())
                    if (Cue_List!=null && Cue_List.isNotEmpty()) {
                        if (Main_ViewModel.cue_index != -1) {
                            // Runs once per group, on the first tick after an advance or a reset.
                            // descripName gets the name stored by the previous IndexChange call,
                            // and only then does IndexChange move to the new group's last cue.
                            if (Main_ViewModel.cueIndexCondition) {
                                binding.descripName.text = previewTxt
                                IndexChange(Cue_List)
                                Log.d("ColorChangertime", "indexvalue: " + Main_ViewModel.cue_index+" cues: "+Cue_List.size)
                                // Below the last index another group follows, and its first cue
                                // sits at cue_index minus cueIndexnumber. For example, with times
                                // [5,5,8] and cue_index 2, IndexChange stops at once and
                                // nextDescripName is cleared because 2 is the last index.
                                if (Main_ViewModel.cue_index < Cue_List.size -1) {
                                    binding.nextDescripName.text = Cue_List[Main_ViewModel.cue_index-cueIndexnumber].firework_name
                                }  else {
                                    if (Main_ViewModel.cue_index==Cue_List.size -1) {
                                        binding.nextDescripName.text = ""
                                    }
                                }
                                // Puts the group's first cue at the top of the list.
                                layoutManager.scrollToPositionWithOffset(Main_ViewModel.cue_index-cueIndexnumber, 0)
                                cueIndexnumber = 0
                                Log.d("ColorChangerone", "grayfirestartrecive index: " + Main_ViewModel.cueGrayIndex+ " bluestart: "+Main_ViewModel.cueGrayIndex)
                                adapter_fire.notifyDataSetChanged()
                                Main_ViewModel.cueIndexCondition = false
                            }
                            // Compares against the last cue of the current group. The event time
                            // passes through its string form to a Double and is truncated to whole
                            // seconds, so 8.9 becomes 8.
                            if (realTime >= Cue_List[Main_ViewModel.cue_index].event_time_in_seconds.toString().toDouble().toInt()) {
                                Log.d("ColorChanger", "outter time:" + realTime+" index: "+Main_ViewModel.cue_index)
                                if (Main_ViewModel.cue_index < Cue_List.size -1) {
                                    Log.d("ColorChanger", "inner time:" + realTime+" index: "+Main_ViewModel.cue_index)
                                    // The advance sets cueIndexCondition so the next tick sets up
                                    // the new group. cueGrayIndex keeps the index of the group
                                    // just passed, and onetime marks that an advance happened.
                                    Main_ViewModel.cueIndexCondition = true
                                    Main_ViewModel.cueGrayIndex=Main_ViewModel.cue_index
                                    Main_ViewModel.cue_index = Main_ViewModel.cue_index+1
                                    onetime=true
                                }  else {
                                    // Last cue reached: show it as current and clear the next name,
                                    // also when no advance came before (a single group)
                                    if (onetime || Main_ViewModel.cueGrayIndex < Cue_List.size-1) {
                                        // Afterwards onetime is false and cueGrayIndex equals the
                                        // last index, so this branch does not run again on later
                                        // ticks until a reset changes them.
                                        onetime = false
                                        Main_ViewModel.cueGrayIndex=Cue_List.size-1
                                        binding.descripName.text = Cue_List[Cue_List.size-1].firework_name
                                        binding.nextDescripName.text = ""
                                        adapter_fire.notifyDataSetChanged()
                                    }
                                    if (Main_ViewModel.cue_index==Cue_List.size-1) {
                                        if (onetime) {
                                            onetime = false
                                            Main_ViewModel.cueGrayIndex=Cue_List.size-1
                                            binding.descripName.text = Cue_List[Cue_List.size-1].firework_name
                                            binding.nextDescripName.text = ""
                                            adapter_fire.notifyDataSetChanged()
                                        }
                                    }
                                }
                                Log.d("ColorChanger", "time:" + realTime+" index: "+Main_ViewModel.cue_index)
                            }
                        }

                    }

                }

            })
        }
        return binding.root
    }

    // Advances cue_index past following cues that fire in the same second, counting the skipped ones in cueIndexnumber
    fun IndexChange(cue: List<Cue>?) {
        // A null or empty list has no group. Otherwise cue_index must be inside it, else this
        // throws. k only caps the loop at the list size, while the comparisons use cue_index.
        if (cue.isNullOrEmpty()) return
        var k: Int = Main_ViewModel.cue_index
        // groupTime is the truncated second of the starting cue, and each following cue with the
        // same second is absorbed. For example, times [5,5,5,8] from index 0 end with cue_index 2
        // and cueIndexnumber raised by 2.
        var groupTime: Int = cue!![Main_ViewModel.cue_index].event_time_in_seconds.toString().toDouble().toInt()
        // The starting cue is the group's first, so previewTxt holds the first cue's name even
        // after cue_index moves on.
        previewTxt = cue[Main_ViewModel.cue_index].firework_name
        while (k < cue.size) {
            Log.d("CheckIndex", "in for Loop index: " + k)
            if (Main_ViewModel.cue_index<cue.size-1) {
                if (groupTime == cue[Main_ViewModel.cue_index + 1].event_time_in_seconds.toString()
                        .toDouble().toInt()
                ) {
                    cueIndexnumber++
                    Main_ViewModel.cue_index++
                } else {
                    break
                }
            }  else {
                break
            }
            k++
        }

      }
    override fun onResume() {
        super.onResume()
        Log.d("Databackground", "on resume fire" + " " + Main_ViewModel.show_Data)
    }


    /**
     * Integer division truncates, so 12999 ms gives 12 s; a null argument throws
     * NullPointerException.
     */
    private fun milliTosecond(millis: Long?): Int {
           return (millis!! / 1000L).toInt()
    }

    /**
     * Nothing is released here; the LiveData observers end with viewLifecycleOwner.
     */
    override fun onDestroyView() {

        super.onDestroyView()

    }



}
