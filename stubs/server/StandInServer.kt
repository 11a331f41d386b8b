// Stand-in for the app's remote hosts, which cannot be had here: the show API
// (beta.api.showserver.example), the control panel (admin.controlpanel.example), the show-call feed
// (shows-feed.example), the audio service (admin.audio-service.example), the media host
// (media.vendor.example), the time WebSocket (api.timeservice.example) and NTP (time.apple.com).
// One process on 127.0.0.1: HTTPS and WebSocket on :443 routed by the Host header, SNTP on :123/udp.
// Every answer is computed from the request and the data folder (shows/*.json, users.json, media/).
// Usage: StandInServer --dir <dir> --data <data folder>. It writes <dir>/truststore.p12 (PKCS12,
// password changeit), <dir>/standin.pem, <dir>/hosts (for -Djdk.net.hosts.file), appends one JSON
// line per request to <dir>/record.jsonl, saves log uploads in <dir>/uploads/, and writes
// <dir>/server.ready once listening.
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.MultipartReader
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import okio.buffer
import okio.sink

const val SHOW_API = "beta.api.showserver.example"
const val CONTROL_PANEL = "admin.controlpanel.example"
const val FEED = "shows-feed.example"
const val AUDIO_SERVICE = "admin.audio-service.example"
const val MEDIA = "media.vendor.example"
const val TIME_SERVICE = "api.timeservice.example"
const val NTP_HOST = "time.apple.com"
val HOSTS = listOf(SHOW_API, CONTROL_PANEL, FEED, AUDIO_SERVICE, MEDIA, TIME_SERVICE, NTP_HOST)
const val STORE_PASSWORD = "changeit"

class StandInServer(private val dir: File, private val data: File) {

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val http = MockWebServer()
    private val ticker = Executors.newScheduledThreadPool(2) { r -> Thread(r, "stand-in-ticker").apply { isDaemon = true } }
    private val issued = AtomicInteger()
    private val tokens = ConcurrentHashMap<String, String>() // issued token -> e-mail
    private val calls = ConcurrentHashMap<String, String>() // show code -> last call string
    private val record = File(dir, "record.jsonl")

    fun start(held: HeldCertificate) {
        val certs = HandshakeCertificates.Builder().heldCertificate(held).build()
        http.useHttps(certs.sslSocketFactory(), false)
        http.protocols = listOf(Protocol.HTTP_1_1)
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                route(request)
            } catch (e: Exception) {
                json(500, mapOf("success" to false, "error" to e.toString()))
            }
        }
        http.start(InetAddress.getByName(IP), 443)
        val ntp = DatagramSocket(InetSocketAddress(IP, 123))
        Thread({ serveNtp(ntp) }, "stand-in-ntp").apply { isDaemon = true }.start()
    }

    private fun route(request: RecordedRequest): MockResponse {
        val host = (request.getHeader("Host") ?: "").substringBefore(':').lowercase()
        val url = request.requestUrl!!
        val path = url.encodedPath
        val query = (0 until url.querySize).associate { url.queryParameterName(it) to url.queryParameterValue(it) }
        val body = request.body.readByteArray()
        val method = request.method ?: "GET"
        log(mapOf("method" to method, "host" to host, "path" to path, "query" to query, "body" to text(body)))
        val post = method == "POST"
        return when (host) {
            SHOW_API -> when {
                method == "GET" && path.matches(Regex("/shows/[^/]+")) -> show(path.substringAfterLast('/'))
                method == "GET" && path == "/shows/location/shows" -> nearBy(query)
                post && path == "/users/authenticate" -> authenticate(body)
                post && path.matches(Regex("/shows/(listen|download|feedback)/[^/]+")) ->
                    logged(path, mapOf("show_code" to path.substringAfterLast('/').uppercase(), "bytes" to body.size))
                post && path == "/shows/likes/log" -> JsonParser.parseString(String(body)).asJsonObject.let {
                    logged(path, mapOf("show_code" to it["ShowCode"]?.asString, "likes" to (it["ArrayOfTimestamps"]?.asJsonArray?.size() ?: 0)))
                }
                post && path == "/shows/location/log" -> JsonParser.parseString(String(body)).asJsonObject.let {
                    logged(path, mapOf("show_code" to it["show_code"]?.asString, "latitude" to it["latitude"]?.asString,
                        "longitude" to it["longitude"]?.asString))
                }
                post && path.startsWith("/playback/settings/") ->
                    playbackSettings(path.substringAfterLast('/'), request.getHeader("Authorization"), body)
                else -> notFound(host, path)
            }
            CONTROL_PANEL -> if (post && path == "/hotshotapis/cobraregistration/update-show.php") {
                val code = query["showid"].orEmpty().uppercase()
                val call = query["jsonData"].orEmpty()
                if (code.isEmpty() || call.isEmpty()) return json(400, mapOf("success" to false, "error" to "showid and jsonData are required"))
                calls[code] = call
                json(200, mapOf("success" to true, "showid" to code, "userid" to query["userid"],
                    "action" to call.substringBefore(','), "call" to call))
            } else notFound(host, path)
            FEED -> {
                val code = path.removePrefix("/").removeSuffix(".txt").uppercase()
                val call = calls[code]
                if (method != "GET" || !path.endsWith(".txt")) notFound(host, path)
                else if (call == null) json(404, mapOf("success" to false, "error" to "no call posted for $code"))
                else MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(call)
            }
            AUDIO_SERVICE -> when {
                method == "GET" && path == "/hotshotapis/allusers.php" -> MockResponse()
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(gson.toJson(JsonParser.parseString(File(data, "users.json").readText())))
                post && path == "/hotshotapis/cobraregistration/upload-app-logs2.php" -> upload(request.getHeader("Content-Type"), body)
                else -> notFound(host, path)
            }
            MEDIA -> media(method, path)
            TIME_SERVICE -> if (path == "/ws") MockResponse().withWebSocketUpgrade(TimeSocket()) else notFound(host, path)
            else -> notFound(host, path)
        }
    }

    /** The show whose file name matches the code, any case; its file_size is the served audio's size. */
    private fun showJson(code: String): JsonObject? {
        val file = File(data, "shows").listFiles()?.firstOrNull { it.name.equals("$code.json", ignoreCase = true) } ?: return null
        val show = JsonParser.parseString(file.readText()).asJsonObject
        val info = show.getAsJsonObject("audio_file_info") ?: return show
        val url = listOf("aac_file_url", "file_url").map { info[it]?.asString.orEmpty() }.firstOrNull { it.isNotBlank() }
        val audio = url?.let { mediaFile(it.substringAfter("://$MEDIA", "")) }
        if (audio != null && audio.isFile) info.addProperty("file_size", audio.length())
        return show
    }

    private fun allShows(): List<JsonObject> =
        File(data, "shows").listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
            .mapNotNull { showJson(it.name.removeSuffix(".json")) }

    private fun show(code: String): MockResponse {
        val show = showJson(code) ?: return json(404, mapOf("success" to false, "error" to "no show with code ${code.uppercase()}"))
        return json(200, show)
    }

    /** Shows with a location within 100 km of the point, nearest first. */
    private fun nearBy(query: Map<String, String?>): MockResponse {
        val lat = query["latitude"]?.toDoubleOrNull()
        val lng = query["longitude"]?.toDoubleOrNull()
        if (lat == null || lng == null) return json(400, mapOf("success" to false, "error" to "latitude and longitude are required"))
        val near = allShows().filter { it.has("lat") && it.has("lng") && !it["lat"].isJsonNull && !it["lng"].isJsonNull }
            .map { it to distanceKm(lat, lng, it["lat"].asDouble, it["lng"].asDouble) }
            .filter { it.second <= 100.0 }.sortedBy { it.second }
            .map { (s, km) ->
                mapOf("custom_name" to s["custom_name"].asString, "show_code" to s["show_code"].asString,
                    "distance_km" to Math.round(km * 1000) / 1000.0)
            }
        return json(200, mapOf("success" to true, "platform" to query["platform"], "shows" to near))
    }

    private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val h = sin(dLat / 2).let { it * it } + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).let { it * it }
        return 2 * 6371.0 * asin(sqrt(h))
    }

    /** A token digested from the ID token and a counter; the e-mail read from the ID token's JWT payload. */
    private fun authenticate(body: ByteArray): MockResponse {
        val request = JsonParser.parseString(String(body)).asJsonObject
        val idToken = request["token"]?.asString.orEmpty()
        if (idToken.isBlank() || idToken == "null") return json(401, mapOf("status" to "error", "error" to "no ID token"))
        val email = runCatching {
            val payload = String(Base64.getUrlDecoder().decode(idToken.split('.')[1].trimEnd('=')))
            JsonParser.parseString(payload).asJsonObject["email"].asString
        }.getOrNull()
        val digest = MessageDigest.getInstance("SHA-256").digest("$idToken#${issued.incrementAndGet()}".toByteArray())
        val token = digest.joinToString("") { "%02x".format(it) }
        tokens[token] = email.orEmpty()
        return json(200, mapOf("status" to "success", "token" to token, "source" to request["source"]?.asString,
            "user_data" to mapOf("email" to email)))
    }

    /** The operator's call, with a Bearer token; kept as the show's feed call "status,timestamp,seek,CODE,update". */
    private fun playbackSettings(code: String, authorization: String?, body: ByteArray): MockResponse {
        val token = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        if (token.isNullOrEmpty()) return json(401, mapOf("success" to false, "error" to "Bearer token required"))
        val s = JsonParser.parseString(String(body)).asJsonObject
        val call = listOf(s["status"].asString, s["timestamp"].asLong, s["seekMiliSeconds"].asLong, code.uppercase(), s["update_timestamp"].asLong)
            .joinToString(",")
        calls[code.uppercase()] = call
        return logged("/playback/settings/${code.uppercase()}", mapOf("show_code" to code.uppercase(), "call" to call, "user" to tokens[token]))
    }

    private fun logged(path: String, fields: Map<String, Any?>): MockResponse =
        json(200, mapOf("success" to true, "logged" to path, "records" to record.useLines { it.count() }) + fields)

    /** Saves the multipart part named "file" under <dir>/uploads/<its file name>. */
    private fun upload(contentType: String?, body: ByteArray): MockResponse {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"', ' ')
        if (boundary.isNullOrEmpty()) return json(400, mapOf("success" to false, "error" to "multipart boundary required"))
        MultipartReader(Buffer().write(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                if (!Regex("name=\"?file\"?[;\\s]").containsMatchIn("$disposition ")) continue
                // Only the filename's last path part is kept, should a path come with it.
                val name = Regex("filename=\"?([^\"\r\n]*)").find(disposition)?.groupValues?.get(1)
                    ?.substringAfterLast('/')?.takeIf { it.isNotBlank() && it != ".." } ?: "upload.bin"
                val out = File(dir, "uploads/$name").apply { parentFile.mkdirs() }
                val size = out.sink().buffer().use { it.writeAll(part.body) }
                return json(200, mapOf("success" to true, "file" to name, "size" to size))
            }
        }
        return json(400, mapOf("success" to false, "error" to "no part named file"))
    }

    private fun mediaFile(path: String): File? {
        val root = File(data, "media").canonicalFile
        val file = File(root, path.removePrefix("/")).canonicalFile
        return file.takeIf { it.path.startsWith(root.path + File.separator) }
    }

    /** GET and HEAD of data/media/<path>, with Content-Length. */
    private fun media(method: String, path: String): MockResponse {
        val file = mediaFile(path)
        if (file == null || !file.isFile || method !in setOf("GET", "HEAD")) return notFound(MEDIA, path)
        val type = when (file.extension.lowercase()) {
            "mp3" -> "audio/mpeg"; "aac" -> "audio/aac"; "png" -> "image/png"; else -> "application/octet-stream"
        }
        val response = MockResponse().setHeader("Content-Type", type)
        return if (method == "HEAD") response.setHeader("Content-Length", file.length())
        else response.setBody(Buffer().write(file.readBytes()))
    }

    private fun notFound(host: String, path: String) = json(404, mapOf("success" to false, "error" to "no route", "host" to host, "path" to path))

    private fun json(code: Int, body: Any): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun text(bytes: ByteArray): String {
        val decoder = Charsets.UTF_8.newDecoder()
        return runCatching { decoder.decode(java.nio.ByteBuffer.wrap(bytes)).toString() }.getOrElse { "<${bytes.size} bytes, not UTF-8>" }
    }

    @Synchronized
    private fun log(entry: Map<String, Any?>) {
        record.appendText(gson.toJson(entry) + "\n")
        println("[stand-in] ${entry["method"]} ${entry["host"]}${entry["path"]}")
    }

    /** On the client's "timestamp" text: {"timestamp": <epoch ms>} every 200 ms, 10 frames or until the client closes. */
    private inner class TimeSocket : WebSocketListener() {
        @Volatile private var ticks: ScheduledFuture<*>? = null

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text.trim() != "timestamp" || ticks != null) return
            val sent = AtomicInteger()
            ticks = ticker.scheduleAtFixedRate({
                if (sent.incrementAndGet() > 10) ticks?.cancel(false)
                else webSocket.send("{\"timestamp\":${System.currentTimeMillis()}}")
            }, 0, 200, TimeUnit.MILLISECONDS)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            ticks?.cancel(false)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            ticks?.cancel(false)
        }
    }

    /** SNTP (RFC 4330) server answers: mode 4, stratum 1, originate = the client's transmit time. */
    private fun serveNtp(socket: DatagramSocket) {
        while (true) {
            val packet = DatagramPacket(ByteArray(512), 512)
            socket.receive(packet)
            val received = System.currentTimeMillis()
            val request = packet.data.copyOf(packet.length)
            if (request.size < 48 || (request[0].toInt() and 0x7) != 3) continue
            val answer = ByteArray(48)
            answer[0] = ((request[0].toInt() and 0x38) or 4).toByte() // LI 0, the client's version, mode 4
            answer[1] = 1 // stratum: primary reference
            answer[2] = request[2]
            answer[3] = (-20).toByte() // precision about 1 us
            "LOCL".toByteArray().copyInto(answer, 12)
            // The reference, receive and transmit times all come from this machine's own clock, so
            // a client on the same machine computes an offset near 0 ms. time.apple.com answers
            // from its own reference time, which does not depend on the client's clock.
            writeNtpTime(answer, 16, received)
            request.copyInto(answer, 24, 40, 48)
            writeNtpTime(answer, 32, received)
            writeNtpTime(answer, 40, System.currentTimeMillis())
            socket.send(DatagramPacket(answer, answer.size, packet.socketAddress))
            log(mapOf("method" to "NTP", "host" to NTP_HOST, "path" to "", "query" to emptyMap<String, String>(), "body" to ""))
        }
    }

    private fun writeNtpTime(buffer: ByteArray, at: Int, timeMs: Long) {
        val seconds = timeMs / 1000 + 2_208_988_800L
        val fraction = (timeMs % 1000) * 0x1_0000_0000L / 1000
        for (i in 0 until 4) {
            buffer[at + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[at + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}

/** The loopback address it answers on: 127.0.0.1 unless STANDIN_IP names another (one server a work tree). */
val IP: String = System.getenv("STANDIN_IP") ?: "127.0.0.1"

/** A fresh self-signed certificate naming every host; its trust store, PEM and the hosts file go in dir. */
fun writeClientFiles(dir: File): HeldCertificate {
    val held = HeldCertificate.Builder().commonName("stand-in").duration(7, TimeUnit.DAYS).rsa2048()
        .apply { (HOSTS + listOf("localhost", "127.0.0.1")).forEach { addSubjectAlternativeName(it) } }.build()
    val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("standin", held.certificate) }
    File(dir, "truststore.p12").outputStream().use { store.store(it, STORE_PASSWORD.toCharArray()) }
    File(dir, "standin.pem").writeText(held.certificatePem())
    val hostname = runCatching { ProcessBuilder("hostname").start().inputStream.bufferedReader().readText().trim() }
        .getOrElse { File("/etc/hostname").readText().trim() }
    File(dir, "hosts").writeText("127.0.0.1 localhost $hostname\n" + HOSTS.joinToString("") { "$IP $it\n" })
    return held
}

fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
    val dir = File(options["--dir"] ?: "target/net").absoluteFile.apply { mkdirs() }
    val data = File(options["--data"] ?: "stubs/server/data").absoluteFile
    require(File(data, "shows").isDirectory) { "no shows/ in data folder $data" }
    val ready = File(dir, "server.ready").apply { delete() }
    File(dir, "record.jsonl").writeText("")
    File(dir, "uploads").deleteRecursively()
    val server = StandInServer(dir, data)
    server.start(writeClientFiles(dir))
    ready.writeText("$IP:443 tcp, $IP:123 udp\n")
    Runtime.getRuntime().addShutdownHook(Thread { ready.delete() })
    println("[stand-in] ready: dir=$dir data=$data")
    Thread.currentThread().join()
}
