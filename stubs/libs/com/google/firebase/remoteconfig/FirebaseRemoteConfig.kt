// Stand-in for Firebase Remote Config, which no registry here serves. The defaults come from the app's
// XML resource; there is no config server, so a fetch brings nothing new and the defaults stay active.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    // With no server there is no fetch for the settings' interval to space out.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Reads <defaultsMap><entry><key/><value/></entry>... from the XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> =
        try {
            defaults = context.resources.getXml(resourceId).use { parseDefaults(it) }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    /** No server answers, so nothing is fetched: true would mean new values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The active value, or "" when the key has none. */
    fun getString(key: String): String = defaults[key] ?: ""

    private fun parseDefaults(parser: XmlPullParser): Map<String, String> {
        val values = LinkedHashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "entry") {
                        key = null
                        value = null
                    }
                }
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key] = value ?: ""
                    tag = null
                }
            }
            event = parser.next()
        }
        return values
    }

    internal companion object {
        val instance by lazy { FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext) }
    }
}
