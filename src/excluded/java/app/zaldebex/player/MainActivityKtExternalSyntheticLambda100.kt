/*
 * Routes one untyped argument from main-screen events to MainViewModel. The constructor's id picks
 * a branch of the when, and that branch casts p1 to the type it expects. The branch then calls a
 * view-model method, assigns a view-model property, launches a coroutine in viewModelScope, or
 * returns a looked-up value. Branches that act return Unit, while branches 7, 9, 10, 25, 28 and
 * the fallback return data or null for the caller to show. A p1 of the wrong type for the chosen
 * id throws ClassCastException, so each call site must pair its id with the matching argument
 * type; any id outside 0 to 28 falls through to the movie-plot lookup.
 */
package app.zaldebex.player

import androidx.compose.material3.`SwitchKt$Switch$3$1$1`
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModelSetAutoLogin1
import app.zaldebex.player.ui.MainViewModelUpdateDns1
import app.zaldebex.player.ui.epg.TvGuideCKtTvGuideC71
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Single-argument callbacks of the main screen that forward to [MainViewModel]; [id] selects the callback.
 */
class MainActivityKtExternalSyntheticLambda100(val viewModel: MainViewModel, val id: Int) : Function1<Any?, Any?> {

    /**
     * The suppression covers the casts of the launched blocks to suspend CoroutineScope.() ->
     * Unit, which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val model = viewModel
        return when (id) {
            0 -> {
                val category = p1 as Category
                // Only the category's id is passed on; the rest of the Category object is not
                // read.
                model.fetchStreams(category.categoryId)
                Unit
            }
            1 -> {
                val stream = p1 as LiveStream
                model.toggleFavorite(stream)
                Unit
            }
            2 -> {
                val stream = p1 as LiveStream
                model.selectCatchupStream(stream)
                Unit
            }
            3 -> {
                // The day value is stored as given, with no range check here.
                model.selectedCatchupDay = p1 as Int
                Unit
            }
            4 -> {
                val stream = p1 as LiveStream
                model.toggleFavorite(stream)
                Unit
            }
            5 -> {
                val stream = p1 as LiveStream
                // The icon and name are written to the view model before fetchEpg is called, so
                // they are already set when that call starts; fetchEpg receives the EPG channel
                // id, false and the stream id.
                model.selectedChannelIcon = stream.streamIcon
                model.selectedChannelName = stream.name
                val streamId = stream.streamId
                model.fetchEpg(stream.epgChannelId, false, streamId)
                Unit
            }
            6 -> {
                val query = p1 as String
                model.searchQuery = query
                // The previous search is cancelled on every change, whether the new query clears
                // or searches. So typing "ab" and then "abc" stops the "ab" job before the "abc"
                // job starts, and at most one search launched here runs at a time.
                model.searchJob?.cancel()
                // Queries shorter than two characters clear the results instead of searching.
                if (query.length < 2) {
                    // A one-character or empty query empties all three result lists and sets
                    // searchIndexing to false, without launching anything.
                    model.searchResultsChannels = emptyList()
                    model.searchResultsMovies = emptyList()
                    model.searchResultsSeries = emptyList()
                    model.searchIndexing = false
                } else {
                    // The new Job is kept in searchJob so the next query can cancel it.
                    model.searchJob = model.viewModelScope.launch(
                        block = TvGuideCKtTvGuideC71(model, query, null, 9) as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            7 -> {
                // getOrNull turns an out-of-range index into null instead of throwing; for
                // example, index 5 on a three-item list gives null.
                val stream = model.streams.getOrNull(p1 as Int)
                // The result is null when the index is out of range or when guideRows has no entry
                // for that stream id.
                if (stream != null) model.guideRows[stream.streamId] else null
            }
            8 -> {
                val stream = model.streams.getOrNull(p1 as Int)
                if (stream != null) {
                    // A guide row is requested only for an index that maps to a stream; otherwise
                    // nothing happens.
                    model.requestGuideRow(stream.streamId)
                }
                Unit
            }
            9 -> {
                val stream = model.streams.getOrNull(p1 as Int)
                if (stream != null) stream.streamIcon else null
            }
            10 -> {
                val stream = model.streams.getOrNull(p1 as Int)
                // Same index rule as above: the stream's num, or null when the index has no
                // stream.
                if (stream != null) stream.num else null
            }
            11 -> {
                val value = p1 as String
                // Ids 11, 12, 14, 21, 22 and 23 all launch MainViewModelUpdateDns1 with the
                // string, differing only in the last argument: 0, 11, 9, 8, 7 and 10 respectively.
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 0) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            12 -> {
                val value = p1 as String
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 11) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            13 -> {
                val enabled = p1 as Boolean
                // Ids 13, 15, 16, 17, 18 and 19 all launch MainViewModelSetAutoLogin1 with the
                // Boolean, passing 2, 1, 0, 4, 3 and 5 as its first argument.
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(2, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            14 -> {
                val value = p1 as String
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 9) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            15 -> {
                val enabled = p1 as Boolean
                // Switching off clears updateAvailable on the calling thread, so it is already
                // null before the launched coroutine runs; switching on leaves it as it is.
                if (!enabled) {
                    model.updateAvailable = null
                }
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(1, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            16 -> {
                val enabled = p1 as Boolean
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(0, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            17 -> {
                val enabled = p1 as Boolean
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(4, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            18 -> {
                val enabled = p1 as Boolean
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(3, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            19 -> {
                val enabled = p1 as Boolean
                model.viewModelScope.launch(
                    block = MainViewModelSetAutoLogin1(5, model, null, enabled) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            20 -> {
                val value = p1 as Float
                // The Float is handed to `SwitchKt$Switch$3$1$1` together with the model and the
                // last argument 2.
                model.viewModelScope.launch(
                    block = `SwitchKt$Switch$3$1$1`(model, value, null, 2) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            21 -> {
                val value = p1 as String
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 8) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            22 -> {
                val value = p1 as String
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 7) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            23 -> {
                val value = p1 as String
                model.viewModelScope.launch(
                    block = MainViewModelUpdateDns1(model, value, null, 10) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            24 -> {
                val categoryId = p1 as String
                model.fetchSeries(categoryId)
                Unit
            }
            25 -> {
                // Most recently watched episode of the series, formatted as SxxExx.
                val seriesId = p1 as Int
                // This reads a snapshot of the current watch history when the callback runs.
                val history: Iterable<WatchHistoryItem> = model.watchHistory.value
                // Only entries for this series that have both a season and an episode number are
                // considered. maxByOrNull keeps the one with the largest updatedAt, and on a tie
                // it keeps the first such entry in iteration order.
                val latest = history
                    .filter { it.seriesId == seriesId && it.seasonNumber != null && it.episodeNumber != null }
                    .maxByOrNull { it.updatedAt }
                if (latest != null) {
                    // %02d pads to at least two digits, so season 3 episode 7 gives "S03E07" and
                    // season 12 episode 105 gives "S12E105".
                    String.format("S%02dE%02d", latest.seasonNumber ?: 0, latest.episodeNumber ?: 0)
                } else {
                    // The result is null when the series has no history entry with both numbers.
                    null
                }
            }
            26 -> {
                val series = p1 as Series
                model.toggleFavorite(series)
                Unit
            }
            27 -> {
                val categoryId = p1 as String
                model.fetchVodStreams(categoryId)
                Unit
            }
            // Whatever vodProgressFor returns for the Int is passed back unchanged.
            28 -> model.vodProgressFor(p1 as Int)
            else -> {
                val streamId = p1 as Int
                // The plot is looked up by stream id and is null when moviePlots has no entry for
                // it.
                model.moviePlots[streamId]
            }
        }
    }
}
