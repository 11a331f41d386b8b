/*
 * Builds a settings screen where the user picks an audio delay and an audio type, manages an id,
 * and toggles logging and audio alignment, keeping all choices in the "setting_screen"
 * preferences. onCreate wires each control to read its saved value first and then attach a
 * listener that writes it back. The upload button copies the collected log folder into a per-user
 * folder and zips it, then posts the zip as multipart form data on a background AsyncTask. Helper
 * methods recursively copy and delete directories, and a shared progress dialog is shown before
 * the upload and dismissed from the background task.
 */
package com.ralroren.audioApp.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider

import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.R
import com.ralroren.audioApp.FontSizeScale.FontScaleContextWrapper
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.databinding.ActivitySettingBinding

import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity also fills static drawer fields on MainActivity, so the drawer menu loaded by the
 * shared view model appears inside this screen's own layout.
 */
class SettingActivity : AppCompatActivity() {
    /**
     * Holds every saved choice on this screen; editorF is its single editor, and all save buttons
     * and switches write through it.
     */
    private lateinit var sharedPreferenceF: SharedPreferences
    private lateinit var editorF: SharedPreferences.Editor
    /**
     * Path of the per-user log folder that is zipped for upload; it is set each time the upload
     * button is pressed.
     */
    private var backupDBPath: String? = null

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so every
     * later binding use refers to the same view tree.
     */
    val binding: ActivitySettingBinding by lazy {
        ActivitySettingBinding.inflate(layoutInflater)
    }
    /**
     * Saved id, or "Guest" followed by the device id digits when none has been saved; re-read on
     * each upload so an id saved after onCreate is used.
     */
    private var userid: String? = null
    @SuppressLint("MissingInflatedId", "SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView, because Android rejects window features
        // requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        enableEdgeToEdge()
        setContentView(binding.root)

        // A smallest width of 600dp or more gets landscape, and anything narrower is locked to
        // portrait; e.g. a 411dp phone is locked to portrait.
        if(resources.configuration.smallestScreenWidthDp >= 600){
            Log.d("MainLog","SCREEN_ORIENTATION_UNSPECIFIED")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            Log.d("MainLog","SCREEN_ORIENTATION_PORTRAIT")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The factory builds the view model with a repository over the Retrofit api service; here
        // it is only used to load the drawer menu.
        val model = ViewModelProvider(this,MainActivity_ViewModelFactory(ShowsRepository(RetrofitShowsObject.apiService))).get(MainActivity_ViewModel::class.java)
        drawer_toggle = binding.drawerToggle

        // These static fields are set before loadDrawerMenu runs, so they point at this screen's
        // recycler and drawer, not at MainActivity's.
        MainActivity.recycler_menues = binding.drawerAct.recyclerDrawrer
        MainActivity.drawer = binding.drawerLayout
        model.loadDrawerMenu(this,1)
        // The click handler reads MainActivity.drawer at click time, so it toggles whichever
        // drawer the static field holds then, opening or closing from the start edge.
        drawer_toggle.setOnClickListener {
            MainActivity.drawer?.apply {
                if (this.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.drawer?.closeDrawer(GravityCompat.START)
                } else {
                    MainActivity.drawer?.openDrawer(GravityCompat.START)
                }
            }
        }

        sharedPreferenceF = getSharedPreferences("setting_screen", MODE_PRIVATE)
        editorF = sharedPreferenceF.edit()
        dropdownfunction()

        val timeAdjustmentValues = resources.getStringArray(R.array.time_adjustments_delay)
        val delayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_items, timeAdjustmentValues)
        delayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.timeSpinner.setAdapter(delayAdapter)

        val delay = sharedPreferenceF.getFloat("delay_val", 0.0f)
        // The array entries must be written like Float.toString plus "s", e.g. 0.5f matches "0.5s"
        // and 0.0f matches "0.0s"; a delay with no entry shows the "0.0s" one.
        val index = timeAdjustmentValues.indexOf(delay.toString()+"s").takeIf { it >= 0 } ?: timeAdjustmentValues.indexOf("0.0s")
        binding.timeSpinner.setSelectedIndex(index)

        binding.btnSaveDelay.setOnClickListener {
            // The label is turned back into a float by dropping every "s", e.g. "0.5s" becomes
            // "0.5" and is stored as 0.5f under delay_val.
            val selectedDelay = binding.timeSpinner.getItems<String>()[binding.timeSpinner.selectedIndex].toString().replace("s","")
            editorF.putFloat("delay_val", selectedDelay.toFloat())
            editorF.apply()
            Toast.makeText(this,getString(R.string.setting_delaysave), Toast.LENGTH_SHORT).show()
        }

        // Computed once here and reused by the upload handler to build the same guest id.
        val idDigits = createdeviceidNfrequency()

        userid = sharedPreferenceF.getString("userid","Guest"+idDigits)
        // Both switches are set before their listeners are attached further down, so restoring the
        // saved state does not call the Application logging methods.
        binding.EnableSwitch.isChecked = sharedPreferenceF.getBoolean("hotshotlog",false)
        binding.consoleSwitch.isChecked = sharedPreferenceF.getBoolean("console_log",false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        var email = prefs.getString("email", "")!!
        // Keeps only the text before the first "@" or ","; e.g. "name@host" becomes "name", and an
        // empty preference stays empty and falls into the guest branch.
        email = email.split("@",",").get(0)
        // A real signed-in email fixes the id field to that name and locks it; guests see only the
        // delay controls.
        if(email != "" && !email.contains("AndroidGuest")){
            binding.userId.setText(email)
            binding.userId.setEnabled(false)
            binding.btnSave.setEnabled(false)
            binding.bluetoothaudioDelaywithoutEmail.visibility = View.VISIBLE
            binding.delaytxt.visibility = View.GONE
        }else{
            binding.userIdTxt.visibility = View.GONE
            binding.UserUi.visibility = View.GONE
            binding.debugUi.visibility = View.GONE
            binding.EnableUi.visibility = View.GONE
            binding.AudioType.visibility = View.GONE
            binding.audioTypeDropdownUi.visibility = View.GONE
            binding.bluetoothaudioDelaywithoutEmail.visibility = View.VISIBLE
            binding.bluetoothaudiotxt.visibility = View.VISIBLE
            binding.delaytxt.visibility = View.GONE
            // For guests the time spinner's layout weight is set to 0.15.
            val param = binding.timeSpinner.layoutParams as LinearLayout.LayoutParams
            param.weight = 0.15f
            binding.timeSpinner.layoutParams = param
        }
        binding.btnSave.setOnClickListener {
            // An empty field is not saved; any other text replaces the saved userid, which the
            // upload handler then reads.
            if (binding.userId.text.toString() != ""){
                editorF.putString("userid",  binding.userId.text.toString())
                editorF.apply()
                Toast.makeText(this,"Saved Successfully", Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(this,"Please enter your id", Toast.LENGTH_SHORT).show()
        }

        binding.btnCopyId.setOnClickListener {
            val myClipboard = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Token Copied",binding.userId.text.toString())
            myClipboard.setPrimaryClip(clip)
            Toast.makeText(this, binding.userId.text.toString(), Toast.LENGTH_SHORT).show()
        }

        binding.btnDelete.setOnClickListener {
            // The stored log file name is cleared first and set again to a new name once the log
            // folder is gone.
            val sp: SharedPreferences = this.getSharedPreferences("log_metadata", MODE_PRIVATE)
            var LogFile_name_forShared = sp.edit()
            LogFile_name_forShared.putString("log_filename",  "")
            LogFile_name_forShared.apply()

            // The log folder is a path inside the app's internal files directory; the sdcard
            // segment is just part of the folder name.
            val file = getFilesDir().path + "/mnt/sdcard/HotshotLogs/"
            var dir: File? = File(file)
            if (dir!!.exists()) {
                deleteDir(dir)
            }
            // The name follows the dd_MM_yyyy HH:mm:ss pattern with spaces and colons turned into
            // underscores, giving dd_MM_yyyy_HH_mm_ss, and is kept both in Application.dateToStr
            // and in log_metadata.
            val curDate = Date()
            val frmatter = SimpleDateFormat("dd_MM_yyyy HH:mm:ss", Locale.UK)
            Application.dateToStr = frmatter.format(curDate)
            Application.dateToStr = Application.dateToStr.replace(" ","_")
            Application.dateToStr = Application.dateToStr.replace(":","_")
            LogFile_name_forShared.putString("log_filename",  Application.dateToStr)
            LogFile_name_forShared.apply()
            Toast.makeText(this,"file delete",Toast.LENGTH_SHORT).show()
        }

        binding.btnUpload.setOnClickListener {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            userid = sharedPreferenceF.getString("userid","Guest"+idDigits)
            var email = prefs.getString("email", "")
            // Guests and users whose email contains AndroidGuest get an address built from
            // "android" plus their userid, so each guest gets a separate upload folder name.
            if(email == "" || email!!.contains("AndroidGuest")){
                email = "android"+userid+"@guest-mail.example"
            }
            // Any earlier per-user folder is deleted so the copy below starts from an empty folder
            // holding only the current logs.
            val existing_dir = File(filesDir.absolutePath + "/mnt/sdcard/ignite_user_"+email+"_logs"+"/")
            if(existing_dir.exists()){
                deleteDir(existing_dir)
            }


            val curDate = Date()
            val frmatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK)
            var dateToStr = frmatter.format(curDate).toString()
            dateToStr = dateToStr.replace(" ",".")
            dateToStr = dateToStr.replace(":","-")

            val fromDir = File(filesDir.absolutePath,"/mnt/sdcard/HotshotLogs")
            // java.io.File joins a child that starts with "/" onto the parent, so this names the
            // same folder as the string paths above and below.
            val toDir = File(filesDir,"/mnt/sdcard/ignite_user_"+email+"_logs")
            if (!toDir.exists()) {
                toDir.mkdir()
            }
            try {
                copyDirectoryOneLocationToAnotherLocation(fromDir, toDir)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // A zip left from an earlier upload is deleted before zipping, so the file uploaded
            // below is the one from this press.
            val zipFile = File(filesDir.absolutePath + "/mnt/sdcard/ignite_user_"+email+"_logs.zip")
            if (zipFile.exists()){
                zipFile.delete()
            }
            // mkdirs on the parent and the folder makes sure the folder exists even when the log
            // folder was missing and nothing was copied.
            backupDBPath = getFilesDir().path + "/mnt/sdcard/ignite_user_"+email+"_logs"
            val backupDB = File(backupDBPath)
            backupDB.parentFile.mkdirs()
            backupDB.mkdirs()
            Constants.zipFolder(backupDB)

            // The uploaded path is the folder path with ".zip" appended, the same file that was
            // deleted before zipping.
            val file = getFilesDir().absolutePath + "/mnt/sdcard/ignite_user_"+email+"_logs.zip"
            // The dialog is created and shown here on the UI thread and dismissed by the
            // background task when the upload finishes or fails.
            pDialog = ProgressDialog(this, R.style.AppCompatAlertDialogStyle)
            pDialog!!.setMessage(getString(R.string.logmsg))
            pDialog!!.show()
            uploadFile(file)
        }

        // Turning hotshot logging off also unchecks the console switch, whose own listener then
        // stores console_log as false, so console logging never stays on without hotshot logging.
        binding.EnableSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                Application().TurnOnHotshotlog(isChecked)
                editorF.putBoolean("hotshotlog", true)
                editorF.apply()
            }
            else{
                binding.consoleSwitch.isChecked = false
                Application().TurnOnHotshotlog(isChecked)
                editorF.putBoolean("hotshotlog", false)
                editorF.apply()
                editorF.commit()
            }
        }
        // The hard offset controls are hidden by the layout unless some entry in
        // MainActivity.superAdmin has the same email as Application.email.
        if (MainActivity.superAdmin.any { it.email == Application.email }) {
            binding.hardOffSettxt.visibility  = View.VISIBLE
            binding.hardOffSetUi.visibility  = View.VISIBLE
        }
        // With nothing saved the offset field shows 80.
        val hardOffset = sharedPreferenceF.getLong("OffSet",80)
        binding.hardOffSetEdit.setText(Editable.Factory.getInstance().newEditable(hardOffset.toString()))

        binding.btnHardOffSet.setOnClickListener{
            // isNotBlank only rules out empty or whitespace text; the remaining text is parsed
            // with toLong before it is stored under "OffSet".
            if (binding.hardOffSetEdit.text.isNotBlank()) {
                val hardOffset = binding.hardOffSetEdit.text.toString().toLong()

                editorF.putLong("OffSet", hardOffset)
                editorF.apply()
                editorF.commit()
                Toast.makeText(this,"Saved Successfully", Toast.LENGTH_SHORT).show()
            }
        }
        // Restored from Application.audio_algin_allow rather than from the preferences that the
        // listener below writes to.
        binding.allowAudioAlignmentSwitch.isChecked = Application.audio_algin_allow
        binding.allowAudioAlignmentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.allowAudioAlignmentSwitch.isChecked = isChecked
            Application().TurnOnAllowAudioAlgin(isChecked)
            editorF.putBoolean("allow Audio Alignment", isChecked)
            editorF.apply()
            editorF.commit()
        }
        // Turning console logging on also checks the hotshot switch, whose listener then turns
        // hotshot logging on and saves it, so the two switches stay consistent in both directions.
        binding.consoleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                binding.EnableSwitch.isChecked = true
                Application().TurnOnconsolelog(isChecked)
                editorF.putBoolean("console_log", true)
                editorF.apply()
                editorF.commit()
            }
            else{
                Application().TurnOnconsolelog(isChecked)
                editorF.putBoolean("console_log", false)
                editorF.apply()
                editorF.commit()
            }
        }
    }

    /**
     * Walks the ANDROID_ID from its last character to its first and keeps digits only, so they
     * come out reversed; e.g. "a1b2c3d4e5" gives "5432". An id with no digits gives an empty
     * string.
     */
    private fun createdeviceidNfrequency(): String {
        val id = Settings.Secure.getString(contentResolver,Settings.Secure.ANDROID_ID)
        var idDigits = ""
        val baseStr = id!!.toCharArray()

        // collects at most four digits, read from the end of the id
        var count = 1
        for (i in (baseStr.size - 1) downTo 0) {
            if (count != 5 && baseStr.get(i) >= '0' && baseStr.get(i) <= '9')  {
                idDigits += baseStr.get(i)
                count++
            }
        }
        return idDigits
    }

    /**
     * Deletes depth first, so each folder is emptied before its own delete. The first child that
     * fails stops the walk and returns false, leaving the rest in place.
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * Set by the background upload from the server's HTTP status and returned by uploadFile.
     */
    var serverResponseCode = 0
    private lateinit var pDialog: ProgressDialog
    /**
     * Starts an AsyncTask that sends the file at the given path; the network work, the dialog
     * dismissal and the result toasts all happen from that task.
     */
    fun uploadFile(file: String?): Int {
        @SuppressLint("StaticFieldLeak")
        class UploadFile : AsyncTask<String, Void, String>() {
            override fun onPreExecute() {
            }

            /**
             * The request body is a single multipart part: an opening boundary line, a
             * Content-Disposition header naming the file, a blank line, the raw file bytes, a CRLF
             * and the closing boundary.
             */
            override fun doInBackground(vararg params: String): String {
                val sourceFileUri = params[0]
                val fileName = sourceFileUri
                val sourceFile = File(sourceFileUri)
                val lineEnd = "\r\n"
                val twoHyphens = "--"
                val boundary = "*****"
                val maxBufferSize = 1 * 1024 * 1024
                var bytesRead: Int
                var bytesAvailable: Int
                var bufferSize: Int
                if (!sourceFile.isFile) {
                    runOnUiThread (Runnable {
                    })
                }
                try {
                    val fileInputStream = FileInputStream(sourceFile)
                    val url = URL(Constants.Logsapi)
                    // Open a HTTP connection to  the URL
                    val conn = url.openConnection() as HttpURLConnection
                    conn.setDoInput(true) // Allow Inputs
                    conn.setDoOutput(true) // Allow Outputs
                    conn.setUseCaches(false) // Don't use a Cached Copy
                    conn.setRequestMethod("POST")
                    // The Content-Type boundary must match the "*****" string written between the
                    // parts below, or the server cannot split the body.
                    conn.setRequestProperty("Connection", "Keep-Alive")
                    conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                    conn.setRequestProperty(
                        "Content-Type",
                        "multipart/form-data;boundary=$boundary"
                    )
                    conn.setRequestProperty("file", fileName)
                    val dos = DataOutputStream(conn.getOutputStream())
                    dos.writeBytes(twoHyphens + boundary + lineEnd)
                    dos.writeBytes(
                        ("Content-Disposition: form-data; name=\"file\";filename=\""
                                + sourceFile.name) + "\"\r\n"
                    )
                    dos.writeBytes(lineEnd)

                    // create a buffer of maximum size
                    bytesAvailable = fileInputStream.available()
                    // Each chunk is at most 1 MiB, sized by what the stream reports as available;
                    // the loop ends once a read returns 0 or -1.
                    bufferSize = Math.min(bytesAvailable, maxBufferSize)
                    val buffer = ByteArray(bufferSize)

                    // read file and write it into form...
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                    while (bytesRead > 0) {
                        dos.write(buffer, 0, bytesRead)
                        bytesAvailable = fileInputStream.available()
                        bufferSize = Math.min(bytesAvailable, maxBufferSize)
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                    }

                    // send multipart form data necesssary after file data...
                    dos.writeBytes(lineEnd)
                    // The closing delimiter is the boundary wrapped in "--" on both sides, which
                    // marks the end of the multipart body.
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)

                    // Responses from the server (code and message)
                    serverResponseCode = conn.getResponseCode()
                    val serverResponseMessage = conn.getResponseMessage()
                    val inputStream = conn.getInputStream()
                    val result = StringBuffer()
                    try {
                        var c: Int
                        // Reads the response one byte at a time into result, which is only
                        // collected here; the dialog is dismissed once the body has been read.
                        while (inputStream.read().also { c = it } != -1) {
                            result.append(c.toChar())
                        }
                        pDialog!!.dismiss()
                    }finally {
                        inputStream.close()
                    }
                    // Only status 200 shows the saved toast; other statuses that reach this point
                    // just leave the dialog dismissed.
                    if (serverResponseCode == 200) {
                        runOnUiThread (Runnable {
                            Toast.makeText(
                                this@SettingActivity, this@SettingActivity.getString(
                                    R.string.dubbuging_saved),
                                Toast.LENGTH_SHORT
                            ).show()
                        })
                    }
                    //close the streams //
                    fileInputStream.close()
                    dos.flush()
                    dos.close()
                } catch (e: MalformedURLException) {
                    e.printStackTrace()

                    runOnUiThread (Runnable {
                        pDialog!!.dismiss()
                        Toast.makeText(
                            this@SettingActivity, this@SettingActivity.getString(R.string.uploaded_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                    Log.e("Upload file to server", "error: " + e.message, e)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("Upload file to server", "error: " + e.message, e)
                    runOnUiThread (Runnable {
                        pDialog!!.dismiss()
                        Toast.makeText(
                            this@SettingActivity, this@SettingActivity.getString(R.string.uploaded_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                }
                // This is passed to onPostExecute, which does nothing with it.
                return serverResponseCode.toString()
            }

            override fun onPostExecute(result: String) {}
            override fun onCancelled() {}
        }
        // execute returns at once, so the value returned below is whatever serverResponseCode held
        // when the task was started.
        UploadFile().execute(file)
        return serverResponseCode
    }

    @Throws(IOException::class)
    fun copyDirectoryOneLocationToAnotherLocation(
        sourceLocation: File,
        targetLocation: File
    ) {
        // Copies recursively: folders are recreated with mkdir and their entries visited by name,
        // while files are copied byte for byte.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir()
            }
            val children = sourceLocation.list()
            for (i in sourceLocation.listFiles().indices) {
                copyDirectoryOneLocationToAnotherLocation(
                    File(sourceLocation, children[i]),
                    File(targetLocation,children[i])
                )
            }
        } else {
            // Existing target files are overwritten, because FileOutputStream truncates the file
            // it opens.
            val `in`: InputStream = FileInputStream(sourceLocation)
            val out: OutputStream = FileOutputStream(targetLocation)
            // Copy the bits from instream to outstream
            val buf =
                ByteArray(1024)
            var len: Int
            // Copies in 1 KiB chunks until read returns -1 at the end of the file.
            while (`in`.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            `in`.close()
            out.close()
        }
    }

    /**
     * Bound in onCreate to the toggle icon that opens and closes the drawer.
     */
    lateinit var drawer_toggle: ImageView

    /**
     * Fills the audio type dropdown from the smpt_avaliable array and restores the saved choice.
     */
    fun dropdownfunction(){
        val smpt_avaliable = resources.getStringArray(R.array.smpt_avaliable)
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_items, smpt_avaliable)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.dropdown.setAdapter(adapter)
        // The saved value is an index into the array, not the label, so reordering the array
        // changes which entry a saved index selects.
        val position = sharedPreferenceF.getInt("setting SMPT", 0)
        Log.d("DropDown","position: "+position)
        binding.dropdown.setSelectedIndex( sharedPreferenceF.getInt("setting SMPT", 0));

        binding.btnAudioType.setOnClickListener{
            Toast.makeText(this,smpt_avaliable[binding.dropdown.selectedIndex] + " Added successfully",
             Toast.LENGTH_SHORT).show()
            // The dropdown's current index is stored, and the toast shows the label at that index.
            editorF.putInt("setting SMPT", binding.dropdown.selectedIndex)
            editorF.apply()
            editorF.commit()
        }
    }
      /**
       * Runs on every resume, passing the current smallest width and the drawer layout to
       * Constants.checkNotch.
       */
      override fun onResume() {
       super.onResume()
       val configuration = resources.configuration
       val smallestWidth: Int = configuration.smallestScreenWidthDp
       Constants.checkNotch(this,smallestWidth,binding.drawerLayout)
  }

    /**
     * Every resource lookup in this activity goes through the context returned by
     * FontScaleContextWrapper.wrap; a null base is passed on as null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { FontScaleContextWrapper.wrap(it) })
    }
}
