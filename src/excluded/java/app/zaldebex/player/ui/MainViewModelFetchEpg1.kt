/*
 * Shows a channel's guide in two passes: cached programmes for the EPG channel id are published
 * first, then three sources are fetched, merged, normalized and published again. Each fetched
 * programme gets second-based timestamps, taken from its numeric fields or parsed from its text.
 * The merged list is then stored back in the cache. When resilient sources are on, every publish
 * first checks that the same stream and playlist are still selected, so a late result is not shown
 * for another channel.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.EpgCacheEntity
import app.zaldebex.player.data.model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Loads the EPG of a channel. Cached programmes are shown first, then the full guide is
 * fetched from all sources, published and written back to the cache.
 */
internal class MainViewModelFetchEpg1(
    private val epgChannelId: String?,
    private val viewModel: MainViewModel,
    private val pId: Int,
    private val resilientSources: Boolean,
    private val streamId: Int,
) {

    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope) {
        val model = viewModel
        val playlistDao = model.playlistDao
        // Kept so the second publish can tell whether an empty fetch would blank a guide that the
        // cache already filled.
        var cachedPrograms: List<EpgProgram> = emptyList()
        try {
            if (epgChannelId != null) {
                // Only the first emission of the cache flow is read; a null DAO or an empty flow
                // both give an empty list.
                val cached: List<EpgCacheEntity> =
                    playlistDao?.getEpgCache(epgChannelId, pId, 0L)?.firstOrNull() ?: emptyList()
                // Cache timestamps are turned back into strings so these items have the same shape
                // as fetched programmes.
                val programs = cached.map { entity ->
                    EpgProgram(
                        null,
                        entity.channelId,
                        entity.title,
                        null,
                        entity.startStr,
                        entity.stopStr,
                        entity.description,
                        entity.channelId,
                        entity.startTimestamp.toString(),
                        entity.stopTimestamp.toString(),
                    )
                }
                // With resilient sources only publish while the same stream is still selected
                if (programs.isNotEmpty() &&
                    (!resilientSources || (model.currentStreamId == streamId && model.currentPlaylistId.value == pId))
                ) {
                    withContext(Dispatchers.Main) { model.epgPrograms = programs }
                }
                cachedPrograms = programs
            }

            // The three source lists are joined in the order 0, 1, 2; overlaps are removed further
            // down.
            val fullEpg = model.loadEpgSource(resilientSources) { model.fetchEpgFromSource(streamId, 0) } +
                model.loadEpgSource(resilientSources) { model.fetchEpgFromSource(streamId, 1) } +
                model.loadEpgSource(resilientSources) { model.fetchEpgFromSource(streamId, 2) }

            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
            val parsed = fullEpg.mapNotNull { program ->
                val startSeconds = program.startTimestamp?.toLongOrNull()
                val stopSeconds = program.stopTimestamp?.toLongOrNull()
                var startMillis = 0L
                var stopMillis = 0L
                // Numeric timestamps are in seconds, e.g. "1700000000" becomes 1700000000000 ms.
                if (startSeconds != null && stopSeconds != null) {
                    startMillis = startSeconds * 1000L
                    stopMillis = stopSeconds * 1000L
                } else {
                    // Fall back to the textual times, trying each known pattern in turn
                    for (pattern in patterns) {
                        try {
                            val parser = SimpleDateFormat(pattern, Locale.US)
                            // Text times are read in the catchup server's zone when resilient
                            // sources are on and one is known; otherwise in UTC.
                            parser.timeZone = if (resilientSources) {
                                model.catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")
                            } else {
                                TimeZone.getTimeZone("UTC")
                            }
                            // A null start or end throws here and is caught, so the next pattern
                            // is tried.
                            startMillis = parser.parse(program.start!!)?.time ?: 0L
                            stopMillis = parser.parse(program.end!!)?.time ?: 0L
                            // The first pattern that gives a non-zero start wins; if none does,
                            // startMillis stays 0.
                            if (startMillis != 0L) break
                        } catch (e: Exception) {
                            // try the next pattern
                        }
                    }
                }
                // Programmes with no usable start time are dropped by mapNotNull.
                if (startMillis != 0L) {
                    // Resilient sources keep the source's own text; otherwise start and end are
                    // shown as local HH:mm.
                    val start = if (resilientSources) program.start else timeFormat.format(Date(startMillis))
                    val end = if (resilientSources) program.end else timeFormat.format(Date(stopMillis))
                    // Timestamps are stored as seconds again, so cached and fetched items compare
                    // the same way.
                    program.copy(
                        start = start,
                        end = end,
                        startTimestamp = (startMillis / 1000L).toString(),
                        stopTimestamp = (stopMillis / 1000L).toString(),
                    )
                } else {
                    null
                }
            }

            // Only the first programme for each start timestamp is kept, so an earlier source
            // wins. The list is then sorted by numeric start.
            val programs = parsed
                .distinctBy { it.startTimestamp }
                .sortedBy { it.startTimestamp?.toLongOrNull() ?: 0L }

            // Keep the cached guide on screen when the sources returned nothing
            if (!(programs.isEmpty() && cachedPrograms.isNotEmpty()) &&
                (!resilientSources || (model.currentStreamId == streamId && model.currentPlaylistId.value == pId))
            ) {
                // This runs when the fetch found programmes or there was no cache; the second case
                // publishes an empty list.
                withContext(Dispatchers.Main) { model.epgPrograms = programs }
            }

            if (epgChannelId != null && programs.isNotEmpty()) {
                // A missing title is stored as an empty string; timestamps are in seconds.
                val entities = programs.map { program ->
                    EpgCacheEntity(
                        epgChannelId,
                        pId,
                        program.title ?: "",
                        program.description,
                        program.startTimestamp?.toLong() ?: 0L,
                        program.stopTimestamp?.toLong() ?: 0L,
                        program.start,
                        program.end,
                    )
                }
                // With no DAO, nothing is written.
                playlistDao?.insertEpgCache(entities)
            }
        } catch (e: Exception) {
            // A failure at any step, including the cache read, is shown as its message, behind the
            // same stream check.
            if (!resilientSources || (model.currentStreamId == streamId && model.currentPlaylistId.value == pId)) {
                withContext(Dispatchers.Main) { model.epgError = e.message }
            }
        }
    }
}
