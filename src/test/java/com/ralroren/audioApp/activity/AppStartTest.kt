/*
 * Checks the app's start in Robolectric. The installed Application is the app's own subclass, and
 * a show list written beforehand through Constants.convertToBytesFileTbl under the myshow_audioapp
 * name appears as a row of MainActivity. The second test counts the ConnectivityManager callbacks
 * whose classes belong to MainActivity: before the screen is built, after it is built, and after
 * it is destroyed.
 */
package com.ralroren.audioApp.activity

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app starts in its host: the Application, then the launcher MainActivity with the code field
 * and the recent shows that the app's own list file holds.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun homeScreenShowsCodeFieldAndSavedShows() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(Application::class.java, app.javaClass)
        val saved = arrayListOf(Showss(show_code = "AB12", custom_name = "Harbour Lights"))
        // The list must be on disk before MainActivity is built, since the row check below expects
        // the screen to show it.
        Constants.convertToBytesFileTbl(app, saved, app.getString(R.string.myshow_audioapp))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what setup posted to the main looper before the views are checked.
        ShadowLooper.idleMainLooper()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pin).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.showslistRecylerview)
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row title is the custom name followed by the code in brackets.
        assertEquals("Harbour Lights (AB12)", row.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun closedHomeScreenLeavesNoNetworkCallback() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // Matching by class-name prefix counts MainActivity's anonymous and inner callback classes
        // and no other component's callbacks.
        fun ours() = connectivity.networkCallbacks.filter { it.javaClass.name.startsWith(MainActivity::class.java.name) }
        val before = ours()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Subtracting the earlier set isolates the callback this build registered, even if earlier
        // tests left some behind.
        val added = ours() - before.toSet()
        assertEquals(1, added.size)

        controller.pause().stop().destroy()
        assertTrue(ours().none { it in added })
    }
}
