/*
 * Picks up to six live channels for one playlist from usage counts keyed "playlistId:streamId" and
 * passes them to fetchEpgBlock on Main. It rescans live streams for filler channels when needed.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.TopChannelsScanCallback
import app.zaldebex.player.data.repository.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.loadTopChannels(
    playlistId: Int=currentPlaylistIndex,
    usage: Map<String, Int> = channelUsageCache,
    source: XtreamRepository,
    allowedCategoryIds: Set<String?> = poolLiveCategories
) {
    try {
        val prefix = "$playlistId:"
        val topIds = usage.entries
            .filter { it.key.startsWith(prefix) && it.value.toInt() > 0 }
            .sortedWith(NewestComparator(4))
            .mapNotNull { it.key.removePrefix(prefix).toIntOrNull() }
        // Only the first 18 sorted ids are checked against favoriteLiveCache, and any miss forces
        // a rescan.
        val topIdSet = topIds.take(18).toHashSet()
        val cacheHasTop = favoriteLiveCache.keys.containsAll(topIdSet)
        // A rescan also runs when fewer than six used ids exist and no fillers are stored, for
        // example four used ids with empty fillers.
        if (!cacheHasTop || (topIds.size < 6 && topChannelFillers.isEmpty())) {
            val fillers = ArrayList<Int>()
            source.scanLiveStreams(
                username, password,
                TopChannelsScanCallback(topIdSet, this@loadTopChannels, fillers, allowedCategoryIds, 1)
            )
            topChannelFillers = fillers
        }
        val poolTopIds = LinkedHashSet<Int>()
        // Used ids whose cached categoryId is allowed come first, then fillers; LinkedHashSet
        // drops repeats and keeps this order.
        for (id in topIds) if (favoriteLiveCache[id]?.categoryId in allowedCategoryIds) poolTopIds.add(id)
        poolTopIds.addAll(topChannelFillers)
        val entries = poolTopIds.mapNotNull { favoriteLiveCache[it] }.take(6)
        withContext(Dispatchers.Main) { fetchEpgBlock(entries, 2) }
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) {
    } catch (e: OutOfMemoryError) { releaseCatalogueMemory() }
}
