/*
 * Runs MainActivity's show lookup under Robolectric against a network test host. A code can be
 * typed into the pin field, passed to the scanner callback, or carried in a launch intent. The
 * lookup should then save a show table, read back with Constants.convertFromBytesFileTbl, and put
 * media in filesDir whose sizes match the host's files under the media data folder. It should also
 * show a Brand_showing fragment in the container. The results arrive later, so the checks go
 * through TestHost.waitFor. The camera tests answer the activity's permission requests by reading
 * the request intents it started and sending back denials.
 */
package com.ralroren.audioApp.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.Fragment.Brand_showing
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A show code typed, scanned or linked fetches the show from the stand-in server, saves it,
 * downloads its audio and opens its page.
 */
@RunWith(RobolectricTestRunner::class)
class ShowLookupTest {

    @Before
    fun network() = TestHost.connectWifi()

    /**
     * A null intent gives Robolectric's default launch intent; the link tests pass their own.
     */
    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * True only once the fragment container holds a Brand_showing.
     */
    private fun shown(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is Brand_showing

    /**
     * Resolved from the working directory, not from the app's files.
     */
    private fun media(name: String) = File("stubs/server/data/media/$name")

    @Test
    fun typedCodeSavesShowDownloadsAudioAndOpensItsPage() {
        val activity = start()
        // Only the text is set and no button is clicked, so the lookup must start from the change
        // to a four-character code.
        activity.findViewById<EditText>(R.id.pin).setText("AB12")

        TestHost.waitFor("the show page") { shown(activity) }
        // Index 0 is the first show in the saved table.
        val saved = Constants.convertFromBytesFileTbl(activity, Application.folderName)
        assertEquals("AB12", saved[0].show_code)
        val audio = File(activity.filesDir, "hs_files/aid_5012_.mp3")
        // Equal sizes show that the whole file was downloaded, under a name built from the audio
        // id.
        assertEquals(media("shows/AB12.mp3").length(), audio.length())
        // The show's song list holds exactly the one downloaded file, by absolute path.
        assertEquals(listOf(audio.absolutePath), saved[0].songsArrayList!!.map { it.filePath })
        // The download log can arrive after the page is shown, so it is waited for separately.
        TestHost.waitFor("the download log") { TestHost.recorded("POST", "/shows/download/AB12").isNotEmpty() }
    }

    @Test
    fun ownerGetsTimecodeThenSmpteBeforeThePage() {
        val app = RuntimeEnvironment.getApplication()
        // The owner's email is stored before the activity starts, so this lookup runs as the
        // owner.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", "morgan.owner@mail.example").commit()
        val activity = start()
        activity.findViewById<EditText>(R.id.pin).setText("BR34")

        TestHost.waitFor("the show page") { shown(activity) }
        // The owner gets two extra files: a timecode track next to the audio, and a 90-minute
        // SMPTE file in smpt_files.
        assertEquals(media("shows/BR34.aac").length(), File(activity.filesDir, "hs_files/aid_5034_.aac").length())
        assertEquals(media("shows/BR34_timecode.aac").length(), File(activity.filesDir, "hs_files/aid_5034_timeCode.aac").length())
        assertEquals(media("smpte/90_min_smpte.aac").length(), File(activity.filesDir, "smpt_files/min_90_smpte.aac").length())
        val saved = Constants.convertFromBytesFileTbl(activity, Application.folderName)
        // The song list still has only one entry, so the extra tracks are not added as songs.
        assertEquals(1, saved[0].songsArrayList!!.size)
    }

    @Test
    fun unknownCodeSaysTheShowDoesNotExist() {
        val activity = start()
        activity.findViewById<EditText>(R.id.pin).setText("ZZ99")

        TestHost.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.show_id_not_exist) }
        // The unknown code must leave the saved table empty.
        assertTrue(Constants.convertFromBytesFileTbl(activity, Application.folderName).isEmpty())
    }

    @Test
    fun scannedCodeStartsTheLookupAndOtherTextIsRefused() {
        // Granting the camera up front lets the scanner open with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = start()
        activity.findViewById<View>(R.id.Qr_scanner).performClick()
        // Running the tasks posted to the main looper lets the scanner view finish setting up
        // before its callback is read.
        ShadowLooper.idleMainLooper()
        val barcodeView = activity.findViewById<CompoundBarcodeView>(R.id.scanner).barcodeView
        // Reflection reads BarcodeView's private "callback" field; the cast fails if none was
        // installed.
        val callback = BarcodeView::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(barcodeView) as BarcodeCallback

        // An 8-character text is refused with a toast, and the 4-character code that follows
        // becomes showCode.
        callback.barcodeResult(BarcodeResult(Result("too long", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals("Invalid Show ID...", ShadowToast.getTextOfLatestToast())
        callback.barcodeResult(BarcodeResult(Result("AB12", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals("AB12", activity.showCode)
    }

    /**
     * The host's part, as its permission screen does it: each permission request the app has made
     * is answered "denied"; returns the permissions asked for.
     */
    private fun denyAsked(activity: MainActivity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .filter { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.toList().flatMap { asked ->
                val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
                // toList() has already taken every pending request before any answer is sent, so
                // requests started while handling a denial are left for the next call. Each answer
                // repeats the names with PERMISSION_DENIED for each one.
                shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
                // The permissions are returned in the order they were requested.
                names.toList()
            }

    @Test
    fun deniedCameraIsAskedAgainOnlyUntilDeniedForGood() {
        val rationale = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val activity = start()
        // Denies whatever the activity asked for at start, so the later calls see only the camera
        // requests.
        denyAsked(activity)
        activity.findViewById<View>(R.id.Qr_scanner).performClick()
        // With the rationale flag on, the click's camera request is denied and the activity asks
        // again.
        rationale.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        assertEquals(listOf(Manifest.permission.CAMERA), denyAsked(activity))

        // Denied for good (the host no longer shows its dialog): the scanner stops asking.
        rationale.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        // One more camera request still comes after the flag goes off; once it is denied, the next
        // call finds none.
        assertEquals(listOf(Manifest.permission.CAMERA), denyAsked(activity))
        assertEquals(emptyList<String>(), denyAsked(activity))
    }

    @Test
    fun linkedCodeStartsTheLookup() {
        // The link is the deep-link prefix from resources followed by the code.
        val link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.deeplink_link) + "BR34")
        val activity = start(Intent(Intent.ACTION_VIEW, link))
        TestHost.waitFor("the linked code") { activity.showCode == "BR34" }

        // The same link, passed as the "urlWeb" extra instead of as intent data, must also set the
        // code.
        val fromLogin = start(Intent().putExtra("urlWeb", link.toString()))
        TestHost.waitFor("the forwarded code") { fromLogin.showCode == "BR34" }
    }
}
