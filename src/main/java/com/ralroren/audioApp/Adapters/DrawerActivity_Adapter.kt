/*
 * Fills the navigation drawer list, using the layout resource ids themselves as view types. For
 * one hard-coded email every item is a plain menu row. For any other email, the final item uses
 * the row_menu_last layout, and a tap on it calls onDeleteMenuItemClick. Plain rows show a
 * selected background when isSelected is set, and taps report the item and its position to
 * onMenuItemClick.
 */
package com.ralroren.audioApp.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.audioApp.DataModel.Menu
import com.ralroren.audioApp.R

import java.util.ArrayList

class DrawerActivity_Adapter(
    private val context: Context,
    private val data: ArrayList<Menu>,
    private val email: String,
    private val onclickMenu: DrawrerOnclickInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * viewType is always one of the layout ids returned by getItemViewType. Any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            R.layout.row_menu -> {
                val view = LayoutInflater.from(context).inflate(R.layout.row_menu, parent, false)
                return MenuClassViewHolder(view)
            }

            R.layout.row_menu_last -> {
                val view = LayoutInflater.from(context).inflate(R.layout.row_menu_last, parent, false)
                return LastMenuViewHolder(view)

            }

            else -> throw IllegalArgumentException("unknown view type $viewType")

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast matches the holder class that onCreateViewHolder built for the same layout id.
        when (getItemViewType(position)) {
            R.layout.row_menu -> {
                val menuClassViewHolder = holder as MenuClassViewHolder
                val menu = data[position]
                menuClassViewHolder.onBindViewHolder(menu, position)
            }

            R.layout.row_menu_last -> {
                val endLayoutViewHolder = holder as LastMenuViewHolder
                val menu = data[position]
                endLayoutViewHolder.onBindViewHolder(menu)
            }
        }

    }

    /**
     * With five items and a non-matching email, positions 0–3 get row_menu and position 4 gets
     * row_menu_last. With the matching email, all five get row_menu.
     */
    override fun getItemViewType(position: Int): Int {
        return if (email == "AndroidGuest@gmail.com") {
            R.layout.row_menu
        } else {
            if (position == data.size - 1) {
                R.layout.row_menu_last
            } else {
                R.layout.row_menu
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class MenuClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cnsLayout: ConstraintLayout = itemView.findViewById(R.id.cn_layout)
        private val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)


        fun onBindViewHolder(d: Menu, position: Int) {
            // Both branches set the background, so a recycled row never keeps another item's
            // selected look.
            if (d.isSelected) {
                cnsLayout.background = ContextCompat.getDrawable(context, R.drawable.menu_checked)
            }else{
                cnsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_color))
            }
            txtTitle.text = d.title
            // The listener is replaced on every bind so the captured item and position belong to
            // the current row. The position is the value at bind time.
            cnsLayout.setOnClickListener { onclickMenu.onMenuItemClick(d, position) }
        }


    }

    inner class LastMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cnsLayout: ConstraintLayout = itemView.findViewById(R.id.cons_layout_end)
        private val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)

        fun onBindViewHolder(d: Menu) {
            txtTitle.text = d.title

            // Only the item is reported here; the position is not passed on.
            cnsLayout.setOnClickListener { view: View? ->
                onclickMenu.onDeleteMenuItemClick(
                    d
                )
            }
        }

    }

    /**
     * Implemented by the adapter's owner to handle taps on plain rows and on the last row.
     */
    interface DrawrerOnclickInterface {
        fun onMenuItemClick(d: Menu, position: Int)
        fun onDeleteMenuItemClick(d: Menu)
    }
}
