/*
 * Exercises MainActivity's saved and nearby show lists against the test server. The server's show
 * JSON under stubs/server/data is also turned into Showss objects for the saved list, and its
 * request record proves which calls the app made. Rows are reached by measuring and laying out
 * each RecyclerView, pages by the fragment in fragmentContainer, and Firebase values by a listener
 * polled through TestHost.waitFor. Location is set on the shadow LocationManager, and the
 * permission request MainActivity made is answered by calling onRequestPermissionsResult directly.
 * The admin email in MainActivity's companion is reset before each test, since it outlives the
 * activity.
 */
package com.ralroren.audioApp.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.ralroren.audioApp.Adapters.ShowsData_Adapter
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.Fragment.Brand_showing
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.location.LocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The home screen's lists: a saved show opens from its row, its owner shares its link, clear all
 * empties the list, and the shows near the device's location fill the nearby list.
 */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {

    /**
     * A getter rather than a stored value, so each use fetches the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The app's local copy of AB12's audio; tests write it short or whole to steer the size check.
     */
    private val ab12Audio get() = File(app.filesDir, "hs_files/aid_5012_.mp3")
    /**
     * Relative path to the server's media, read to build the local copy.
     */
    private val ab12Media = File("stubs/server/data/media/shows/AB12.mp3")

    @Before
    fun network() {
        TestHost.connectWifi()
        // An admin match of an earlier test stays in MainActivity's companion (it is set only on a match).
        MainActivity.adminEmail = ""
    }

    /** The stand-in server's shows as the app's saved list. */
    private fun save(vararg codes: String) = Constants.convertToBytesFileTbl(app,
        ArrayList(codes.map { Gson().fromJson(TestHost.showData(it).toString(), Showss::class.java) }), Application.folderName)

    /**
     * Returns the saved codes in stored order, which shows when a show has moved to the top.
     */
    private fun savedCodes() = Constants.convertFromBytesFileTbl(app, Application.folderName).map { it.show_code }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun row(activity: MainActivity, listId: Int, position: Int): View {
        val list = activity.findViewById<RecyclerView>(listId)
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind holders for the
        // visible positions.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The fragment in fragmentContainer is the page MainActivity shows; a new instance there means
     * the page was opened again.
     */
    private fun page(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Registers a value listener and waits for its first callback, returning the snapshot's value,
     * which is null when nothing is stored at the path.
     */
    private fun rtdb(path: String): Any? {
        var value: Any? = null
        var read = false
        FirebaseDatabase.getInstance().reference.child(path).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; read = true }
            override fun onCancelled(error: DatabaseError) {}
        })
        TestHost.waitFor(path) { read }
        return value
    }

    /** Answers the location permission request MainActivity made at its start. */
    private fun answerLocationRequest(activity: MainActivity, granted: Boolean) {
        // lastRequestedPermission is the request MainActivity made during setup.
        val request = shadowOf(activity).lastRequestedPermission
        // Granting on the shadow application as well makes later permission checks pass, not only
        // this callback.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // One result per requested permission, all the same; two permissions granted give an array
        // of two PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    private fun place(activity: MainActivity, lat: Double, lng: Double) =
        shadowOf(activity.getSystemService(LocationManager::class.java)).run {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // Stamps the fix with the current wall and elapsed-realtime clocks rather than leaving
            // them at zero.
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }

    @Test
    fun savedShowIsCheckedThenOpensAndMovesToTheTop() {
        // CD56 then AB12 puts AB12 at position 1, so opening it must move it to the top.
        save("CD56", "AB12")
        ab12Audio.parentFile!!.mkdirs()
        // Keeping only the first 100 bytes makes the local file smaller than the server's copy.
        ab12Audio.writeBytes(ab12Media.readBytes().copyOf(100))
        val activity = start().get()
        val title = row(activity, R.id.showslistRecylerview, 1).findViewById<View>(R.id.title)

        // Audio shorter than the server's size: the re-download dialog instead of the page.
        title.performClick()
        TestHost.waitFor("the re-download dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.delete_txt) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.audio_dosent_exists), dialog.findViewById<TextView>(R.id.delete_txt).text.toString())
        dialog.findViewById<View>(R.id.btn_cancel_delete_dialog).performClick()
        // A recorded HEAD request shows the size was checked against the server.
        assertTrue(TestHost.recorded("HEAD", "/shows/AB12.mp3").isNotEmpty())

        // A full copy matches the server's size, so the next tap opens the page.
        ab12Media.copyTo(ab12Audio, overwrite = true)
        title.performClick()
        TestHost.waitFor("the show page") { page(activity) is Brand_showing }
        assertEquals(listOf("AB12", "CD56"), savedCodes())
        // Opening fetched AB12's show data, with at least two GETs recorded by now.
        assertTrue(TestHost.recorded("GET", "/shows/AB12").size >= 2)

        // Back and the same row again, still bound at its old position: each show stays once.
        val opened = page(activity)
        // Back leaves the page, while the row view is still bound to position 1 although AB12 now
        // sits at 0.
        activity.onBackPressed()
        title.performClick()
        // A new Brand_showing instance proves the page opened again; the list must still hold each
        // code once.
        TestHost.waitFor("the show page again") { page(activity).let { it is Brand_showing && it !== opened } }
        assertEquals(listOf("AB12", "CD56"), savedCodes())
    }

    @Test
    fun ownerSharesTheShowLink() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", "morgan.owner@mail.example").commit()
        // BR34 is saved first, so it is row 0; its row's share button is used, while AB12's row at
        // 1 hides it.
        save("BR34", "AB12")
        val activity = start().get()
        assertEquals(View.GONE, row(activity, R.id.showslistRecylerview, 1).findViewById<View>(R.id.share_deeplink).visibility)

        row(activity, R.id.showslistRecylerview, 0).findViewById<View>(R.id.share_deeplink).performClick()
        // peek leaves the intent queued so it can be read further down.
        TestHost.waitFor("the share intent") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_SEND }
        // The link stored under Share/Deeplink/BR34 must carry a link query parameter equal to
        // deeplink_link plus the code.
        val link = rtdb(app.getString(R.string.main_node) + "/Share/Deeplink/BR34").toString()
        assertEquals(app.getString(R.string.deeplink_link) + "BR34", Uri.parse(link).getQueryParameter("link"))
        // The shared text must end with that stored link.
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))

        // A second tap shares the stored link; a later change of the node shares nothing unasked.
        row(activity, R.id.showslistRecylerview, 0).findViewById<View>(R.id.share_deeplink).performClick()
        TestHost.waitFor("the second share intent") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_SEND }
        // Drains the second intent so that only intents started later are checked.
        shadowOf(activity).nextStartedActivity
        // Changes the stored link; the screen must not share again on its own.
        FirebaseDatabase.getInstance().reference.child(app.getString(R.string.main_node) + "/Share/Deeplink/BR34").setValue("$link&d=1")
        ShadowLooper.idleMainLooper()
        // generateSequence reads started intents until none is left, and none of them may be a
        // share.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_SEND })
    }

    @Test
    fun clearAllAsksThenEmptiesTheList() {
        save("AB12")
        ab12Media.copyTo(ab12Audio, overwrite = true)
        // A listen flag in AB12's own preferences file, which clear all must wipe.
        app.getSharedPreferences("AB12", 0).edit().putBoolean("listen_condtion", true).commit()
        val activity = start().get()

        activity.findViewById<View>(R.id.clearAll).performClick()
        // The first tap only asks; the list stays saved until btnok is pressed.
        assertEquals(listOf("AB12"), savedCodes())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnok).performClick()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.showslistRecylerview).adapter!!.itemCount)
        assertTrue(savedCodes().isEmpty())
        // Clear all also deletes the local audio file and empties AB12's preferences.
        assertFalse(ab12Audio.exists())
        assertTrue(app.getSharedPreferences("AB12", 0).all.isEmpty())
        @Suppress("UNCHECKED_CAST")
        val events = rtdb("${app.getString(R.string.main_node)}/Users/Guest_${Application.firebase_session}") as Map<String, Map<String, Any>>
        assertTrue(events.values.any { it["action"] == "Logout" })
    }

    @Test
    fun nearbyShowsComeFromTheLocationAndARowStartsTheLookup() {
        val activity = start().get()
        val text = activity.findViewById<TextView>(R.id.nearByAppeartext)
        // At 0,0 the server has no shows, which gives the empty-state text.
        place(activity, 0.0, 0.0)
        answerLocationRequest(activity, granted = true)
        TestHost.waitFor("the empty state") { text.text.toString() == "No shows found near you." }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.NearByRecycle_layout).visibility)

        place(activity, -33.8600, 151.2100)
        // Asks LocationService again so the new position is sent to the server.
        LocationService.getPermission()
        val list = activity.findViewById<RecyclerView>(R.id.nearByShowsListRecyclerview)
        // Two shows are expected near this position.
        TestHost.waitFor("the nearby list") { list.adapter?.itemCount == 2 }
        // The last recorded request's query must carry latitude -33.86 and the platform string.
        val query = TestHost.recorded("GET", "/shows/location/shows").last().getJSONObject("query")
        assertEquals(-33.86, query.getString("latitude").toDouble(), 1e-9)
        assertEquals(app.getString(R.string.platform), query.getString("platform"))
        val first = row(activity, R.id.nearByShowsListRecyclerview, 0)
        assertEquals("Harbour Lights (AB12)", first.findViewById<TextView>(R.id.title).text.toString())

        first.performClick()
        // Tapping a nearby row sets showCode to that row's code, which starts the lookup.
        assertEquals("AB12", activity.showCode)
    }

    @Test
    fun deniedPermissionShowsTheGrantTextWithItsLink() {
        val activity = start().get()
        answerLocationRequest(activity, granted = false)

        val text = activity.findViewById<TextView>(R.id.nearByAppeartext)
        val grant = activity.getString(R.string.grant_location_permission)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals(grant, text.text.toString())
        val spanned = text.text as Spanned
        // single() fails unless exactly one ClickableSpan is on the text, and that span must start
        // at the 'grant location permission.' phrase.
        val span = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single()
        assertEquals(grant.indexOf("grant location permission."), spanned.getSpanStart(span))
    }

    @Test
    fun locationSwitchedOffThenOnShowsTheOffThenTheRetryText() {
        val activity = start().get()
        val text = activity.findViewById<TextView>(R.id.nearByAppeartext)
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))

        locations.setLocationEnabled(false)
        // The MODE_CHANGED_ACTION broadcast tells the screen the location switch changed; idling
        // delivers it.
        app.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.location_disable), text.text.toString())
        locations.setLocationEnabled(true)
        app.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.location_retry), text.text.toString())
    }

    @Test
    fun nightModeRestylesAndReattachesTheShownPage() {
        save("AB12")
        ab12Media.copyTo(ab12Audio, overwrite = true)
        val controller = start()
        val activity = controller.get()
        row(activity, R.id.showslistRecylerview, 0).findViewById<View>(R.id.title).performClick()
        TestHost.waitFor("the show page") { page(activity) is Brand_showing }
        val shown = page(activity)!!
        val view = shown.view
        // Kept to show that the configuration change replaces the static progress view.
        val progress = MainActivity.songdownloadprogress

        // Only the night bit changes. The same activity instance afterwards shows MainActivity
        // handles the change itself rather than being recreated, and the page fragment stays but
        // gets a new view.
        controller.configurationChange(Configuration(activity.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES
        })
        ShadowLooper.idleMainLooper()
        assertSame(activity, controller.get())
        assertSame(shown, page(activity))
        assertNotSame(view, shown.view)
        assertNotSame(progress, MainActivity.songdownloadprogress)

        // A switch while a show is opening keeps its shown dialog, which the opening then closes.
        activity.onBackPressed()
        row(activity, R.id.showslistRecylerview, 0).findViewById<View>(R.id.title).performClick()
        // The adapter's progress dialog is shown while the show opens.
        val opening = (activity.findViewById<RecyclerView>(R.id.showslistRecylerview).adapter as ShowsData_Adapter).progress
        assertTrue(opening.isShowing)
        controller.configurationChange(Configuration(activity.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_NO
        })
        // The opening must finish despite the second switch, giving a new page and closing the
        // dialog it showed.
        TestHost.waitFor("the show page again") { page(activity).let { it is Brand_showing && it !== shown } }
        assertFalse(opening.isShowing)
    }
}
