// Stand-in for the Firebase Auth client's signed-in user, which no registry here serves.
package com.google.firebase.auth

abstract class FirebaseUser {
    abstract val displayName: String?
    abstract val email: String?
}
