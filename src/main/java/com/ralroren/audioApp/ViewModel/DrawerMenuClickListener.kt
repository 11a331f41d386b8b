/*
 * Sends each tap on a drawer menu entry to navigation, a preference wipe or a view model action,
 * chosen by the entry's exact title text. Each branch first closes the drawer held statically on
 * MainActivity, and the `!!` throws if that drawer is still null when a click arrives. Login and
 * Logout clear all default shared preferences and finish every activity in the task affinity. Home
 * restarts MainActivity the same way. Admin access and account deletion go to
 * MainActivity_ViewModel along with the hosting activity.
 */
package com.ralroren.audioApp.ViewModel

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import com.ralroren.audioApp.Adapters.DrawerActivity_Adapter
import com.ralroren.audioApp.DataModel.Menu
import com.ralroren.audioApp.activity.AboutActivity
import com.ralroren.audioApp.activity.LoginActivity
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.activity.SettingActivity

/**
 * Holds the activity used to build intents and finish the stack, and the view model that runs the
 * admin, logout-reporting and delete-account actions.
 */
class DrawerMenuClickListener(
    private val mainActivity: Activity,
    private val model: MainActivity_ViewModel
) : DrawerActivity_Adapter.DrawrerOnclickInterface {
    override fun onMenuItemClick(d: Menu, position: Int) {
        // Titles not listed below do nothing, and the match is case-sensitive on the exact text.
        when (d.title) {
            "Login" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                val intent =
                    Intent(mainActivity, LoginActivity::class.java)
                mainActivity.startActivity(intent)
                // Clearing the default preferences removes every stored value in that file, not
                // only values tied to login.
                PreferenceManager.getDefaultSharedPreferences(mainActivity)
                    .edit()
                    .clear()
                    .apply()
                // Finishes this activity and every activity below it with the same affinity, so
                // Back cannot return to them. The LoginActivity just started stays open.
                ActivityCompat.finishAffinity(mainActivity)
            }
            "Settings" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                val intent =
                    Intent(mainActivity, SettingActivity::class.java)
                mainActivity.startActivity(intent)
            }
            "Admin Access" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                // The permission logic and anything it shows are left to the view model, which
                // gets this activity as its context.
                model.Adminpermition(mainActivity)
            }
            "About" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                val intent =
                    Intent(mainActivity, AboutActivity::class.java)
                mainActivity.startActivity(intent)
            }
            "Logout" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                if (d.title == "Login") {
                    val intent =
                        Intent(mainActivity, LoginActivity::class.java)
                    mainActivity.startActivity(intent)
                } else {
                    // Reports the logout through the view model with two empty extra arguments
                    // before reopening MainActivity.
                    model.sendActionToFirebase("Logout","","")
                    val intent =
                        Intent(mainActivity, MainActivity::class.java)
                    mainActivity.startActivity(intent)
                }
                PreferenceManager.getDefaultSharedPreferences(mainActivity)
                    .edit()
                    .clear()
                    .apply()
                ActivityCompat.finishAffinity(mainActivity)
            }
            "Home" -> {
                if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer!!.closeDrawers()
                }
                val intent = Intent(mainActivity, MainActivity::class.java)
                mainActivity.startActivity(intent)
                // This calls the Activity method directly instead of ActivityCompat, and a fresh
                // MainActivity replaces the existing stack.
                mainActivity.finishAffinity()
            }
        }
    }

    /**
     * Closes the drawer, then hands this activity to the view model's delete-account dialog.
     */
    override fun onDeleteMenuItemClick(d: Menu) {
        if (MainActivity.drawer!!.isDrawerOpen(GravityCompat.START)) {
            MainActivity.drawer!!.closeDrawers()
        }
        model.deleteAccountDialog(mainActivity)
    }
}
