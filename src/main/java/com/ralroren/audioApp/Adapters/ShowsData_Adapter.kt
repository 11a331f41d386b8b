/*
 * Lists shows in a RecyclerView, one row per entry of ShowsList, labelled with the custom name and
 * the upper-cased show code. The share icon builds a short Firebase dynamic link for the show. It
 * checks the Realtime Database node mainNode/Share/Deeplink/<encoded code>, stores the link there
 * when the node is empty, and then opens a plain-text share intent. Tapping the name is gated by
 * network state and the global Application.clickstop flag. It runs the view model's update check
 * on the IO dispatcher, then on Main chooses between saving an update, offering a redownload
 * dialog or opening the show popup.
 */
package com.ralroren.audioApp.Adapters

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.R
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ShowsList backs both getItemCount and binding, and it is reordered in place when an unbranded
 * show is opened.
 */
class ShowsData_Adapter(
    val adaptercontext: MainActivity,
    var ShowsList: MutableList<Showss>,
    var Main_ViewModel: MainActivity_ViewModel,
) : RecyclerView.Adapter<ShowsData_Adapter.myviewholder>() {

    /**
     * One dialog is shared by every row. Each branch of a name tap dismisses it.
     */
    var progress = ProgressDialog(adaptercontext, R.style.AppCompatAlertDialogStyle)
    val pathlocation = adaptercontext.filesDir.absolutePath+"/hs_files/"
    /**
     * This flag is shared by every row's share listener, not kept per show. It is set just before
     * the listener writes a link, so the change event caused by that write can be recognised and
     * skipped.
     */
    var sendLinkFirebase = false

    val database: FirebaseDatabase = FirebaseDatabase.getInstance()
    val databaseReference: DatabaseReference = database.reference

    class myviewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val showName: TextView = itemView.findViewById(R.id.title)
        val shareLink: ImageView = itemView.findViewById(R.id.share_deeplink)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myviewholder {
        return myviewholder(LayoutInflater.from(parent.context).inflate(R.layout.single_show_row,parent,false))
    }

    override fun onBindViewHolder(holder: myviewholder, position: Int) {
        //set the data to the textview from arraylist

        val showListTemp = ShowsList[position]

        // For example, custom_name "Gala" with show_code "ab12" is shown as "Gala (AB12)".
        holder.showName.setText(showListTemp.custom_name + " (" + showListTemp.show_code.uppercase() + ")")

        Log.d("Email","${showListTemp}")
        // The icon stays visible only for the show's owner, when accessAdmin is set, or for
        // MainActivity.adminEmail. Visibility is set in both branches because recycled views keep
        // their previous state.
        if (Application.email != showListTemp.owners_email && !Application.accessAdmin && Application.email!=MainActivity.adminEmail) {
            holder.shareLink.visibility = View.GONE
        } else {
            holder.shareLink.visibility = View.VISIBLE
        }

        holder.shareLink.setOnClickListener{
            // The encoded code is used both in the link URL and as the database child key. For
            // example, "a b" becomes "a+b".
            val encodeShowCode = URLEncoder.encode(showListTemp.show_code, StandardCharsets.UTF_8.toString())
            // The short link is built asynchronously. Android falls back to playStoreLink with
            // minimum version 1. If the task fails, the complete listener does nothing and no
            // share happens.
            val deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(Application.deeplinkLink + encodeShowCode))
                .setDomainUriPrefix(Application.deeplinkDomain)
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder(Application.appPackage)
                        .setFallbackUrl(Uri.parse(Application.playStoreLink))
                        .setMinimumVersion(1)
                    .build())
                .setIosParameters(DynamicLink.IosParameters.Builder(Application.iosPackage).setAppStoreId(Application.iosStoreId).build())
                .buildShortDynamicLink()
                .addOnCompleteListener{ task ->
                    if (task.isSuccessful){

                        val shortLink = task.result?.shortLink
                        val previewLink = task.result?.previewLink

                        // The listener stays registered only until the link is shared (and, when
                        // this tap stores the link, until that write's own change event is skipped).
                        databaseReference.child(Application.mainNode).child("Share").child("Deeplink").child(encodeShowCode).addValueEventListener(object : ValueEventListener {
                            // A value listener fires once at once with the node's current value,
                            // then again on every change, until it is removed.
                            override fun onDataChange(snapshot: DataSnapshot) {
                                // Skip the change event caused by storing the link ourselves
                                if(sendLinkFirebase){
                                    // On a tap that stores a link, the first event finds the node
                                    // empty, writes and shares. The write's own event then lands
                                    // here, clears the flag and unregisters the listener.
                                    sendLinkFirebase = false
                                    databaseReference.child(Application.mainNode).child("Share").child("Deeplink").child(encodeShowCode).removeEventListener(this)
                                    return
                                }
                                // snapshot.value is null when the node does not exist, which leads
                                // to the store-and-share branch.
                                val firebaseDeeplink = snapshot.value?.toString()
                                if(firebaseDeeplink.isNullOrEmpty()){
                                    sendLinkFirebase = true
                                    // The text below shares the freshly built shortLink, not the
                                    // value read from the database, in both branches.
                                    databaseReference.child(Application.mainNode).child("Share").child("Deeplink").child(encodeShowCode).setValue(shortLink.toString())

                                    //Share Link
                                    val linkText = "To download our show you can use this show code: "+showListTemp.show_code+" or download directly using this link: "+shortLink
                                    // The implicit ACTION_SEND intent is started directly from the
                                    // activity with plain text, so the system picks the receiving
                                    // app.
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_SEND
                                    intent.putExtra(Intent.EXTRA_TEXT, linkText)
                                    intent.type = "text/plain"
                                    adaptercontext.startActivity(intent)

                                }else{
                                    // A link is already stored, so the listener is removed at once
                                    // and this event is the only one handled.
                                    databaseReference.child(Application.mainNode).child("Share").child("Deeplink").child(encodeShowCode).removeEventListener(this)

                                    //Share Link
                                    val linkText = "To download our show you can use this show code: "+showListTemp.show_code+" or download directly using this link: "+shortLink
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_SEND
                                    intent.putExtra(Intent.EXTRA_TEXT, linkText)
                                    intent.type = "text/plain"
                                    adaptercontext.startActivity(intent)

                                }
                            }

                            // Errors are ignored, and the listener stays registered.
                            override fun onCancelled(error: DatabaseError) {

                            }
                        })
                    }
                }
        }


        holder.showName.setOnClickListener {
            // The name tap proceeds only when the network is connected and Application.clickstop
            // is still true.
            if (Constants.isNetworkConnected(
                    adaptercontext
                ) && Application.clickstop
            ) {

                // Clearing clickstop makes later taps fall into the else branch, which shows no
                // toast while clickstop is false.
                Application.clickstop = false
                progress.show()
                progress.setCancelable(false)
                progress.setMessage("Opening show, please wait...")
                // Each tap starts its own scope, so updateDataChecker runs off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val checkUpdate = Main_ViewModel.updateDataChecker(showListTemp,adaptercontext)

                    // cancel() only marks this scope cancelled. Cancellation is cooperative, so
                    // the steps after it still run unless they reach a suspension point.
                    withContext(Dispatchers.Main){
                        var stopInput = false
                        // A pending update, or a show with no users_UUID, takes this branch. It
                        // relies on Main_ViewModel.update being non-null, or the !! below throws.
                        if(checkUpdate||showListTemp.users_UUID.isNullOrEmpty()){
                            progress.dismiss()
                            cancel()
                            if (showListTemp.users_UUID.isNullOrEmpty()) Main_ViewModel.audio_check = (
                                true
                            )
                            MainActivity.smptshow = false
                            Main_ViewModel.saveData(Main_ViewModel.update!!, adaptercontext)
                            // This stops the audio checks below from also running for the same
                            // tap.
                            stopInput = true
                        }
                        if(!stopInput){
                            cancel()
                            Log.d("AudioLength", "show code: "+showListTemp.show_code+" and audio length: "+showListTemp.audioSize+" and timecode audio lenght: "+showListTemp.timecodeAudioSize)
                            // Either flag in the pair being true means audio is incomplete. Both
                            // flags are passed on to the redownload dialog.
                            val audioComplete = Main_ViewModel.CheckAudioIsCompleteDownloaded(showListTemp,adaptercontext)

                            if(audioComplete.first||audioComplete.second){
                                // The show's index is recorded before the dialog opens.
                                Main_ViewModel.index = Main_ViewModel.CheckShowExist(showListTemp.show_code)

                                progress.dismiss()
                                // A pending update from the view model is offered in place of the
                                // tapped show when one exists.
                                if (Main_ViewModel.update != null) {
                                    Main_ViewModel.redownloadIncompleteDialog(
                                        adaptercontext,
                                        Main_ViewModel.update!!,
                                        audioComplete.first,
                                        audioComplete.second
                                    )
                                } else {
                                    Main_ViewModel.redownloadIncompleteDialog(
                                        adaptercontext,
                                        showListTemp,
                                        audioComplete.first,
                                        audioComplete.second
                                    )
                                }
                            }else{
                                // Branded and unbranded shows both open the popup. Only unbranded
                                // shows are moved to the top of the list.
                                if(showListTemp.brand.isBrandPresent){
                                    cancel()
                                    progress.dismiss()

                                    Main_ViewModel.listenAndControlShowPopup(
                                        showListTemp,
                                        adaptercontext
                                    )

                                }else{
                                    cancel()
                                    progress.dismiss()
                                    Main_ViewModel.listenAndControlShowPopup(
                                        showListTemp,
                                        adaptercontext
                                    )

                                    // The show itself is removed, as the position captured at
                                    // bind time may be stale. For example, tapping
                                    // index 3 of [A, B, C, D] gives [D, A, B, C].
                                    ShowsList.remove(showListTemp)
                                    ShowsList.add(0, showListTemp)

                                    // The current MainActivity.showsLists is passed to
                                    // convertToBytesFileTbl right after the reorder.
                                    Constants.convertToBytesFileTbl(
                                        adaptercontext,
                                        MainActivity.showsLists,
                                        Application.folderName
                                    )
                                }
                                // The whole list is rebound because a row may have moved. This
                                // runs for branded shows too.
                                notifyDataSetChanged()
                            }

                        }
                    }
                }
            }else {
                // The offline toast appears only when no other open is in progress. A tap while
                // clickstop is false is silently ignored.
                if (Application.clickstop) {
                    Toast.makeText(
                        adaptercontext,
                        "Internet's not connected!!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return ShowsList.size
    }
}
