/*
 * Keeps a short rolling history of player engine events and turns playback errors into JSON
 * reports that are saved as files and posted to a collector. install must run first: it sets the
 * context, directory and device id, and until it sets installed the public calls return without
 * doing anything. event and playbackError change shared state under lock, then pass file writes
 * and uploads to one background thread, so disk and network work runs off the caller's thread in
 * the order it was submitted. A report file stays on disk until the collector accepts or rejects
 * it, so reports left unsent by one run are posted by the next install.
 */
package app.zaldebex.player.utils

import android.content.Context
import android.os.Build
import android.util.AtomicFile
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.collections.ArrayDeque
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object DiagnosticReporter {
    /**
     * A report whose JSON is larger than this many UTF-8 bytes is never written, and a larger file
     * found on disk is deleted without being sent.
     */
    private const val max_file_bytes = 16 * 1024
    private const val max_files = 8
    /**
     * Fourteen days in milliseconds; older report files are deleted during upload instead of being
     * sent.
     */
    private const val max_age_ms = 14L * 24L * 60L * 60L * 1000L
    /**
     * Capacity of the event history; adding a seventeenth event drops the oldest one.
     */
    private const val max_events = 16

    enum class Engine { SYSTEM, EXO, NONE }
    enum class Event { OPENING, PREPARED, PLAYING, BUFFERING, ERROR, COMPLETED, CLOSED }

    /**
     * Guards events, engine and the report files, which are shared between callers' threads and
     * the executor thread.
     */
    private val lock = Any()
    /**
     * A single thread, so queued writes and uploads run one at a time in submission order.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val events = ArrayDeque<Map<String, Any?>>()
    private val gson = Gson()
    private lateinit var context: Context
    private lateinit var directory: File
    private lateinit var deviceId: String
    /**
     * event sets this before its repeat check, so a skipped repeat still updates it; report reads
     * it, which is why playbackError calls event first.
     */
    private var engine = Engine.NONE
    /**
     * Volatile so the unlocked checks in event and playbackError see the write made inside
     * install's lock.
     */
    @Volatile private var installed = false

    /**
     * Built on the first upload, so install must already have set context; because redirects are
     * not followed, a redirect response stops the upload run.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .apply { withLegacyZaldebexTrust(context) }
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .callTimeout(20, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    /**
     * Called where the app starts: reports go to files/diagnostics under the device's activation
     * id, and the reports an earlier run left unsent are posted now.
     */
    fun install(context: Context) {
        synchronized(lock) {
            this.context = context.applicationContext
            directory = File(context.filesDir, "diagnostics").apply { mkdirs() }
            deviceId = readActivationDeviceId(this.context)
            installed = true
        }
        // The first upload runs on the executor so install does not wait on the network, and any
        // failure in it is swallowed.
        executor.execute { runCatching { uploadPending() } }
    }

    fun event(engine: Engine, event: Event) {
        if (!installed) return
        synchronized(lock) {
            this.engine = engine
            val payload = events.lastOrNull()
            // Skip repeats of the same engine/event pair.
            if (payload != null &&
                payload["engine"] == engine.name.lowercase() &&
                payload["event"] == event.name.lowercase()
            ) return
            // Evicting before adding keeps the size at or below max_events.
            if (events.size == max_events) events.removeFirst()
            events.addLast(
                mapOf(
                    "engine" to engine.name.lowercase(),
                    "event" to event.name.lowercase(),
                    "at_ms" to System.currentTimeMillis()
                )
            )
            // Serialized inside the lock, so the queued write gets a snapshot that later calls
            // cannot change.
            val copy = gson.toJson(events.toList())
            executor.execute { writeEventsFile(copy) }
        }
    }

    /**
     * With the defaults, extra is 0 and the report has an empty exception name and no frames.
     */
    fun playbackError(engine: Engine, code: Int, extra: Int = 0, e: Throwable? = null) {
        if (!installed) return
        event(engine, Event.ERROR)
        // Built under lock because it reads deviceId, engine and events.
        val payload = synchronized(lock) { report(code, extra, e) }
        executor.execute { persistAndUpload(payload) }
    }

    private fun writeEventsFile(body: String) {
        runCatching { File(directory, "events.json").writeAtomic(body) }
    }

    private fun persistAndUpload(payload: LinkedHashMap<String, Any?>) {
        runCatching {
            // The write finishes before uploadPending lists the files, so the new report is sent
            // in the same run.
            synchronized(lock) { persist(payload) }
            uploadPending()
        }
    }

    private fun report(code: Int, extra: Int, error: Throwable?): LinkedHashMap<String, Any?> =
        linkedMapOf(
            "device_id" to deviceId,
            "report_id" to UUID.randomUUID().toString(),
            "package" to "app.zaldebex.player",
            "version_code" to 166,
            "sdk" to Build.VERSION.SDK_INT,
            "kind" to "playback_error",
            "engine" to engine.name.lowercase(),
            "at_ms" to System.currentTimeMillis(),
            "code" to code,
            "extra" to extra,
            "exception" to error.className(),
            "frames" to error.frames(),
            "events" to events.toList()
        )

    /**
     * Returns an empty string for null or for a class name that fails the pattern, such as one
     * longer than 180 characters.
     */
    private fun Throwable?.className(): String =
        takeIf { it != null && Regex("[A-Za-z_$][A-Za-z0-9_$.]{0,179}").matches(it.javaClass.name) }?.javaClass?.name.orEmpty()

    // Only frames whose class and method names look like plain identifiers are kept.
    private fun Throwable?.frames(): List<Map<String, Any?>> =
        this?.stackTrace?.take(24)?.mapNotNull { frame ->
            val token = Regex("[A-Za-z_$][A-Za-z0-9_$.]{0,179}")
            // Only the first 24 frames are examined, and line numbers are clamped to the range -2
            // to 1000000.
            frame.className.takeIf(token::matches)?.let { className ->
                frame.methodName.takeIf(token::matches)?.let { method ->
                    mapOf("class" to className, "method" to method, "line" to frame.lineNumber.coerceIn(-2, 1_000_000))
                }
            }
        }.orEmpty()

    private fun persist(payload: LinkedHashMap<String, Any?>) {
        val json = gson.toJson(payload)
        // An oversized report is dropped whole, not cut down.
        if (json.toByteArray(Charsets.UTF_8).size > max_file_bytes) return
        // Sorted oldest first. With 9 existing files, 9 - 8 + 1 = 2 are deleted, leaving 7 plus
        // the new one.
        val files = directory.listFiles { file -> file.name.endsWith(".report") }.orEmpty()
            .sortedBy { it.lastModified() }
        // Drop the oldest reports so that at most max_files remain after this write.
        files.take((files.size - max_files + 1).coerceAtLeast(0)).forEach { it.delete() }
        // Named by the random report_id, so each report gets its own file.
        File(directory, "${payload["report_id"]}.report").writeAtomic(json)
    }

    private fun uploadPending() {
        val files = directory.listFiles { file -> file.name.endsWith(".report") }.orEmpty()
            .sortedBy { it.lastModified() }
        files.forEach { file ->
            if (file.length() > max_file_bytes || System.currentTimeMillis() - file.lastModified() > max_age_ms) {
                synchronized(lock) { file.delete() }
                return@forEach
            }
            // Read under the same lock that persist holds while it deletes and writes report
            // files.
            val body = synchronized(lock) { file.readText() }
            val request = Request.Builder()
                .url(collectorUrl() + "/v1/diagnostics")
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            // The call blocks this thread; an IOException ends the run through the caller's
            // runCatching and leaves the remaining files for later.
            client.newCall(request).execute().use { response ->
                // Rejected reports are discarded as well; other failures stop the upload run.
                if (response.isSuccessful || response.code == 400 || response.code == 413) {
                    synchronized(lock) { file.delete() }
                } else return
            }
        }
    }

    /** The collector: the diagnostics_server_url system property (this machine's stand-in), else its host. */
    private fun collectorUrl(): String =
        System.getProperty("diagnostics_server_url", "https://collector.example").trimEnd('/')

    /**
     * AtomicFile writes to a separate file that replaces the target only on finishWrite; on an
     * error, failWrite discards the partial output and the error is rethrown.
     */
    private fun File.writeAtomic(content: String) {
        val atomicFile = AtomicFile(this)
        val output = atomicFile.startWrite()
        try {
            output.write(content.toByteArray(Charsets.UTF_8))
            atomicFile.finishWrite(output)
        } catch (error: Exception) { atomicFile.failWrite(output); throw error }
    }
}
