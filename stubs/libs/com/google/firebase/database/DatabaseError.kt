// Stand-in for the Firebase Realtime Database client's error, which no registry here serves. The
// in-memory tree never refuses a read, so nothing here raises one; listeners still handle it.
package com.google.firebase.database

class DatabaseError internal constructor(val message: String)
