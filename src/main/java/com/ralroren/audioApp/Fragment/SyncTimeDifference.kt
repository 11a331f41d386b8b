/*
 * Stores the value returned by SyncServerTime.intilizTrueTime in Application.timeDifference, on
 * the caller's thread.
 */
package com.ralroren.audioApp.Fragment

import com.ralroren.audioApp.Application
import com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3.SyncServerTime

fun syncTimeDifference() {

    Application.timeDifference = SyncServerTime.intilizTrueTime()
    }
