/*
 * Estimates how far the device clock is from a reference clock, using one of two sources.
 * GetServerTime opens an OkHttp WebSocket to a time service and stores both the socket and its
 * WebSocketListenerImpl on Application; that listener does all later work. intilizTrueTime starts
 * an asynchronous NTP initialization through TrueTimeRx, and once that succeeds serverTime
 * compares TrueTime's current time with System.currentTimeMillis. serverTime writes shared
 * Application fields: the offset magnitude, a flag for which clock is ahead, and formatted
 * timestamps of both clocks.
 */
package com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3

import android.system.ErrnoException
import android.util.Log
import com.ralroren.audioApp.Application
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request

object SyncServerTime {

     fun GetServerTime(){
         val client = OkHttpClient()

         val request = Request.Builder().url("wss://api.timeservice.example/ws").build()

         // newWebSocket returns at once and the handshake continues in the background, so results
         // only arrive through the listener callbacks.
         Application.listener = WebSocketListenerImpl()
         Application.websocket = client.newWebSocket(request, Application.listener!!)
    }

  /**
   * Returns the clock offset in ms as a magnitude, or 0 on any error. A 0 also comes back when
   * TrueTime is not ready yet; Application.timeDifference gets the offset once it is.
   */
  fun  intilizTrueTime(): Long {

        var time: Long
        try {
            // The settings give a 10 s connect timeout and 4 retries and cap the root delay at
            // 1000 ms; work runs on the io scheduler and the callbacks run on a new thread.
            TrueTimeRx.build()
                .withConnectionTimeout(10_000)
                .withRetryCount(4)
                .withRootDelayMax(1000f)
                .withLoggingEnabled(true)
                .initializeRx("time.apple.com")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeWith(object : DisposableSingleObserver<Date>() {
                    override fun onSuccess(date: Date) {
                        Log.d("SntpClient", "Success initialized TrueTime :" + date)
                        // The offset is stored as a magnitude; its direction is recorded only in
                        // Application.timeGreaterServer.
                        Application.timeDifference = serverTime()
                    }

                    override fun onError(e: Throwable) {
                        // Errors are only logged, so Application.timeDifference keeps whatever
                        // value it already had.
                        Log.e("SntpClient",
                            "something went wrong when trying to initializeRx TrueTime " + e.message
                        )
                    }
                })
            // This runs right after subscribing, so it may run before TrueTime finishes
            // initializing. In that case serverTime() returns 0, and onSuccess stores the offset.
            time = serverTime()
        } catch (e: UndeliverableException) {
            Log.e("NTP", "Error fetching time: " + e.message)
            time = 0 // Return 0 if there's an error
        }catch (e: IOException) {
            handleNetworkError(e)
            Log.e("NTP", "Error fetching time: " + e.message)
            time = 0 // Return 0 if there's an error
        } catch (e: ErrnoException) {
            Log.e("NTP", "Error fetching time: " + e.message)
            time = 0 // Return 0 if there's an error
        } catch (e: Exception) {
            Log.e("NTP", "Error fetching time: " + e.message)
            time = 0 // Return 0 if there's an error
        }
        return time
    }

     fun handleNetworkError(e: IOException) {
        // Check if it's the 'ENETUNREACH' error and handle it
        if (e.message != null && e.message!!.contains("ENETUNREACH")) {
            Log.e("TrueTime", "Network is unreachable. Please check your internet connection.")
        } else {
            Log.e("TrueTime", "IOException: ${e.message}")
        }
    }

     fun setupRxJavaErrorHandling() {
        // This replaces any earlier global handler. Without one, RxJava passes errors that no
        // subscriber can receive to the thread's uncaught-exception handler, which ends the
        // process on Android.
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) {
                Log.e("RxJava", "UndeliverableException: ${e.message}")
            } else {
                Log.e("RxJava", "Error: ${e.message}")
            }
        }
    }

  fun  serverTime(): Long {
            // The device time is read once, before TrueTime, and the same value is used in both
            // branches.
            val current_Time = System.currentTimeMillis()
        var timeDifference : Long
            if (TrueTimeRx.isInitialized()) {

                Application.timeFromserver = TrueTimeRx.now().time
                Application.timeGreaterServer = false
                // Example: device 1,000,500 and TrueTime 1,000,200 give timeGreaterServer true and
                // a difference of 300. Equal times take the else branch and give false and 0.
                if(current_Time > Application.timeFromserver)
                {

                    Application.timeGreaterServer = true
                    timeDifference = current_Time - Application.timeFromserver
                    Application.systemTime = Application.convertTimestampToHHMMSSMMM(current_Time)
                    Application.serverTime = Application.convertTimestampToHHMMSSMMM(Application.timeFromserver)
                    Log.d("DelayTime", "ServerTime: " + Application.timeFromserver  + " Current_Time:" + current_Time+ " different:" + timeDifference+" Condition True")
                    Log.d("DelayTime", "ServerTime: " + Application.serverTime  + "  Current_Time:" + Application.systemTime+ "  different:" + timeDifference+" Condition True")

                }
                else
                {
                    Application.timeGreaterServer = false
                    timeDifference = Application.timeFromserver - current_Time
                    Application.systemTime = Application.convertTimestampToHHMMSSMMM(current_Time)
                    Application.serverTime = Application.convertTimestampToHHMMSSMMM(Application.timeFromserver)
                    Log.d("DelayTime", "ServerTime: " + Application.timeFromserver  + " Current_Time:" + current_Time+ " different:" + timeDifference+" Condition false")
                    Log.d("DelayTime", "ServerTime: " + Application.convertTimestampToHHMMSSMMM(Application.timeFromserver)  + "  Current_Time:" + Application.convertTimestampToHHMMSSMMM(current_Time)+ "  different:" + timeDifference+" Condition false")
                }
                return timeDifference
            } else {
                // When TrueTime is not ready, timeGreaterServer and the formatted time strings
                // keep their earlier values.
                Application.timeFromserver = 0
                return Application.timeFromserver
            }

    }
}
