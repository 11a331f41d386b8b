/*
 * Opens the drawer by clicking drawer_toggle on a built activity, then reads and taps rows through
 * the static MainActivity.recycler_menues list, matching each row by its txtTitle text. A user
 * counts as signed in when an email is written into the default SharedPreferences before the
 * activity is built; without one, the drawer holds the guest rows. Started screens are checked
 * through Robolectric's queue of started intents. Firebase Realtime Database paths are read back
 * with listeners polled by TestHost.waitFor. Wi-Fi is connected before each test.
 */
package com.ralroren.audioApp.activity

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.AccessCodes
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The drawer opened from drawer_toggle: each row does what its title says, and the rows depend on
 * whether the user is a guest or signed in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun network() = TestHost.connectWifi()

    /**
     * commit() writes synchronously, so the activity built next already sees the email.
     */
    private fun signIn(email: String) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("email", email).commit()

    /**
     * The optional intent lets a test rebuild the screen from the intent another screen started.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        activity.findViewById<View>(R.id.drawer_toggle).performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun rows(): List<View> {
        // The drawer list is read from MainActivity's companion for every activity type opened
        // here.
        val list = MainActivity.recycler_menues!!
        // A layout of 600 by 1920 makes the RecyclerView bind its rows; without it no view holders
        // exist.
        list.measure(0, 0); list.layout(0, 0, 600, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.txtTitle).text.toString() }

    private fun tap(title: String) {
        // first() throws NoSuchElementException when no row has that title, which fails the test.
        rows().first { it.findViewById<TextView>(R.id.txtTitle).text == title }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun settingsAndAboutRowsOpenTheirScreens() {
        val main = open(MainActivity::class.java)
        tap("Settings")
        assertEquals(SettingActivity::class.java.name, next(main).component!!.className)

        // SettingActivity is built only after ANDROID_ID holds a value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5")
        val settings = open(SettingActivity::class.java)
        tap("About")
        assertEquals(AboutActivity::class.java.name, next(settings).component!!.className)
    }

    @Test
    fun logoutReportsItAndReturnsToAFreshGuestMainActivity() {
        signIn("morgan.owner@mail.example")
        val main = open(MainActivity::class.java)
        tap("Logout")

        // The Logout row should start a new MainActivity, finish the current one and remove the
        // email key.
        val intent = next(main)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(main.isFinishing)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("email"))
        // Building from the started intent gives the screen the app would show next: guest rows,
        // with user_email equal to Application.email.
        val fresh = open(MainActivity::class.java, intent)
        assertEquals(listOf("Home", "Settings", "About", "Login"), titles())
        assertEquals(Application.email, fresh.user_email)
        // The user node key is the email with each '.' turned into '_'; the session id then names
        // the child that holds the events.
        val events = FirebaseDatabase.getInstance().reference.child(Application.mainNode).child("Users")
            .child("morgan_owner@mail_example").child(Application.firebase_session)
        var logged: DataSnapshot? = null
        events.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { logged = snapshot }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Passes once any event under that session has action equal to Logout.
        TestHost.waitFor("the Logout event") { logged?.children?.any { it.child("action").value == "Logout" } == true }
    }

    @Test
    fun guestGetsLoginRowAndSignedInUserGetsLogoutAndDeleteAccount() {
        val guest = open(LoginActivity::class.java)
        assertEquals(listOf("Home", "Settings", "About", "Login"), titles())
        tap("Login")
        assertEquals(LoginActivity::class.java.name, next(guest).component!!.className)
        // A guest tapping Login gets no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        signIn("morgan.owner@mail.example")
        open(MainActivity::class.java)
        assertEquals(listOf("Home", "Settings", "About", "Logout", "Delete Account"), titles())
    }

    @Test
    fun adminAccessNeedsTheUsersOwnCodeAndAnswersEachEntryOnce() {
        // The SkyStream Events build lists Admin Access in the drawer.
        Application.projectName = "SkyStream Events"
        signIn("morgan.owner@mail.example")
        val codes = FirebaseDatabase.getInstance().reference.child(Application.mainNode).child("AccessCodes")
        // Only the signed-in user's key holds the code 4821, so entering 1111 must be rejected.
        codes.setValue(mapOf("morgan_owner@mail_example" to AccessCodes("admin", "4821")))
        open(MainActivity::class.java)
        // Each entry taps the row again, types into the latest dialog, and reads the message that
        // dialog then shows.
        fun enter(code: String): String {
            tap("Admin Access")
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.firstPinView).setText(code)
            ShadowLooper.idleMainLooper()
            return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSelectColor).text.toString()
        }

        assertEquals("Your Access Code is Invalid", enter("1111"))
        assertTrue(enter("4821").startsWith("Your admin access has been approved!"))
        // Writing another user's code after approval must open no new dialog, so the shown-dialog
        // count stays the same.
        val shown = ShadowDialog.getShownDialogs().size
        codes.child("sam_listener@mail_example").setValue(AccessCodes("admin", "7305"))
        ShadowLooper.idleMainLooper()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun deleteAccountClearsTheShowsAndOpensLoginWithTheDeletedDialog() {
        signIn("morgan.owner@mail.example")
        // Saves one show under Application.folderName so the deletion has something to clear.
        Constants.convertToBytesFileTbl(app, arrayListOf(Showss(show_code = "AB12")), Application.folderName)
        val main = open(MainActivity::class.java)
        tap("Delete Account")
        // Confirming starts LoginActivity and empties the saved list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_delete).performClick()

        val intent = next(main)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(Constants.convertFromBytesFileTbl(app, Application.folderName).isEmpty())
        // LoginActivity built from that intent should show the successfull_delete dialog.
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.successfull_delete))
    }
}
