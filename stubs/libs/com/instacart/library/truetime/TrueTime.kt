// Stand-in for TrueTime (com.instacart.library.truetime), which no registry here serves: a blocking
// SNTP query to the NTP host; isInitialized once a server has answered (here or through TrueTimeRx).
package com.instacart.library.truetime

import java.io.IOException

class TrueTime private constructor() {

    /** Asks the NTP host, blocking; throws IOException when no usable answer comes. */
    @Throws(IOException::class)
    fun initialize() {
        SntpClient.requestTime(SntpClient.DEFAULT_HOST, SntpClient.DEFAULT_TIMEOUT_MS, Float.MAX_VALUE) {}
    }

    companion object {
        @JvmStatic
        fun build(): TrueTime = TrueTime()

        @JvmStatic
        fun isInitialized(): Boolean = SntpClient.isInitialized()
    }
}
