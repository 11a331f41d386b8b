/*
 * Lists shows in a RecyclerView, each row titled with the custom name and the show code in upper
 * case. Tapping a row writes that show's code into the pin TextView passed to the constructor, so
 * this adapter and the screen that owns pin share that view.
 */
package com.ralroren.audioApp.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralroren.audioApp.DataModel.ShowInfo
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.SingleShowRowBinding

import java.util.Locale

class NearByAdapter(
    var ShowsList:List<ShowInfo>,
    var Main_ViewModel: MainActivity_ViewModel,
    var pin: TextView
) : RecyclerView.Adapter<NearByAdapter.ViewHolder>() {



    class ViewHolder(binding: SingleShowRowBinding) : RecyclerView.ViewHolder(binding.root) {
         val title: TextView = binding.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SingleShowRowBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = ShowsList[position]
        // Locale.ROOT keeps the uppercasing the same on every device locale, so "abc12" shows as
        // "ABC12".
        holder.title.text = "${item.customName} (${item.showCode.uppercase(Locale.ROOT)})"
        holder.itemView.setOnClickListener {
            // The code goes into pin as stored, not uppercased.
            pin.text = item.showCode
        }


    }

    override fun getItemCount(): Int {
        return ShowsList.size
    }
}
