// Stand-in for TrueTimeRx (com.instacart.library.truetime), which no registry here serves: the SNTP
// query as an RxJava Single, retried on failure; its answer is shared with TrueTime.
package com.instacart.library.truetime

import android.util.Log
import io.reactivex.Single
import java.util.Date

class TrueTimeRx private constructor() {

    private var connectionTimeoutMs = SntpClient.DEFAULT_TIMEOUT_MS
    private var retryCount = 0
    private var rootDelayMaxMs = Float.MAX_VALUE
    private var loggingEnabled = false

    fun withConnectionTimeout(timeoutInMillis: Int): TrueTimeRx = apply { connectionTimeoutMs = timeoutInMillis }

    /** How many times a failed query is tried again. */
    fun withRetryCount(retryCount: Int): TrueTimeRx = apply { this.retryCount = retryCount }

    /** Answers whose root delay (ms) is over this are refused. */
    fun withRootDelayMax(rootDelayMax: Float): TrueTimeRx = apply { rootDelayMaxMs = rootDelayMax }

    fun withLoggingEnabled(isLoggingEnabled: Boolean): TrueTimeRx = apply { loggingEnabled = isLoggingEnabled }

    /** Queries the host when subscribed (on the subscriber's scheduler) and emits its time. */
    fun initializeRx(ntpHost: String): Single<Date> =
        Single.fromCallable { SntpClient.requestTime(ntpHost, connectionTimeoutMs, rootDelayMaxMs, ::log) }
            .doOnError { log("NTP $ntpHost failed: ${it.message}") }
            .retry(retryCount.toLong())

    private fun log(message: String) {
        if (loggingEnabled) Log.d("TrueTimeRx", message)
    }

    companion object {
        @JvmStatic
        fun build(): TrueTimeRx = TrueTimeRx()

        @JvmStatic
        fun isInitialized(): Boolean = SntpClient.isInitialized()

        /** The NTP time now; throws IllegalStateException before a server has answered. */
        @JvmStatic
        fun now(): Date = SntpClient.now()
    }
}
