// Stand-in for the Firebase Realtime Database client's reference, which no registry here serves: a
// path into the in-memory tree shared by the process.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(private val path: List<String>) {

    /** A path below this one; it may hold several keys separated by '/'. */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(path + DatabaseTree.splitPath(pathString))

    /** Replaces the node; objects are stored as a map of their properties, null removes it. */
    fun setValue(value: Any?): Task<Void> {
        DatabaseTree.write(listOf(path to value))
        return Tasks.forResult(null)
    }

    /** Writes each child (its key may be a path) in one change. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        DatabaseTree.write(update.map { (key, value) -> path + DatabaseTree.splitPath(key) to value })
        return Tasks.forResult(null)
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        DatabaseTree.addListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        DatabaseTree.removeListener(path, listener)
    }

    override fun toString(): String = "/" + path.joinToString("/")
}
