// Stand-in for the Firebase Auth client, which no registry here serves. There is no sign-in service
// to reach, so provider sign-in fails (the callers handle the failure) and no flow is ever pending.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {

    /** The result of a provider flow still running; flows end at once here, so there is none. */
    val pendingAuthResult: Task<AuthResult>?
        get() = null

    /** Starts sign-in through the provider's web page; with no service it fails straight away. */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(
            FirebaseException("Sign-in with ${provider.providerId} is not available: no auth service is reachable")
        )

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
