// Stand-in for TrueTime's NTP client, which no registry here serves: one SNTP query (RFC 4330) over
// UDP port 123, and the answer shared by TrueTime and TrueTimeRx for the whole process.
package com.instacart.library.truetime

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Date

internal object SntpClient {

    const val DEFAULT_HOST = "time.apple.com"
    const val DEFAULT_TIMEOUT_MS = 30_000

    private const val NTP_PORT = 123
    private const val PACKET_SIZE = 48
    private const val VERSION = 3
    private const val MODE_CLIENT = 3
    private const val MODE_SERVER = 4
    private const val MODE_BROADCAST = 5
    private const val ROOT_DELAY_OFFSET = 4
    private const val ORIGINATE_OFFSET = 24
    private const val RECEIVE_OFFSET = 32
    private const val TRANSMIT_OFFSET = 40

    // Seconds from 1900-01-01 (NTP era 0) to 1970-01-01.
    private const val SECONDS_1900_TO_1970 = 2_208_988_800L

    private class Answer(val ntpTimeMs: Long, val atNanos: Long)

    @Volatile
    private var answer: Answer? = null

    fun isInitialized(): Boolean = answer != null

    /** The server's time now: its answer moved on by the monotonic clock since. */
    fun now(): Date {
        val last = checkNotNull(answer) { "TrueTime is not initialized: no NTP answer yet" }
        return Date(last.ntpTimeMs + (System.nanoTime() - last.atNanos) / 1_000_000)
    }

    /** Asks the host once and keeps its time; throws IOException when there is no usable answer. */
    fun requestTime(host: String, timeoutMs: Int, rootDelayMaxMs: Float, log: (String) -> Unit): Date {
        val address = InetAddress.getByName(host)
        val buffer = ByteArray(PACKET_SIZE)
        buffer[0] = ((VERSION shl 3) or MODE_CLIENT).toByte()
        DatagramSocket().use { socket ->
            socket.soTimeout = timeoutMs
            val sentNanos = System.nanoTime()
            val t0 = System.currentTimeMillis()
            writeTimestamp(buffer, TRANSMIT_OFFSET, t0)
            val sent = buffer.copyOfRange(TRANSMIT_OFFSET, TRANSMIT_OFFSET + 8)
            socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))
            val response = DatagramPacket(ByteArray(PACKET_SIZE), PACKET_SIZE)
            socket.receive(response)
            val receivedNanos = System.nanoTime()
            val t3 = t0 + (receivedNanos - sentNanos) / 1_000_000
            val data = response.data
            if (response.length < PACKET_SIZE) throw IOException("NTP answer too short: ${response.length} bytes")

            val leap = (data[0].toInt() shr 6) and 0x3
            val mode = data[0].toInt() and 0x7
            val stratum = data[1].toInt() and 0xff
            if (mode != MODE_SERVER && mode != MODE_BROADCAST) throw IOException("NTP answer has mode $mode")
            if (leap == 3) throw IOException("NTP server clock is not synchronized")
            if (stratum < 1 || stratum > 15) throw IOException("NTP answer has stratum $stratum")
            if (!data.copyOfRange(ORIGINATE_OFFSET, ORIGINATE_OFFSET + 8).contentEquals(sent)) {
                throw IOException("NTP answer does not match the request")
            }
            val rootDelayMs = read32(data, ROOT_DELAY_OFFSET) / 65536.0 * 1000
            if (rootDelayMs > rootDelayMaxMs) {
                throw IOException("NTP root delay $rootDelayMs ms is over the $rootDelayMaxMs ms allowed")
            }
            val t1 = readTimestamp(data, RECEIVE_OFFSET)
            val t2 = readTimestamp(data, TRANSMIT_OFFSET)
            if (t2 == 0L) throw IOException("NTP answer has no transmit time")

            // Clock offset from the four times: client send t0, server receive t1 and send t2,
            // client receive t3.
            val offset = ((t1 - t0) + (t2 - t3)) / 2
            log("NTP $host: offset $offset ms, round trip ${(t3 - t0) - (t2 - t1)} ms")
            answer = Answer(t3 + offset, receivedNanos)
            return Date(t3 + offset)
        }
    }

    private fun read32(data: ByteArray, at: Int): Long =
        (0 until 4).fold(0L) { value, i -> (value shl 8) or (data[at + i].toLong() and 0xff) }

    // NTP timestamps: 32 bits of seconds since 1900, then 32 bits of fraction of a second.
    private fun readTimestamp(data: ByteArray, at: Int): Long {
        val seconds = read32(data, at)
        val fraction = read32(data, at + 4)
        if (seconds == 0L && fraction == 0L) return 0L
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x1_0000_0000L
    }

    private fun writeTimestamp(buffer: ByteArray, at: Int, timeMs: Long) {
        val seconds = timeMs / 1000 + SECONDS_1900_TO_1970
        val fraction = (timeMs % 1000) * 0x1_0000_0000L / 1000
        for (i in 0 until 4) {
            buffer[at + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[at + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
