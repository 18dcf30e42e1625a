package app.zaldebex.player.data.repository

import android.content.Context
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgListing
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.LoginResponse
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.data.remote.XtreamService
import app.zaldebex.player.utils.ProviderLineInterceptor
import app.zaldebex.player.utils.withLegacyZaldebexTrust
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class XtreamRepository(
    private val baseUrl: String,
    private val dnsProvider: String = "System",
    private val context: Context? = null
) {
    private val client: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor()
        val customDns = object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                try {
                    return InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    // OkHttp expects Dns.lookup to report failure as UnknownHostException. An NPE
                    // from the platform resolver is rethrown as one, so callers see an ordinary
                    // IOException.
                    throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        initCause(e)
                    }
                }
            }
        }
        val builder = OkHttpClient.Builder()
            .addInterceptor(ProviderLineInterceptor())
            .addInterceptor(logging)
            .dns(if (dnsProvider == "System") Dns.SYSTEM else customDns)
        // The trust configuration is applied only when a Context was supplied.
        context?.let { builder.withLegacyZaldebexTrust(it.applicationContext) }
        builder.build()
    }
    private val service: XtreamService by lazy {
        // Retrofit rejects a base URL that lacks a trailing slash, so one is appended when
        // missing.
        Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamService::class.java)
    }

    suspend fun login(username: String, password: String): LoginResponse {
        return service.login(username, password)
    }

    suspend fun getCategories(username: String, password: String): List<Category> =
        service.getLiveCategories(username, password)

    suspend fun getStreams(
        username: String,
        password: String,
        categoryId: String? = null
    ): List<LiveStream> {
        if (categoryId != null) {
            liveCatalogue?.let { catalogue ->
                val grouped = withContext(Dispatchers.IO) {
                    readLiveGroup(catalogue, categoryId)
                }
                // A null result means the local slice couldn't be read, so control falls through
                // to the network request.
                if (grouped != null) return grouped
            }
        }
        return service.getLiveStreams(username, password, categoryId = categoryId)
    }

    suspend fun getLiveStreams(username: String, password: String, categoryId: String? = null): List<LiveStream> =
        getStreams(username, password, categoryId)

    // ---- Full-catalogue streaming support ---------------------------------
    //
    // Reading the body as a stream and decoding one item at a time keeps peak
    // memory flat no matter how large the catalogue is.

    /**
     * Streams a catalogue call item-by-item, decoding each JSON object into
     * [type] and handing it to [onItem]. The body (and socket) closes when this
     * returns normally *and* when the coroutine is cancelled. Cooperative
     * cancellation is checked periodically so a long scan can be stopped
     * promptly rather than running to completion in the background.
     */
    private suspend fun <T> scanCatalogue(
        username: String,
        password: String,
        action: String,
        type: Class<T>,
        onItem: (T) -> Unit
    ): Unit = withContext(Dispatchers.IO) {
        service.getCatalogueBody(username, password, action).use { body ->
            JsonReader(body.charStream()).use { reader ->
                // Bodies that are not a JSON array yield no items.
                if (reader.peek() != JsonToken.BEGIN_ARRAY) return@withContext
                reader.beginArray()
                var count = 0
                while (reader.hasNext()) {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        catalogueGson.fromJson<T>(reader, type)?.let(onItem)
                        // Cancellation is checked once per 500 decoded objects, not per item, to
                        // keep the check off the hot path.
                        if (++count % 500 == 0) coroutineContext.ensureActive()
                    } else {
                        // Non-object entries, such as nulls or numbers, are skipped without being
                        // counted.
                        reader.skipValue() // skip non-object entries
                    }
                }
            }
        }
    }

    /**
     * Streams the full live catalogue item-by-item (cancellable.)
     *
     * Prefers the on-disk JSONL catalogue once it has been built (see
     * [ensureLiveCatalogue]); it turns repeated traversals into a local read
     * instead of a download. Falls back to streaming the provider
     * directly when no local copy exists yet. Either way, the full list is never
     * materialized at once.
     */
    suspend fun scanLiveStreams(
        username: String,
        password: String,
        onItem: (LiveStream) -> Unit
    ) {
        val catalogue = ensureLiveCatalogue(username, password)
        if (catalogue != null) {
            val callerContext = coroutineContext
            var localOk = true
            withContext(Dispatchers.IO) {
                try {
                    catalogue.file.bufferedReader().useLines { lines ->
                        lines.forEachIndexed { index, line ->
                            if (line.isNotBlank()) {
                                catalogueGson.fromJson(line, LiveStream::class.java)?.let(onItem)
                            }
                            // forEachIndexed's lambda is not a suspend context, so
                            // coroutineContext can't be read here; the caller's context is
                            // captured beforehand and checked every 500 lines so cancelling the
                            // caller stops the local read.
                            if ((index + 1) % 500 == 0) callerContext.ensureActive()
                        }
                    }
                } catch (e: IOException) {
                    localOk = false
                    // Clearing the catalogue makes the next ensureLiveCatalogue call rebuild it.
                    // This path does not set the failure timestamp.
                    liveCatalogue = null // treat a read failure as a missing catalogue
                }
            }
            if (localOk) return
        }
        scanCatalogue(username, password, "get_live_streams", LiveStream::class.java, onItem)
    }

    /** Streams the full series catalogue item-by-item (cancellable.) */
    suspend fun scanSeries(username: String, password: String, onItem: (Series) -> Unit) =
        scanCatalogue(username, password, "get_series", Series::class.java, onItem)

    /** Streams the full VOD catalogue item-by-item (cancellable.) */
    suspend fun scanVodStreams(username: String, password: String, onItem: (Movie) -> Unit) =
        scanCatalogue(username, password, "get_vod_streams", Movie::class.java, onItem)

    suspend fun getVodCategories(username: String, password: String): List<Category> =
        service.getVodCategories(username, password)

    suspend fun getVodStreams(
        username: String,
        password: String,
        categoryId: String? = null
    ): List<Movie> = service.getVodStreams(username, password, categoryId = categoryId)

    suspend fun getVodInfo(username: String, password: String, vodId: Int): MovieInfo =
        service.getVodInfo(username, password, vodId = vodId)

    suspend fun getSeriesCategories(username: String, password: String): List<Category> =
        service.getSeriesCategories(username, password)

    suspend fun getSeries(
        username: String,
        password: String,
        categoryId: String? = null
    ): List<Series> = service.getSeries(username, password, categoryId = categoryId)

    suspend fun getSeriesInfo(username: String, password: String, seriesId: Int): SeriesInfo =
        service.getSeriesInfo(username, password, seriesId = seriesId)

    suspend fun getShortEpg(username: String, password: String, streamId: Int): EpgListing =
        service.getShortEpg(username, password, streamId = streamId)

    suspend fun getFullEpg(username: String, password: String, streamId: Int): EpgListing =
        service.getFullEpg(username, password, streamId = streamId)

    suspend fun getSimpleDataTable(username: String, password: String, streamId: Int): EpgListing =
        service.getSimpleDataTable(username, password, streamId = streamId)

    /** Checks that a live stream URL serves the expected content.
     *
     *  When [isHls] the stream should serve an `#EXTM3U` playlist; otherwise it
     *  should serve an MPEG-TS transport stream. Short timeouts bound the check. */
    suspend fun probeLive(url: String, isHls: Boolean): Boolean = withContext(Dispatchers.IO) {
        // newBuilder shares the parent client's connection pool, interceptors and DNS; only the
        // timeouts differ.
        val probeClient = client.newBuilder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .build()
        try {
            probeClient.newCall(
                Request.Builder().url(url).header("User-Agent", "okhttp/4.12.0").build()
            ).execute().use { response ->
                if (!response.isSuccessful) return@use false
                val body = response.body ?: return@use false
                val source = body.source() ?: return@use false
                val buffer = Buffer()
                // read returns -1 at end of stream. Asking for only PROBE_BYTES - size keeps the
                // sample at 1504 bytes or fewer.
                while (buffer.size < PROBE_BYTES && source.read(buffer, PROBE_BYTES - buffer.size) >= 0) {
                    // keep reading until we have enough bytes to decide
                }
                val bytes = buffer.readByteArray(buffer.size)
                if (isHls) {
                    // A leading byte-order mark and whitespace are skipped before the playlist
                    // header is checked.
                    String(bytes, Charsets.UTF_8)
                        .trimStart { it == '\uFEFF' || it.isWhitespace() }
                        .startsWith("#EXTM3U")
                } else {
                    isMpegTs(bytes)
                }
            }
        } catch (e: CancellationException) {
            // Rethrow so cancellation rides its normal exception channel rather
            // than being swallowed and reported as a failed probe.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    private fun isMpegTs(bytes: ByteArray): Boolean {
        for (i in 0 until TS_PACKET) {
            val j = i + TS_PACKET * 2
            // Three sync bytes exactly one packet apart, starting anywhere in the first 188 bytes,
            // count as MPEG-TS. Offset i=0 needs bytes 0, 188 and 376, so at least 377 bytes must
            // have been read.
            if (j < bytes.size && bytes[i] == TS_SYNC && bytes[i + TS_PACKET] == TS_SYNC && bytes[j] == TS_SYNC) return true
        }
        return false
    }

    fun getCatchupUrl(username: String, password: String, streamId: Int, durationMinutes: Int, startTime: String): String {
        val base = if (baseUrl.endsWith("/")) baseUrl.dropLast(1) else baseUrl
        return "$base/timeshift/$username/$password/$durationMinutes/$startTime/$streamId.ts"
    }

    /**
     * This field is read outside liveCatalogueLock, so writes must be visible across threads.
     */
    @Volatile
    private var liveCatalogue: LiveCatalogue? = null

    /** Guards catalogue creation so two catalogue downloads never overlap. */
    private val liveCatalogueLock = Mutex()

    @Volatile
    private var liveCatalogueFailedAt = 0L

    /**
     * A single Gson instance is shared by the scanning and catalogue paths; Gson is thread-safe.
     */
    private val catalogueGson = Gson()

    /** Builds the local live catalogue ahead of use; a failure only leaves it unbuilt. */
    suspend fun prefetch(username: String, password: String) {
        ensureLiveCatalogue(username, password)
    }

    /** Throws away the cached catalogue so the next use rebuilds it. */
    fun invalidateLiveCatalogue() {
        liveCatalogue = null
        liveCatalogueFailedAt = 0L
    }

    /**
     * Provides a local catalogue, downloading and indexing the whole live list
     * on first use (later calls reuse the local copy). Returns null when no
     * Android [Context] is available or the catalogue could not be built;
     * callers must then fall back to the provider-streaming path. A failed
     * download is retried only after a cooldown.
     */
    suspend fun ensureLiveCatalogue(username: String, password: String): LiveCatalogue? {
        // Fast path without the lock; the re-check under the lock stops a second download when two
        // callers race past this line.
        liveCatalogue?.let { return it }
        val dir = context?.cacheDir ?: return null
        liveCatalogueLock.withLock {
            liveCatalogue?.let { return it }
            // liveCatalogueFailedAt starts at 0, so the first build always runs. After a failure
            // at time t, builds are refused until t + 60000 ms, or until invalidateLiveCatalogue
            // resets the timestamp.
            if (System.currentTimeMillis() - liveCatalogueFailedAt < CATALOGUE_RETRY_MS) return null
            return withContext(Dispatchers.IO) {
                try {
                    downloadLiveCatalogue(dir, username, password).also { liveCatalogue = it }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    liveCatalogueFailedAt = System.currentTimeMillis()
                    null
                }
            }
        }
    }

    /**
     * Writes every live stream as one JSON line and records its byte range per
     * category. Returns null when the body is not an array or the file can't be
     * moved into place.
     */
    private suspend fun downloadLiveCatalogue(dir: File, username: String, password: String): LiveCatalogue? {
        // Drop catalogues left behind by other repository instances.
        val fileName = CATALOGUE_PREFIX + System.identityHashCode(this) + ".jsonl"
        // The exclusion uses startsWith, so this instance's own target and its ".part" file both
        // survive.
        dir.listFiles { f -> f.name.startsWith(CATALOGUE_PREFIX) && !f.name.startsWith(fileName) }
            ?.forEach { it.delete() }

        val target = File(dir, fileName)
        val tmp = File(dir, "$fileName.part")
        val groups = HashMap<String, ArrayList<Long>>()
        var count = 0
        service.getCatalogueBody(username, password, "get_live_streams").use { body ->
            JsonReader(body.charStream()).use { reader ->
                if (reader.peek() != JsonToken.BEGIN_ARRAY) return null
                java.io.BufferedOutputStream(java.io.FileOutputStream(tmp), 64 * 1024).use { out ->
                    var offset = 0L
                    reader.beginArray()
                    while (reader.hasNext()) {
                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                            // Each item is re-serialized so that every line is one compact JSON
                            // object with no embedded newline; the byte offsets depend on that.
                            catalogueGson.fromJson<LiveStream>(reader, LiveStream::class.java)?.let { item ->
                                val line = (catalogueGson.toJson(item) + "\n").toByteArray(Charsets.UTF_8)
                                out.write(line)
                                // Streams with no category id are indexed under an empty-string
                                // key.
                                groups.getOrPut(item.categoryId ?: "") { ArrayList() }.apply {
                                    add(offset)
                                    add(line.size.toLong())
                                }
                                offset += line.size
                                count++
                                if (count % 500 == 0) coroutineContext.ensureActive()
                            }
                        } else {
                            reader.skipValue()
                        }
                    }
                }
            }
        }
        // renameTo isn't guaranteed to replace an existing file, so the old catalogue is deleted
        // first. The body is written to a ".part" file so a half-written catalogue is never at the
        // target path.
        target.delete()
        if (!tmp.renameTo(target)) {
            tmp.delete()
            return null
        }
        return LiveCatalogue(target, groups.mapValues { (_, v) -> v.toLongArray() }, count)
    }

    /**
     * Decodes one category's slice of the catalogue on the caller's thread (push
     * to [Dispatchers.IO]).
     * Returns null when that slice can't be read, so callers fall back to
     * streaming the provider live instead of leaving the user with an empty list.
     */
    private fun readLiveGroup(catalogue: LiveCatalogue, categoryId: String): List<LiveStream>? {
        // A category absent from the index yields an empty list rather than null, so it does not
        // fall back to the provider; only a read or decode failure does.
        val offsets = catalogue.groups[categoryId] ?: return emptyList()
        return try {
            RandomAccessFile(catalogue.file, "r").use { raf ->
                val size = offsets.size / 2
                val result = ArrayList<LiveStream>(size)
                for (i in 0 until size) {
                    // Each entry is an offset/length pair laid out flat: index 2i is the offset
                    // and 2i+1 the length, which includes the trailing newline. For example, lines
                    // of 120 and 95 bytes give [0, 120, 120, 95].
                    val buf = ByteArray(offsets[i * 2 + 1].toInt())
                    raf.seek(offsets[i * 2])
                    raf.readFully(buf)
                    result.add(catalogueGson.fromJson(String(buf, Charsets.UTF_8), LiveStream::class.java))
                }
                result
            }
        } catch (e: Exception) {
            // Any failure, including a seek past a truncated file, drops the catalogue so the next
            // call rebuilds it.
            liveCatalogue = null // force a rebuild on the next call
            null
        }
    }

    /** [groups] holds offset/length pairs into [file] for each category id. */
    class LiveCatalogue(
        internal val file: File,
        internal val groups: Map<String, LongArray>,
        val count: Int
    )

    /**
     * PROBE_BYTES is 8 × 188 = 1504 bytes. TS_PACKET is the MPEG-TS packet size and TS_SYNC its
     * sync byte.
     */
    private companion object {
        /** JSONL cache file prefix inside the app cache dir (one file per repository instance.) */
        const val CATALOGUE_PREFIX = "live-catalogue-"
        /** How long a failed catalogue build is avoided before a retry. */
        private const val CATALOGUE_RETRY_MS = 60_000L

        /** Bytes to sample when probing a stream (max kept by probeLive). */
        private const val PROBE_BYTES = 188 * 8L
        private const val TS_SYNC = 0x47.toByte()
        private const val TS_PACKET = 188
    }
}
