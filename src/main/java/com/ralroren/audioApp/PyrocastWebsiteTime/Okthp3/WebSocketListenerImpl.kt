/*
 * Measures the device-to-server clock offset from a stream of timestamp messages on a WebSocket.
 * onOpen sends "timestamp", records the local time and starts a Handler loop that closes
 * Application.websocket once 5 seconds have passed since opening. The first text message only sets
 * a baseline. A later message counts as a sample when both the server-side gap and the local
 * arrival gap since the previous message fall within 190–205 ms. The third accepted sample sets
 * Application.timeDifference through findDifferent. On close or failure, webSocketNotWork falls
 * back to TrueTime if no sample was accepted, or otherwise uses the last accepted sample.
 */
package com.ralroren.audioApp.PyrocastWebsiteTime.Okthp3

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import com.ralroren.audioApp.Application
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class WebSocketListenerImpl : WebSocketListener()  {


        /**
         * Stays false until the first message has set the previousTimestamp and beforeTime
         * baselines.
         */
        var firstTimeIgnore = false
        /**
         * Number of messages that passed the range check, including any that led to closing the
         * socket.
         */
        public var count =0
        public var afterTime =0L
        /**
         * Local wall-clock time at which the latest accepted sample was handled; it is paired with
         * lastSampleTimestamp.
         */
        var calculateafterTime =0L
        /**
         * lastSampleTimestamp holds the server timestamp of the last accepted sample.
         */
        var lastSampleTimestamp =0L
        var previousTimestamp =0L

        companion object{
            /**
             * Kept in the companion object, so every listener instance shares it. It holds the
             * local arrival time of the previous message.
             */
            public var beforeTime =0L
        }
    var counterTime = 0L // Time the connection was opened
    var handlerCounter = Handler() // Handler for counter logic

        // Runnable for counter logic
        val counterHandler = object : Runnable {
            override fun run() {
                // Example: opened at 10,000 ms and run at 15,000 ms, the socket closes with
                // normal-closure code 1000; otherwise the check is posted again one second later.
                if (System.currentTimeMillis() - counterTime >= 5000) {
                    Application.websocket.close(1000, null)
                } else {
                    handlerCounter.postDelayed(this, 1000) // Check every 1 second
                }
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("timestamp")
            Application.unableTime = true
            beforeTime=System.currentTimeMillis()
            // Start counter logic
            counterTime = System.currentTimeMillis()
            handlerCounter.post(counterHandler)
            Log.i("WebSocketListener", "Server's connected")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {

            val jsonObject = JSONObject(text)
            val currenttimestamp = jsonObject.getLong("timestamp")
            afterTime = System.currentTimeMillis()
            var systemtime = SystemClock.elapsedRealtimeNanos() / 1000000
            if (firstTimeIgnore) {
                findserverTimeAndCurrentTime(currenttimestamp,webSocket,systemtime)
            }

            // The baselines move forward after every message, accepted or not, so each check
            // compares two consecutive messages.
            firstTimeIgnore = true
            previousTimestamp = currenttimestamp
            beforeTime = afterTime
        }

    private fun findserverTimeAndCurrentTime( currenttimestamp :Long,
                                              webSocket: WebSocket,
                                              currentClockMillis :Long) {
        Log.i("WebSocketListener", "TimeStamp diff: ${calculate(previousTimestamp,currenttimestamp)} app time diff: ${calculate(beforeTime,afterTime)} and counter: $count")

        val lowerLimit = 190 // 190 ms
        val upperLimit = 205 // 205 ms

        // Check if both time differences are within the acceptable range
        if ((calculate(previousTimestamp, currenttimestamp) in lowerLimit..upperLimit) &&
            (calculate(beforeTime, afterTime) in lowerLimit..upperLimit)) {
            if (count < 3) {
                calculateafterTime = System.currentTimeMillis()
                lastSampleTimestamp = currenttimestamp

                Log.i("WebSocketListener", "Previous Server time: $previousTimestamp and current Server time: $currenttimestamp  delay: ${currenttimestamp - previousTimestamp} ms\nPrevious system time: $beforeTime and current system time: $afterTime delay: ${afterTime - beforeTime}")


                // The offset compares local handling time with the server's timestamp, so it
                // includes network transit.
                if (count == 2) {
                    val diff = findDifferent(calculateafterTime, currenttimestamp)
                    Application.timeDifference = diff

                    Log.i("WebSocketListener", "diff: $diff")
                }
            } else {
                // A fourth accepted sample closes the socket, and count still increases past 3.
                webSocket.close(1000, null)
            }
            count++
        }
    }
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            Log.i("WebSocketListener", "On message: ${bytes.hex()}")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            // Stopping the loop here keeps it from trying to close the socket again after shutdown
            // has begun.
            handlerCounter.removeCallbacks(counterHandler) // Stop the counter logic
            webSocketNotWork()
            Log.e("WebSocketListener", "WebSocket connection closing: $reason")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.e("WebSocketListener", "WebSocket failure: ${t.message}")
            handlerCounter.removeCallbacks(counterHandler) // Stop the counter logic
            webSocketNotWork()

        }

        fun webSocketNotWork(){

            when {
                count == 0 -> {
                    Application.unableTime = true
                    // intilizTrueTime may return 0 before TrueTime is ready; its onSuccess
                    // callback stores the real offset later.
                    CoroutineScope(Dispatchers.IO).launch{
                    Application.timeDifference = SyncServerTime.intilizTrueTime()
                    }
                }
                // With count 1 or 2 the last accepted sample is used. At 3 or more, the value set
                // by the third sample stays.
                count <= 2 -> {
                    Application.timeDifference = findDifferent(calculateafterTime, lastSampleTimestamp)
                }

            }

        }

        private fun reconnectWebSocket() {
            val client = OkHttpClient.Builder()
                .pingInterval(10, TimeUnit.MINUTES) // Optional: Set ping interval
                .build()

            val request = Request.Builder()
                .url("wss://api.timeservice.example/ws")
                .build()

            // The same listener instance is registered again, so count and the baselines carry
            // over into the new connection.
            Application.listener = this
            Application.websocket = client.newWebSocket(request, this)
        }

        fun findDifferent(
            clicntTime : Long,
            serverTime : Long)
                : Long {
            var timeDifferent : Long = 0
            // Clearing unableTime marks an offset as available; the return value is always a
            // magnitude.
            Application.unableTime = false
            Application.timeGreaterServer = false
            timeDifferent = clicntTime -serverTime
            Log.d("WebSocketListener", "before time:" + clicntTime + " and ServerTime: " + serverTime + " "+ timeDifferent)
           // Example: client 1,000,300 and server 1,000,000 set timeGreaterServer true and return
           // 300; equal values return 0 with false.
           if (clicntTime > serverTime)
            {
                Application.timeGreaterServer = true
            }else{
                Application.timeGreaterServer = false
                timeDifferent = serverTime -clicntTime
            }
            return timeDifferent
        }

        /**
         * Signed gap: it is negative when current is earlier than prev.
         */
        fun calculate(prev: Long, current: Long): Long {
            return current - prev
        }
    }
