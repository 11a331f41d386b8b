/*
 * Gathers app-wide helpers in one companion object, with no state of its own beyond a mutable
 * upload URL and a notification channel id. Show and admin lists are serialized into a fixed
 * folder under the app's files directory and read back with an empty list as the fallback. Server
 * time comes from the device clock shifted by the offset held in Application, and countdowns and
 * elapsed times are measured against it. The remaining helpers format times and dates, zip
 * folders, clear caches, post one reusable download notification, and drive Google sign-in, the
 * location-settings prompt and immersive window setup.
 */
package com.ralroren.audioApp

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.app.NotificationCompat
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.bumptech.glide.Glide
import com.ralroren.audioApp.DataModel.Admin
import com.ralroren.audioApp.DataModel.AuthenticateRequest
import com.ralroren.audioApp.DataModel.AuthenticateResponse
import com.ralroren.audioApp.DataModel.Showss
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.activity.MainActivity
import com.ralroren.audioApp.location.LocationService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.SerializationUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Constants {
    companion object {

        /**
         * A var rather than a constant, so any caller can replace the upload endpoint at runtime.
         */
        var Logsapi = "https://admin.audio-service.example/hotshotapis/cobraregistration/upload-app-logs2.php"

        /**
         * Serializes the value with SerializationUtils and writes the bytes to fileName inside
         * filesDir plus "/mnt/sdcard/Hotshot/". The folder lives under the app's private files
         * directory despite its name. FileOutputStream truncates, so each call replaces the whole
         * file. The matching readers below deserialize this exact byte form.
         */
        @Throws(IOException::class)
        fun convertToBytesFileTbl(context: Context, list: Serializable?, fileName: String?) {
            var serialize: ByteArray?
            val byteArrayOutputStream = ByteArrayOutputStream()
            ObjectOutputStream(byteArrayOutputStream).use { out ->
                out.writeObject(list)
                serialize = SerializationUtils.serialize(list)
                // mkdirs creates every missing level of the nested folder, so the first write
                // succeeds on a fresh install.
                val folder = File(context.filesDir.absolutePath + "/mnt/sdcard/Hotshot/")
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                // The file name is not validated. Callers must pass the same name to the reader,
                // for example "adminlist" for AdminEmail and convertFromBytesFileTblAdmin.
                val file = File(context.filesDir.absolutePath + "/mnt/sdcard/Hotshot/", fileName)

                val fos = FileOutputStream(file)
                fos.write(serialize)
                fos.close()
            }
        }

        @Throws(IOException::class)
        fun convertFromBytesFileTbl(context: Context, filename: String?): ArrayList<Showss> {
            // An empty list is returned when the file does not exist or cannot be read.
            var listData = ArrayList<Showss>()

            // Builds the same path that convertToBytesFileTbl writes to, so the two calls must
            // agree on the folder and the file name.
            val file = File(context.filesDir.absolutePath + "/mnt/sdcard/Hotshot/", filename)
            if (file.exists()) {

                // Deserialize the object from the file
                var deserializedObject: Any? = null
                try {
                    // Get the file's path
                    val filePath = file.absolutePath
                    val inputStream = FileInputStream(filePath)
                    // Any failure here, such as a truncated file or an incompatible class, is
                    // logged, and deserializedObject stays null.
                    deserializedObject = SerializationUtils.deserialize(inputStream)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("testt", "error68  ${e.message}")
                }

                // Generics are erased, so as? only checks that the object is an ArrayList; it does
                // not check the element type. A null or non-list result keeps the empty list.
                listData = deserializedObject as? ArrayList<Showss> ?: listData
            }

            return listData
        }

        /**
         * Uses the same folder and the same fallback rules as convertFromBytesFileTbl, but for
         * Admin elements.
         */
        fun convertFromBytesFileTblAdmin(context: Context, filename: String?): ArrayList<Admin> {
            // Reads the "adminlist" file that AdminEmail writes. An empty list is returned when it
            // is absent or cannot be read.
            var listData = ArrayList<Admin>()

            val file = File(context.filesDir.absolutePath + "/mnt/sdcard/Hotshot/", filename)
            if (file.exists()) {

                // Deserialize the object from the file
                var deserializedObject: Any? = null
                try {
                    // Get the file's path
                    val filePath = file.absolutePath
                    val inputStream = FileInputStream(filePath)
                    deserializedObject = SerializationUtils.deserialize(inputStream)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // As with the show list, only the ArrayList type is checked here, not the type of
                // each element.
                listData = deserializedObject as? ArrayList<Admin> ?: listData
            }

            return listData
        }


        /**
         * Writes "<folder name>.zip" into the folder's parent, not into the folder, so the archive
         * is never swept into its own contents. Any exception, including a directory that cannot
         * be listed, makes the method return null instead of a file.
         */
        fun zipFolder(toZipFolder: File): File? {
            try {
                val outputZipFile = File(toZipFolder.parent, String.format("%s.zip", toZipFolder.name))
                val outputStream = FileOutputStream(outputZipFile)
                val zipOutputStream = ZipOutputStream(outputStream)

                // Passes the root path length so each entry name is relative to the zipped folder.
                zipSubFolder(zipOutputStream, toZipFolder, toZipFolder.path.length)

                zipOutputStream.close()

                return outputZipFile // Return the zip file
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Recurses depth-first through the folder. Only regular files become entries, so an empty
         * subdirectory leaves no trace in the archive. listFiles returns null for an unreadable
         * directory, and the loop then throws, which zipFolder catches.
         */
        @Throws(IOException::class)
        private fun zipSubFolder(out: ZipOutputStream, folder: File, basePathLength: Int) {
            for (fileItem in folder.listFiles()) {
                if (fileItem.isDirectory) {
                    zipSubFolder(out, fileItem, basePathLength)
                } else {
                    val buffer = ByteArray(2048)
                    val filePath = fileItem.path
                    // The +1 also strips the separator. With root /a/logs, the file
                    // /a/logs/x/y.txt becomes the entry "x/y.txt".
                    val unmodifiedFilePath = filePath.substring(basePathLength + 1)
                    val inputStream = FileInputStream(filePath)
                    val bufferedInputStream = BufferedInputStream(inputStream, 2048)
                    val zipEntry = ZipEntry(unmodifiedFilePath)
                    // Copies the file's modification time into the entry so it survives
                    // extraction.
                    zipEntry.time = fileItem.lastModified()
                    out.putNextEntry(zipEntry)
                    var count: Int
                    // Copies in 2048-byte chunks until read returns -1. The last chunk writes only
                    // count bytes, so stale buffer contents are never written.
                    while (bufferedInputStream.read(buffer, 0, 2048).also { count = it } != -1) {
                        out.write(buffer, 0, count)
                    }
                    bufferedInputStream.close()
                    out.closeEntry()
                }
            }
        }


        /**
         * Builds a fresh formatter on every read, so no SimpleDateFormat instance is shared
         * between callers. The clock is always reported in GMT, for example 14:05:09.
         */
        val timeString: String get() {
            val df = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val timeZone = TimeZone.getTimeZone("GMT")
            df.timeZone = timeZone
            return df.format(Date())
        }

        /**
         * GMT date with underscores, in month-day-year order.
         */
        val dateString: String get() {
            val df = SimpleDateFormat("MM_dd_yyyy", Locale.getDefault())
            val timeZone = TimeZone.getTimeZone("GMT")
            df.timeZone = timeZone
            return df.format(Date())
        }

        /**
         * Avoids repeating the maker. Manufacturer "acme" with model "acme X1" gives "Acme X1",
         * and model "X1" gives "Acme X1" as well.
         */
        val deviceName: String get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

        /**
         * Returns the first non-loopback address that has no colon, in the order the interfaces
         * are enumerated. The colon test drops IPv6 addresses. When nothing matches or enumeration
         * throws, the result is an empty string.
         */
        val localIpAddress: String get() {
            try {
                val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    val addrs: List<InetAddress> = Collections.list<InetAddress>(intf.getInetAddresses())
                    for (addr in addrs) {
                        if (!addr.isLoopbackAddress) {
                            val sAddr: String = addr.getHostAddress() ?: continue
                            val isIPv4 = sAddr.indexOf(':') < 0
                            if (isIPv4) return sAddr
                        }
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            return ""
        }

        /**
         * Combines the dateString and timeString layouts with an underscore, in GMT.
         * formatDateToString parses the fourth underscore-separated part of this layout.
         */
        val sessionString: String get() {
            val df = SimpleDateFormat("MM_dd_yyyy_HH:mm:ss", Locale.getDefault())
            val timeZone = TimeZone.getTimeZone("GMT")
            df.timeZone = timeZone
            return df.format(Date())
        }


        /**
         * Only the first character changes. "acme" becomes "Acme", an already-uppercase start is
         * returned unchanged, and null or empty gives "".
         */
        private fun capitalize(s: String?): String {
            if (s == null || s.length == 0) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first).toString() + s.substring(1)
            }
        }

        /**
         * Looks only at the direct entries of filesDir/hs_files and removes those whose
         * lastModified is more than 7 days (604800000 ms) old. A missing directory makes listFiles
         * return null, and nothing happens. A subdirectory is removed only when it is empty,
         * because File.delete does not remove a non-empty directory.
         */
        fun deleteExpiredAudioFilesAfterSevenDays(context: Context) {
            val audioDir = File(context.filesDir, "hs_files")
            val audioFiles = audioDir.listFiles()
            val currentTime = System.currentTimeMillis()
            val sevenDaysInMillis = TimeUnit.DAYS.toMillis(7)

            if (audioFiles != null) {
                for (file in audioFiles) {
                    val lastModified = file.lastModified()
                    if (currentTime - lastModified > sevenDaysInMillis) {
                        file.delete()
                    }
                }
            }
        }


        /**
         * The result always ends in "s". 3725 gives "01:02:05s". Hours are not capped, so 360000
         * seconds gives "100:00:00s".
         */
        fun sec_to_hh_mm_ss(seconds: Long): String {
            var hour_string = (seconds / 3600).toInt().toString()
            var minute_string = ((seconds % 3600) / 60).toInt().toString()
            var second_string = (seconds % 60).toInt().toString()
            if (hour_string.toInt() < 10) hour_string = "0$hour_string"
            if (minute_string.toInt() < 10) minute_string = "0$minute_string"
            if (second_string.toInt() < 10) second_string = "0$second_string"
            return "$hour_string:$minute_string:${second_string}s"
        }

        /**
         * Switches layout once the value reaches a full hour. 3725000 ms gives "01h:02m:05s" and
         * 125000 ms gives "02m:05s". The %60 keeps minutes and seconds within 0 to 59.
         */
        fun reverse_timing(millis: Long): String {
            return if (millis / (1000 * 60 * 60) > 0) {
                String.format(
                    "%02dh:%02dm:%02ds",
                    millis / (1000 * 60 * 60),
                    (millis / (1000 * 60) % 60),
                    (millis / 1000) % 60
                )
            } else {
                String.format(
                    "%02dm:%02ds",
                    (millis / (1000 * 60) % 60),
                    (millis / 1000) % 60
                )
            }
        }


        /**
         * Inputs that contain "-" or "/" return an empty string. Any other input must have at
         * least four underscore-separated parts, as sessionString produces, because only the
         * ParseException is caught. The fourth part is read as UTC and printed in the device zone:
         * with the device at UTC+2, "14:05:09" becomes "4:05PM", the AM/PM marker following the
         * default locale.
         */
        fun formatDateToString(newDateConvertable: String): String {

            if (newDateConvertable.contains("-")) {
                return ""
            } else if (newDateConvertable.contains("/")) {
                return ""
            }

            val date = newDateConvertable.split("_").toTypedArray()
            val inputFormat = SimpleDateFormat("HH:mm:ss")
            inputFormat.timeZone =
                TimeZone.getTimeZone("+00:00") // This parses the time as UTC (+00:00)

            return try {
                val parsedTime = inputFormat.parse(date[3])

                val updateReseevedDate = SimpleDateFormat("h:mmaa").apply {
                    timeZone =
                        TimeZone.getDefault() // This formats the date in the device's time zone
                }
                updateReseevedDate.format(parsedTime)
            } catch (e: ParseException) {
                e.printStackTrace()
                // When the time cannot be parsed, the original string is returned unchanged.
                newDateConvertable
            }
        }


        /**
         * A string whose time part is 09:30:00.000Z becomes "9:30am" on a device in GMT. The
         * result is lowercased, unlike the output of formatDateToString.
         */
        fun checkTimeFromat(checkTimeFormat: String): String {

            // Matches ISO timestamps with milliseconds and a literal Z, read as GMT. Any other
            // layout comes back unchanged.
            val updateDpReseevedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
            val updateReseevedDate = SimpleDateFormat("h:mmaa").apply {
                timeZone =
                    TimeZone.getDefault() // This formats the date in the device's time zone
            }

            var date: Date? = null
            try {
                date = updateDpReseevedDate.parse(checkTimeFormat)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The elvis return exits with the input when parsing failed, so format never receives
            // null.
            return updateReseevedDate.format(date ?: return checkTimeFormat).lowercase(Locale.getDefault())


        }


        /**
         * Truncates by integer division, so 2500 gives 2 and 999 gives 0. The argument must not be
         * null, because !! throws on null.
         */
        fun milliTosecond(millis: Int?): Int {
            return millis!! / 1000
        }

        /**
         * Milliseconds left until time on the server clock. With time 70000 and server now 10000
         * the result is 60000. A negative value means time has already passed.
         */
        fun CountDown_timer(time: Long): Long {

            return time - calculateServerTime(System.currentTimeMillis())
        }
        /**
         * The reverse of CountDown_timer: milliseconds elapsed since apiTime on the server clock.
         * It is negative when apiTime is still ahead.
         */
        fun current_time(apiTime: Long): Long {
            val recivedMillies = System.currentTimeMillis()

            val serverNow = calculateServerTime(recivedMillies)
            Log.d(
                "Condition_time",
                "current: $serverNow "
            )

            val timeDifference = serverNow - apiTime

            Log.d(
                "UTCTime:",
                "Current time: $recivedMillies , current differ Time: $serverNow , API Time:$apiTime value: $timeDifference"
            )

            return timeDifference

        }

        /**
         * Shared by createNotificationChannels and showDownloadProgressNotification. On Android O
         * and later, notifications posted before the channel exists are not shown.
         */
        val channelId = "Progress_Notification"

        /**
         * Channels exist only from Android O, so on older versions the call does nothing. Creating
         * a channel that already exists again does not duplicate it.
         */
        fun createNotificationChannels(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, "Audio Download", NotificationManager.IMPORTANCE_DEFAULT).apply {
                    description = "Progress Notification Channel"
                }
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
        /**
         * Values of 100 or less draw a determinate bar out of 100. Any value above 100 is treated
         * as completion: the done icon, high priority and setProgress(0, 0, false), which removes
         * the bar.
         */
        fun showDownloadProgressNotification(context: Context,progress: Int) {

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setContentTitle("Audio Download")

            if (progress<=100){

                notificationBuilder
                    .setContentText("Downloading audio..." + progress + "%")
                    .setSmallIcon(R.drawable.ic_download)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, progress, false)


            }
            else{

                notificationBuilder
                    .setContentText("Downloading audio Successfull...")
                    .setSmallIcon(R.drawable.ic_download_done)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOnlyAlertOnce(true)
                    .setProgress(0, 0, false)


            }


            // Every call uses id 1, so each update replaces the previous download notification
            // instead of adding a new one.
            val notificationId = 1 // Unique ID for the notification
            notificationManager.notify(notificationId, notificationBuilder.build())
        }

        /**
         * Acts only on screens narrower than 600dp in their smallest width. The listener runs once
         * after the next layout pass, then removes itself. The view's layoutParams must be
         * MarginLayoutParams, or the cast throws.
         */
        fun checkNotch(activity: Activity,smallestScreenWidthDp : Int,view : View) {
            if (smallestScreenWidthDp < 600) {
                val rootView = activity.window.decorView.rootView as ViewGroup
                rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val rootInsets = rootView.rootWindowInsets
                        val cutout = rootInsets?.displayCutout
                        if (cutout != null) {
                            // Find the bottom-most position of the notch
                            var notchHeight = 0
                            // Uses the lowest bottom edge among all cutout rectangles, so a notch
                            // that sits lower than another still clears the view.
                            for (rect in cutout.boundingRects) {
                                if (rect.bottom > notchHeight) {
                                    notchHeight = rect.bottom
                                }
                            }
                            // Set layout margin based on notch height
                            val layoutParams =
                                view.layoutParams as ViewGroup.MarginLayoutParams
                            // At density 3, a cutout that ends at 90 px gives a top margin of 90 +
                            // 6 = 96 px.
                            layoutParams.topMargin =
                                notchHeight + dpToPx(activity, 2f) // Adjust with extra spacing as needed
                            view.layoutParams = layoutParams
                        } else {
                            Log.d("NotchInfo", "No notch detected")
                        }
                        // Remove listener to avoid multiple calls
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }

        /**
         * Truncates toward zero, so 2dp at density 2.625 gives 5 px, not 6.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }


        /**
         * When timeGreaterServer is true the stored offset is subtracted, otherwise it is
         * added. With timeDifference 2000 and startTime 10000 the result is 8000 or 12000. Every
         * server-time calculation in this class goes through here.
         */
        fun calculateServerTime(startTime: Long): Long {
            // The offset and its sign come from Application, so this result changes whenever those
            // shared fields change.
            return if (Application.timeGreaterServer) {

                Log.d(
                    "Condition_time",
                    "difference Time: ${Application.timeDifference} recive time : $startTime Calculator Server time: ${startTime-Application.timeDifference}"
                )
                startTime - Application.timeDifference
            } else {

                Log.d(
                    "Condition_time",
                    "difference Time: ${Application.timeDifference} recive time : $startTime Calculator Server time: ${Application.timeDifference+startTime}"
                )

                Application.timeDifference + startTime
            }
        }



        /**
         * Runs asynchronously on Application.requestQueue, and the listener writes the list only
         * after the response arrives. Each array element must have name, email and issuperadmin
         * fields. A missing field throws, the catch swallows it, and nothing is written. A network
         * error is also ignored, so any earlier "adminlist" file stays in place.
         */
        fun AdminEmail(context: Context){
            val jsonArrayRequest = JsonArrayRequest(
                Request.Method.GET, "https://admin.audio-service.example/hotshotapis/allusers.php", null,
                com.android.volley.Response.Listener { response ->

                    try {
                        var list: ArrayList<Admin> = ArrayList()
                        for (i in 0 until response.length()) {
                            val jsonObject = response.getJSONObject(i)
                            list.add(Admin(jsonObject.getString("name"), jsonObject.getString("email"), jsonObject.getBoolean("issuperadmin")))
                        }
                        // Three fixed entries, all flagged as super admin, are appended after the
                        // server entries on every successful fetch.
                        list.add(Admin("Alex", "alex.admin@mail.example", true))
                        list.add(Admin("Alex", "alex.tester@mail.example", true))
                        list.add(Admin("Sam", "sam.admin@mail.example", true))

                        // Overwrites the whole "adminlist" file, which
                        // convertFromBytesFileTblAdmin reads.
                        convertToBytesFileTbl(context, list,"adminlist")

                    } catch (e: Exception) {

                    }

                },
                com.android.volley.Response.ErrorListener { error ->
                })
            Application.requestQueue.add(jsonArrayRequest)

        }

        /**
         * Only Wi-Fi and cellular transports count. An Ethernet-only network, or no active network
         * at all (null capabilities), returns false.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }

        /**
         * Glide requires clearMemory to run on the main thread and clearDiskCache to run off it.
         * Callers must therefore call this method on the main thread, while the disk part runs in
         * an IO coroutine.
         */
        fun glideCacheRemove(applicationContext: Context) {
            // Clear memory cache from the main thread
            Glide.get(applicationContext).clearMemory()

            // Clear disk cache in the background
            CoroutineScope(Dispatchers.IO).launch {
                Glide.get(applicationContext).clearDiskCache()
            }
        }

        /**
         * Returns null when the package manager cannot find this app's own package.
         */
        fun getAppVersion(context: Context): String? {
            return try {
                val manager = context.packageManager
                val bundle = manager.getPackageInfo(context.packageName, 0)
                bundle.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * A null account calls neither callback. A successful response whose token is null or
         * blank also calls neither callback, so callers cannot rely on one of the two always
         * firing. onFailures runs for HTTP errors and transport failures.
         */
        fun getAuthenticateToken(account: GoogleSignInAccount?,onSuccess: (String) -> Unit,onFailures:  () -> Unit){

            if (account != null) {
                val idToken: String = "${account.idToken}"

                // The token is sent together with the provider label "GOOGLE".
                val requestModel = AuthenticateRequest(idToken,"GOOGLE")

                RetrofitShowsObject.requestAuthenticationApiService()
                    .authenticateUser(requestModel)
                    .enqueue(object : retrofit2.Callback<AuthenticateResponse> {
                        override fun onResponse(
                            call: Call<AuthenticateResponse>,
                            response: Response<AuthenticateResponse>
                        ) {
                            if (response.isSuccessful) {
                              val bodyResponse =   response.body()
                                Log.i("AuthToken", "body: ${bodyResponse}")

                                if (bodyResponse?.token.isNullOrBlank().not()){
                                    onSuccess(bodyResponse!!.token)
                                }
                            } else {
                                onFailures()
                                Log.e("AuthToken", "Error: ${response.errorBody()?.string()}")
                            }


                        }

                        override fun onFailure(call: Call<AuthenticateResponse>, t: Throwable) {
                            onFailures()
                            Log.e("AuthToken", "Failure Error: ${t.message}")
                        }
                    })


            }

        }

        /**
         * Acts only when GoogleSignIn has a last signed-in account. It then saves that account's
         * email under "email", opens MainActivity, and finishes every activity in the current task
         * when given an Activity context. With no signed-in account, nothing happens.
         */
        fun updateUI(account: GoogleSignInAccount?,context: Context,sharedPreferences: SharedPreferences) {

            val signInAccount = GoogleSignIn.getLastSignedInAccount(context)


            if (signInAccount != null) {
                val editor = sharedPreferences.edit()
                editor.putString("email", signInAccount.email)
                editor.apply()
                // apply queues an asynchronous write, and commit then writes synchronously, so the
                // email is on disk before the next activity starts.
                editor.commit()
                val intent = Intent(
                    context,
                    MainActivity::class.java
                )
                context.startActivity(intent)
                if (context is Activity) {
                    context.finishAffinity()
                }
            }


        }

        /**
         * Any result code other than RESULT_OK, such as a user who declined the dialog, leaves
         * location untouched.
         */
        fun handleGPSResult(service: LocationService, resultCode: Int) {
            if (resultCode == Activity.RESULT_OK) {
                service.getPermission()
            }
        }

        fun openAppSettings(context: Context) {
            // The flag is set before the settings screen opens, so it is already true when this
            // activity pauses.
            Application.openedSettings = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        }

        /**
         * Asks Play services whether the high-accuracy request (10 s interval, 5 s fastest) can be
         * met. If it can, it goes straight to LocationService.getPermission. If not, and the
         * problem can be resolved, it shows the system dialog to turn on GPS. setAlwaysShow keeps
         * that dialog from offering a "never" choice.
         */
        fun locationTurnOnRequest(activity: Activity, locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest>?) {

            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 10000  // 10 seconds
                fastestInterval = 5000  // 5 seconds
            }

            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)

            val client: SettingsClient = LocationServices.getSettingsClient(activity)
            val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

            task.addOnSuccessListener {
                // GPS is already enabled, proceed with location updates
                Log.d("Location direction", "GPS is already on")
                LocationService.getPermission()
            }

            task.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        // Show the system dialog to enable GPS
                        val request = IntentSenderRequest.Builder(exception.resolution.intentSender).build()
                        if (locationSettingsLauncher != null) {
                            locationSettingsLauncher.launch(request)
                        } else {
                            // Without a launcher, the result returns through the activity's
                            // onActivityResult with request code 1001 instead of through an
                            // ActivityResultLauncher.
                            activity.startIntentSenderForResult(exception.resolution.intentSender, 1001, null, 0, 0, 0, null)
                        }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        Log.e("Location direction", "Error starting resolution: ${sendEx.message}")
                    }
                } else {
                    // Failures that cannot be resolved are only logged, and no callback or
                    // permission request follows.
                    Log.e("Location direction", "GPS is OFF and cannot be resolved")
                }
            }
        }

        /**
         * On Android R and later it hides the status and navigation bars through
         * WindowInsetsController, and a swipe shows them briefly. Older versions get the
         * deprecated immersive-sticky flags instead. On P and later the window also draws into the
         * short-edge cutout area.
         */
        fun hideSystemUI(activity: Activity) {

            val window = activity.window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Lets content draw behind the hidden bars instead of being inset by them.
                window.setDecorFitsSystemWindows(false)
                val controller = window.insetsController
                controller?.let {
                    it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
            }

            // Handle cutout safe area
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutParams = window.attributes
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = layoutParams
            }

        }


        /**
         * Location was switched off (MODE_CHANGED): LocationService looks up and posts no location
         * until locationenable is called.
         */
        fun disableLocation() {
            LocationService.locationEnabled = false
        }

        /** Location was switched back on: LocationService may look up locations again. */
        fun locationenable() {
            LocationService.locationEnabled = true
        }
    }}
