/*
 * Drives MainActivity under Robolectric: each test types a show code into the pin field, waits for
 * the show page, optionally edits the looked-up Showss, then swaps in an AudioScreen and feeds
 * operator calls either into ShowsCall/AB12/call in the database or through postData, the
 * show-call feed. Assertions read the screen's private MediaPlayer by reflection, its bound text
 * views, and the requests TestHost recorded. host clears the call node before each test and close
 * tears the activity down after, so every test has to call listen, which sets controller.
 */
package com.ralroren.audioApp.Fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.activity.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/**
 * The listening screen of a show looked up as a listener: the operator's calls, from the database
 * or from the show-call feed, drive the host's player on the server clock.
 */
@RunWith(RobolectricTestRunner::class)
class AudioScreenTest {

    /**
     * Set only by listen; close reads it, so a test that never calls listen fails in teardown with
     * an uninitialized-property error.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use resolves the reference again; every path written below is relative to
     * Application.mainNode.
     */
    private val db get() = FirebaseDatabase.getInstance().reference.child(Application.mainNode)

    @Before
    fun host() {
        TestHost.connectWifi()
        // Every source lasts ten minutes: the show's file, and that of a screen another test left open.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        // The database stand-in outlives a test: no call is left from an earlier one.
        db.child("ShowsCall/AB12").setValue(null)
    }

    @After
    fun close() {
        // Takes the activity through the rest of its lifecycle, so the next test builds a new one.
        controller.pause().stop().destroy()
    }

    /** Looks the show up, then opens its listening screen as the show page does. */
    private fun listen(code: String, show: (Showss) -> Showss = { it }): AudioScreen {
        // setup() runs create, start, postCreate, resume and visible, so the home screen and its
        // pin field are live before the text is entered.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The show page appears only after the code is entered, so the wait that follows stands
        // for the lookup finishing.
        activity.findViewById<EditText>(R.id.pin).setText(code)
        TestHost.waitFor("the show page") { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is Brand_showing }
        // The hook returns an edited Showss before the screen reads it; the default returns it
        // unchanged. show_Data must already be set here, or the !! throws.
        activity.Main_ViewModel.show_Data = show(activity.Main_ViewModel.show_Data!!)
        val screen = AudioScreen()
        // Added to the back stack, so the popBackStack in the message test leaves this screen.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, screen).addToBackStack(null).commit()
        // Runs the posted commit and the screen's start-up work before the screen is returned.
        ShadowLooper.idleMainLooper()
        return screen
    }

    /**
     * Breaks if the private field media is renamed or stops being a MediaPlayer.
     */
    private fun media(screen: AudioScreen) =
        AudioScreen::class.java.getDeclaredField("media").apply { isAccessible = true }.get(screen) as MediaPlayer

    /**
     * Call times are written on the server clock, so every test derives them from this and not
     * from the device clock.
     */
    private fun serverNow() = Constants.calculateServerTime(System.currentTimeMillis())

    /**
     * Fields are action, start, seek, code, update and a trailing label: call("play", 1000, 2000)
     * gives "play,1000,0,AB12,2000,Pyrocast: test : 00:00:00".
     */
    private fun call(action: String, start: Long, update: Long, seek: Long = 0) =
        "$action,$start,$seek,AB12,$update,Pyrocast: test : 00:00:00"

    /**
     * Writing the node replaces the previous call, so each send reaches listeners on it as one new
     * call.
     */
    private fun send(call: String) = db.child("ShowsCall/AB12/call").setValue(call)

    private fun text(view: TextView) = view.text.toString()

    /**
     * Requests may already be recorded from earlier tests, so callers count them before acting and
     * compare afterwards.
     */
    private fun posted(path: String) = TestHost.recorded("POST", path)

    /**
     * Each recorded request keeps its body as a JSON string under body.
     */
    private fun JSONObject.body() = JSONObject(getString("body"))

    @Test
    fun playCallInTheDatabaseStartsPlaybackAtTheServerPositionAndStopStopsIt() {
        // Counted before listen, so the wait below sees a listen post made by this test.
        val listens = posted("/shows/listen/AB12").size
        val screen = listen("AB12")
        val now = serverNow()
        // The show started 10 s ago on the server clock and the call is stamped now.
        send(call("play", now - 10_000, now))

        TestHost.waitFor("playback") { media(screen).isPlaying }
        // 10 s into the show, plus the 80 ms OffSet default, plus the time the call took to arrive.
        assertTrue(media(screen).currentPosition.toString(), media(screen).currentPosition in 10_080..12_080)
        assertEquals("Silver Crossette", text(screen.binding.fireworkName))
        // With the ten-minute source set in host and about 10 s played, roughly 9 min 50 s remain,
        // hence the 09m prefix.
        assertTrue(text(screen.binding.txtupdate).startsWith("Show ends in 09m:"))
        // The listen post is sent asynchronously, so it is waited for rather than asserted at
        // once.
        TestHost.waitFor("the listen log") { posted("/shows/listen/AB12").size > listens }
        assertTrue(events().contains("Show opened in listening mode AB12"))

        // Its update time is 1 s after the play's, so the stop is the newer call.
        send(call("stop", now - 10_000, now + 1_000))
        TestHost.waitFor("the stop") { !media(screen).isPlaying }
        assertEquals("Thank you, we hope you enjoyed the show!", text(screen.binding.txtupdate))
        assertEquals("", text(screen.binding.fireworkName))
    }

    /** The user's log events in the database, as "action code". */
    private fun events(): List<String> {
        // Filled only inside the listener's callback; the list stays empty if no snapshot is
        // delivered during the idle below.
        var events = listOf<String>()
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                events = snapshot.children.map { "${it.child("action").value} ${it.child("showCode").value}" }
            }

            override fun onCancelled(error: DatabaseError) {}
        }
        // The listener is a guest: a guest's events are under Guest_<session>.
        val user = db.child("Users").child("Guest_" + Application.firebase_session)
        // A value listener receives the current data; idling the main looper runs that callback
        // before the listener is removed.
        user.addValueEventListener(listener)
        ShadowLooper.idleMainLooper()
        user.removeEventListener(listener)
        return events
    }

    @Test
    fun tapsWhilePlayingFloatAThumbAndReachTheServerInOneBatch() {
        // Counted first, so only batches posted during this test are considered.
        val batches = posted("/shows/likes/log").size
        val screen = listen("AB12")
        val now = serverNow()
        send(call("play", now - 10_000, now))
        TestHost.waitFor("playback") { media(screen).isPlaying }

        val main = screen.binding.audioMain
        val views = main.childCount
        // Two separate ACTION_DOWN events; each adds one floating view to audioMain, which the
        // child count confirms.
        repeat(2) { main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)) }
        assertEquals(views + 2, main.childCount)

        // The batch goes out on a progress tick at least 5 s after playback started.
        TestHost.waitFor("the likes") {
            // Advances the main looper 100 ms per check, so progress ticks keep running until a
            // batch is posted.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            posted("/shows/likes/log").size > batches
        }
        val likes = posted("/shows/likes/log").last().body()
        assertEquals("AB12", likes.getString("ShowCode"))
        // Both taps go out in one batch, one timestamp per tap.
        assertEquals(2, likes.getJSONArray("ArrayOfTimestamps").length())
    }

    @Test
    fun pauseHoldsItsPositionAndAScheduledResumeStartsWhenDueUnlessAStopComesFirst() {
        val screen = listen("AB12")
        val now = serverNow()
        send(call("play", now - 10_000, now))
        TestHost.waitFor("playback") { media(screen).isPlaying }
        // The pause carries seek = 20 000 and the player must hold exactly that position; 600 s
        // less 20 s gives the 09m:40s text.
        send(call("pause", now - 10_000, now + 1_000, seek = 20_000))
        TestHost.waitFor("the pause") { !media(screen).isPlaying }
        assertEquals(20_000, media(screen).currentPosition)
        assertEquals("Show ends in 09m:40s...", text(screen.binding.txtupdate))

        // A resume due 3 s ahead on the server clock, stamped after the pause.
        send(call("resume", serverNow() + 3_000, now + 2_000))
        ShadowLooper.idleMainLooper()
        // A stop stamped after that resume arrives before the resume is due; the player is still
        // stopped 4 s later, so the stop cancelled the scheduled resume.
        send(call("stop", now, now + 3_000))
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(media(screen).isPlaying)

        // A new resume with a later update time: not playing at once, playing once its 3 s delay
        // has passed.
        send(call("resume", serverNow() + 3_000, now + 4_000))
        ShadowLooper.idleMainLooper()
        assertFalse(media(screen).isPlaying)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(media(screen).isPlaying)
    }

    @Test
    fun scheduledPlayOfAnAutomaticShowCountsDownThenStarts() {
        val screen = listen("AB12") { it.copy(start_automatically = true) }
        // Starts 3.6 s ahead with the update stamped now; with start_automatically set, the screen
        // counts down instead of playing.
        send(call("play", serverNow() + 3_600, serverNow()))
        ShadowLooper.idleMainLooper()
        // 3.6 s less the 80 ms OffSet default, in whole seconds.
        assertEquals("00 : 00 : 03s", text(screen.binding.cursortime))
        assertFalse(media(screen).isPlaying)

        // Four seconds covers the rest of the countdown.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(media(screen).isPlaying)
    }

    @Test
    fun startFromBeginningShowPlaysFromTheSavedPositionAndTicksEveryHalfSecond() {
        // No call is sent: with start_from_beginning set, the screen starts playing by itself at
        // audioPosition.
        val screen = listen("AB12") { it.copy(start_from_beginning = true, audioPosition = 4_000) }

        assertTrue(media(screen).isPlaying)
        // The 100 ms window allows for time passing before the check.
        assertTrue(media(screen).currentPosition in 4_000..4_100)
        ShadowLooper.idleMainLooper(1_200, TimeUnit.MILLISECONDS)
        // 4 s plus 1.2 s of looper time is 5.2 s, shown in whole seconds as 05s.
        assertEquals("00 : 00 : 05s", text(screen.binding.cursortime))
    }

    @Test
    fun fireworkNameOpensTheCueListFeedbackOpensTheRatingAndTheBannerShowsTheMessage() {
        val screen = listen("AB12")

        // The click opens the cue list dialog, which holds three cues and names the next one.
        screen.binding.fireworkName.performClick()
        val cues = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(cues.isShowing)
        assertEquals(3, cues.findViewById<RecyclerView>(R.id.shooting_recycleview).adapter!!.itemCount)
        assertEquals("Gold Willow", text(cues.findViewById(R.id.next_descrip_name)))

        screen.binding.showFeedback.performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_submit).isShown)

        // The banner follows Shows/AB12/Message; this stamp is in the underscore-separated form.
        db.child("Shows/AB12/Message").setValue(mapOf("messageText" to "Gates open", "messageDateTime" to "12_31_2025_10:00:00"))
        ShadowLooper.idleMainLooper()
        assertEquals("Gates open", text(screen.binding.infootooltip))
        // A message stamped in ISO form without milliseconds.
        db.child("Shows/AB12/Message").setValue(mapOf("messageText" to "Gates close", "messageDateTime" to "2025-12-31T10:30:00Z"))
        ShadowLooper.idleMainLooper()
        assertEquals("Gates close", text(screen.binding.infootooltip))

        // A message written without its time is shown all the same.
        db.child("Shows/AB12/Message").setValue(mapOf("messageText" to "Gates closed"))
        ShadowLooper.idleMainLooper()
        assertEquals("Gates closed", text(screen.binding.infootooltip))

        // Once the screen is left, its banner no longer follows the message.
        controller.get().supportFragmentManager.popBackStack()
        // After the pop, binding still refers to the last bound views, so their text can still be
        // read.
        ShadowLooper.idleMainLooper()
        db.child("Shows/AB12/Message").setValue(mapOf("messageText" to "Gates open again", "messageDateTime" to "12_31_2025_10:05:00"))
        ShadowLooper.idleMainLooper()
        // The banner keeps the last text shown before the screen was left.
        assertEquals("Gates closed", text(screen.binding.infootooltip))
    }

    @Test
    fun polledCallsDriveAShowWithNoDatabaseCallAndPostItsLocation() {
        // With the permission granted and location_tracking set to 1, the screen posts its
        // location for the show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The show's call node holds no call yet.
        db.child("ShowsCall/AB12").setValue(mapOf("device" to "operator"))
        val now = serverNow()
        val operator = RetrofitShowsObject.postApiService()
        // The play reaches the feed before the screen opens; execute() sends it synchronously.
        operator.postData("1", "AB12", call("play", now - 10_000, now)).execute()

        val screen = listen("AB12") { it.copy(location_tracking = 1) }
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = -33.861; longitude = 151.2108 }
        // The shadow LocationManager hands this location to the lookup made by LocationService.
        shadowOf(screen.requireActivity().getSystemService(LocationManager::class.java)).simulateLocation(location)
        TestHost.waitFor("the polled play") { media(screen).isPlaying }
        operator.postData("1", "AB12", call("stop", now - 10_000, now + 1_000)).execute()
        TestHost.waitFor("the polled stop") { !media(screen).isPlaying }

        val locations = posted("/shows/location/log").map { it.body() }
        // The latitude is compared as text because LogShowLocation carries it as a string.
        assertTrue(locations.any { it.getString("show_code") == "AB12" && it.getString("latitude") == "-33.861" })
    }

    @Test
    fun polledCallWhoseUpdateTimeHasMoreDigitsIsTheNewerOne() {
        val now = serverNow()
        // This update time has nine digits; the stop below uses 1 000 000 000, which has ten.
        val play = call("play", now - 10_000, 999_999_998)
        val operator = RetrofitShowsObject.postApiService()
        operator.postData("1", "AB12", play).execute()
        val screen = listen("AB12")
        // The same play goes to both the feed and the database, so the two sources agree until the
        // stop.
        send(play)
        TestHost.waitFor("playback") { media(screen).isPlaying }

        // Only the feed gets the stop; its update time, 1 000 000 000, is after the database call's.
        operator.postData("1", "AB12", call("stop", now - 10_000, 1_000_000_000)).execute()
        // This passes only if update times are compared as numbers, since as text "1000000000"
        // sorts before "999999998".
        TestHost.waitFor("the polled stop") { !media(screen).isPlaying }
    }
}
