/*
 * Lists cues in a RecyclerView with a formatted time and a name per row, and colors each row from
 * the view model's cueGrayIndex and cue_index as read at bind time. Rows up to cueGrayIndex are
 * gray, rows after it up to cue_index use bt_text_color, and the rest are white. cueList must be
 * non-null, because every access uses !!.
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

class CueDetail_Listener_Adapter(
    val context: Context,
    val cueList: List<Cue>?,
    var Main_ViewModel: MainActivity_ViewModel
) : RecyclerView.Adapter<CueDetail_Listener_Adapter.ViewHolder>() {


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
        // An empty or null event_time shows a fixed zero. Otherwise event_time_in_seconds goes
        // through its string form to a Double, which must parse.
        if (cueList!![position].event_time.isNullOrEmpty()){
            holder.timeLap.text = "0m 0.0s"
        } else{
            holder.timeLap.text = formatFromSeconds(cueList[position].event_time_in_seconds.toString().toDouble())

        }
        // An empty or null name is shown as an empty label.
        if (cueList[position].firework_name.isNullOrEmpty()){
            holder.describetxt.text =""
        }else{
            holder.describetxt.text  = cueList[position].firework_name
        }

        // Each branch sets all five colors, so recycled holders don't carry colors over from other
        // rows.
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
            holder.background.setBackgroundColor(context.getColor(R.color.white))
            holder.describetxt.setBackgroundColor(context.getColor(R.color.white))
            holder.timeLap.setBackgroundColor(context.getColor(R.color.white))
            holder.describetxt.setTextColor(context.getColor(R.color.color_text_list))
            holder.timeLap.setTextColor(context.getColor(R.color.color_text_list))
        }

        // This runs after the gray/white choice and overrides it: with cueGrayIndex 1 and
        // cue_index 3, rows 2 and 3 get bt_text_color.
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
        // Throws if cueList is null. An empty list gives no rows.
        return cueList!!.size
    }

    // Takes a time in seconds and formats it as minutes, seconds and tenths.
    fun formatFromSeconds(timeInSeconds: Double): String {
        // Truncates to whole tenths: 12.37 s becomes 12370, then 123.7, then 123, then 12300 ms,
        // so tenths is 3 and seconds is 12.
        val millis: Int = (((timeInSeconds * 1000).toFloat() / 100).toInt() * 100).toFloat().toInt()
        val hundredths = (millis) / 10 % 100
        val tenths = hundredths / 10
        val seconds = millis / 1000 % 60
        val minutes = (millis / 60000) % 60
        // %2d space-pads the minutes, so 12.37 s prints as " 0m 12.3s".
        return String.format("%2dm %02d.%01ds", minutes, seconds, tenths)
    }
}
