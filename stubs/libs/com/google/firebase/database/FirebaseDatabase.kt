// Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-memory
// tree shared by the process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    /** The root of the tree. */
    val reference: DatabaseReference
        @JvmName("reference") get() = DatabaseReference(emptyList())

    // The Java-style call some callers use.
    fun getReference(): DatabaseReference = reference

    companion object {
        private val shared by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
