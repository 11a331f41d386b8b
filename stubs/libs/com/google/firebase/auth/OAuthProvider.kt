// Stand-in for the Firebase Auth client's OAuth provider, which no registry here serves: it names the
// provider ("apple.com") that sign-in is asked for.
package com.google.firebase.auth

class OAuthProvider private constructor(val providerId: String) {

    class Builder internal constructor(private val providerId: String) {
        fun build(): OAuthProvider = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
