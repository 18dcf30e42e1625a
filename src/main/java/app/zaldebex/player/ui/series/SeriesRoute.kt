package app.zaldebex.player.ui.series

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.isParentalCategory
import app.zaldebex.player.ui.MainViewModel

/**
 * Route "series": the series categories, led by the favourites and the newest, without the hidden
 * ones nor, while the parental lock is on, the adult ones. A series started shows its episode to
 * resume.
 */
@Composable
fun SeriesRoute(
    viewModel: MainViewModel,
    navController: NavHostController,
    parentalLocked: Boolean,
    seedRequester: FocusRequester?,
    onEscape: () -> Unit,
) {
    val hidden by viewModel.hiddenCategories.collectAsState()
    val favoriteSeries by viewModel.favoriteSeries.collectAsState()
    val history by viewModel.watchHistory.collectAsState()
    val activePlaylistId by viewModel.activePlaylistId.collectAsState()
    val favoriteIds = remember(favoriteSeries) { favoriteSeries.map { it.contentId }.toSet() }
    val seriesCategories = viewModel.seriesCategories
    val categories =
        remember(seriesCategories, hidden, parentalLocked) {
            listOf(Category("-1", "★ FAVORIS", 0), Category("-2", "🕒 RÉCENTS", 0)) +
                seriesCategories.filterNot { category ->
                    hidden.any { it.categoryId == category.categoryId && it.type == "series" } ||
                        (parentalLocked && isParentalCategory(category.categoryName))
                }
        }
    val resume = remember(history, activePlaylistId) { resumeLabels(history, activePlaylistId) }
    SeriesScreen(
        series = viewModel.seriesList,
        categories = categories,
        onCategorySelected = { id: String -> viewModel.fetchSeries(id) },
        seedRequester = seedRequester,
        onEscape = onEscape,
        onBack = { navController.popBackStack() },
        onSeriesSelected = { series: Series ->
            viewModel.fetchSeriesDetail(series)
            navController.navigate("series_detail")
        },
        isFavorite = { series: Series -> series.seriesId in favoriteIds },
        searchResults = viewModel.seriesCatalogueSearch,
        onSearch = { query: String -> viewModel.searchSeriesCatalogue(query) },
        onToggleFavorite = { series: Series -> viewModel.toggleFavorite(series) },
        resumeOf = { series: Series -> resume[series.seriesId] },
    )
}

/** Per series, its last episode watched in this playlist, as "S01E02". */
private fun resumeLabels(history: List<WatchHistoryItem>, playlistId: Int?): Map<Int, String> =
    history
        .filter { it.seriesId != null && it.seasonNumber != null && it.episodeNumber != null && (it.playlistId == null || it.playlistId == playlistId) }
        .sortedByDescending { it.updatedAt }
        .distinctBy { it.seriesId }
        .associate { it.seriesId!! to "S%02dE%02d".format(it.seasonNumber, it.episodeNumber) }

/**
 * Route "series_detail": the series chosen with its seasons and episodes (get_series_info), its
 * watch history and whether it is a favourite.
 */
@Composable
fun SeriesDetailRoute(viewModel: MainViewModel, navController: NavHostController) {
    val favoriteSeries by viewModel.favoriteSeries.collectAsState()
    val activePlaylistId by viewModel.activePlaylistId.collectAsState()
    val history by viewModel.watchHistory.collectAsState()
    val series = viewModel.selectedSeries
    val isFavorite = series != null && favoriteSeries.any { it.contentId == series.seriesId }
    CinemaSeriesDetail(
        viewModel.seriesInfo,
        viewModel.seriesInfoFailed,
        series,
        series?.seriesId,
        activePlaylistId,
        history,
        isFavorite,
        { if (series != null) viewModel.toggleFavorite(series) },
        { episode: Episode -> playEpisode(viewModel, navController, episode) },
    )
}

/** The address of an episode: {host}/series/{user}/{pass}/{id}.{ext}, mp4 when the extension is unknown. */
fun episodeUrl(viewModel: MainViewModel, episode: Episode): String =
    viewModel.host + "/series/" + viewModel.username + "/" + viewModel.password + "/" + episode.id + "." + (episode.containerExtension ?: "mp4")

/** Plays an episode of the series on screen and keeps which series, season and episode it is. */
fun playEpisode(viewModel: MainViewModel, navController: NavHostController, episode: Episode) {
    viewModel.preparePlayback(0L, episode.title ?: "Épisode", episode.info?.movieImage)
    viewModel.playbackSeriesId = viewModel.selectedSeries?.seriesId
    viewModel.playbackSeasonNumber = episode.season
    viewModel.playbackEpisodeNumber = episode.episodeNum
    viewModel.loadPlaybackSeries()
    navController.navigate("player?url=" + Uri.encode(episodeUrl(viewModel, episode)))
}
