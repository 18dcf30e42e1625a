/*
 * Feeds the search screen from the view model and turns picks into navigation. Films and series
 * are mapped to SearchRowItem cards with a cleaned title and a built subtitle, and a picked card
 * is matched back to its original object by id. Channels are passed through as LiveStream and
 * played directly.
 */
package app.zaldebex.player.ui.search

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.mediaCleanTitle
import app.zaldebex.player.ui.vod.mediaQualityTag
import app.zaldebex.player.ui.vod.mediaRatingLabel
import app.zaldebex.player.ui.vod.mediaYear
import app.zaldebex.player.ui.vod.openMovie

/**
 * Route "search": channels, films and series by name (two letters at least). A channel plays,
 * a film opens its page, a series its seasons.
 */
@Composable
fun SearchRoute(viewModel: MainViewModel, navController: NavHostController) {
    // Read once per composition, so the pick handlers below search the same lists that the cards
    // were built from.
    val movies = viewModel.searchResultsMovies
    val series = viewModel.searchResultsSeries
    // Films pass a null release date, so their year can come only from the name. For a series, a
    // date such as "2019-05-02" gives "2019" when the name has no year, and a date shorter than
    // four characters gives no year.
    TvSearchC(
        viewModel.searchQuery,
        { query: String -> viewModel.updateSearchQuery(query) },
        viewModel.searchResultsChannels,
        movies.map { SearchRowItem(mediaCleanTitle(it.name), it.streamIcon, searchSubtitle(it.name, null, it.rating), it.streamId) },
        series.map { SearchRowItem(mediaCleanTitle(it.name), it.cover, searchSubtitle(it.name, it.releaseDate, it.rating), it.seriesId) },
        viewModel.isSearchIndexing,
        { stream: LiveStream ->
            viewModel.prepareLivePlayback(stream)
            // The live URL is percent-encoded so that its own reserved characters stay inside the
            // url argument of the player route.
            navController.navigate("player?url=" + Uri.encode(viewModel.liveUrlFor(stream.streamId, stream.directSource)))
        },
        { item: SearchRowItem -> movies.firstOrNull { it.streamId == item.id }?.let { openMovie(viewModel, navController, it) } },
        { item: SearchRowItem ->
            series.firstOrNull { it.seriesId == item.id }?.let {
                // The fetch starts before navigating, and the series_detail route carries no id
                // argument.
                viewModel.fetchSeriesDetail(it)
                navController.navigate("series_detail")
            }
        },
    )
}

/** Year, quality and rating of a result, those present: "2023 · FHD · ★ 7,4". */
private fun searchSubtitle(name: String, releaseDate: String?, rating: String?): String =
    listOfNotNull(
        mediaYear(name) ?: releaseDate?.take(4)?.takeIf { it.length == 4 },
        mediaQualityTag(name),
        mediaRatingLabel(rating)?.let { "★ $it" },
    ).joinToString(" · ")
