// Stand-in for the Firebase Auth client's sign-in result, which no registry here serves.
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
}
