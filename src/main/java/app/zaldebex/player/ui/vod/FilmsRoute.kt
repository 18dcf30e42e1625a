package app.zaldebex.player.ui.vod

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.MainActivityNavigation
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.isParentalCategory
import app.zaldebex.player.ui.MainViewModel

/**
 * Route "films": the film categories, led by the favourites and the newest, without the hidden
 * ones nor, while the parental lock is on, the adult ones.
 */
@Composable
fun FilmsRoute(
    viewModel: MainViewModel,
    navController: NavHostController,
    parentalLocked: Boolean,
    seedRequester: FocusRequester?,
    onEscape: () -> Unit,
) {
    val hidden by viewModel.hiddenCategories.collectAsState()
    val favoriteMovies by viewModel.favoriteMovies.collectAsState()
    // Collected so that the progress read from the view model is current and redraws the cards.
    val history by viewModel.watchHistory.collectAsState()
    val favoriteIds = remember(favoriteMovies) { favoriteMovies.map { it.contentId }.toSet() }
    val vodCategories = viewModel.vodCategories
    val categories =
        remember(vodCategories, hidden, parentalLocked) {
            // The two leading entries are added after filtering, so no rule removes them.
            listOf(Category("-1", "★ FAVORIS", 0), Category("-2", "🕒 RÉCENTS", 0)) +
                vodCategories.filterNot { category ->
                    hidden.any { it.categoryId == category.categoryId && it.type == "vod" } ||
                        (parentalLocked && isParentalCategory(category.categoryName))
                }
        }
    VodScreen(
        movies = viewModel.vodStreams,
        categories = categories,
        onCategorySelected = { id: String -> viewModel.fetchVodStreams(id) },
        onEscape = onEscape,
        seedRequester = seedRequester,
        onBack = { navController.popBackStack() },
        onMovieSelected = { movie: Movie -> openMovie(viewModel, navController, movie) },
        isFavorite = { movie: Movie -> movie.streamId in favoriteIds },
        // The film under the cursor is described once (get_vod_info); the pane reads its plot.
        onMovieFocused = { movie: Movie -> viewModel.requestMoviePlot(movie) },
        plotOf = { movie: Movie -> viewModel.moviePlots[movie.streamId] },
        searchResults = viewModel.vodCatalogueSearch,
        onSearch = { query: String -> viewModel.searchVodCatalogue(query) },
        onToggleFavorite = { movie: Movie -> viewModel.toggleFavorite(movie) },
        progressOf = remember(history) { { movie: Movie -> viewModel.vodProgressFor(movie.streamId) } },
        onPlayMovie = { movie: Movie ->
            viewModel.preparePlayback(0L, movie.name, movie.streamIcon)
            navController.navigate("player?url=" + Uri.encode(movieUrl(viewModel, movie.streamId, movie.containerExtension)))
        },
    )
}

/** Opens a film's page; a page opened from another stays single on top. */
fun openMovie(viewModel: MainViewModel, navController: NavHostController, movie: Movie) {
    viewModel.fetchMovieDetail(movie)
    navController.navigate("movie_detail") { launchSingleTop = true }
}

/** The address of a film: {host}/movie/{user}/{pass}/{id}.{ext}, mp4 when the extension is unknown. */
fun movieUrl(viewModel: MainViewModel, streamId: Int, extension: String?): String =
    viewModel.host + "/movie/" + viewModel.username + "/" + viewModel.password + "/" + streamId + "." + (extension ?: "mp4")

/**
 * Route "movie_detail": the film chosen, its details (get_vod_info), the point to resume from (the
 * history entry of its exact address) and the other films of the list.
 */
@Composable
fun MovieDetailRoute(viewModel: MainViewModel, navController: NavHostController) {
    val favoriteMovies by viewModel.favoriteMovies.collectAsState()
    val history by viewModel.watchHistory.collectAsState()
    val movie = viewModel.selectedMovie
    val isFavorite = movie != null && favoriteMovies.any { it.contentId == movie.streamId }
    val onPlay = remember(viewModel, navController) { MainActivityNavigation(viewModel, navController, 0) }
    val data = viewModel.movieInfo?.movieData
    val url = data?.let { movieUrl(viewModel, it.streamId, it.containerExtension) }
    val categoryName = viewModel.vodCategories.firstOrNull { it.categoryId == movie?.categoryId }?.categoryName
    val progress = movie?.let { viewModel.vodProgressFor(it.streamId) }
    val resumePosition = url?.let { address -> history.firstOrNull { it.url == address }?.positionMs }
    val related = ArrayList(viewModel.vodStreams.filter { movie == null || it.streamId != movie.streamId })
    MovieDetailC(
        viewModel.movieInfo,
        viewModel.movieInfoFailed,
        movie?.streamIcon,
        categoryName,
        progress,
        resumePosition,
        isFavorite,
        related,
        { if (movie != null) viewModel.toggleFavorite(movie) },
        onPlay,
        {
            viewModel.playFromStart = true
            onPlay()
        },
        { other: Movie -> openMovie(viewModel, navController, other) },
    )
}
