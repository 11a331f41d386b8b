/*
 * Shows one show's details screen, with optional brand styling, and turns its buttons into
 * navigation to the control, audio, sponsor video, map, feedback and terms screens or dialogs.
 * onCreateView hides the host activity's own views, takes the show from the activity-scoped view
 * model, binds the drawer, then calls setApiDataInNewUI to fill the views and attach a live
 * Firebase message listener, and only after that applies brand images and colours or the default
 * look. The screen shares state through MainActivity's companion fields (showsLists, drawer,
 * goDirectListener) and the Application flag imageOneTimeLoad. onDestroyView undoes the activity
 * changes and detaches the listener, and onDestroy sets the image flag back.
 */
package com.ralroren.audioApp.Fragment

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Application.Companion.accessAdmin
import com.ralroren.audioApp.Application.Companion.email
import com.ralroren.audioApp.Application.Companion.folderName
import com.ralroren.audioApp.Application.Companion.mainNode
import com.ralroren.audioApp.Application.Companion.validHexColorPattern
import com.ralroren.audioApp.Constants.Companion.checkTimeFromat
import com.ralroren.audioApp.Constants.Companion.convertToBytesFileTbl
import com.ralroren.audioApp.Constants.Companion.formatDateToString
import com.ralroren.audioApp.DataModel.Brand
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.databinding.FragmentBrandShowingBinding
import com.ralroren.audioApp.globleUI.UI
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Takes no fragment arguments: everything it shows is read from Main_ViewModel.show_Data in the
 * activity-scoped view model.
 */
class Brand_showing : Fragment() {
    private lateinit var binding: FragmentBrandShowingBinding
    private lateinit var Main_ViewModel: MainActivity_ViewModel
    private lateinit var database: FirebaseDatabase
    private lateinit var ref: DatabaseReference
    /**
     * A single dialog serves both the header and the footer image loads, and either load's
     * listener dismisses it.
     */
    private var progress: ProgressDialog? = null
    /**
     * Both the reference and the listener are kept so that onDestroyView can detach exactly this
     * listener.
     */
    private var messageRef: DatabaseReference? = null
    private var messageListener: ValueEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment's own layoutInflater is used and no container is passed, so the root comes
        // back unattached and the fragment manager adds it.
        binding = FragmentBrandShowingBinding.inflate(layoutInflater)
        // While this screen is up, the activity's pin, QR, list and navigation views are hidden;
        // onResume hides them again and onDestroyView makes them visible.
        val activity = activity as? MainActivity
        if (activity != null) {
            activity.view_pin.visibility = View.GONE
            activity.view_Qr.visibility = View.GONE
            activity.view_recycle_layout.visibility = View.GONE
            activity.view_navigation_drawn.visibility = View.GONE
        }
        catsLog("onCreateView")
        // The dialog is only created here; it is shown only when a brand header or footer image
        // has to be loaded.
        progress = ProgressDialog(context, R.style.AppCompatAlertDialogStyle)
        // requireActivity() scopes the view model to the activity, so show_Data is the same
        // instance other screens read; the factory is used only when no instance exists yet.
        Main_ViewModel = ViewModelProvider(requireActivity(), MainActivity_ViewModelFactory(ShowsRepository(RetrofitShowsObject.apiService))).get(MainActivity_ViewModel::class.java)
        // The drawer is bound before any data is read, so the toggle works even when show_Data is
        // missing.
        openDrawerMenu()
        val show_Data = Main_ViewModel.show_Data
        if (show_Data == null) {
            // popBackStack only queues the pop, so the rest of this method still runs: with null
            // data setApiDataInNewUI does nothing and the else branch below applies the default
            // header and footer look.
            requireActivity().supportFragmentManager.popBackStack()
        }
        database = FirebaseDatabase.getInstance()
        ref = database.reference
        // The data is filled in before the brand styling, so the brand branch can override
        // visibilities set there, such as timezone going from INVISIBLE to GONE.
        setApiDataInNewUI(show_Data)

        val brandData: Brand? = show_Data?.brand
        // isBrandPresent gates all custom images and colours; a brand object with the flag false
        // gets the default look.
        if (brandData != null && brandData.isBrandPresent) {
            resizeSmallTablet()
            val headerImage = brandData.header_image
            if (!headerImage.isNullOrEmpty()) {
                progress!!.show()
                progress!!.setCancelable(false)
                progress?.setMessage(getString(R.string.loading_images))
                val builder = Glide.with(requireActivity()).load(brandData.header_image)
                // When imageOneTimeLoad is true, the request asks Glide for the AUTOMATIC disk
                // cache strategy; otherwise Glide's default applies.
                if (Application.imageOneTimeLoad) {
                    builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                }
                // The listener only dismisses the dialog, on failure or success, and returns false
                // so that Glide still places the result on the target itself.
                builder.addListener(object : RequestListener<android.graphics.drawable.Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean): Boolean {
                        progress?.dismiss()
                        return false
                    }
                    override fun onResourceReady(resource: android.graphics.drawable.Drawable, model: Any, target: Target<android.graphics.drawable.Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progress?.dismiss()
                        return false
                    }
                }).into(binding.headerImage)
            }
            // Sets the description's height as a fraction of the parent: 13% on screens shorter
            // than 750dp and 17% on taller ones.
            val scrollParams = binding.scrollView2.layoutParams as ConstraintLayout.LayoutParams
            if (uiAlignmentwithScreen()) {
                scrollParams.matchConstraintPercentHeight = 0.13f
            } else {
                scrollParams.matchConstraintPercentHeight = 0.17f
            }
            binding.scrollView2.layoutParams = scrollParams

            // The !! cannot fail here, because brandData was read from show_Data. GONE collapses
            // the space that setApiDataInNewUI's INVISIBLE kept.
            if (show_Data!!.show_date_time.isNullOrEmpty()) {
                binding.timezone.visibility = View.GONE
            }
            val footerImage = brandData.footer_image
            if (!footerImage.isNullOrEmpty()) {
                progress!!.show()
                progress!!.setCancelable(false)
                progress?.setMessage(getString(R.string.loading_images))
                val builder = Glide.with(requireActivity()).load(brandData.footer_image)
                if (Application.imageOneTimeLoad) {
                    builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                }
                builder.addListener(object : RequestListener<android.graphics.drawable.Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>, isFirstResource: Boolean): Boolean {
                        progress?.dismiss()
                        return false
                    }
                    override fun onResourceReady(resource: android.graphics.drawable.Drawable, model: Any, target: Target<android.graphics.drawable.Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progress?.dismiss()
                        return false
                    }
                }).into(binding.footerImage)
            }
            val backgroundColor = brandData.background_color
            if (!backgroundColor.isNullOrEmpty()) {
                // Only strings that match validHexColorPattern reach Color.parseColor, which
                // throws IllegalArgumentException on a string it can't parse.
                if (validHexColorPattern.matches(backgroundColor)) {
                    binding.mainBg.setBackgroundColor(Color.parseColor(backgroundColor))
                    binding.brandBg.setBackgroundColor(Color.parseColor(backgroundColor))
                    binding.newLayout.setBackgroundColor(Color.parseColor(backgroundColor))
                    (activity as? MainActivity)?.view_mainColor?.setBackgroundColor(Color.parseColor(backgroundColor))
                }
            }
            val headingColor = brandData.heading_color
            if (!headingColor.isNullOrEmpty()) {
                if (validHexColorPattern.matches(headingColor)) {
                    binding.brandName.setTextColor(Color.parseColor(headingColor))
                    binding.brandLink.setTextColor(Color.parseColor(headingColor))
                    binding.brandLink.setLinkTextColor(Color.parseColor(headingColor))
                    binding.timezone.setTextColor(Color.parseColor(headingColor))
                    binding.termAndCondition.setTextColor(Color.parseColor(headingColor))
                }
            }
            val textColor = brandData.text_color
            // A blank text colour is skipped here by isNullOrBlank, while the other colours are
            // checked with isNullOrEmpty.
            if (!textColor.isNullOrBlank()) {
                if (validHexColorPattern.matches(textColor)) {
                    // The drawer toggle is an image, so it is tinted through a colour filter
                    // rather than a text colour.
                    binding.drawerToggle.setColorFilter(Color.parseColor(textColor))
                    binding.address1.setTextColor(Color.parseColor(textColor))
                    binding.cityState.setTextColor(Color.parseColor(textColor))
                    binding.address2.setTextColor(Color.parseColor(textColor))
                    binding.cityState.setTextColor(Color.parseColor(textColor))
                    binding.scrollView2.setTextColor(Color.parseColor(textColor))
                }
            }
            val buttonTextColor = brandData.button_text_color
            if (!buttonTextColor.isNullOrEmpty()) {
                if (validHexColorPattern.matches(buttonTextColor)) {
                    binding.btnControlTheShow.setTextColor(Color.parseColor(buttonTextColor))
                    binding.btnMapDirection.setTextColor(Color.parseColor(buttonTextColor))
                    binding.btnListenToShow.setTextColor(Color.parseColor(buttonTextColor))
                    binding.btnSposerVideo.setTextColor(Color.parseColor(buttonTextColor))
                    binding.btnShowFeedback.setTextColor(Color.parseColor(buttonTextColor))
                    binding.btnExtraBtn.setTextColor(Color.parseColor(buttonTextColor))
                }
            }
            val buttonColor = brandData.button_color
            if (!buttonColor.isNullOrEmpty()) {
                if (validHexColorPattern.matches(buttonColor)) {
                    // backgroundTintList recolours each button's background while keeping its
                    // drawable shape.
                    binding.btnControlTheShow.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                    binding.btnMapDirection.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                    binding.btnListenToShow.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                    binding.btnSposerVideo.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                    binding.btnShowFeedback.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                    binding.btnExtraBtn.backgroundTintList = ColorStateList.valueOf(Color.parseColor(buttonColor))
                }
            }
        } else {
            // Set default colors when brand isn't present
            val layoutParams = binding.footerImage.layoutParams as ConstraintLayout.LayoutParams
            // Without a brand, the footer takes 8% of the height on short screens and 10% on tall
            // ones, and both image areas are filled with login_backgound.
            if (uiAlignmentwithScreen()) {
                layoutParams.matchConstraintPercentHeight = 0.08f
            } else {
                layoutParams.matchConstraintPercentHeight = 0.10f
            }
            binding.footerImage.layoutParams = layoutParams
            binding.footerImage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.login_backgound))
            binding.headerImage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.login_backgound))
        }
        return binding.root
    }

    /**
     * Only on tablets where UI.findScreenSize() is at most 600F, shrinks the footer and the top
     * area to 11% of the parent height; the params are assigned back so the change takes effect.
     */
    private fun resizeSmallTablet() {
        if (Main_ViewModel.isTablet && UI.findScreenSize() <= 600F) {
            val footerImageParms = binding.footerImage.layoutParams as ConstraintLayout.LayoutParams
            val topImageParms = binding.top.layoutParams as ConstraintLayout.LayoutParams
            footerImageParms.matchConstraintPercentHeight = 0.11f
            topImageParms.matchConstraintPercentHeight = 0.11f
            binding.footerImage.layoutParams = footerImageParms
            binding.top.layoutParams = topImageParms
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catsLog("onCreate")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catsLog("onAttach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        catsLog("onViewCreated")
    }

    /**
     * Lifecycle tracing under the FragmentLog tag.
     */
    fun catsLog(text: String) {
        Log.d("FragmentLog", text)
    }
    /**
     * Points MainActivity's shared drawer and menu recycler at this layout's own drawer, locked
     * closed so a swipe can't open it; the toggle button is the only way in. onDestroyView points
     * drawer back at the activity's drawerEnable.
     */
    private fun openDrawerMenu() {
        MainActivity.recycler_menues = binding.drawerAct.recyclerDrawrer
        MainActivity.drawer = binding.drawerLayout
        MainActivity.drawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        Main_ViewModel.loadDrawerMenu(requireActivity(), 0)
        binding.drawerToggle.setOnClickListener {
            if (MainActivity.drawer!!.isDrawerOpen(Gravity.START)) {
                MainActivity.drawer!!.closeDrawer(Gravity.START)
            } else {
                MainActivity.drawer!!.openDrawer(Gravity.START)
            }
        }
    }
    /**
     * Returns true when the screen height in dp is below 750. The two flags are complements, so
     * this is heightDp < 750: 1920px at density 3.0 is 640dp and returns true, while 2400px at
     * density 2.625 is about 914dp and returns false.
     */
    fun uiAlignmentwithScreen(): Boolean {
        val displayMetrics = resources.displayMetrics
        val heightDp = displayMetrics.heightPixels / displayMetrics.density
        val isTall = heightDp >= 750f
        val isShort = heightDp < 750f
        if (isTall) {
            return false
        } else
            if (isShort) {
                return true
            } else {
                return false
            }
    }
    fun extractDomainWithoutWWW(url: String): String {
        val cleanedUrl = url.trim().replace("\\s+".toRegex(), "") // remove all whitespace inside URL
        val withoutProtocol = cleanedUrl.replace("^https?://(www\\.)?".toRegex(), "").split("/")[0]
        return if (withoutProtocol.startsWith("www.")) {
            withoutProtocol.substring(4)
        } else {
            withoutProtocol
        }
    }
    /**
     * Fills every data-driven view and wires every button. With null data it does nothing, and the
     * views keep their layout defaults.
     */
    private fun setApiDataInNewUI(show_Data: Showss?) {
        if (show_Data != null) {
            val showCode: String = show_Data.show_code
            // Reads mainNode/Shows/<show code upper-cased>/Message. addValueEventListener fires
            // once with the current value and again on every later change, so the announcement
            // updates live until onDestroyView removes the listener.
            messageRef = ref.child(mainNode).child("Shows").child(showCode.uppercase()).child("Message")
            messageListener = messageRef!!
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // When the Message node is missing, the announcement views are left as
                        // they are and only a log line is written.
                        if (snapshot.exists()) {
                            val messageText: String? =
                                snapshot.child("messageText").getValue(String::class.java)
                            val messageDateTime: String? =
                                snapshot.child("messageDateTime").getValue(String::class.java)
                            val date = messageDateTime?.let { formatDateToString(it) }
                            date?.lowercase()
                            if (messageDateTime?.endsWith("Z") == true) {
                                checkTimeFromat(messageDateTime)
                            }
                            // A blank message keeps the announcement's space (INVISIBLE) and
                            // clears the tooltip's text, so an earlier message disappears when it
                            // is removed live.
                            if (messageText.isNullOrBlank()) {
                                binding.announcmentLayout.visibility = View.INVISIBLE
                                binding.infootooltip.text.clear()
                            } else {
                                binding.announcmentLayout.visibility = View.VISIBLE
                                // Reads show_Data again from the view model rather than from the
                                // captured parameter; branded shows get a 70% opaque announcement.
                                val show_Data: Showss? = Main_ViewModel.show_Data
                                val check: Boolean = show_Data?.brand?.isBrandPresent ?: false
                                if (check) binding.announcmentLayout.alpha = 0.7f
                                binding.infootooltip.setText(messageText)
                            }
                        } else {
                            Log.d("CallFirebase", "Snapshot does not exist")
                        }
                    }

                    // Called when the read is denied or fails; the error message is shown as a
                    // toast.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(requireActivity(), error.message, Toast.LENGTH_SHORT).show()
                    }
                })
            // The description goes into an editable text view, and these settings make it behave
            // as static text: no focus, cursor, key input, scrolling, scroll bar or movement
            // method.
            val description: String? = show_Data.description
            if (!description.isNullOrEmpty()) {
                binding.scrollView2.setText(description)
                binding.scrollView2.isFocusable = false
                binding.scrollView2.isClickable = false
                binding.scrollView2.isCursorVisible = false
                binding.scrollView2.keyListener = null
                binding.scrollView2.isVerticalScrollBarEnabled = false
                binding.scrollView2.overScrollMode = View.OVER_SCROLL_NEVER
                binding.scrollView2.setScroller(null)
                binding.scrollView2.isScrollContainer = false
                binding.scrollView2.setHorizontallyScrolling(false)
                binding.scrollView2.movementMethod = null
                // post runs after layout, so width, height and lineCount are measured values
                // rather than 0. lineCount is read before the size changes, so it reflects the old
                // text size.
                binding.scrollView2.post {
                    // Calculate the width of the TextView
                    val maxWidth: Int = binding.scrollView2.width
                    // Step 1: Measure the number of lines the text takes at the given width
                    val lineCount: Int = binding.scrollView2.lineCount
                    // Step 3: Calculate the optimal text size using the helper function
                    val optimalTextSize: Float =
                        findFittingTextSize(binding.scrollView2.context, description, maxWidth)

                    // Step 4: Set the calculated text size
                    binding.scrollView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, optimalTextSize)

                    // Step 5: Calculate the height of the text itself (actual lines needed)
                    if (optimalTextSize <= 14.0f) {
                        // Only reached when the text had to shrink: a first fit at 15sp returns
                        // 15, and 14.5 also fails the check, so spacing is added only after
                        // shrinking by at least 1sp. Example: height 400 and lineHeight 50 give
                        // used 200 and remaining 200, so each line gets 50px of extra spacing with
                        // a 1.2 multiplier.
                        val usedHeight: Int = binding.scrollView2.lineHeight * 4
                        val remainingHeight: Int = binding.scrollView2.height - usedHeight
                        Log.d(
                            "EditTextInfo",
                            "actualUsedHeight: $usedHeight and remainingSpace: $remainingHeight"
                        )
                        if (remainingHeight > 0) {
                            // Step 5: If there are multiple lines, increase line spacing if needed
                            if (lineCount > 1) {
                                val extraSpacing: Int = remainingHeight / 4
                                Log.d("EditTextInfo", "extraSpacing: $extraSpacing")
                                // Apply extra spacing between lines
                                binding.scrollView2.setLineSpacing(extraSpacing.toFloat(), 1.2f)
                            }
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE, so the reserved area stays and the layout doesn't
                // shift.
                binding.scrollView2.visibility = View.INVISIBLE
            }
            // The layout's default brand name stays unless custom_name has visible text.
            if (!show_Data.custom_name.isNullOrBlank()) {
                binding.brandName.text = show_Data.custom_name
            }
            val websiteURL: String? = show_Data.website_url
            if (!websiteURL.isNullOrEmpty()) {
                // A leading U+FEFF is removed before the domain is extracted for display, and
                // before the click handler below opens it.
                binding.brandLink.text = extractDomainWithoutWWW(websiteURL.trim().replace("\uFEFF", ""))
                // The underline is added to the existing paint flags, so the other flags are kept.
                binding.brandLink.setPaintFlags(binding.brandLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                // The click reads website_url again and passes it through addHttpToUrl, so a bare
                // domain opens as http. The chooser lets the user pick the app.
                binding.brandLink.setOnClickListener {
                    val urlString = show_Data.website_url.toString().replace("\uFEFF", "")
                    val url = addHttpToUrl(urlString)
                    Log.d("brandLink", "url: $url and parse : ${url.toUri()}")
                    val openURL = Intent(
                        Intent.ACTION_VIEW, url.toUri()
                    )
                    try {
                        // Open URL in the browser app
                        requireActivity().startActivity(
                            Intent.createChooser(
                                openURL,
                                "Choose an application"
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                    }
                }
            } else {
                binding.brandLink.visibility = View.INVISIBLE
            }
            // The cityState text set here is overwritten by the city/state block below, which also
            // handles a missing city or state.
            val address1: String? = show_Data.address1
            if (!address1.isNullOrEmpty()) {
                binding.address1.text = address1
                binding.cityState.text = "${show_Data.city}, ${show_Data.state}"
            } else {
                binding.address1.visibility = View.GONE
            }
            val address2: String? = show_Data.address2
            if (!address2.isNullOrEmpty()) {
                binding.address2.text = address2
            } else {
                binding.address2.visibility = View.GONE
            }
            // Null parts become empty strings. "Austin" and "TX" give "Austin, TX", only "TX"
            // gives "TX", and two empty parts hide the view.
            val city: String = show_Data.city ?: ""
            val state: String = show_Data.state ?: ""
            if (city.isNotEmpty() && state.isNotEmpty()) {
                binding.cityState.text = "$city, $state"
            } else if (state.isNotEmpty()) {
                binding.cityState.text = state
            } else if (city.isNotEmpty()) {
                binding.cityState.text = city
            } else {
                binding.cityState.visibility = View.GONE
            }

            // A preformatted datetime_text is preferred, and the raw show_date_time is formatted
            // by timeZome_formate only when that text is blank.
            val show_date_time = show_Data.show_date_time
            if (!show_date_time.isNullOrEmpty()) {
                val datetime = show_Data.datetime_text
                if (!datetime.isNullOrBlank()) {
                    // datetime data show here
                    binding.timezone.text = datetime
                } else {
                    // unformate data show here
                    binding.timezone.text = timeZome_formate(show_date_time)
                }
            } else {
                binding.timezone.visibility = View.INVISIBLE
            }
            // The control button stays only for the show's owner, the admin email, accessAdmin
            // users and listed collaborators.
            if (show_Data.owners_email != email && email != MainActivity.adminEmail
                && !accessAdmin && !show_Data.collaborators.contains(email)
            ) {
                binding.btnControlTheShow.visibility = View.GONE
            } else {
                binding.btnControlTheShow.setOnClickListener {
                    // Moves this show to the front of the shared list, saves the list with
                    // convertToBytesFileTbl and refreshes the adapter. indexOf matches with
                    // equals, and when it returns -1 the list is left alone but navigation still
                    // happens.
                    val showIndex = MainActivity.showsLists.indexOf(show_Data)
                    if (showIndex != -1) {
                        // Remove from the original position
                        MainActivity.showsLists.removeAt(showIndex)
                        // Add it at the 0th (first) position
                        MainActivity.showsLists.add(0, show_Data)
                        // Update the file/database
                        convertToBytesFileTbl(
                            requireActivity(),
                            MainActivity.showsLists,
                            folderName
                        )
                        MainActivity.showsdataAdapter.notifyDataSetChanged()
                    }
                    // Replaced and added to the back stack, so Back returns to this screen with a
                    // new view.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, Control_The_Show())
                        .addToBackStack(null).commit()
                }
            }
            // Viewers without a sponsor video who don't manage the show go straight to the show once
            val video_url = show_Data.video_url
            // Both branches set goDirectListener, so the automatic jump happens at most once until
            // that shared flag is cleared elsewhere.
            if (video_url.isNullOrBlank() && !MainActivity.goDirectListener
                && show_Data.owners_email != email && email != MainActivity.adminEmail
                && !accessAdmin && !show_Data.collaborators.contains(email)
            ) {
                MainActivity.goDirectListener = true
                directgolistener(Main_ViewModel, show_Data)
            } else {
                MainActivity.goDirectListener = true
            }
            // The listen button uses a SharedPreferences file named after the show code. When its
            // listen_condtion is true it goes straight to AudioScreen; otherwise a show with a
            // video first marks GOTO and opens the sponsor video, and any other show opens
            // AudioScreen.
            binding.btnListenToShow.setOnClickListener {
                Main_ViewModel.showcodes_fragment = show_Data.show_code
                val sharedPref = requireActivity().getSharedPreferences(
                    show_Data.show_code,
                    Context.MODE_PRIVATE
                )
                val editor = sharedPref.edit()
                // Move the item to the top (position 0)
                val showIndex = MainActivity.showsLists.indexOf(show_Data)
                if (showIndex != -1) {
                    // Remove from the original position
                    MainActivity.showsLists.removeAt(showIndex)
                    // Add it at the 0th (first) position
                    MainActivity.showsLists.add(0, show_Data)
                    // Update the file/database
                    convertToBytesFileTbl(
                        requireActivity(),
                        MainActivity.showsLists,
                        folderName
                    )
                    MainActivity.showsdataAdapter.notifyDataSetChanged()
                }
                if (sharedPref.getBoolean("listen_condtion", false)) {
                    Log.e("error Screen", "goto audioScreen")
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, AudioScreen()).addToBackStack(null)
                        .commit()
                } else {
                    if (!show_Data.video_url.isNullOrEmpty()) {
                        editor.putBoolean("GOTO", true)
                        editor.apply()
                        Main_ViewModel.sposerVideo = show_Data.video_url
                        // add rather than replace keeps this fragment and its view under the video
                        // screen.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .add(R.id.fragmentContainer, Sposer_video()).addToBackStack(null)
                            .commit()
                    } else {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, AudioScreen()).addToBackStack(null)
                            .commit()
                    }
                }
            }
            // The map button is hidden only when a coordinate is missing and address1 is blank as
            // well.
            if (show_Data.lat == null || show_Data.lng == null) {
                if (show_Data.address1.isNullOrBlank()) {
                    binding.btnMapDirection.visibility = View.GONE
                } else {
                    binding.btnMapDirection.visibility = View.VISIBLE
                }
            } else {
                binding.btnMapDirection.visibility = View.VISIBLE
            }
            // address1 wins over coordinates. "1 Main St" becomes geo:0,0?q=1%20Main%20St, and
            // without an address it becomes geo:lat,lng?q=lat,lng. The map intent is pinned to the
            // Google Maps package.
            binding.btnMapDirection.setOnClickListener {
                var uri: Uri?
                uri = if (!show_Data.address1.isNullOrEmpty()) {
                    "geo:0,0?q=${Uri.encode(show_Data.address1)}".toUri()
                } else {
                    "geo:${show_Data.lat},${show_Data.lng}?q=${show_Data.lat},${show_Data.lng}".toUri()
                }
                val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                mapIntent.setPackage("com.google.android.apps.maps")
                uri = if (!show_Data.address1.isNullOrEmpty()) {
                    // for web data
                    "https://www.google.com/maps/search/?api=1&query=${Uri.encode(show_Data.address1)}".toUri()
                } else {
                    "https://www.google.com/maps/search/?api=1&query=${show_Data.lat},${show_Data.lng}".toUri()
                }
                // The web search URL is offered as an extra initial intent, so the chooser also
                // lists a browser option next to the maps app.
                val webIntent = Intent(Intent.ACTION_VIEW, uri)
                val chooser =
                    Intent.createChooser(mapIntent, "Choose an application")
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(webIntent))
                requireActivity().startActivity(chooser)
            }
            binding.btnShowFeedback.setOnClickListener {
                // The show code comes from the view model's current show_Data, not from the
                // captured parameter.
                Main_ViewModel.feedBackPop(requireActivity(), Main_ViewModel.show_Data!!.show_code)
            }
            val extraButtonText = show_Data.extra_button_text
            val extraButtonUrl = show_Data.extra_button_url
            // The extra button appears only when both its text and its URL have visible
            // characters; the URL goes through addHttpToUrl on click.
            if (!extraButtonText.isNullOrBlank() && !extraButtonUrl.isNullOrBlank()) {
                binding.btnExtraBtn.visibility = View.VISIBLE
                binding.btnExtraBtn.text = show_Data.extra_button_text
                binding.btnExtraBtn.setOnClickListener {
                    val urlString = show_Data.extra_button_url.toString()
                    val url = addHttpToUrl(urlString)
                    val openURL = Intent(
                        Intent.ACTION_VIEW, url.toUri()
                    )
                    try {
                        // Open URL in the browser app
                        requireActivity().startActivity(
                            Intent.createChooser(
                                openURL,
                                "Choose an application"
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                    }

                }
            } else {
                binding.btnExtraBtn.visibility = View.GONE
            }
            // The listener below is set in any case, but a hidden button can't be clicked.
            if (show_Data.video_url.isNullOrEmpty()) {
                binding.btnSposerVideo.visibility = View.GONE
            }
            // Records the show code and the video URL in the view model for Sposer_video to read,
            // then adds it above this screen.
            binding.btnSposerVideo.setOnClickListener {
                Main_ViewModel.showcodes_fragment = show_Data.show_code
                Main_ViewModel.sposerVideo = show_Data.video_url
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, Sposer_video()).addToBackStack(null)
                    .commit()
            }
            // Terma and condition dialog
            if (!show_Data.terms.isNullOrEmpty()) {
                binding.termAndCondition.visibility = View.VISIBLE
            } else {
                binding.termAndCondition.visibility = View.GONE
            }
            // The button is visible only when terms is non-empty, so the !! holds on a click. The
            // HTML conversion is only logged, and the dialog gets the raw terms string.
            binding.termAndCondition.setOnClickListener {
                val htmlText = show_Data.terms!!
                val text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
                Log.d("TermCondition", "text: $text")
                Main_ViewModel.termAndConditionDialog(requireActivity(), show_Data.terms!!)
            }
        }
    }
    /**
     * Starts at 15sp and steps down by 0.5sp until a StaticLayout at maxWidth needs at most 5
     * lines. A fresh paint with the default typeface is used, not the view's own. If 7sp still
     * needs more than 5 lines, the loop ends after the step to 6.5 and returns 6.5.
     */
    private fun findFittingTextSize(context: Context, text: String, maxWidth: Int): Float {
        var textSize = 15f
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.setTypeface(Typeface.DEFAULT)
        while (textSize >= 7f) {
            textPaint.textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSize,
                    context.getResources().getDisplayMetrics()
                )
            // Measure the text height at the current text size using StaticLayout
            val staticLayout = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textPaint,
                maxWidth
            ) // Max width of TextView
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .build()
            val count: Int = staticLayout.getLineCount()
            Log.d("EditTextInfo", "count: $count width $maxWidth ")
            if (count <= 5) {
                break
            }
            textSize -= 0.5f
            Log.d("EditTextInfo", "textSize: $textSize")
        }
        return textSize
    }
    /**
     * Runs the same decision as the listen button (audio screen, sponsor video or audio) without
     * moving the show in the shared list.
     */
    private fun directgolistener(
        model: MainActivity_ViewModel,
        apidata: Showss
    ) {
        model.showcodes_fragment = apidata.show_code
        val sharedPref = requireActivity().getSharedPreferences(
            (apidata.show_code),
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        if (sharedPref.getBoolean("listen_condtion", false)) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AudioScreen()).addToBackStack(null).commit()
        } else {
            if (!apidata.video_url.isNullOrEmpty()) {
                editor.putBoolean("GOTO", true)
                editor.apply()
                model.sposerVideo = apidata.video_url
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, Sposer_video()).addToBackStack(null).commit()
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, AudioScreen()).addToBackStack(null).commit()
            }
        }
    }
    fun addHttpToUrl(url: String): String {
        val cleanedUrl = url.trim().replace("\\s+".toRegex(), "") // remove spaces
        return if (cleanedUrl.startsWith("http://") || cleanedUrl.startsWith("https://")) {
            cleanedUrl
        } else {
            "http://$cleanedUrl"
        }
    }
    /**
     * Parses only the exact form "yyyy-MM-ddTHH:mm:ss.SSSZ" as UTC, so milliseconds and the
     * trailing Z are both required. Any other shape is returned as it came. Output is in the
     * device's default zone. Example, on a
     * UTC device: "2024-12-31T19:00:00.000Z" formats as "Dec. 31, 2024 at 7:00PM", which becomes
     * "Dec. 31st, 2024 at 7:00pm".
     */
    private fun timeZome_formate(gmtTime: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // The ParsePosition form returns null instead of throwing, so text that doesn't parse
        // comes back unchanged.
        val date = inputFormat.parse(gmtTime, ParsePosition(0)) ?: return gmtTime
        val outputFormat = SimpleDateFormat("MMM. d, yyyy 'at' h:mma")
        // The calendar and outputFormat both use the default zone, so the day number matches the
        // formatted text.
        val calendar = date.toCalendar()
        val dayWithSuffix = getDayWithSuffix(calendar.get(Calendar.DAY_OF_MONTH))
        val formattedDate = outputFormat.format(date)
        //#1  Dec. 31st, 2024 at 7:00am
        return formattedDate.replaceFirst(
            calendar.get(Calendar.DAY_OF_MONTH).toString(),
            dayWithSuffix
        ).lowercase()
            .replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
    }
    /**
     * 11, 12 and 13 fall inside 4..20 and get "th". Values outside 1..31, such as 0, also get "th"
     * through else.
     */
    fun getDayWithSuffix(day: Int): String {
        return when {
            day == 1 || day == 21 || day == 31 -> "${day}st"
            day == 2 || day == 22 -> "${day}nd"
            day == 3 || day == 23 -> "${day}rd"
            day in 4..20 || day in 24..30 -> "${day}th"
            else -> "${day}th"
        }
    }
    /**
     * A member extension, usable only inside this fragment; Calendar.getInstance uses the default
     * zone and locale.
     */
    fun Date.toCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = this
        return calendar
    }
    /**
     * Hides the activity's views again each time the screen resumes, and repaints view_mainColor
     * with the brand background after the same pattern check as onCreateView.
     */
    override fun onResume() {
        super.onResume()
        catsLog("onResume")
        val activity = activity as? MainActivity
        if (activity != null) {
            activity.view_pin.visibility = View.GONE
            activity.view_Qr.visibility = View.GONE
            activity.view_recycle_layout.visibility = View.GONE
            activity.view_navigation_drawn.visibility = View.GONE
            val mainColor = activity.Main_ViewModel.show_Data?.brand?.background_color
            if (!mainColor.isNullOrEmpty()) {
                if (((activity.Main_ViewModel.show_Data?.brand?.background_color)?.let { validHexColorPattern.matches(it) } == true)
                ) {
                    activity.view_mainColor?.setBackgroundColor(
                        Color.parseColor(activity.Main_ViewModel.show_Data?.brand?.background_color!!)
                    )
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        catsLog("onDestroyView")
        val activity = activity as? MainActivity
        if (activity != null) {
            // Points the shared drawer back at the activity's drawer and restores the views and
            // the default colour this screen changed.
            MainActivity.drawer = activity.drawerEnable
            activity.view_pin.visibility = View.VISIBLE
            activity.view_Qr.visibility = View.VISIBLE
            activity.view_recycle_layout.visibility = View.VISIBLE
            activity.view_navigation_drawn.visibility = View.VISIBLE
            activity.view_mainColor?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), R.color.login_backgound
                )
            )
        }
        // Dismissing the dialog here keeps it from outliving the view that showed it.
        progress?.dismiss()
        // The next view attaches its own listener.
        messageListener?.let { messageRef?.removeEventListener(it) }
        // While this fragment instance is still alive, a view recreated after this point loads
        // images without the AUTOMATIC strategy; onDestroy sets the flag back to true.
        Application.imageOneTimeLoad = false
    }
    override fun onStart() {
        super.onStart()
        catsLog("onStart")
    }
    override fun onDestroy() {
        super.onDestroy()
        catsLog("onDestroy")
        Application.imageOneTimeLoad = true
    }
}
