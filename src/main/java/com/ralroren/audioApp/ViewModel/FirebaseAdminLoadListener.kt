/*
 * Checks an entered pin against each AccessCodes child of a database snapshot. The first match
 * turns on Application.accessAdmin, refreshes the shows list adapter and reports success through
 * adminAccess. If nothing matches, one invalid-pin message is shown after every child has been
 * checked.
 */
package com.ralroren.audioApp.ViewModel

import android.app.Activity
import android.util.Log
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.AccessCodes
import com.ralroren.audioApp.activity.MainActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FirebaseAdminLoadListener(
    private val code: String,
    private val model: MainActivity_ViewModel,
    private val activity: Activity
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        Log.d("FirebaseAccessData", "Data: " + snapshot.children)
        for (data in snapshot.children) {
            val dataReturned = data.getValue(AccessCodes::class.java)
            if (dataReturned!!.pin == code) {
                Application.accessAdmin = true
                MainActivity.showsdataAdapter.notifyDataSetChanged()
                model.adminAccess("Admin access granted!", activity)
                // Returning at once stops the loop, so a match never also shows the invalid-pin
                // message, and several children with the same pin grant access only once.
                return
            }
        }
        model.adminAccess(
            "Invalid pin please try again with correct pin code, or contact app admin.",
            activity
        )
    }

    override fun onCancelled(error: DatabaseError) {
        TODO("Not yet implemented")
    }
}
