/*
 * Suspend callbacks that hand a full or partial fetch result back to MainViewModel, each applied
 * only while the playlist and category selected now still equal the ones captured at request time.
 * The Update variants publish an intermediate list and leave the loading flag alone. The Finish
 * variants publish the same way and then clear loading in every case. FetchEpgUpdate turns its
 * pairs into the EPG map for the selected live category.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

import kotlinx.coroutines.CoroutineScope

class FetchSeriesUpdate(
    private val model: MainViewModel,
    private val playlistId: Int?,
    private val categoryId: String?,
    private val resultList: List<Series>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Stale check: a result requested for playlist 3 that arrives after the user moved to
        // playlist 4, or to another series category, is dropped.
        if (model.currentPlaylistId.value == playlistId && model.selectedSeriesCategoryId == categoryId) {
            model.seriesList = resultList
        }
    }
}

class FetchSeriesFinish(
    private val model: MainViewModel,
    private val playlistId: Int?,
    private val categoryId: String?,
    private val resultList: List<Series>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistId && model.selectedSeriesCategoryId == categoryId) {
            model.seriesList = resultList
        }
        // Outside the guard, so a finish whose result was discarded as stale still ends loading;
        // inside it, the flag would stay on after a category switch.
        model.setLoading(false)
    }
}

class FetchEpgUpdate(
    private val model: MainViewModel,
    private val playlistId: Int?,
    private val categoryId: String?,
    private val resultList: List<Pair<Int, String>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistId && model.selectedLiveCategoryId == categoryId) {
            // toMap keeps the last value for a repeated key, so pairs (7, "a") and (7, "b") give 7
            // -> "b".
            model.currentEpgMap = resultList.toMap()
        }
    }
}

class FetchVodFinish(
    private val model: MainViewModel,
    private val playlistId: Int?,
    private val categoryId: String?,
    private val resultList: List<Movie>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistId && model.selectedVodCategoryId == categoryId) {
            model.vodStreams = resultList
        }
        // Runs even when the movie list was discarded, matching FetchSeriesFinish.
        model.setLoading(false)
    }
}

class FetchVodUpdate(
    private val model: MainViewModel,
    private val playlistId: Int?,
    private val categoryId: String?,
    private val resultList: List<Movie>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistId && model.selectedVodCategoryId == categoryId) {
            model.vodStreams = resultList
        }
    }
}
