/*
 * Drives the About screen through Robolectric after first building MainActivity, which makes the
 * app fetch the store version into Application.updatedversion. AboutActivity is built only after
 * that, so its version text compares against a known value. The clock tests wait for the time
 * socket opened at start-up to finish, tap Recall to open a new one, and compare the screen's
 * labels with Application.timeDifference and the listener's two stamps. The failure test cancels
 * Application.websocket so the screen falls back to TrueTime. Every wait runs the main looper
 * through TestHost.waitFor, because the app's background results are posted there.
 */
package com.ralroren.audioApp.activity

import android.content.Intent
import android.view.View
import com.instacart.library.truetime.TrueTime
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.databinding.ActivityAboutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import java.util.TimeZone

/**
 * The About screen: the installed version against the Remote Config one, and the device and server
 * clocks with the offset the time service (or NTP, when it fails) gave.
 */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The About screen as the app reaches it: after the home screen has read Remote Config. */
    private fun open(installed: String = "6.96"): AboutActivity {
        // Sets the versionName the app reads as installed; the default equals the 6.96 the wait
        // below expects, so open() with no argument gives an up-to-date screen.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = installed
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // AboutActivity is built only once this static holds 6.96f, so the version comparison
        // cannot race the fetch.
        TestHost.waitFor("the store version") { Application.updatedversion == 6.96f }
        return Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    }

    private val AboutActivity.bin: ActivityAboutBinding
        get() = ActivityAboutBinding.bind(findViewById(R.id.main_about))

    /** The socket the app opened at its start has had all its stamps, accepted or not. */
    private fun startSyncOver() = TestHost.waitFor("the start's time sync") {
        // Done when the listener has three stamps, or when counterTime is nonzero and more than
        // 3000 ms old, so a socket that stops early still ends the wait instead of timing it out.
        Application.listener!!.let { it.count >= 3 || it.counterTime != 0L && System.currentTimeMillis() - it.counterTime > 3000 }
    }

    /** The screen's 100 ms ticker runs on the main looper's clock. */
    private fun tick() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /**
     * Parses the text after ': ' as UTC HH:mm:ss:SSS into millis of that day; for example, text
     * ending in ': 00:00:01:250' gives 1250. Both clock labels go through it, so only their
     * difference is compared.
     */
    private fun millis(text: CharSequence) = SimpleDateFormat("HH:mm:ss:SSS")
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text.toString().substringAfter(": "))!!.time

    @Test
    fun sameVersionAsTheStoreIsUpToDate() {
        val about = open()
        assertEquals("PYROCAST 6.96", about.bin.textView2.text.toString())
        assertTrue(about.bin.versiondescribe.text.startsWith("Your app is up to date."))
        assertEquals(View.GONE, about.bin.updateAppVersions.visibility)
    }

    @Test
    fun olderVersionIsOutOfDateAndUpdateOpensTheStore() {
        val about = open("6.5")
        assertTrue(about.bin.versiondescribe.text.startsWith("A new version is available."))
        assertEquals(View.VISIBLE, about.bin.updateAppVersions.visibility)
        about.bin.updateAppVersions.performClick()
        val started = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(app.getString(R.string.play_store_link), started.dataString)
    }

    @Test
    fun clockShowsTheTimeServiceOffsetAndRecallSyncsAgain() {
        val about = open()
        startSyncOver()
        // The start's listener and the socket count are kept to show that Recall makes a fresh
        // listener and exactly one more GET /ws request.
        val first = Application.listener!!
        val sockets = TestHost.recorded("GET", "/ws").size
        about.bin.buttonRecall.performClick()
        TestHost.waitFor("the recalled time sync") { Application.listener!!.count >= 3 }
        val listener = Application.listener!!
        assertNotSame(first, listener)
        assertEquals(sockets + 1, TestHost.recorded("GET", "/ws").size)

        // The expected offset is the absolute gap between the listener's two stamps;
        // timeGreaterServer records which of them was larger.
        val diff = Math.abs(listener.calculateafterTime - listener.lastSampleTimestamp)
        assertEquals(diff, Application.timeDifference)
        assertEquals(listener.calculateafterTime > listener.lastSampleTimestamp, Application.timeGreaterServer)
        // Each pass advances the main looper 100 ms so the ticker redraws, until the label shows
        // diff.
        TestHost.waitFor("a tick") { tick(); about.bin.timedifference.text == app.getString(R.string.time_difference, diff) }
        assertEquals(View.GONE, about.bin.unableServerTime.visibility)
        // The server label minus the system label is -diff when timeGreaterServer holds, else
        // +diff; with diff 40 and the flag true, the server clock reads 40 ms behind.
        val shift = millis(about.bin.serverTimeoff.text) - millis(about.bin.systemTimeoff.text)
        assertEquals(if (Application.timeGreaterServer) -diff else diff, shift)
    }

    @Test
    fun failedTimeServiceShowsTheBannerAndNtpOffset() {
        val about = open()
        startSyncOver()
        about.bin.buttonRecall.performClick()
        // Cancelling the recalled socket right after the tap makes the time service fail, which
        // should raise the banner and start the NTP fallback.
        Application.websocket.cancel()

        // Both conditions are needed: the banner shows the failure, and TrueTime.isInitialized()
        // shows the NTP result has arrived.
        TestHost.waitFor("the banner and NTP") { tick(); about.bin.unableServerTime.visibility == View.VISIBLE && TrueTime.isInitialized() }
        // One more tick lets the screen redraw its offset from the NTP result before the label is
        // read.
        tick()
        // A count of 0 shows the cancelled socket gave no stamps, while a nonzero timeFromserver
        // shows a server time was still set.
        assertEquals(0, Application.listener!!.count)
        assertTrue(Application.timeFromserver != 0L)
        assertEquals(app.getString(R.string.time_difference, Application.timeDifference), about.bin.timedifference.text.toString())
    }
}
