/*
 * Tests SettingActivity through its view binding under Robolectric. Each test sets controls or
 * clicks buttons, then reads back the "setting_screen" preferences, static Application flags, the
 * clipboard, toasts or files. It often opens the screen a second time to check that the stored
 * value is shown again. A signed-in user is set up by putting an email into the default shared
 * preferences before open(). Tests that skip this see the user and debug panels hidden. The log
 * tests work on a folder under filesDir, and the admin test builds MainActivity once the admin
 * list file exists.
 */
package com.ralroren.audioApp.activity

import android.content.ClipboardManager
import android.content.Context
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

/**
 * The settings screen: each preference saved in "setting_screen" and read back by the screen, the
 * debug log folder deleted or zipped and uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the preferences are looked up again on each use, after any earlier commit.
     */
    private val prefs get() = app.getSharedPreferences("setting_screen", Context.MODE_PRIVATE)

    @Before
    fun device() {
        // Gives the screen a known ANDROID_ID before each test, instead of an unset one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5")
    }

    /**
     * commit() writes at once, so a screen opened right after it sees the email.
     */
    private fun signIn(email: String) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", email).commit()

    /**
     * Each call builds a new activity, which lets a test check that a value survives reopening the
     * screen.
     */
    private fun open(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Creates the log folder if needed and returns it, so a test can write a file into it.
     */
    private fun logFolder() = File(app.filesDir, "mnt/sdcard/HotshotLogs").apply { mkdirs() }

    @Test
    fun delaySavedAndReadBackThroughTheScreen() {
        val screen = open()
        // With no email stored, both panels start GONE, and the delay picker starts at "0.0s".
        assertEquals(View.GONE, screen.binding.UserUi.visibility)
        assertEquals(View.GONE, screen.binding.debugUi.visibility)
        assertEquals("0.0s", screen.binding.timeSpinner.text.toString())
        val items = screen.binding.timeSpinner.getItems<String>()
        // The index is taken from the label; if "0.5s" were missing, indexOf would return -1.
        screen.binding.timeSpinner.selectedIndex = items.indexOf("0.5s")
        screen.binding.btnSaveDelay.performClick()

        assertEquals(0.5f, prefs.getFloat("delay_val", 0f))
        assertEquals(app.getString(R.string.setting_delaysave), ShadowToast.getTextOfLatestToast())
        assertEquals("0.5s", open().binding.timeSpinner.text.toString())

        // 0.25 is not one of the picker's labels, so a screen opened next falls back to "0.0s".
        prefs.edit().putFloat("delay_val", 0.25f).commit()
        assertEquals("0.0s", open().binding.timeSpinner.text.toString())
    }

    @Test
    fun signedInUserSeesEmailIdCopiesItAndSavesAudioType() {
        signIn("morgan.owner@mail.example")
        val screen = open()
        // The id shown is the part of the email before '@', in a disabled field, so it can be
        // copied but not edited.
        assertEquals("morgan.owner", screen.binding.userId.text.toString())
        assertFalse(screen.binding.userId.isEnabled)
        screen.binding.btnCopyId.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("morgan.owner", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Picks the third audio type; the screen saves it as an int under "setting SMPT" and
        // selects it again on reopen.
        screen.binding.dropdown.selectedIndex = 2
        screen.binding.btnAudioType.performClick()
        assertEquals(2, prefs.getInt("setting SMPT", 0))
        assertEquals(2, open().binding.dropdown.selectedIndex)
    }

    @Test
    fun debugSwitchesKeepTheirFlagsApart() {
        signIn("morgan.owner@mail.example")
        val screen = open()
        // Turning console logging on also turns on the main debug switch, and sets both
        // preferences and both static flags.
        screen.binding.consoleSwitch.isChecked = true
        assertTrue(screen.binding.EnableSwitch.isChecked)
        assertTrue(prefs.getBoolean("hotshotlog", false) && prefs.getBoolean("console_log", false))
        assertTrue(Application.hotshot_logs && Application.console_logs)

        // Turning console logging off clears only its own flag; hotshot logging stays on.
        screen.binding.consoleSwitch.isChecked = false
        assertFalse(Application.console_logs)
        assertTrue(Application.hotshot_logs)

        screen.binding.consoleSwitch.isChecked = true
        // Turning the main switch off also turns console off. The getBoolean defaults are true, so
        // the next check passes only if both keys are present and false.
        screen.binding.EnableSwitch.isChecked = false
        assertFalse(screen.binding.consoleSwitch.isChecked)
        assertFalse(prefs.getBoolean("hotshotlog", true) || prefs.getBoolean("console_log", true))
        assertFalse(open().binding.EnableSwitch.isChecked)
    }

    @Test
    fun deleteRemovesTheLogFolderAndNamesANewLog() {
        signIn("morgan.owner@mail.example")
        // An old file exists first, so the check below shows that the whole folder is deleted, not
        // only emptied.
        File(logFolder(), "log.txt").writeText("old")
        open().binding.btnDelete.performClick()

        assertFalse(File(app.filesDir, "mnt/sdcard/HotshotLogs").exists())
        val name = app.getSharedPreferences("log_metadata", Context.MODE_PRIVATE).getString("log_filename", "")!!
        // The new log name must be six underscore-joined digit groups of 2, 2, 4, 2, 2 and 2
        // digits. The name is also the failure message.
        assertTrue(name, name.matches(Regex("\\d{2}_\\d{2}_\\d{4}_\\d{2}_\\d{2}_\\d{2}")))
    }

    @Test
    fun uploadSendsTheZippedLogsToTheServer() {
        signIn("dana.admin@mail.example")
        // 20000 lines of 9 characters each give 180000 characters, which must come back unchanged
        // from the zip.
        val log = "line one\n".repeat(20000)
        File(logFolder(), "session.txt").writeText(log)
        open().binding.btnUpload.performClick()

        TestHost.waitFor("the upload's toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.dubbuging_saved) }
        // The upload lands under target/net/uploads, relative to the working directory, in a file
        // named after the signed-in email.
        val uploaded = File("target/net/uploads/ignite_user_dana.admin@mail.example_logs.zip")
        ZipFile(uploaded).use { zip ->
            assertEquals(log, zip.getInputStream(zip.getEntry("session.txt")).readBytes().decodeToString())
        }
    }

    @Test
    fun hardOffsetOnlyForListedAdmins() {
        // Waits for the admin list file under filesDir to exist before signing in.
        TestHost.waitFor("the admin list") { File(app.filesDir, "mnt/sdcard/Hotshot/adminlist").exists() }
        signIn("dana.admin@mail.example")
        // MainActivity is built after the email is stored and before the screen opens, and the
        // admin user then sees the hard offset field holding 80.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = open()
        assertEquals(View.VISIBLE, screen.binding.hardOffSetUi.visibility)
        assertEquals("80", screen.binding.hardOffSetEdit.text.toString())
        screen.binding.hardOffSetEdit.setText("120")
        screen.binding.btnHardOffSet.performClick()
        // The 120 typed in is saved as a Long under "OffSet"; 80 is only the default if the key is
        // missing.
        assertEquals(120L, prefs.getLong("OffSet", 80))

        signIn("casey.listener@mail.example")
        // MainActivity is built again for the new email, after which the hard offset panel is
        // hidden.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(View.GONE, open().binding.hardOffSetUi.visibility)
    }

    @Test
    fun allowAudioAlignmentIsStoredAndApplied() {
        val screen = open()
        // Checking the switch saves the preference and sets the static flag at once, with no save
        // button.
        screen.binding.allowAudioAlignmentSwitch.isChecked = true
        assertTrue(prefs.getBoolean("allow Audio Alignment", false))
        assertTrue(Application.audio_algin_allow)
        assertTrue(open().binding.allowAudioAlignmentSwitch.isChecked)
    }
}
