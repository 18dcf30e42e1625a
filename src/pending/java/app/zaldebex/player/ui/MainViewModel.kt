package app.zaldebex.player.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {

    fun fetchAllCategories(pId: Int, useCache: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val repo = playlistDao
            try {
                // firstOrNull reads only the first cached emission. With useCache false all three
                // lists stay empty, so nothing is shown early.
                val cachedLive = (if (useCache) repo?.getCachedCategories(pId, "live")?.firstOrNull() else null) ?: emptyList()
                val cachedVod = (if (useCache) repo?.getCachedCategories(pId, "vod")?.firstOrNull() else null) ?: emptyList()
                val cachedSeries = (if (useCache) repo?.getCachedCategories(pId, "series")?.firstOrNull() else null) ?: emptyList()

                // If cache exists, show it immediately on the main thread.
                if (cachedLive.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        applyCategories(cachedLive, cachedVod, cachedSeries)
                    }
                    // Cancel before relaunching so only one home-data load runs at a time.
                    homeDataLoadJob?.cancel()
                    homeDataLoadJob = viewModelScope.launch(Dispatchers.IO) { fetchHomeData() }
                }

                // Load fresh live, VOD and series categories.
                val (liveCats, vodCats, seriesCats) = coroutineScope { loadCategoryTriple() }

                categoryOrderMutex.withLock {
                    val savedLive = saveCategoriesToCache(pId, liveCats, "live")
                    val savedVod = saveCategoriesToCache(pId, vodCats, "vod")
                    val savedSeries = saveCategoriesToCache(pId, seriesCats, "series")

                    // Update the TV guide with the saved categories
                    withContext(Dispatchers.Main) {
                        updateTvGuide(pId, savedLive, savedVod, savedSeries)
                    }
                }

                // Restart home data loading
                homeDataLoadJob?.cancel()
                homeDataLoadJob = viewModelScope.launch(Dispatchers.IO) {
                    fetchHomeData()
                }
            } catch (e: CancellationException) {
                // Rethrow so cancelling this job or clearing the ViewModel stops the work instead
                // of being reported as a load error by the Exception branch.
                throw e
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showCategoriesLoadError()
                }
            } catch (e: OutOfMemoryError) {
                releaseCatalogueMemory()
                withContext(Dispatchers.Main) {
                    showOutOfMemoryError()
                }
            } finally {
                if (!useCache) {
                    withContext(Dispatchers.Main) {
                        showCommitGlitterEffect()
                    }
                }
            }
        }
    }
}
