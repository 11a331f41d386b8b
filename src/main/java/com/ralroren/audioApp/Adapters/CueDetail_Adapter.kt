/*
 * Shows cues in a RecyclerView, each row giving a formatted time and a name, and colors each row
 * from cueGrayIndex and cue_index in MainActivity_ViewModel. onBindViewHolder reads both indices
 * at bind time, so colors only change when rows are rebound after those values change. cueList is
 * nullable, but every use dereferences it with !!, so it must be non-null before the list is laid
 * out.
 */
package com.ralroren.audioApp.Adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.audioApp.DataModel.Cue
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.ShootingTimeDescribeBinding

class CueDetail_Adapter(
    val context: Context,
    val cueList: List<Cue>?,
    var Main_ViewModel: MainActivity_ViewModel
) : RecyclerView.Adapter<CueDetail_Adapter.ViewHolder>() {


    /**
     * Keeps the time, name and background views from the row binding so each bind reaches them
     * directly.
     */
    class ViewHolder(binding: ShootingTimeDescribeBinding) : RecyclerView.ViewHolder(binding.root) {
        val timeLap: TextView = binding.timingLap
        val describetxt: TextView = binding.describeText
        val background: ConstraintLayout = binding.fireBg
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ShootingTimeDescribeBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty or null event_time shows a fixed zero time. Otherwise the time comes from
        // event_time_in_seconds, turned into a Double through its string form, so that form has to
        // parse as a number.
        if (cueList!![position].event_time.isNullOrEmpty()){
            holder.timeLap.text = "0m 0.0s"
        }else{
            holder.timeLap.text = formatFromSeconds(cueList[position].event_time_in_seconds.toString().toDouble())
            Log.d("Description","position ${position} true timeLap ${cueList[position].event_time}")
        }

        // Both branches show the name unchanged and log it.
        if (cueList[position].firework_name.isNullOrEmpty()){
            holder.describetxt.text = cueList[position].firework_name
            Log.d("Description","position ${position} timeLap ${cueList[position].event_time} name ${cueList[position].firework_name}")
        }else{
            holder.describetxt.text  = cueList[position].firework_name
            Log.d("Description","position ${position} timeLap ${cueList[position].event_time} name ${cueList[position].firework_name}")
        }

        // Each branch sets all five colors, so a recycled holder never keeps the look of an
        // earlier row.
        if (position <= Main_ViewModel.cueGrayIndex) {
            Log.d(
                "ColorChangerone",
                "on adapter gray index: ${Main_ViewModel.cueGrayIndex} blue: ${Main_ViewModel.cueGrayIndex}"
            )
            holder.background.setBackgroundColor(context.getColor(R.color.color_gray))
            holder.describetxt.setBackgroundColor(context.getColor(R.color.color_gray))
            holder.timeLap.setBackgroundColor(context.getColor(R.color.color_gray))
            holder.describetxt.setTextColor(context.getColor(R.color.colorWhite))
            holder.timeLap.setTextColor(context.getColor(R.color.colorWhite))
        } else {
            holder.background.setBackgroundColor(context.getColor(R.color.fireworkWhiteBlack))
            holder.describetxt.setBackgroundColor(context.getColor(R.color.fireworkWhiteBlack))
            holder.timeLap.setBackgroundColor(context.getColor(R.color.fireworkWhiteBlack))
            holder.describetxt.setTextColor(context.getColor(R.color.color_text_list))
            holder.timeLap.setTextColor(context.getColor(R.color.color_text_list))
        }

        // This overrides the band just above the gray rows: with cueGrayIndex 2 and cue_index 4,
        // rows 0–2 are gray, rows 3–4 use bt_text_color, and row 5 onward keeps the default
        // colors.
        if (position > Main_ViewModel.cueGrayIndex && position <= Main_ViewModel.cue_index) {
            Log.d(
                "ColorChangeText",
                "on adapter gray1 index: ${Main_ViewModel.cueGrayIndex} blue1: ${Main_ViewModel.cueGrayIndex}"
            )
            holder.background.setBackgroundColor(context.getColor(R.color.bt_text_color))
            holder.describetxt.setBackgroundColor(context.getColor(R.color.bt_text_color))
            holder.timeLap.setBackgroundColor(context.getColor(R.color.bt_text_color))
            holder.describetxt.setTextColor(context.getColor(R.color.colorWhite))
            holder.timeLap.setTextColor(context.getColor(R.color.colorWhite))
        }


    }

    override fun getItemCount(): Int {
        return cueList!!.size
    }

    // Takes a time in seconds and formats it as minutes, seconds and tenths.
    fun formatFromSeconds(timeInSeconds: Double): String {
        // Truncates to whole tenths of a second: 75.34 s gives 75340 ms, 753.4 after dividing by
        // 100, 753 after toInt, and 75300 ms.
        val millis: Int = (((timeInSeconds * 1000).toFloat() / 100).toInt() * 100).toFloat().toInt()
        // Continuing the example: 75300 / 10 % 100 = 30, so tenths = 3.
        val hundredths = (millis) / 10 % 100
        val tenths = hundredths / 10
        // 75300 / 1000 = 75, and % 60 leaves 15 seconds.
        val seconds = millis / 1000 % 60
        // 75300 / 60000 = 1 minute. The % 60 wraps at an hour, so 3600 s shows 0 minutes.
        val minutes = (millis / 60000) % 60
        // %2d pads the minutes to two places with a space, giving " 1m 15.3s" for the example.
        return String.format("%2dm %02d.%01ds", minutes, seconds, tenths)
    }
}
