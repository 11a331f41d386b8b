/*
 * Lets a user edit and publish a show's announcement in Firebase Realtime Database, styled by the
 * show's brand colors. onCreateView gets the activity-scoped view model and only when it already
 * holds show data does it apply colors, attach a listener on Shows/<CODE>/Message that mirrors the
 * stored text into the edit box, and wire the counter and the two buttons. postMessageFirebase
 * overwrites that same node, appends a per-user log entry, then reports the outcome in a branded
 * dialog. onResume reapplies the colors and onDestroyView detaches the listener.
 */
package com.ralroren.audioApp.Fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.FireBaseMessages.FirebaseShowMessege
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.FragmentAnnouncementBinding
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class Announcement : Fragment() {
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var binding: FragmentAnnouncementBinding
    private lateinit var database: FirebaseDatabase
    private lateinit var ref: DatabaseReference
    /**
     * Kept together with messageListener so onDestroyView can detach exactly the listener attached
     * in recieveDataFromFirebase; both stay null when show data was absent at view creation.
     */
    private var messageRef: DatabaseReference? = null
    private var messageListener: ValueEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAnnouncementBinding.inflate(layoutInflater)

        val api = RetrofitShowsObject.apiService
        val repository = ShowsRepository(api)
        database = FirebaseDatabase.getInstance()

        ref = database.reference

        // Scoped to the activity, so this fragment shares one MainActivity_ViewModel instance, and
        // its show_Data, with the activity; the factory is used only if no instance exists yet.
        Main_ViewModel = ViewModelProvider(
            requireActivity(), MainActivity_ViewModelFactory(repository)
        ).get(MainActivity_ViewModel::class.java)

        // Without show data nothing is styled, no listener is attached and neither button gets a
        // click handler; the bare view is still returned.
        if (Main_ViewModel.show_Data != null) {
            LayoutColorChange()
            recieveDataFromFirebase()

        // beforeTextChanged reports the length before the edit and the later callbacks overwrite
        // it with the new length, so typing a fifth character ends with "5 of 300 max characters".
        binding.editMsg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                binding.maxChar.text = "${charSequence?.length} of 300 max characters"
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                binding.maxChar.text = "${charSequence?.length} of 300 max characters"
            }

            override fun afterTextChanged(editable: Editable?) {
                binding.maxChar.text = "${editable?.length} of 300 max characters"
            }
        })

        // Clearing first matters: postMessageFirebase reads the box, so an empty message is
        // written, and istoast true lets the success path show the removed dialog.
        binding.editClear.setOnClickListener {

            binding.editMsg.text.clear()
            postMessageFirebase(true)

        }

        // With istoast false, a successful post of an empty box shows no dialog, while a non-empty
        // box shows the sent dialog.
        binding.btnAnnouncement.setOnClickListener {

            postMessageFirebase(false)

        }
        }
        return binding.root
    }

    private fun LayoutColorChange() {

        // Each brand color is applied only when non-empty and matching validHexColorPattern,
        // because Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        if (Main_ViewModel.show_Data?.brand?.isBrandPresent == true) {

            if (!Main_ViewModel.show_Data!!.brand.text_color.isNullOrEmpty()) {

                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.text_color!!)
                ) {

                    binding.subhead.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.text_color
                        )
                    )

                    binding.maxChar.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.text_color
                        )
                    )
                    binding.editMsg.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.text_color
                        )
                    )
                }
            }


            if (!Main_ViewModel.show_Data!!.brand.background_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.background_color!!)
                ) {
                    binding.editMsg.setBackgroundColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.background_color
                        )
                    )

                }

            }

            if (!Main_ViewModel.show_Data!!.brand.button_color.isNullOrEmpty()) {
                // Both button colors must match before any button styling happens; the text views
                // take the fill and text colors, and one outline shape is set as the foreground of
                // both buttons, drawn over their content.
                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.button_text_color!!)
                    && Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.button_color!!)
                ) {

                    val buttonShape = shapedrawable()
                    binding.editClear.foreground = buttonShape
                    binding.btnAnnouncement.foreground = buttonShape

                    binding.txtAnnouncement.setBackgroundColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_color
                        )
                    )
                    binding.txtAnnouncement.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_text_color
                        )
                    )

                    binding.txtClear.setBackgroundColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_color
                        )
                    )
                    binding.txtClear.setTextColor(
                        Color.parseColor(
                            Main_ViewModel.show_Data!!.brand.button_text_color
                        )
                    )


                    // This stroke-only drawable replaces the edit box background, including any
                    // color set from background_color above, leaving a 2-pixel border in the
                    // button color.
                    val yourShape = GradientDrawable()
                    yourShape.setStroke(2, Color.parseColor(
                        Main_ViewModel.show_Data!!.brand.button_color)
                    )
                    binding.editMsg.background = yourShape

                }

            }

        }


    }

    private fun shapedrawable(): Drawable {
        val shape = GradientDrawable()
        val smallestWidth =
            resources.configuration.smallestScreenWidthDp// Tablet-sized screens get a smaller radius and thinner stroke
        // A phone reporting 411 dp takes the else branch: 18 px radius and a 4 px stroke; 600 dp
        // or more gives 12 px and 3 px.
        if (smallestWidth >= 600) {
            shape.cornerRadius = 12f
            shape.setStroke(3, resources.getColorStateList(R.color.black1))

        } else {
            shape.cornerRadius = 18f
            shape.setStroke(4, resources.getColorStateList(R.color.black1))

        }

        return shape
    }

    /**
     * The listener stays attached while the view lives. It fires once with the current value and
     * again on every change, each time replacing the text in the edit box.
     */
    private fun recieveDataFromFirebase() {
        val parentRef: DatabaseReference = ref.child(Application.mainNode).child("Shows")
        // Code "ab12" maps to node AB12, the same node postMessageFirebase writes, so a posted
        // message flows back into the edit box through this listener.
        messageRef = parentRef.child(Main_ViewModel.show_Data!!.show_code.uppercase()).child("Message")
        messageListener = messageRef!!
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing node is only logged; the edit box keeps whatever it already shows.
                    if (dataSnapshot.exists()) {
                        val messageText = dataSnapshot.child("messageText").getValue(String::class.java)

                        // If the node exists but lacks messageText, getValue returns null and the
                        // box is emptied.
                        binding.editMsg.setText(messageText)

                    } else {
                        Log.d("CallFirebase", "Snapshot does not exist")
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    // Read failures, such as a denied permission, surface as a short toast
                    // carrying the database's message.
                    Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT).show()
                }


            })

    }

    /**
     * Builds a new dialog on each call showing the given text and an OK button that dismisses it;
     * each brand color is applied only when it is non-empty and valid, as in LayoutColorChange.
     */
    private fun feedBackAnnoucementPop(text : String) {
        val view = View.inflate(requireActivity(), R.layout.feedback_announcement_dialog, null)

        val alertDialog = AlertDialog.Builder(requireActivity()).create()

        // A transparent window lets the rounded background of the layout show instead of the
        // default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setView(view)
        // Touches outside the dialog don't dismiss it, so OK is the intended way out.
        alertDialog.setCanceledOnTouchOutside(false)

        val rl_feedback_ev = view.findViewById<RelativeLayout>(R.id.relative)
        val btnok = view.findViewById<Button>(R.id.btnok)
        val tvSelectColor = view.findViewById<TextView>(R.id.tvSelectColor)
        tvSelectColor.text = text

        alertDialog.show()

        // Reached only through postMessageFirebase's completion, whose triggering buttons are
        // wired only when show_Data was non-null in onCreateView; the !! assumes it still is.
        if (Main_ViewModel.show_Data!!.brand.isBrandPresent) {
            if (!Main_ViewModel.show_Data!!.brand.button_text_color.isNullOrEmpty() && Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.button_text_color)) {
                btnok.setTextColor(Color.parseColor(Main_ViewModel.show_Data!!.brand.button_text_color))
            }
            if (!Main_ViewModel.show_Data!!.brand.text_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.text_color!!)
                ) {

                    tvSelectColor.setTextColor(Color.parseColor(Main_ViewModel.show_Data!!.brand.text_color))
                }
            }
            if (!Main_ViewModel.show_Data!!.brand.background_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.background_color!!)
                ) {

                    val shape = GradientDrawable()
                    shape.cornerRadius = 25.0f
                    shape.setColor(Color.parseColor(Main_ViewModel.show_Data!!.brand.background_color))
                    rl_feedback_ev.background = shape
                }
            }
            if (!Main_ViewModel.show_Data!!.brand.button_color.isNullOrEmpty()) {
                if (Application.validHexColorPattern.matches(Main_ViewModel.show_Data!!.brand.button_color!!)
                ) {

                    val rectangle = GradientDrawable()
                    rectangle.cornerRadius = 20.0f
                    rectangle.setStroke(3, resources.getColorStateList(R.color.black1))
                    rectangle.setColor(Color.parseColor(Main_ViewModel.show_Data!!.brand.button_color))
                    btnok.background = rectangle

                }
            }


        }

        btnok.setOnClickListener { alertDialog.dismiss() }
    }


    /**
     * Writes the box text twice, as a new child under the user's session log and as an overwrite
     * of the show's Message node; only the second write's completion drives the dialog.
     */
    private fun postMessageFirebase(istoast:Boolean){
        val messageText = binding.editMsg.text.toString()
        val timestamp = Constants.dateString + "_" + Constants.timeString
        // Key taken from the current millisecond, so each post adds a new log entry (clock at 1234
        // ms gives event_1234), while the Shows node keeps only the latest message.
        val event = "event_" + System.currentTimeMillis()

        val firebaseShowMessege: FirebaseShowMessege = FirebaseShowMessege(messageText, timestamp)

        // Realtime Database keys may not contain '.', so each dot in the email becomes an
        // underscore to form a valid key.
        ref.child(Application.mainNode).child("Users").child(Application.email.replace(".", "_"))
            .child(Constants.sessionString).child(event).setValue(firebaseShowMessege)

        val parentRef: DatabaseReference = ref.child(Application.mainNode).child("Shows")
        parentRef.child(Main_ViewModel.show_Data!!.show_code.uppercase()).child("Message").setValue(firebaseShowMessege)
            .addOnCompleteListener { task: Task<Void?> ->
                if (task.isSuccessful) {
                    // The box is read when the write completes, not when it began: empty with
                    // istoast true shows removed, non-empty shows sent, empty with istoast false
                    // shows nothing.
                    if (binding.editMsg.text.isEmpty() && istoast){
                        feedBackAnnoucementPop(getString(R.string.pyro_announcement_removed))
                    }else{
                        if (binding.editMsg.text.isNotEmpty()) {
                        feedBackAnnoucementPop(getString(R.string.pyro_announcement_sent))
                    }
                }

                } else {
                    // Any failed write to the Shows node shows the unable-to-produce message,
                    // whatever istoast is.
                    feedBackAnnoucementPop(getString(R.string.pyro_announcement_unable_produce))
                }
            }
    }

    /**
     * Reapplies brand colors on every resume, picking up show_Data changes in the shared view
     * model; LayoutColorChange's safe call makes this a no-op when show_Data is null.
     */
    override fun onResume() {
        super.onResume()

        // Call functions on resume
        LayoutColorChange()


        Log.d(
            "Databackground",
            "on resume announcement ${Main_ViewModel.show_Data}"
        )
    }

    override fun onDestroyView() {
        // Detaching here stops onDataChange from writing into the edit box after this view is
        // gone; the let is skipped when no listener was attached.
        super.onDestroyView()
        // The next view attaches its own listener.
        messageListener?.let { messageRef?.removeEventListener(it) }

        Log.d(
            "DelayTime",
            "destroy"
        )

    }
}
