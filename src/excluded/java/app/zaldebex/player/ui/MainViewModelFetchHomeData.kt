/*
 * Builds the home screen lists in one pass. It scans the VOD catalogue once and feeds each movie
 * into three collectors. Documentaries come either from a category whose name matches or from one
 * of those collectors. Up to eight channels of the first live category are paired with their first
 * short-EPG entry. All results then go to fetchHomeDataBlock on the main dispatcher. Cancellation
 * is rethrown, an OutOfMemoryError calls releaseCatalogueMemory, and any other exception ends the
 * call without delivering anything.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MainViewModel.fetchHomeData() {
        try {
            val movieLimit = 15
            val latestMoviesCtx = MainViewModel.Newest<Movie>(movieLimit) { it is Movie && it.added != null }
            val latestMovies    = MainViewModel.Newest<Movie>(movieLimit) { it is Movie }
            val newestDocs      = MainViewModel.Newest<Movie>(movieLimit) { it is Movie }
            val heroList = emptyList<Movie>()

            // The category name is matched case-insensitively as a substring, and the first match
            // wins. A null result means the documentary list is filled from the scan instead.
            val docCategory = vodCategories.firstOrNull {
                it.categoryName.contains("Documentaire", ignoreCase = true)
            }

            // Feeds the collectors while the VOD catalogue is scanned
            repository?.scanVodStreams(username, password) { movie ->
                latestMoviesCtx.offer(movie)
                latestMovies.offer(movie)
                // This collector is fed only when no documentary category was found, because
                // otherwise that category is fetched separately below.
                if (docCategory == null) newestDocs.offer(movie)
            }
            val ctxResults = latestMoviesCtx.toList()
            val newestResults = if (ctxResults.isEmpty()) latestMovies.toList() else ctxResults

            val effectiveDoc: List<Movie>

            // Use narrow catName filter if we found the category in the list
            if (docCategory != null) {
                val docStreams = repository?.getVodStreams(username, password, docCategory.categoryId) ?: emptyList()
                // Keeps at most 15 documentaries, with the largest added value first.
                effectiveDoc = docStreams.sortedByDescending { it.added }.take(15)
            } else {
                effectiveDoc = newestDocs.toList()
            }

            val effectiveHero = heroList
            val effectiveRecent = mutableListOf<Pair<LiveStream, EpgProgram?>>()

            if (categories.isNotEmpty()) {
                val firstCatId = categories[0].categoryId
                val channels = repository?.getStreams(username, password, firstCatId) ?: emptyList()
                // Each of the up to eight channels costs one short-EPG request. A channel without
                // listings is paired with null.
                for (ch in channels.take(8)) {
                    val epg = repository?.getShortEpg(username, password, ch.streamId)
                    val prog = epg?.epgListings?.firstOrNull()
                    effectiveRecent.add(ch to prog)
                }
            }

            val docFinal = effectiveDoc
            val heroFinal = effectiveHero
            val recentFinal = effectiveRecent

            // Only this final handoff runs on the main dispatcher, while all the fetching above
            // stays on the caller's context.
            withContext(Dispatchers.Main) {
                fetchHomeDataBlock(newestResults, docFinal, heroFinal, recentFinal)
            }


        } catch (e: CancellationException) {
            // Ne pas avaler l'annulation de coroutine — casse la structured concurrency
            throw e
        } catch (e: OutOfMemoryError) {
            // Libérer la mémoire du catalogue en cas de pression mémoire
            releaseCatalogueMemory()
        } catch (_: Exception) {}
    }
