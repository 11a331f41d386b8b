/*
 * Drives MainActivity under Robolectric through the show's landing page, Brand_showing, and checks
 * what it displays and where each button leads. Each test stores an email in the default shared
 * preferences and builds the activity. It then reaches the page in one of two ways: by typing a
 * code into the pin field, or by handing a Showss to the view model's listenAndControlShowPopup.
 * The test waits on TestHost until the fragment container holds the fragment it expects. Database
 * writes go under Application.mainNode, requests are checked with TestHost.recorded, and the main
 * looper is idled by hand where queued work must run before an assertion.
 */
package com.ralroren.audioApp.Fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.FireBaseMessages.FirebaseShowMessege
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.activity.MainActivity
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The show's landing page as the app opens it after a code is typed: brand, live announcement,
 * the buttons that lead on (listening, sponsor video, controller, links) and the feedback dialog.
 */
@RunWith(RobolectricTestRunner::class)
class BrandShowingTest {

    /**
     * Connects TestHost's Wi-Fi before each test, so the lookups and downloads the page makes
     * happen with a connection in place.
     */
    @Before
    fun network() = TestHost.connectWifi()

    /**
     * A getter rather than a stored value, so each use asks FirebaseDatabase for its instance
     * again and reads Application.mainNode as it stands at that moment.
     */
    private val db get() = FirebaseDatabase.getInstance().reference.child(Application.mainNode)

    /**
     * The fragment currently in fragmentContainer, or null if there is none; every check of which
     * page is showing goes through this.
     */
    private fun top(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun start(email: String = "sam.listener@mail.example", intent: Intent? = null): MainActivity {
        // commit() writes synchronously, so the email is already stored when setup() runs the
        // activity through create, start and resume, and the owner check and feedback key read it
        // from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("email", email).commit()
        // A null intent is a plain launch; linkedShowTakesAPlainListenerStraightToListeningOnce
        // passes an ACTION_VIEW deep link here instead.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun open(code: String, email: String = "sam.listener@mail.example"): MainActivity {
        val activity = start(email)
        // Setting the pin text is what starts the lookup; nothing else is pressed.
        activity.findViewById<EditText>(R.id.pin).setText(code)
        // Returns only once Brand_showing is on top, so callers can read its views straight away.
        TestHost.waitFor("the show page") { top(activity) is Brand_showing }
        return activity
    }

    /**
     * Looks the id up in the top fragment's view, not the activity's, so it presses the button of
     * whichever page is showing now; with no fragment on top the !! throws.
     */
    private fun click(activity: MainActivity, id: Int) = top(activity)!!.requireView().findViewById<View>(id).performClick()

    /** Runs the host's clock on, so that the sponsor video plays to its end. */
    private fun playsOnUntil(what: String, done: () -> Boolean) =
        TestHost.waitFor(what) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); done() }

    private fun text(page: Fragment, id: Int) = page.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun brandedPageShowsBrandAndFollowsTheAnnouncement() {
        // Expected values come from the show data TestHost holds for BR34, so the assertions
        // follow that data; the city line is the only literal.
        val show = TestHost.showData("BR34")
        val brand = show.getJSONObject("brand")
        val activity = open("BR34")
        val page = top(activity)!!
        val view = page.requireView()

        assertEquals(show.getString("custom_name"), text(page, R.id.brand_name))
        assertEquals(show.getString("datetime_text"), text(page, R.id.timezone))
        assertEquals("Melbourne, VIC", text(page, R.id.city_state))
        assertEquals(Color.parseColor(brand.getString("background_color")),
            (view.findViewById<View>(R.id.main_bg).background as ColorDrawable).color)
        assertEquals(Color.parseColor(brand.getString("heading_color")),
            view.findViewById<TextView>(R.id.brand_name).currentTextColor)
        // The control button stays hidden for this listener's email; ownerOpensTheController,
        // which signs in with the show's owners_email, is where it is pressed.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_Control_the_show).visibility)
        TestHost.waitFor("the brand images") {
            view.findViewById<ImageView>(R.id.header_image).drawable != null
                && view.findViewById<ImageView>(R.id.footerImage).drawable != null
        }
        // Exactly one request for the header image is recorded, so showing the page fetches it
        // only once.
        assertEquals(1, TestHost.recorded("GET", "/brands/BR34_header.png").size)

        // The banner follows this node live: each setValue below changes the page without
        // reopening it.
        val message = db.child("Shows").child("BR34").child("Message")
        // FirebaseShowMessege takes the text, then a time stamp of month, day and year joined by
        // underscores, then the clock time.
        message.setValue(FirebaseShowMessege("Gates open at 8pm", "01_26_2026_09:00:00"))
        TestHost.waitFor("the announcement") { text(page, R.id.infootooltip) == "Gates open at 8pm" }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.announcment_layout).visibility)
        // A message stamped in ISO form without milliseconds.
        message.setValue(FirebaseShowMessege("Gates open at 8:30pm", "2026-01-26T09:30:00Z"))
        TestHost.waitFor("the ISO-stamped announcement") { text(page, R.id.infootooltip) == "Gates open at 8:30pm" }
        // Empty text hides the banner with INVISIBLE rather than GONE, so the layout keeps its
        // space.
        message.setValue(FirebaseShowMessege("", "01_26_2026_09:05:00"))
        TestHost.waitFor("the hidden banner") { view.findViewById<View>(R.id.announcment_layout).visibility == View.INVISIBLE }
        // A message written without its time is shown all the same.
        message.setValue(mapOf("messageText" to "Parking is full"))
        // The plain map has only messageText and no time field, yet the text still reaches the
        // banner.
        TestHost.waitFor("the undated announcement") { text(page, R.id.infootooltip) == "Parking is full" }
    }

    @Test
    fun aPageThatWasLeftNoLongerFollowsTheAnnouncement() {
        // The page is left by popping the back stack, and the banner view kept from before must
        // not change when the message changes afterwards.
        val activity = open("BR34")
        val banner = top(activity)!!.requireView().findViewById<TextView>(R.id.infootooltip)
        // Lets the first database value arrive, so before is the settled banner text and not an
        // empty one.
        ShadowLooper.idleMainLooper()
        val before = banner.text.toString()
        activity.supportFragmentManager.popBackStack()
        ShadowLooper.idleMainLooper()
        db.child("Shows").child("BR34").child("Message").setValue(FirebaseShowMessege("Road closed at 9", "01_26_2026_09:10:00"))
        // Gives any listener still attached to the node the chance to run; the equality below then
        // shows that none did.
        ShadowLooper.idleMainLooper()
        assertEquals(before, banner.text.toString())
    }

    @Test
    fun websiteExtraButtonMapAndTermsOpenWhatTheyName() {
        val show = TestHost.showData("BR34")
        val activity = open("BR34")
        // Each link button starts a chooser, and the link itself is the Intent inside its
        // EXTRA_INTENT, which this unwraps.
        fun opened(id: Int): Intent {
            click(activity, id)
            return shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
        assertEquals(show.getString("website_url"), opened(R.id.brand_link).data.toString())
        assertEquals(show.getString("extra_button_url"), opened(R.id.btn_extra_btn).data.toString())
        // The map button builds a geo URI with coordinates 0,0 and the show's address as the q
        // parameter; for BR34 that address is Southbank.
        assertEquals("geo:0,0?q=Southbank", opened(R.id.btn_map_direction).data.toString())
        // Terms opens an alert dialog instead of starting an activity.
        click(activity, R.id.termAndCondition)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aWebsiteAfterAByteOrderMarkAndAnAddressWithHashAndAmpersandOpenWhole() {
        val activity = start()
        val address = "Pier 4 #12 & 14, Docklands"
        // The Showss is built in the test rather than fetched, so the website and address are
        // exactly these strings. The website begins with U+FEFF, a byte order mark, and the opened
        // link must equal the URL without it.
        activity.Main_ViewModel.listenAndControlShowPopup(
            Showss(show_code = "EF79", website_url = "\uFEFFhttps://skyline-pyro.example/riverfire", address1 = address), activity)
        TestHost.waitFor("the show page") { top(activity) is Brand_showing }
        click(activity, R.id.brand_link)
        val site = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://skyline-pyro.example/riverfire", site.data.toString())

        click(activity, R.id.btn_map_direction)
        val chooser = shadowOf(activity).nextStartedActivity
        // schemeSpecificPart is decoded, so '#' and '&' appear here only if the page encoded them.
        // Unencoded, '#' would start a fragment and cut the address short.
        assertEquals("0,0?q=$address", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.schemeSpecificPart)
        // The chooser's first initial intent is a web search; its query parameter must decode back
        // to the whole address.
        val web = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        assertEquals(address, web.data!!.getQueryParameter("query"))
    }

    @Test
    fun listenOpensTheListeningScreen() {
        // With AB12, unlike BR34 below, the listen button leads straight to AudioScreen.
        val activity = open("AB12")
        click(activity, R.id.btn_listen_to_show)
        TestHost.waitFor("the listening screen") { top(activity) is AudioScreen }
    }

    @Test
    fun feedbackReachesTheServerAndTheDatabase() {
        val activity = open("AB12")
        click(activity, R.id.btn_show_feedback)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Sets the rating on the dialog's bar directly, then presses submit.
        dialog.findViewById<MaterialRatingBar>(R.id.simple_rating_bar).rating = 4f
        dialog.findViewById<View>(R.id.btn_submit).performClick()

        // The POST path ends in the show code.
        TestHost.waitFor("the feedback post") { TestHost.recorded("POST", "/shows/feedback/AB12").isNotEmpty() }
        var feedback: DataSnapshot? = null
        db.child("Shows").child("AB12").child("Feedback").child("sam_listener@mail_example")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { feedback = snapshot }
                override fun onCancelled(error: DatabaseError) {}
            })
        // The listener stays attached; the wait ends on the first snapshot that exists.
        TestHost.waitFor("the feedback node") { feedback?.exists() == true }
    }

    @Test
    fun listenPlaysTheSponsorVideoFirstThenTheListeningScreen() {
        val activity = open("BR34")
        click(activity, R.id.btn_listen_to_show)
        TestHost.waitFor("the sponsor video") { top(activity) is Sposer_video }
        // Keeps the player the video screen is using now, so the test can later check that it was
        // released.
        val player = top(activity)!!.requireView().findViewById<PlayerView>(R.id.sposer_video_play).player!!
        assertEquals(TestHost.showData("BR34").getString("video_url"), player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // playsOnUntil advances the main looper 200 ms per check, which lets the video reach its
        // end and the app move on to AudioScreen.
        playsOnUntil("the end of the video") { top(activity) is AudioScreen }
        // Watching to the end sets listen_condtion to true in a preferences file named after the
        // show code.
        assertTrue(activity.getSharedPreferences("BR34", Context.MODE_PRIVATE).getBoolean("listen_condtion", false))
        assertTrue(TestHost.recorded("GET", "/videos/BR34_sponsor.mp4").isNotEmpty())

        // Back from listening, the video screen is rebuilt on the way and lets its first player go.
        activity.supportFragmentManager.popBackStack()
        TestHost.waitFor("the show page") { top(activity) is Brand_showing }
        assertTrue((player as ExoPlayer).isReleased)
    }

    @Test
    fun sponsorVideoButtonReturnsToThePageAndAWatchedVideoIsNotShownBeforeListening() {
        // The first visit is closed early with btn_close. The second plays to its end, and only
        // after that full viewing does listen skip the video and open AudioScreen directly.
        val activity = open("BR34")
        click(activity, R.id.btn_sposer_video)
        TestHost.waitFor("the sponsor video") { top(activity) is Sposer_video }
        click(activity, R.id.btn_close)
        TestHost.waitFor("the page after close") { top(activity) is Brand_showing }

        click(activity, R.id.btn_sposer_video)
        TestHost.waitFor("the sponsor video") { top(activity) is Sposer_video }
        playsOnUntil("the page after the video") { top(activity) is Brand_showing }
        click(activity, R.id.btn_listen_to_show)
        TestHost.waitFor("the listening screen") { top(activity) is AudioScreen }
    }

    @Test
    fun linkedShowTakesAPlainListenerStraightToListeningOnce() {
        // The deep link is the app's deeplink_link string with the code appended.
        val link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.deeplink_link) + "AB12")
        val activity = start(intent = Intent(Intent.ACTION_VIEW, link))
        // A listener who arrives by link skips the show page and lands on AudioScreen directly.
        TestHost.waitFor("the listening screen") { top(activity) is AudioScreen }
        activity.supportFragmentManager.popBackStack()
        TestHost.waitFor("the show page") { top(activity) is Brand_showing }
        // The extra idle and the check after it show that coming back to the page does not send
        // the listener to AudioScreen a second time.
        ShadowLooper.idleMainLooper()
        assertTrue(top(activity) is Brand_showing)
    }

    @Test
    fun ownerOpensTheController() {
        val activity = open("AB12", TestHost.showData("AB12").getString("owners_email"))
        // Registers the show's audio file under filesDir/hs_files as a 1000 ms clip with no
        // preparation delay, so the controller's MediaPlayer can prepare it.
        val audio = File(activity.filesDir, "hs_files/aid_5012_.mp3").path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(1000, 0))
        click(activity, R.id.btn_Control_the_show)
        TestHost.waitFor("the controller") { top(activity) is Control_The_Show }
    }

    @Test
    fun unreadableDateIsShownAsItCameAndAPageWithoutAShowPopsOnlyItself() {
        val activity = start()
        // The date is not in a form the page turns into text of its own, so it is shown exactly as
        // given.
        activity.Main_ViewModel.listenAndControlShowPopup(Showss(show_code = "EF78", show_date_time = "2026-01-26 10:30"), activity)
        TestHost.waitFor("the show page") { top(activity) is Brand_showing }
        assertEquals("2026-01-26 10:30", text(top(activity)!!, R.id.timezone))

        // A blank Fragment goes on the back stack first, so there is something below to return to.
        val below = Fragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, below).addToBackStack(null).commit()
        // With show_Data cleared, a new Brand_showing has no show, pops only itself, and leaves
        // below on top.
        activity.Main_ViewModel.show_Data = null
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, Brand_showing()).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        assertEquals(below, top(activity))
    }
}
