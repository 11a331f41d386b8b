// Stand-in for Firebase Remote Config's settings, which no registry here serves.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        /** The least time between two fetches from the server. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60
            set(value) {
                require(value >= 0) { "Fetch interval $value must be >= 0" }
                field = value
            }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
