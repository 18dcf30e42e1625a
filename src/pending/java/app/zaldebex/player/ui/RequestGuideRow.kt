package app.zaldebex.player.ui

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.MovieData
import app.zaldebex.player.data.repository.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadGuideRow(
    repository: XtreamRepository,
    model: MainViewModel,
    streamId: Int
) {
    try {
        val allListings = withContext(Dispatchers.IO) {
            fetchShortEpg(repository, model, streamId)
        }
            // Keep only programs with a valid time range, one per start time
            .filter {
                val start = it.startTimestamp?.toLongOrNull()
                val stop = it.stopTimestamp?.toLongOrNull()
                // Drops programs whose times don't parse or whose stop isn't after start.
                start != null && stop != null && stop > start
            }
            .distinctBy { it.startTimestamp }
            .sortedBy { it.startTimestamp?.toLongOrNull() }
        // An empty list is stored too, so the stream still gets an entry when no programs remain.
        model.guideRows.let { rows -> model.guideRows = if (rows.isEmpty()) mapOf(streamId to allListings) else rows + (streamId to allListings) }
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not recorded as an empty guide row.
        throw e
    } catch (_: Exception) {
        // Any other failure records an empty row for this stream.
        model.guideRows.let { rows -> model.guideRows = if (rows.isEmpty()) mapOf(streamId to emptyList<EpgProgram>()) else rows + (streamId to emptyList<EpgProgram>()) }
    } finally {
        // Runs on success, failure and cancellation alike, so the job entry for this stream is
        // always cleared.
        model.guideRowJobs -= streamId
    }
}

private suspend fun fetchShortEpg(repository: XtreamRepository, model: MainViewModel, streamId: Int): List<EpgProgram> =
    repository.getShortEpg(model.username, model.password, streamId)?.epgListings ?: emptyList()

internal suspend fun loadMoviePlot(
    repository: XtreamRepository,
    model: MainViewModel,
    streamId: Int
) {
    try {
        val info = withContext(Dispatchers.IO) { fetchVodInfo(repository, model, streamId) }
        val plotText = info?.plot
        info?.let { i ->
            model.movieBriefs.let { briefs ->
                model.movieBriefs = if (briefs.isEmpty()) mapOf(streamId to Pair<String?, String?>(i.genre, i.duration)) else briefs + (streamId to Pair<String?, String?>(i.genre, i.duration))
            }
        }
        // Genre and duration are stored whenever info exists, but a blank plot is never stored.
        if (!plotText.isNullOrBlank()) {
            model.moviePlots.let { plots ->
                model.moviePlots = if (plots.isEmpty()) mapOf(streamId to plotText) else plots + (streamId to plotText)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    } finally {
        model.moviePlotJobs -= streamId
    }
}

private suspend fun fetchVodInfo(repository: XtreamRepository, model: MainViewModel, streamId: Int): MovieData? =
    repository.getVodInfo(model.username, model.password, streamId)?.info
