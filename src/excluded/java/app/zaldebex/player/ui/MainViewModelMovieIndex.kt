/*
 * Collects VOD, live and series entries by passing repository scans a MovieIndexScanCallback,
 * tagged 0, 1 or 2, that fills the given list. When repository is null, no scan runs and each
 * loader works with an empty list.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadVodEntries(): ArrayList<Any> {
    val combined = ArrayList<Any>()
    repository?.scanVodStreams(username, password, MovieIndexScanCallback(0, combined))
    return combined
}

suspend fun MainViewModel.loadLiveEntries() {
    try {
        val raw = ArrayList<LiveStream>()
        repository?.scanLiveStreams(username, password, MovieIndexScanCallback(1, raw))
        val seen = HashSet<Int>()
        val liveEntries = ArrayList<LiveStream>()
        // Keeps the first stream seen for each streamId and drops later duplicates, so the scan
        // order decides which one survives.
        for (s in raw) if (seen.add(s.streamId)) liveEntries.add(s)
        liveEntries.sortWith(NewestComparator(1))
        withContext(Dispatchers.Main) { fetchEpgBlock(liveEntries, 1) }
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) { withContext(Dispatchers.Main) { handleError() } }
}

suspend fun MainViewModel.loadSeriesEntries(): ArrayList<Any> {
    val series = ArrayList<Any>()
    repository?.scanSeries(username, password, MovieIndexScanCallback(2, series))
    return series
}
