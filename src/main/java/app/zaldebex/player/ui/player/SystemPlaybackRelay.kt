package app.zaldebex.player.ui.player

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.net.InetAddress
import java.net.InetSocketAddress

class SystemPlaybackRelay(
    val client: OkHttpClient,
    val onHlsBehindProgressive: () -> Unit,
) : Closeable {
    val server = ServerSocket()
    /**
     * 24 random bytes give a 48-character hex token, and every route key starts with it, so only
     * paths handed out by localUrl resolve to an upstream URL.
     */
    val token = SecureRandom().let { rng -> ByteArray(24).also(rng::nextBytes).joinToString("") { "%02x".format(it) } }
    @Volatile var startPath: String? = null
    val hlsReported = AtomicBoolean(false)
    @Volatile var lastProviderStatus = 0
    val closed = AtomicBoolean(false)
    val workers = Executors.newCachedThreadPool { runnable -> Thread(runnable, "system-playback-relay") }
    val slots = Semaphore(8)
    val sockets = Collections.newSetFromMap(ConcurrentHashMap<Socket, Boolean>())
    val calls = Collections.newSetFromMap(ConcurrentHashMap<Call, Boolean>())
    var nextId = 0L
    /**
     * Access order plus removeEldestEntry keeps at most 4096 routes and evicts the least recently
     * looked-up one first; all access goes through synchronized(routes).
     */
    private val routes = object : LinkedHashMap<String, HttpUrl>(64, .75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, HttpUrl>): Boolean = size > 4096
    }

    fun localUrl(url: HttpUrl): String = synchronized(routes) {
        // A URL already registered keeps its key, so refetched manifests do not grow the map. New
        // keys look like "/<token>/7.m3u8" or "/<token>/8.bin".
        val key = routes.entries.firstNotNullOfOrNull { if (it.value == url) it.key else null }
            ?: "/$token/${++nextId}.${if (url.encodedPath.endsWith(".m3u8", true)) "m3u8" else "bin"}".also { routes[it] = url }
        "http://127.0.0.1:${server.localPort}$key"
    }

    override fun close() {
        if (!closed.compareAndSet(false, true)) return
        runCatching { server.close() }
        // A snapshot is passed so removals in proxy's finally block cannot change the set being
        // cleaned up.
        playbackNetworkCleanup.execute(cleanupCalls(ArrayList(calls), this))
        sockets.forEach { runCatching { it.close() } }
        workers.shutdownNow()
        synchronized(routes) { routes.clear() }
    }

    fun serve(socket: Socket) {
        socket.soTimeout = 10_000
        val input = socket.getInputStream().buffered()
        val output = socket.getOutputStream().buffered(32 * 1024)
        val line = readLine(input) ?: return
        val parts = line.split(' ')
        // Only GET and HEAD requests for a registered route are relayed.
        if (parts.size != 3 || parts[0] !in setOf("GET", "HEAD")) return reply(output, 405)
        val url = synchronized(routes) { routes[parts[1]] } ?: return reply(output, 404)
        var size = line.length
        var range: String? = null
        while (true) {
            val value = readLine(input) ?: return
            // Two bytes are added per header line for its line terminator. The request line is
            // counted by its length alone.
            size += value.length + 2
            // Cap the total size of the request headers sent by the client.
            if (size > 32 * 1024) return reply(output, 431)
            if (value.isEmpty()) break
            if (value.startsWith("Range:", true)) {
                range = value.substringAfter(':').trim().also { requested ->
                    // HTTP byte ranges are case-sensitive unit names; reject malformed forms
                    // with 416 instead of forwarding ambiguous values upstream.
                    if (!Pattern.compile("""bytes=(\d+-\d*|-\d+)""").matcher(requested).matches()) {
                        return reply(output, 416)
                    }
                }
            }
        }
        proxy(socket, input, output, parts[0], parts[1], url, range)
    }

    private fun proxy(socket: Socket, input: BufferedInputStream, output: BufferedOutputStream, method: String, route: String, url: HttpUrl, range: String?) {
        val call = client.newCall(
            // GET and HEAD carry no request body.
            Request.Builder()
                .url(url)
                .method(method, null)
                .header("User-Agent", "okhttp/4.12.0")
                .header("Accept-Encoding", "identity")
                .apply { range?.let { header("Range", it) } }
                .build(),
        )
        try {
            calls += call
            // The call is added before this check, and close sets the flag before copying calls,
            // so each call is either in close's copy or never executed.
            if (closed.get()) return
            // The watcher thread below blocks on input until the client disconnects, so a read
            // timeout here would cancel a healthy long stream after 10 seconds.
            socket.soTimeout = 0
            workers.execute {
                // Cancel the upstream call once the client closes its side of the connection.
                runCatching { while (input.read() >= 0) Unit }
                call.cancel()
            }
            call.execute().use { forward(output, it, method, route) }
        } catch (e: Exception) {
            // After close, failures come from sockets closed on purpose, so no reply is attempted.
            if (!closed.get()) runCatching { reply(output, 502) }
        } finally {
            calls -= call
            call.cancel()
        }
    }

    private fun forward(output: BufferedOutputStream, response: Response, method: String, route: String) {
        // Any status of 400 or above is recorded, even though the response may still be forwarded
        // unchanged.
        if (response.code >= 400) lastProviderStatus = response.code
        // Redirects that reach the relay are reported to the player as a gateway failure.
        if (response.code in 300..399) return reply(output, 502)
        val body = response.body
        val type = response.header("Content-Type").orEmpty()
        val media = type.substringBefore(';').trim().lowercase()
        // A successful JSON or steering-list response is not playable media and is treated as a provider failure.
        if (response.isSuccessful && (media == "application/json" || media == "application/vnd.apple.steering-list" || response.request.url.encodedPath.endsWith(".json", true))) {
            return reply(output, 502)
        }
        val hls = response.isSuccessful &&
            (response.request.url.encodedPath.endsWith(".m3u8", true) || media in setOf("application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl"))
        // The start route was registered as progressive but the provider answered with HLS; fail it and report once.
        if (hls && route == startPath && route.endsWith(".bin", false)) {
            reply(output, 502)
            if (hlsReported.compareAndSet(false, true)) onHlsBehindProgressive()
            return
        }
        if (hls && method != "HEAD" && body != null) {
            val buffer = ByteArrayOutputStream()
            val chunk = ByteArray(8 * 1024)
            val stream = body.source().inputStream()
            // Manifests are read fully, up to 1 MiB, so their URIs can be rewritten.
            // Read one byte beyond limit to distinguish exactly-sized response from oversized response.
            while (buffer.size() <= 1024 * 1024) {
                // Each read is capped at 1,048,577 minus what is buffered, so the buffer never
                // exceeds 1 MiB + 1. With 1,048,000 bytes buffered, at most 577 more are read.
                val count = stream.read(chunk, 0, minOf(chunk.size, 1024 * 1024 + 1 - buffer.size()))
                if (count < 0) break
                buffer.write(chunk, 0, count)
            }
            if (buffer.size() > 1024 * 1024) {
                reply(output, 502)
                return
            }
            val source = buffer.toString(Charsets.UTF_8.name())
            // Point the manifest's URI lines and URI attributes of tag lines back at the relay.
            val manifest = source.lines().joinToString("\n") { line ->
                if (line.startsWith("#")) URI_ATTRIBUTE.replace(line) { match ->
                    response.request.url.resolve(match.groupValues[2])
                        ?.let { match.groupValues[1] + "URI=\"" + localUrl(it) + "\"" }
                        ?: match.value
                } else if (line.isEmpty()) line else response.request.url
                    .resolve(line)
                    ?.let(::localUrl)
                    ?: line
            }
            // The length is taken from the encoded bytes, not the string, because non-ASCII URIs
            // use more than one byte per character.
            val bytes = manifest.toByteArray()
            reply(output, response.code, "application/vnd.apple.mpegurl", bytes.size.toLong())
            output.write(bytes)
            output.flush()
            return
        }
        reply(
            output,
            response.code,
            type.ifBlank { "application/octet-stream" },
            // HEAD takes the length from the upstream header; other requests from the body, when it is known.
            if (method == "HEAD") response.header("Content-Length")?.toLongOrNull()?.takeIf { it >= 0 } else body?.contentLength()?.takeIf { it >= 0 },
            response.header("Content-Range"),
            response.header("Accept-Ranges"),
        )
        if (method == "HEAD" || body == null) return
        body.source().inputStream().use { stream ->
            val chunk = ByteArray(32 * 1024)
            // Streaming stops once the relay is closed, even if the upstream body has more data.
            while (!closed.get()) {
                val count = stream.read(chunk)
                if (count < 0) break
                output.write(chunk, 0, count)
                output.flush()
            }
        }
    }

    companion object {
        /** A URI attribute of a tag line, such as EXT-X-KEY's or EXT-X-MAP's, with what precedes it. */
        private val URI_ATTRIBUTE = Regex("""([:,])URI="([^"]*)"""")

        private fun reply(output: BufferedOutputStream, code: Int, type: String = "text/plain", length: Long? = 0, contentRange: String? = null, acceptRanges: String? = null) {
            val headers = buildString {
                // Every socket carries a single request, so the connection is always closed after
                // the reply.
                append("HTTP/1.1 ").append(code).append(" Response\r\nConnection: close\r\nCache-Control: no-store\r\n")
                append("Content-Type: ").append(type).append("\r\n")
                if (length != null) append("Content-Length: ").append(length).append("\r\n")
                contentRange?.let { append("Content-Range: ").append(it).append("\r\n") }
                acceptRanges?.let { append("Accept-Ranges: ").append(it).append("\r\n") }
                append("\r\n")
            }
            output.write(headers.toByteArray(Charsets.ISO_8859_1))
            output.flush()
        }
    }
}

/** Cancels the upstream calls still open when the relay closes. */
fun cleanupCalls(calls: List<Call>, relay: SystemPlaybackRelay): Runnable = Runnable {
    calls.forEach { it.cancel() }
    relay.calls.removeAll(calls.toSet())
}

/**
 * Binds the relay on 127.0.0.1, serves each accepted connection on its workers (at most 8 at
 * once; further connections are closed) and returns the local URL standing for the stream.
 */
fun resolveStreamUrl(relay: SystemPlaybackRelay, playbackUrl: State<String?>): String {
    val upstream = playbackUrl.value.orEmpty().toHttpUrl()
    relay.server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0))
    relay.workers.execute {
        while (!relay.closed.get()) {
            val socket = runCatching { relay.server.accept() }.getOrNull() ?: break
            if (!relay.slots.tryAcquire()) {
                runCatching { socket.close() }
                continue
            }
            relay.sockets += socket
            relay.workers.execute {
                try {
                    socket.use { relay.serve(it) }
                } catch (_: Exception) {
                } finally {
                    relay.sockets -= socket
                    relay.slots.release()
                }
            }
        }
    }
    val local = relay.localUrl(upstream)
    // The path of the first route is the stream itself; an HLS answer behind it is reported.
    relay.startPath = local.substring(local.indexOf('/', "http://".length))
    return local
}

/**
 * The relay's report that a progressive address answered with HLS: handed to the main thread and
 * passed on only while the open that made the relay is still the current one.
 */
class PlaybackRelayCallback(
    private val view: VideoView,
    private val generation: Int,
    private val playbackUrl: State<String?>,
    private val openGeneration: MutableIntState,
    private val errorMessage: MutableState<String?>,
    private val onLiveHlsDetected: State<((String) -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        view.post {
            if (generation != openGeneration.intValue) return@post
            val url = playbackUrl.value ?: return@post
            errorMessage.value = "Ce flux est servi en HLS : nouvelle tentative au format HLS."
            onLiveHlsDetected.value?.invoke(url)
        }
    }
}
