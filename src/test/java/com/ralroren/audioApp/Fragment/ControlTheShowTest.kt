/*
 * Opens Control_The_Show under Robolectric for a show's owner and checks its tabs, its player, and
 * the calls it writes to and follows in the database. The open helper signs in with the show's
 * owners_email and looks the show up through the pin field. It can then edit the view model's
 * show_Data before it replaces the container with a new Control_The_Show. The @Before step clears
 * the pyrocast node and gives ShadowMediaPlayer and ShadowMediaMetadataRetriever the length of
 * each audio file, and @After runs the activity down. A call is one comma-separated string at
 * pyrocast/ShowsCall/BR34/call holding action, start time, seek, show code, write time and a
 * device label; playing waits out a 7 s lead, which tests cover with idle.
 */
package com.ralroren.audioApp.Fragment

import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.jaredrummler.materialspinner.MaterialSpinner
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.AudioFileInfo
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.net.URL
import java.time.Duration

/**
 * The operator's screen: Control_The_Show opened from the show page of a show the signed-in user
 * owns, its tabs (Show_Controls, FireWorks, Announcement) and the calls it broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
class ControlTheShowTest {

    private val app = RuntimeEnvironment.getApplication()
    private val files = app.filesDir.absolutePath
    /**
     * A show's audio sits at hs_files/aid_<audio_file_id>_ under filesDir;
     * callsForAShowWhoseAudioIsNotDownloadedYetPlayTheSilentClip sets the id to 5099 and so
     * expects aid_5099_.aac.
     */
    private val music = "$files/hs_files/aid_5034_.aac"
    /**
     * The same show's music with timecode, which the "Music & SMPTE (L+R)" source loads.
     */
    private val timecode = "$files/hs_files/aid_5034_timeCode.aac"
    /**
     * The shared SMPTE track in smpt_files, which the "SMPTE Only" source loads.
     */
    private val smpte = "$files/smpt_files/min_90_smpte.aac"
    /**
     * AB12's audio, used by startTimePickersAreBoundedByTheShowsOwnAudio.
     */
    private val plain = "$files/hs_files/aid_5012_.mp3"
    /**
     * lateinit, so close() can tell whether the test built an activity at all.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: Control_The_Show

    @Before
    fun host() {
        TestHost.connectWifi()
        // Clears the whole pyrocast node, so calls, messages and logs left by an earlier test are
        // not read as this one's.
        FirebaseDatabase.getInstance().reference.child("pyrocast").setValue(null)
        // The device's part: a minute of music, the 90-minute SMPTE track; any other source (the
        // silent clip, or the file of a screen another test left open) lasts a second.
        val lengths = mapOf(music to 60_000, timecode to 60_000, plain to 60_000, smpte to 5_400_000)
            .mapKeys { DataSource.toDataSource(it.key) }
        // Durations are in ms: 60_000 is one minute and 5_400_000 is 90 × 60_000. Keys are
        // DataSources, so a lookup matches the source the player was given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(lengths[it] ?: 1_000, 0) }
        // The retriever reports 60000 ms, as a string, for the three one-minute files; the SMPTE
        // track gets no metadata here.
        for (path in listOf(music, timecode, plain)) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(path)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        }
        // The token stored under AuthToken; the feed check in
        // startFromTheControlsWritesTheCallAndReachesTheStandInServer depends on it being sent.
        app.getSharedPreferences("AuthToken", 0).edit().putString("token", "operator-token").commit()
    }

    @After
    fun close() {
        // Runs the activity through pause, stop and destroy in lifecycle order, but only if the
        // test built one; the idle then runs whatever those steps queued.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    /** The show page as the lookup opens it, then Control_The_Show as its control button opens it. */
    private fun open(code: String, show: (MainActivity_ViewModel) -> Unit = {}) {
        val owner = TestHost.showData(code).getString("owners_email")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", owner).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.pin).setText(code)
        // The lookup must finish first, because it fills the view model's show_Data, which show
        // may then edit before the controller reads it.
        TestHost.waitFor("the show page") { current() is Brand_showing }
        show(ViewModelProvider(activity)[MainActivity_ViewModel::class.java])
        // The controller goes on the back stack above Brand_showing, so popping or leaving returns
        // to the show page.
        screen = Control_The_Show()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, screen).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
    }

    private fun current() = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private inline fun <reified T : Fragment> tab(index: Int): View {
        // Selecting the pager page and idling lets the ViewPager create that tab's child fragment.
        // The first child of type T is returned, so this assumes at most one child of each tab
        // type.
        screen.requireView().findViewById<ViewPager>(R.id.viewpage).currentItem = index
        ShadowLooper.idleMainLooper()
        return screen.childFragmentManager.fragments.first { it is T }.requireView()
    }

    private fun press(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun dialogText() =
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.tvSelectColor).text.toString()

    /**
     * The confirm button is found through the dialog window's decor view, and press also idles the
     * looper afterwards.
     */
    private fun confirm() = press(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, R.id.btnok)

    private fun pick(spinner: MaterialSpinner, item: String) {
        // The list position is the item's index minus one, matching a dropdown that leaves out the
        // selected first entry; so 30s at index 30 is clicked at position 29.
        spinner.listView.performItemClick(null, spinner.getItems<String>().indexOf(item) - 1, 0)
        ShadowLooper.idleMainLooper()
    }

    /** Robolectric's clock, for the Handler delays: the 7 s lead of a start or resume. */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads a value once. It adds a listener, waits for the first snapshot, and removes the
     * listener so none lingers; a missing node reads as null.
     */
    private fun db(path: String): Any? {
        var value: Any? = null
        var read = false
        val ref = FirebaseDatabase.getInstance().reference.child(path)
        val listener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; read = true }
            override fun onCancelled(error: DatabaseError) {}
        })
        TestHost.waitFor(path) { read }
        ref.removeEventListener(listener)
        return value
    }

    /**
     * toString on a missing value gives "null", which splits into a single field.
     */
    private fun showCall() = db("pyrocast/ShowsCall/BR34/call").toString().split(",")

    /** A call as another operator's device writes it: start 7 s ahead on the server clock. */
    private fun callFromAnotherDevice(action: String, seek: Long) {
        // now is the device time passed through Constants.calculateServerTime. The start time is
        // now + 7000, the same lead that a call written from this screen carries.
        val now = Constants.calculateServerTime(System.currentTimeMillis())
        FirebaseDatabase.getInstance().reference.child("pyrocast/ShowsCall/BR34/call")
            .setValue("$action,${now + 7000},$seek,BR34,$now,Pyrocast: Tablet : 21:30:00")
        ShadowLooper.idleMainLooper()
    }

    private fun start() {
        // Start asks first, and the call is written only when confirm() presses OK; the 7 s idle
        // then carries the player past its lead.
        press(tab<Show_Controls>(0), R.id.btn_start_pause_resume)
        confirm()
        idle(7000)
    }

    @Test
    fun openingShowsTheTabsLogsAdminModeAndFollowsTheShowsCalls() {
        open("BR34")
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Show Controls", "Fireworks", "Announcement"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The log key is the owner's email with '.' turned into '_', and a single read returns the
        // whole node as a map string.
        val log = db("pyrocast/Users/morgan_owner@mail_example").toString()
        assertTrue(log.contains("action=Show opened in admin mode"))

        // A call written by another device is followed too: after its 7 s lead the player runs and
        // the start button reads Pause.
        callFromAnotherDevice("play", 0)
        idle(7000)
        assertTrue(screen.media.isPlaying)
        assertEquals("Pause", tab<Show_Controls>(0).findViewById<TextView>(R.id.start).text.toString())
    }

    @Test
    fun startFromTheControlsWritesTheCallAndReachesTheStandInServer() {
        open("BR34")
        press(tab<Show_Controls>(0), R.id.btn_start_pause_resume)
        // Pressing start only opens this dialog; the call is written on confirm.
        assertEquals("Are you sure you want to start the show?", dialogText())
        confirm()

        val call = showCall()
        assertEquals(listOf("play", "0", "BR34"), listOf(call[0], call[2], call[3]))
        // Field 1 minus field 4 is the lead: a call written at time t starts at t + 7000.
        assertEquals(7000L, call[1].toLong() - call[4].toLong())
        // Right after the write the countdown shows 7, or 6 if a second has already ticked.
        assertTrue(screen.requireView().findViewById<TextView>(R.id.countDownShow).text.toString().toInt() in 6..7)
        // The stand-in keeps the call for the feed only when the Bearer token came with it.
        TestHost.waitFor("the call in the feed") {
            // The feed holds the first five fields joined by commas, without the device label.
            runCatching { URL("https://shows-feed.example/BR34.txt").readText() }.getOrNull() == call.take(5).joinToString(",")
        }
        idle(7000)
        assertTrue(screen.media.isPlaying)
    }

    @Test
    fun pauseResumeAndStopBroadcastTheirCallsAndThePlayerFollows() {
        open("BR34")
        start()
        val controls = tab<Show_Controls>(0)

        // Pause stops the player at once with no lead, and the button then reads Resume.
        press(controls, R.id.btn_start_pause_resume); confirm()
        assertEquals("pause", showCall()[0])
        assertFalse(screen.media.isPlaying)
        assertEquals("Resume", controls.findViewById<TextView>(R.id.start).text.toString())

        // Resume, unlike pause, waits the 7 s lead before the player runs again.
        press(controls, R.id.btn_start_pause_resume); confirm()
        assertEquals("resume", showCall()[0])
        idle(7000)
        assertTrue(screen.media.isPlaying)

        // Stop also acts at once and puts the button back to Start.
        press(controls, R.id.btn_stop); confirm()
        assertEquals("stop", showCall()[0])
        assertFalse(screen.media.isPlaying)
        assertEquals("Start", controls.findViewById<TextView>(R.id.start).text.toString())
    }

    @Test
    fun backWhilePlayingAsksToStopTheShowThenLeaves() {
        open("BR34")
        start()

        // Back while playing asks before leaving. Confirming writes stop and pops to the
        // Brand_showing beneath.
        press(screen.requireView(), R.id.back_btn)
        assertEquals("Are you sure you want to stop the show?", dialogText())
        confirm()
        assertEquals("stop", showCall()[0])
        assertTrue(current() is Brand_showing)
    }

    @Test
    fun otherProjectsPostTheCallToUpdateShow() {
        open("BR34")
        // projectName is global on Application; the finally restores Pyrocast so later tests are
        // not affected by this one.
        Application.projectName = "Skyline Pyro"
        try {
            press(tab<Show_Controls>(0), R.id.btn_start_pause_resume); confirm()
        } finally {
            Application.projectName = "Pyrocast"
        }
        val call = showCall()
        // With another project name the call is also POSTed to update-show.php, with showid and
        // the call as jsonData. Only the prefix up to the code is compared, because the write time
        // and label follow it.
        TestHost.waitFor("update-show.php") {
            TestHost.recorded("POST", "/hotshotapis/cobraregistration/update-show.php").any {
                val query = it.getJSONObject("query")
                query.getString("showid") == "BR34" && query.getString("jsonData").startsWith("play,${call[1]},0,BR34,")
            }
        }
    }

    @Test
    fun audioSourceReloadsThePlayerAndStartTimeSetsTheStartPosition() {
        open("BR34")
        // Choosing this source reloads the player with the timeCode file.
        pick(screen.requireView().findViewById(R.id.dropdown), "Music & SMPTE (L+R)")
        assertEquals(DataSource.toDataSource(timecode), shadowOf(screen.media).dataSource)

        val controls = tab<Show_Controls>(0)
        press(controls, R.id.btn_edit_time)
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.show_edit_time).visibility)
        // The pickers are bounded by the one-minute audio, which gives only 0h for hours and 0m or
        // 1m for minutes.
        assertEquals(listOf("0h"), controls.findViewById<MaterialSpinner>(R.id.sp_hr).getItems<String>())
        assertEquals(listOf("0m", "1m"), controls.findViewById<MaterialSpinner>(R.id.sp_min).getItems<String>())
        // 0h 0m 30s is 30000 ms, shown as 00 : 00 : 30s and sent as the seek field of the next
        // call.
        pick(controls.findViewById(R.id.sp_sec), "30s")
        press(controls, R.id.btn_time_save)
        assertEquals("00 : 00 : 30s", screen.requireView().findViewById<TextView>(R.id.cursortime).text.toString())

        start()
        assertEquals("30000", showCall()[2])
        assertTrue(screen.media.isPlaying)
        // Starting keeps the chosen timeCode source and does not switch back to the music.
        assertEquals(DataSource.toDataSource(timecode), shadowOf(screen.media).dataSource)
    }

    @Test
    fun volumeFollowsStreamMusicAndTheChannelLabelNamesTheTimecode() {
        open("BR34")
        val controls = tab<Show_Controls>(0)
        val audio = controller.get().getSystemService(AudioManager::class.java)
        val bar = controls.findViewById<SeekBar>(R.id.seekbarvol)
        // The bar's max equals the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.max)

        press(controls, R.id.mutevol)
        assertEquals(listOf(0, 0), listOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.progress))
        press(controls, R.id.maxvol)
        assertEquals(listOf(bar.max, bar.max), listOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.progress))
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0)
        // An outside change to the volume is announced through Settings.System; the bar's observer
        // receives it later in the queue, hence the wait.
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        TestHost.waitFor("the volume observer") { bar.progress == 4 }

        // For BR34 the label names SMPTE as the timecode on the right channel.
        assertEquals("Timecode: SMPTE on channel RIGHT", controls.findViewById<TextView>(R.id.Channel).text.toString())
    }

    @Test
    fun startTimeCannotBeEditedWhilePlaying() {
        open("BR34")
        start()
        val controls = tab<Show_Controls>(0)

        press(controls, R.id.btn_edit_time)
        // Editing is refused while playing: the time panel stays GONE and a dialog holding
        // txtcolor appears instead.
        assertEquals(View.GONE, controls.findViewById<View>(R.id.show_edit_time).visibility)
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.txtcolor))
    }

    @Test
    fun fireworksTabFollowsThePlaybackPosition() {
        open("BR34")
        val fireworks = tab<FireWorks>(1)
        // A play call seeking to 1000 ms moves the tab to the cue current at that point, and the
        // view model's cueGrayIndex becomes 1.
        callFromAnotherDevice("play", 1000)
        TestHost.waitFor("the firework shooting now") {
            fireworks.findViewById<TextView>(R.id.descrip_name).text.toString() == "Brocade Crown"
        }
        assertEquals(1, ViewModelProvider(controller.get())[MainActivity_ViewModel::class.java].cueGrayIndex)
    }

    @Test
    fun announcementSentAppearsAtItsNodeAndInTheListeningBanner() {
        open("BR34")
        val announcement = tab<Announcement>(2)
        announcement.findViewById<EditText>(R.id.edit_msg).setText("Gates open at nine")
        // The counter counts typed characters, and "Gates open at nine" is 18 of them.
        assertEquals("18 of 300 max characters", announcement.findViewById<TextView>(R.id.max_char).text.toString())
        press(announcement, R.id.btn_announcement)
        assertEquals(app.getString(R.string.pyro_announcement_sent), dialogText())
        // The message lands at pyrocast/Shows/BR34/Message as a map whose messageText is the typed
        // text.
        assertEquals("Gates open at nine", (db("pyrocast/Shows/BR34/Message") as Map<*, *>)["messageText"])

        // The listening screen, as the show page's listen button opens it.
        val activity = controller.get()
        // Pops the controller, then sets showcodes_fragment as the listen button would before
        // AudioScreen opens.
        activity.supportFragmentManager.popBackStack()
        ViewModelProvider(activity)[MainActivity_ViewModel::class.java].showcodes_fragment = "BR34"
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AudioScreen()).addToBackStack(null).commit()
        TestHost.waitFor("the banner") {
            // The ?. calls let the wait poll before AudioScreen's views exist.
            activity.findViewById<TextView>(R.id.infootooltip)?.text?.toString() == "Gates open at nine"
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.announcment_layout).visibility)
    }

    @Test
    fun clearEmptiesTheAnnouncementAndTheBoxShowsTheCurrentMessage() {
        open("BR34")
        val announcement = tab<Announcement>(2)
        val box = announcement.findViewById<EditText>(R.id.edit_msg)
        FirebaseDatabase.getInstance().reference.child("pyrocast/Shows/BR34/Message")
            .setValue(mapOf("messageText" to "Parking is full", "messageDateTime" to "12_31_2025_12:00:00"))
        // A message written straight to the node shows up in the box while the controller is open.
        TestHost.waitFor("the current message") { box.text.toString() == "Parking is full" }

        press(announcement, R.id.edit_clear)
        assertEquals(app.getString(R.string.pyro_announcement_removed), dialogText())
        // Clear writes an empty messageText rather than removing the node.
        assertEquals("", (db("pyrocast/Shows/BR34/Message") as Map<*, *>)["messageText"])

        // Once the controller is left, its box no longer follows the message.
        controller.get().supportFragmentManager.popBackStack()
        // box is the view kept from before the pop; the newer message written next must leave it
        // empty.
        ShadowLooper.idleMainLooper()
        FirebaseDatabase.getInstance().reference.child("pyrocast/Shows/BR34/Message")
            .setValue(mapOf("messageText" to "Parking is open again", "messageDateTime" to "12_31_2025_12:30:00"))
        ShadowLooper.idleMainLooper()
        assertEquals("", box.text.toString())
    }

    @Test
    fun aSourceLongerThanTheMusicPlaysPastTheMusicsLength() {
        open("BR34")
        pick(screen.requireView().findViewById(R.id.dropdown), "SMPTE Only")
        // SMPTE Only loads the 90-minute track, so seeking to 120_000 ms, past the one-minute
        // music, still plays from beyond 60_000.
        assertEquals(DataSource.toDataSource(smpte), shadowOf(screen.media).dataSource)

        callFromAnotherDevice("play", 120_000)
        idle(7000)
        assertTrue(screen.media.isPlaying)
        assertTrue(screen.media.currentPosition > 60_000)
    }

    @Test
    fun callsForAShowWhoseAudioIsNotDownloadedYetPlayTheSilentClip() {
        open("BR34") { it.show_Data = it.show_Data!!.copy(audio_file_id = "5099") }
        // The device's part: a file that is not there cannot be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource("$files/hs_files/aid_5099_.aac"), IOException("No such file"))

        // The file for id 5099 throws on load, yet the one-second silent clip plays instead. By
        // the check it may have started or, after 7 s of clock, already completed.
        callFromAnotherDevice("play", 0)
        idle(7000)
        assertTrue(shadowOf(screen.media).state in setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED))
        callFromAnotherDevice("resume", 0)
        idle(7000)
        assertTrue(shadowOf(screen.media).state in setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED))
    }

    @Test
    fun aShowWithoutAnAudioFileUrlKeepsThePlayersListenersAcrossCalls() {
        val info = Gson().fromJson("""{"file_url": null}""", AudioFileInfo::class.java)
        // Gson fills file_url with null without going through the constructor.
        open("BR34") { it.show_Data = it.show_Data!!.copy(audio_file_info = info) }

        callFromAnotherDevice("play", 0)
        idle(7000)
        // The completion listener is still set after the play call and again after resume.
        assertNotNull(shadowOf(screen.media).onCompletionListener)
        callFromAnotherDevice("resume", 0)
        idle(7000)
        assertNotNull(shadowOf(screen.media).onCompletionListener)
    }

    @Test
    fun aPlayerAheadOfTheShowsClockIsBroughtBack() {
        open("BR34")
        start()
        // Puts the player 10 s ahead of the show's clock.
        screen.media.seekTo(10_000)

        // The stopwatch runs on the wall clock and corrects at most every 500 ms of it.
        Thread.sleep(600)
        // The sleep moves the wall clock past the 500 ms step and idle(500) runs the looper, so
        // one correction falls due; the position is then under 5000 ms rather than past 10000.
        idle(500)
        assertTrue(screen.media.currentPosition < 5_000)
    }

    @Test
    fun aShowWithoutALoopingFlagOpensWithItsFireworksTab() {
        // With looping null, index 1 still holds the Fireworks tab.
        open("BR34") { it.show_Data = it.show_Data!!.copy(looping = null) }
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("Fireworks", tabs.getTabAt(1)!!.text)
    }

    @Test
    fun aShowWithOnlyAnAacFileUrlOpensItsController() {
        // Only aac_file_url is set, and the controller still opens showing the code.
        val info = Gson().fromJson("""{"file_url": null, "aac_file_url": "https://media.vendor.example/shows/BR34.aac"}""", AudioFileInfo::class.java)
        open("BR34") { it.show_Data = it.show_Data!!.copy(audio_file_info = info) }
        assertEquals("BR34", screen.requireView().findViewById<TextView>(R.id.showcode).text.toString())
    }

    @Test
    fun brandColoursWithoutTheirHashAreSkippedByTheControlsAndTheAnnouncementPopup() {
        open("BR34") {
            // Colours without their leading '#' are skipped, and both the controls and the sent
            // dialog still appear.
            it.show_Data = it.show_Data!!.copy(brand = it.show_Data!!.brand.copy(text_color = "F5F5F5", button_text_color = "FFFFFF"))
        }
        assertEquals(View.VISIBLE, tab<Show_Controls>(0).findViewById<View>(R.id.controlleremail).visibility)
        val announcement = tab<Announcement>(2)
        announcement.findViewById<EditText>(R.id.edit_msg).setText("Gates open at nine")
        press(announcement, R.id.btn_announcement)
        assertEquals(app.getString(R.string.pyro_announcement_sent), dialogText())
    }

    @Test
    fun theAnnouncementTabResumesAfterTheShowIsGone() {
        open("BR34")
        tab<Announcement>(2)
        // Clears show_Data, then pauses and resumes the activity; the Announcement child must
        // still reach the resumed state.
        ViewModelProvider(controller.get())[MainActivity_ViewModel::class.java].show_Data = null
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.childFragmentManager.fragments.first { it is Announcement }.isResumed)
    }

    @Test
    fun aFireworksScreenOpensForAShowWithoutCues() {
        open("BR34")
        val model = ViewModelProvider(controller.get())[MainActivity_ViewModel::class.java]
        // With no cues, FireWorks opened on its own leaves the next-cue label empty.
        model.show_Data = model.show_Data!!.copy(cues = emptyList())
        val fireworks = FireWorks()
        controller.get().supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fireworks).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        assertEquals("", fireworks.requireView().findViewById<TextView>(R.id.next_descrip_name).text.toString())
    }

    @Test
    fun startTimePickersAreBoundedByTheShowsOwnAudio() {
        open("AB12")
        val controls = tab<Show_Controls>(0)
        press(controls, R.id.btn_edit_time)
        // AB12's own one-minute audio, aid_5012_.mp3 at 60_000 ms, bounds the minute picker to 0m
        // and 1m.
        assertEquals(listOf("0m", "1m"), controls.findViewById<MaterialSpinner>(R.id.sp_min).getItems<String>())
    }
}
