/*
 * Waits for the admin PinView to hold exactly four characters, then sends the pin to the view
 * model to be checked, hides the keyboard, clears the field and closes the dialog.
 */
package com.ralroren.audioApp.ViewModel

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import com.chaos.view.PinView

class AdminPinWatcher(
    private val adminText: PinView,
    private val model: MainActivity_ViewModel,
    private val mainActivity: Activity,
    private val dialog: AlertDialog
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.length
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.length
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the PinView's own text rather than s, and only a length of exactly 4 acts, so 3 or
        // 5 characters change nothing.
        val pinText = adminText.text.toString()
        if (pinText.length == 4) {
            // A complete 4-digit pin was entered: verify it and close the dialog
            model.FirebaseAdminLoad(pinText, mainActivity)
            model.closekeyboard(mainActivity)
            adminText.setText("")
            dialog.dismiss()
        }
    }
}
