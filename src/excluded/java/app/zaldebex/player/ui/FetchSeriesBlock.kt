/*
 * Loads the series or movie listing for one category and passes it to the view model's publish
 * functions on the main thread. Both fetch methods take the same path. They check the per-category
 * cache, or else read playlist favorites, scan the repository into Newest, or fetch the category.
 * They then cache and publish the result. The loading flag is raised on entry and cleared on every
 * exit. Failures are shown through the view model, and only cancellation propagates.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/** Series and VOD category fetching, including the favorites and newest listings. */
internal class FetchSeriesBlock(
    private val model: MainViewModel,
    private val categoryId: String,
    private val playlistId: Int?,
) {
    /**
     * A cached entry is published without contacting the repository, even when it is an empty
     * list, so a category shows fresh data only after its seriesCache entry is removed.
     */
    suspend fun fetchSeries() {
        model.setLoading(true)
        try {
            // "-1" is the favorites category and is never cached; "-2" lists the newest entries.
            if (categoryId != "-1") {
                val cached = model.seriesCache[categoryId]
                if (cached != null) {
                    withContext(Dispatchers.Main) { publishSeries(model, playlistId, categoryId, cached) }
                    // Returning inside try still runs the finally block, so the loading flag is
                    // cleared here too.
                    return
                }
            }
            // A null repository, a null playlistDao or a null playlistId yields an empty list
            // rather than an error.
            val items: List<Series> = when (categoryId) {
                "-1" -> filterSeries(
                    playlistId?.let { model.playlistDao?.getFavoriteMedia(it, "series") }
                        ?.first()
                        ?: emptyList()
                )
                "-2" -> {
                    val newest = MainViewModel.Newest<Series>(20) { it.lastModified }
                    // Each scanned series is passed to newest.add one at a time instead of
                    // building the full catalogue list. Newest is given the argument 20 and
                    // lastModified as its key.
                    model.repository?.scanSeries(model.username, model.password) { newest.add(it) }
                    newest.toList()
                }
                else -> model.repository?.getSeries(model.username, model.password, categoryId)
                    ?: emptyList()
            }
            // Favorites are never cached, so changes to them appear on the next fetch.
            if (categoryId != "-1") {
                model.seriesCache[categoryId] = items
            }
            withContext(Dispatchers.Main) { publishSeries(model, playlistId, categoryId, items) }
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch so that a cancelled coroutine stops
            // instead of showing an error.
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { model.showError(e) }
        } catch (_: OutOfMemoryError) {
            // Memory is released before the message is posted to the main thread.
            model.releaseCatalogueMemory()
            withContext(Dispatchers.Main) { model.showOutOfMemory() }
        } finally {
            // NonCancellable lets this switch to the main thread complete even after cancellation.
            withContext(NonCancellable + Dispatchers.Main) { model.setLoading(false) }
        }
    }

    /**
     * Follows the same path as fetchSeries, but uses vodStreamsCache, the "movie" favorite type
     * and the added field as the Newest key.
     */
    suspend fun fetchVodStreams() {
        model.setLoading(true)
        try {
            // "-1" is the favorites category and is never cached; "-2" lists the newest entries.
            if (categoryId != "-1") {
                val cached = model.vodStreamsCache[categoryId]
                if (cached != null) {
                    withContext(Dispatchers.Main) { publishVod(model, playlistId, categoryId, cached) }
                    return
                }
            }
            val items: List<Movie> = when (categoryId) {
                "-1" -> filterVod(
                    playlistId?.let { model.playlistDao?.getFavoriteMedia(it, "movie") }
                        ?.first()
                        ?: emptyList()
                )
                "-2" -> {
                    val newest = MainViewModel.Newest<Movie>(20) { it.added }
                    model.repository?.scanVodStreams(model.username, model.password) { newest.add(it) }
                    newest.toList()
                }
                else -> model.repository?.getVodStreams(model.username, model.password, categoryId)
                    ?: emptyList()
            }
            if (categoryId != "-1") {
                model.vodStreamsCache[categoryId] = items
            }
            withContext(Dispatchers.Main) { publishVod(model, playlistId, categoryId, items) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { model.showError(e) }
        } catch (_: OutOfMemoryError) {
            model.releaseCatalogueMemory()
            withContext(Dispatchers.Main) { model.showOutOfMemory() }
        } finally {
            withContext(NonCancellable + Dispatchers.Main) { model.setLoading(false) }
        }
    }

    /**
     * Drops favorites whose categoryId is restricted by parentalSeriesCategoryIds. It then builds
     * a minimal Series that keeps only the title, contentId, imageUrl, rating and categoryId, with
     * every other field set to null.
     */
    private fun filterSeries(favorites: List<FavoriteMedia>): List<Series> = favorites
        .filter { !MainViewModel.restricts(model.parentalSeriesCategoryIds, it.categoryId) }
        .map {
            Series(
                null, it.title, it.contentId, it.imageUrl,
                null, null, null, null, null, null, it.rating,
                null, null, null, null, it.categoryId
            )
        }

    /**
     * Works like filterSeries but checks parentalVodCategoryIds. It also keeps containerExtension
     * and sets the type string to "movie".
     */
    private fun filterVod(favorites: List<FavoriteMedia>): List<Movie> = favorites
        .filter { !MainViewModel.restricts(model.parentalVodCategoryIds, it.categoryId) }
        .map {
            Movie(
                null, it.title, "movie", it.contentId,
                it.imageUrl, it.rating, null, null, it.categoryId,
                it.containerExtension, null, null
            )
        }
}
