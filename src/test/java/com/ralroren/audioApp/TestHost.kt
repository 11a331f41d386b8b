package com.ralroren.audioApp

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * What the tests need of the host: a Wi-Fi network, time for the app's background work to reach
 * the main looper, and the stand-in server's record of the requests it answered.
 */
object TestHost {

    fun connectWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper until [done] holds, failing after [seconds]. */
    fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The stand-in server's record: one JSON object a request. */
    fun record(): List<JSONObject> =
        File("target/net/record.jsonl").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() }
            ?.map { JSONObject(it) } ?: emptyList()

    fun recorded(method: String, path: String): List<JSONObject> =
        record().filter { it.getString("method") == method && it.getString("path") == path }

    fun showData(code: String) = JSONObject(File("stubs/server/data/shows/$code.json").readText())
}
