/*
 * Shows the app's about screen. It reads the installed version name and compares it as a number
 * with Application.updatedversion, which decides between the up-to-date and out-of-date message
 * and whether the store button appears. It also points MainActivity's static drawer fields at this
 * screen's views so the shared drawer menu works here. A Handler created in onCreate runs
 * updateRunnableServer every 100 ms to redraw the system and server clocks from
 * Application.timeDifference and Application.timeGreaterServer, until onDestroy removes it. Each
 * time the window gains focus, the system bars are hidden again.
 */
package com.ralroren.audioApp.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.FontSizeScale.FontScaleContextWrapper
import com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3.SyncServerTime
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.ActivityAboutBinding
import com.instacart.library.truetime.TrueTime

class AboutActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which happens at setContentView; every view reference in this
     * class goes through this single binding.
     */
    private val binding: ActivityAboutBinding by lazy { ActivityAboutBinding.inflate(layoutInflater) }
    /**
     * Assigned in onCreate before its click listener is set, so reading it earlier would throw.
     */
    lateinit var drawerToggle: ImageView
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableEdgeToEdge()
        setContentView(binding.root)

        val repository = ShowsRepository(RetrofitShowsObject.apiService)
        // A device whose smallest width is 720 dp is locked to landscape; one at 411 dp is locked
        // to portrait.
        if (resources.configuration.smallestScreenWidthDp >= 600) {
            Log.d("MainLog", "SCREEN_ORIENTATION_UNSPECIFIED")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            Log.d("MainLog", "SCREEN_ORIENTATION_PORTRAIT")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Expects a version name that parses as one Float, such as 2.5, so it can be compared
        // numerically below; a null name makes the !! throw.
        val versionName = getAppVersion()!!.toFloat()
        Log.d("Mainversion", "version: ${getString(R.string.app_version,
            Application.projectName.uppercase(), "$versionName")} ")
        binding.textView2.text = getString(R.string.app_version,
            Application.projectName.uppercase(), "$versionName")
        val staticText = resources.getString(R.string.menu_about_text_uptodate)
        val staticText_out = resources.getString(R.string.menu_about_text_outofdate)
        // Equal or newer than the store version (2.5 vs 2.5, or 2.6 vs 2.5) shows the up-to-date
        // text with the button hidden; older (2.4 vs 2.5) shows the out-of-date text and the store
        // button.
        if (versionName == Application.updatedversion) {
            val modifiedInputString = staticText.replace("#APP_VER#", versionName.toString())
                .replace("#STORE_VER#", Application.updatedversion.toString())
            // The string resource carries markup, so it is rendered through Html.fromHtml after
            // the #APP_VER# and #STORE_VER# placeholders are filled in.
            binding.versiondescribe.setText(Html.fromHtml(modifiedInputString))
            binding.updateAppVersions.visibility = View.GONE
        } else if (!(versionName == Application.updatedversion) && (versionName > Application.updatedversion)) {
            val modifiedInputString = staticText.replace("#APP_VER#", versionName.toString())
                .replace("#STORE_VER#", Application.updatedversion.toString())
            binding.versiondescribe.setText(Html.fromHtml(modifiedInputString))
            binding.updateAppVersions.visibility = View.GONE
        } else {
            val modifiedInputString = staticText_out.replace("#APP_VER#", versionName.toString())
                .replace("#STORE_VER#", Application.updatedversion.toString())
            binding.versiondescribe.setText(Html.fromHtml(modifiedInputString))
            binding.updateAppVersions.visibility = View.VISIBLE
        }
        // The factory supplies the repository, since the view model is built with it rather than
        // with a no-argument constructor.
        val viewModel =
            ViewModelProvider(this,MainActivity_ViewModelFactory(repository))[MainActivity_ViewModel::class.java]
        drawerToggle = binding.drawerToggle
        // These static fields are pointed at this screen's views before loadDrawerMenu runs and
        // before the toggle listener reads MainActivity.drawer.
        MainActivity.recycler_menues = binding.drawerAct.recyclerDrawrer
        binding.updateAppVersions.setOnClickListener {
            val uri = Uri.parse(Application.playStoreLink)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        MainActivity.drawer = binding.drawerLayout
        viewModel.loadDrawerMenu(this@AboutActivity, 2)
        drawerToggle.setOnClickListener {
            // Toggles the drawer: open closes it, closed opens it; a null drawer makes the check
            // false and both safe calls do nothing.
            if (MainActivity.drawer?.isDrawerOpen(Gravity.START) == true) {
                MainActivity.drawer?.closeDrawer(Gravity.START)
            } else {
                MainActivity.drawer?.openDrawer(Gravity.START)
            }
        }
        // The no-argument Handler binds to the current thread's Looper, here the main thread, so
        // the runnable may touch views; it must exist before the post below and before onDestroy.
        handler = Handler()
        // Runs once immediately so the banner visibility is right before the first posted tick.
        unableServerTimeDisplay()
        handler.post(updateRunnableServer)
        // Initial text from the shared Application values; the first run of updateRunnableServer,
        // posted above, overwrites it after onCreate returns.
        binding.systemTimeoff.text = getString(R.string.system_time,Application.systemTime)
        binding.serverTimeoff.text = getString(R.string.server_time,Application.serverTime)
        binding.timedifference.text = getString(R.string.time_difference,Application.timeDifference)
        binding.buttonRecall.setOnClickListener{
            SyncServerTime.GetServerTime()
        }
    }

    /**
     * While Application.unableTime is set, shows the banner and, once TrueTime is initialized,
     * replaces Application.timeDifference with SyncServerTime.serverTime(); being called on every
     * tick, this refreshes the difference every 100 ms.
     */
    private fun unableServerTimeDisplay() {
        if (Application.unableTime) {
            binding.unableServerTime.visibility = View.VISIBLE
            if (TrueTime.isInitialized()) {
                Application.timeDifference = SyncServerTime.serverTime()
            }
        } else {
            binding.unableServerTime.visibility = View.GONE
        }
    }

    private val updateRunnableServer = object : Runnable {
        override fun run() {
            unableServerTimeDisplay()
            val systemTime = System.currentTimeMillis()
            // Application.timeDifference is used as a magnitude, and timeGreaterServer gives its
            // sign: system 10000 ms with difference 250 gives 9750 when set, otherwise 10250.
            val serverTime = if(Application.timeGreaterServer)  systemTime - Application.timeDifference else systemTime + Application.timeDifference
            val formattedSystemTime = Application.convertTimestampToHHMMSSMMM(systemTime)
            val formattedServerTime = Application.convertTimestampToHHMMSSMMM(serverTime)
            binding.systemTimeoff.text = getString(R.string.system_time,formattedSystemTime)
            binding.serverTimeoff.text = getString(R.string.server_time,formattedServerTime)
            binding.timedifference.text = getString(R.string.time_difference,Application.timeDifference)                     //Repeat the update every 100ms
            // Reposting itself keeps the clocks updating until onDestroy removes the callback.
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Returns this package's versionName, or null when the package manager cannot find the app's
     * own package.
     */
    private fun getAppVersion(): String? {
        var appVersion: String?
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            appVersion = null
        }
        return appVersion
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, passing the smallest width and the drawer layout.
        Constants.checkNotch(this,resources.configuration.smallestScreenWidthDp,binding.drawerLayout)
    }

    private lateinit var handler: Handler
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so the runnable stops rescheduling itself and no longer touches
        // this activity's views.
        handler.removeCallbacks(updateRunnableServer)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with FontScaleContextWrapper before resources are read; a
        // null context is passed on unchanged.
        super.attachBaseContext(newBase?.let { FontScaleContextWrapper.wrap(it) })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MainActivity.Logcheck("focus: $hasFocus")
        // Only on gaining focus, so the bars are hidden again after a dialog or another window
        // took focus away.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        // API 30 and above use WindowInsetsController; swiped-in bars show only transiently, and
        // older versions get the same immersive-sticky effect from the deprecated flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        // From API 28, short-edges mode lets the layout extend into a display cutout along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}
