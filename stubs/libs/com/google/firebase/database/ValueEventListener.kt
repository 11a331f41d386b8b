// Stand-in for the Firebase Realtime Database client's value listener, which no registry here serves.
package com.google.firebase.database

interface ValueEventListener {
    /** Called on the main thread with the node's data when added and after each change to it. */
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
