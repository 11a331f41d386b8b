/*
 * Builds two alert dialogs on inflated custom layouts, each with a transparent window background
 * and with outside-touch cancelling turned off. The deletion confirmation is shown at once and
 * closes itself from its button, while the loading dialog is returned unshown, so the caller owns
 * showing and dismissing it.
 */
package com.ralroren.audioApp.AllDiaLogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import com.ralroren.audioApp.R

object ConstantDialog {


        fun account_delete_successfull(context : Context){

            val inflater = LayoutInflater.from(context)
            // A null root means the layout's root layout params are not applied on inflation, and
            // the dialog takes the view through setView instead.
            val customLayout = inflater.inflate(R.layout.delete_account_successfull_dialog, null)

            val alertDialogBuilder = AlertDialog.Builder(context)
            val alertDialog = alertDialogBuilder.create()
            // Clearing the window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.setView(customLayout)

            // Only taps outside are blocked; the back key can still cancel, since setCancelable is
            // left at its default.
            alertDialog.setCanceledOnTouchOutside(false)
            val  successfull_btn : Button = customLayout.findViewById(R.id.successfull_delete)

            successfull_btn.setOnClickListener {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }


    /**
     * Builds with the CustomAlertDialog style but does not show the dialog.
     */
    fun loadingProgress(context : Context) : AlertDialog{

        val inflater = LayoutInflater.from(context)
        val customLayout = inflater.inflate(R.layout.progress_loader, null)

        val alertDialogBuilder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setView(customLayout)

        alertDialog.setCanceledOnTouchOutside(false)

        return alertDialog

    }
}
