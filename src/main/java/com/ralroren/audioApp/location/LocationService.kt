package com.ralroren.audioApp.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ralroren.audioApp.Application
import com.ralroren.audioApp.Constants
import com.ralroren.audioApp.DataModel.LogShowLocation
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import java.lang.ref.WeakReference
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The device location, read from the platform LocationManager (no Play services).
 *
 * - The home screen registers a permission launcher once in onCreate
 *   (initializePermissionsRequest) and then calls getPermission whenever it wants the nearby
 *   shows; the answer comes back through its LocationReceive.
 * - getNearByCurrentLocation reports a location, or an error text, to a callback.
 * - getCurrentLocation posts the listener's location for a show to shows/location/log, once per
 *   distinct location (see lastPostedLocation).
 *
 * Every callback runs on the main thread.
 */
object LocationService {

    private const val TAG = "LocationService"

    /** A last known location younger than this is used as is, without asking for a new fix. */
    private const val MAX_LAST_KNOWN_AGE_MS = 2 * 60 * 1000L

    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /** Providers asked for a fresh fix, best first ("fused" exists from API 31). */
    private val ACTIVE_PROVIDERS = listOf(
        "fused",
        LocationManager.NETWORK_PROVIDER,
        LocationManager.GPS_PROVIDER
    )

    /**
     * The location last posted by getCurrentLocation. A location equal to it is not posted again.
     * Set to null to have the next location posted whatever it is (done when a show opens).
     */
    @Volatile
    var lastPostedLocation: Location? = null

    /**
     * False while location is switched off (Constants.disableLocation / Constants.locationenable,
     * called on MODE_CHANGED). No location is looked up or posted while it is false.
     */
    @Volatile
    var locationEnabled: Boolean = true

    private var activityRef: WeakReference<ComponentActivity>? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var receive: LocationReceive? = null

    /** True while a location post is being looked up or sent, so posts do not pile up. */
    @Volatile
    private var postInFlight = false

    /**
     * Registers the location permission request on the activity. This must run before the
     * activity is STARTED (from onCreate). When the user answers, a grant looks the location up
     * and reports it through receive.onLocationReceived; a refusal sets Application.deny and calls
     * receive.onPermissionDenied. Both are released when the activity is destroyed.
     */
    fun initializePermissionsRequest(activity: ComponentActivity, receive: LocationReceive) {
        activityRef = WeakReference(activity)
        this.receive = receive
        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { _ ->
            // The grant itself is read back from the system: an empty answer (request cancelled)
            // counts as whatever the permission state now is.
            if (hasLocationPermission(activity)) {
                deliverLocation(activity, receive)
            } else {
                Application.deny = true
                receive.onPermissionDenied()
            }
        }
        activity.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY && activityRef?.get() === source) {
                activityRef = null
                permissionLauncher = null
                this.receive = null
            }
        })
    }

    /**
     * Asks for the location permission through the launcher registered by
     * initializePermissionsRequest. When it is already granted, the location is looked up and
     * reported to the registered LocationReceive straight away. Does nothing before
     * initializePermissionsRequest or after its activity is destroyed.
     */
    fun getPermission() {
        val activity = activityRef?.get()
        val launcher = permissionLauncher
        val target = receive
        if (activity == null || launcher == null || target == null) {
            Log.w(TAG, "getPermission: no activity registered")
            return
        }
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (hasLocationPermission(activity)) {
            deliverLocation(activity, target)
        } else {
            launcher.launch(LOCATION_PERMISSIONS)
        }
    }

    /**
     * Looks the location up for the nearby-shows list. The callback gets the location and "", or
     * null and the text to show: Application.grantLocationPermissionTxt without permission,
     * Application.locationDisableTxt when location is off, Application.locationRetryTxt when no
     * location could be found.
     */
    fun getNearByCurrentLocation(activity: Context, callback: (Location?, String) -> Unit) {
        if (!hasLocationPermission(activity)) {
            callback(null, Application.grantLocationPermissionTxt)
            return
        }
        if (!isLocationOn(activity)) {
            callback(null, Application.locationDisableTxt)
            return
        }
        fetchLocation(activity) { location ->
            if (location != null) {
                callback(location, "")
            } else {
                callback(null, Application.locationRetryTxt)
            }
        }
    }

    /**
     * Posts the current location for the show (LogShowLocation to shows/location/log). Nothing is
     * posted without permission, while location is off, without a show code, while an earlier
     * post is still under way, or when the location equals lastPostedLocation. lastPostedLocation
     * is updated only when the server accepts the post, so a failed post is retried next time.
     */
    fun getCurrentLocation(context: Context, showCode: String) {
        if (showCode.isBlank() || postInFlight) {
            return
        }
        if (!hasLocationPermission(context) || !isLocationOn(context)) {
            return
        }
        postInFlight = true
        fetchLocation(context) { location ->
            if (location == null || isSameLocation(lastPostedLocation, location)) {
                postInFlight = false
                return@fetchLocation
            }
            val body = LogShowLocation(
                latitude = location.latitude.toString(),
                longitude = location.longitude.toString(),
                device = Constants.deviceName,
                email = Application.email,
                show_code = showCode
            )
            try {
                RetrofitShowsObject.postLocationApiService().postlogShowLocation(body)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            postInFlight = false
                            if (response.isSuccessful) {
                                lastPostedLocation = location
                                Log.d(TAG, "location posted for $showCode")
                            } else {
                                Log.e(TAG, "location post failed: HTTP ${response.code()}")
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            postInFlight = false
                            Log.e(TAG, "location post error: ${t.message}")
                        }
                    })
            } catch (e: Exception) {
                postInFlight = false
                Log.e(TAG, "location post not sent: ${e.message}")
            }
        }
    }

    private fun deliverLocation(context: Context, target: LocationReceive) {
        if (!isLocationOn(context)) {
            Log.d(TAG, "location is off; nothing to report")
            return
        }
        fetchLocation(context) { location ->
            if (location != null) {
                target.onLocationReceived(location.latitude, location.longitude)
            } else {
                Log.d(TAG, "no location available")
            }
        }
    }

    private fun hasLocationPermission(context: Context): Boolean =
        LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    private fun isLocationOn(context: Context): Boolean {
        if (!locationEnabled) {
            return false
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    private fun isSameLocation(a: Location?, b: Location): Boolean =
        a != null && a.latitude == b.latitude && a.longitude == b.longitude

    /**
     * The newest last known location over the enabled providers when it is recent; otherwise a
     * single fresh fix from the best enabled provider, falling back to the older last known
     * location (or null). onResult runs on the main thread.
     */
    private fun fetchLocation(context: Context, onResult: (Location?) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager == null || !hasLocationPermission(context)) {
            onResult(null)
            return
        }
        val providers: List<String> = try {
            manager.getProviders(true)
        } catch (e: SecurityException) {
            emptyList()
        }
        val lastKnown = providers.mapNotNull { provider ->
            try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
        }.maxByOrNull { it.time }
        if (lastKnown != null && ageMillis(lastKnown) <= MAX_LAST_KNOWN_AGE_MS) {
            onResult(lastKnown)
            return
        }
        val provider = ACTIVE_PROVIDERS.firstOrNull { it in providers }
            ?: providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER }
        if (provider == null) {
            onResult(lastKnown)
            return
        }
        try {
            LocationManagerCompat.getCurrentLocation(
                manager,
                provider,
                null,
                ContextCompat.getMainExecutor(context)
            ) { location: Location? ->
                onResult(location ?: lastKnown)
            }
        } catch (e: SecurityException) {
            onResult(lastKnown)
        } catch (e: IllegalArgumentException) {
            onResult(lastKnown)
        }
    }

    private fun ageMillis(location: Location): Long {
        val elapsed = location.elapsedRealtimeNanos
        return if (elapsed > 0) {
            (SystemClock.elapsedRealtimeNanos() - elapsed) / 1_000_000L
        } else {
            System.currentTimeMillis() - location.time
        }
    }
}
