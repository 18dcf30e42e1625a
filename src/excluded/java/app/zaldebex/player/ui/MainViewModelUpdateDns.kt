/*
 * Runs one coroutine body picked by classId, with the single string provider serving as whatever
 * that body needs: a setting value, a category type, a search query or a value to wait for. Most
 * branches store one setting through model.appSettings. The others rebuild the repository, hide or
 * unhide categories for the current playlist, run catalogue searches off the main thread, or
 * suspend until a setting flow emits provider.
 */
package app.zaldebex.player.ui

import android.util.Log

import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.repository.XtreamRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// Coroutine bodies launched from MainViewModel, selected by classId.
private class MainViewModelUpdateDns(
    private val model: MainViewModel,
    private val provider: String,
    private val classId: Int,
) {
    /**
     * Any classId other than 0 to 13 falls to the last branch and waits on liveStreamFormat. A
     * null appSettings or playlistDao turns its branch into a no-op.
     */
    suspend fun invoke() {
        when (classId) {
            0 -> {
                model.appSettings?.setDnsProvider(provider)
                // With an empty host only the setting is saved, and the old repository stays in
                // place.
                if (model.host.isNotEmpty()) model.repository = XtreamRepository(model.host, provider, model.appContext)
            }
            1 -> {
                // Without a current playlist the body returns and changes nothing.
                val pid = model.currentPlaylistId.value ?: return
                // An unrecognised type yields an empty list, so nothing is inserted.
                val categories = when (provider) { "live" -> model.categories; "vod" -> model.vodCategories; "series" -> model.seriesCategories; else -> emptyList() }
                if (categories.isNotEmpty()) model.playlistDao?.insertHiddenCategories(categories.map { HiddenCategory(it.categoryId, pid, provider) })
            }
            2 -> model.appSettings?.removeWatchProgress(provider)
            3 -> model.appSettings?.setDetectedLiveFormat(provider, "hls")
            4 -> model.appSettings?.setDetectedLiveFormat(provider, null)
            5 -> { // series search, debounced
                // A job cancelled during this wait ends before any search starts.
                delay(300)
                // Cancellation is rethrown so it is not treated as a failure. Other errors clear
                // the results, and running out of memory also frees catalogue memory and sets the
                // error text.
                try { model.seriesCatalogueSearch = withContext(Dispatchers.Default) { searchVodCatalogueFound(model, 1, query = provider) } } catch (e: CancellationException) { throw e } catch (e: Exception) { Log.w("ZaldebexSearch", "series search failed: " + e.javaClass.simpleName); model.seriesCatalogueSearch = emptyList() } catch (_: OutOfMemoryError) { model.releaseCatalogueMemory(); model.error = "Bibliothèque trop volumineuse pour la mémoire de cet appareil"; model.seriesCatalogueSearch = emptyList() }
            }
            6 -> { // film search, debounced
                delay(300)
                // Same flow as the series branch, but with 0 as the second argument and with an
                // extra log line on out of memory.
                try { model.vodCatalogueSearch = withContext(Dispatchers.Default) { searchVodCatalogueFound(model, 0, query = provider) } } catch (e: CancellationException) { throw e } catch (e: Exception) { Log.w("ZaldebexSearch", "film search failed: " + e.javaClass.simpleName); model.vodCatalogueSearch = emptyList() } catch (e: OutOfMemoryError) { Log.w("ZaldebexSearch", "film search: out of memory"); model.releaseCatalogueMemory(); model.error = "Bibliothèque trop volumineuse pour la mémoire de cet appareil"; model.vodCatalogueSearch = emptyList() }
            }
            7 -> model.appSettings?.setLiveStreamFormat(provider)
            8 -> model.appSettings?.setNetworkBuffer(provider)
            9 -> model.appSettings?.setParentalPin(provider)
            10 -> model.appSettings?.setPlayerEngine(provider)
            11 -> model.appSettings?.setPreferredSubtitleLang(provider)
            // Removes every hidden category of this type for the current playlist, undoing branch
            // 1.
            12 -> { val pid = model.currentPlaylistId.value ?: return; model.playlistDao?.deleteAllHiddenByType(pid, provider) }
            // Wait until the stored setting reflects the new value
            13 -> model.playerEngine.first { candidate -> candidate == provider }
            else -> model.liveStreamFormat.first { candidate -> candidate == provider }
        }
    }
}
