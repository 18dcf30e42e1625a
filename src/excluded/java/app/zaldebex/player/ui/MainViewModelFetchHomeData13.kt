/*
 * Copies four prepared content lists onto the view model's home-screen rows.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.ContentItem
import kotlinx.coroutines.CoroutineScope

/** Publishes the rows of the home screen. */
internal class MainViewModelFetchHomeData13(
    private val viewModel: MainViewModel,
    private val fhdMovies: List<ContentItem>,
    private val newSeries: List<ContentItem>,
    private val topDocs: List<ContentItem>,
    private val events: List<ContentItem>,
) {

    @Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
    suspend operator fun invoke(scope: CoroutineScope) {
        // The rows are assigned on whatever thread calls this; no dispatcher switch is made here.
        viewModel.latestFhdMovies = fhdMovies
        viewModel.latestSeries = newSeries
        viewModel.topDocumentaries = topDocs
        viewModel.explorerEvents = events
    }
}
