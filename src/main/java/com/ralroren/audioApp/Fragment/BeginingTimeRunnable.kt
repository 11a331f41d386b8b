/*
 * Shows a countdown on the screen by reposting itself every second, taking 1000 ms off a shared
 * counter until the counter is no longer positive.
 */
package com.ralroren.audioApp.Fragment

import kotlin.jvm.internal.Ref

class BeginingTimeRunnable(private val counter: Ref.LongRef, private val screen: AudioScreen) : Runnable {
    override fun run() {
        // A counter of 3000 gives three updates (3000, 2000, 1000), then the runnable stops
        // reposting.
        if (counter.element > 0) {
            screen.binding.txtupdate.text = "Starting in ${screen.reverse_timing(counter.element)}"
            counter.element -= 1000
            screen.beginingTimeHandler.postDelayed(this, 1000)
        }
    }

}
