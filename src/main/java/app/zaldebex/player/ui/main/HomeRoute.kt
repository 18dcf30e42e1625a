/*
 * Connects the home screen to the view model and to navigation. The view model's flows are
 * collected as state and passed down together with its direct lists. Each callback performs its
 * view-model steps before navigating, so the next screen finds the chosen category, channel, film
 * or episode already prepared. Category recency is narrowed to the current playlist before Home
 * sees it.
 */
package app.zaldebex.player.ui.main

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.MainViewModel

/**
 * The main_menu destination: Home's data read from the view model, and its items opened as the
 * app navigates (film details, the live player, the player for a direct channel or a resumed
 * entry). [focusRequester] is the content target the side navigation moves right to.
 */
@Composable
fun HomeRoute(
    viewModel: MainViewModel,
    navController: NavHostController,
    directChannels: List<DirectChannel>,
    navigateToScreen: (Screen) -> Unit,
    focusRequester: FocusRequester,
) {
    val history by viewModel.watchHistory.collectAsState()
    val showBanner by viewModel.showHomeBanner.collectAsState()
    val showContinue by viewModel.showContinueWatching.collectAsState()
    val showTopDocumentaries by viewModel.showTopDocumentaries.collectAsState()
    val showRecentMovies by viewModel.showRecentMovies.collectAsState()
    val recency by viewModel.liveCategoryRecency.collectAsState()
    val usage by viewModel.liveCategoryUsage.collectAsState()
    val playlistId by viewModel.currentPlaylistId.collectAsState()
    // Visits are stored per playlist as "playlistId:categoryId"; Home reads the current playlist's.
    val categoryRecency = remember(recency, playlistId) {
        // For example, with playlistId 3, the entries {"3:12", "4:9"} become {"12"}. If the
        // playlist id is null, the prefix becomes "null:".
        recency.filterKeys { it.startsWith("$playlistId:") }.mapKeys { it.key.substringAfter(':') }
    }
    // The stream URL is encoded so it travels safely as a single query argument of the player
    // route.
    val play = { url: String -> navController.navigate("player?url=" + Uri.encode(url)) }
    MainMenuScreen(
        directChannels = directChannels,
        history = history,
        topDocumentaries = viewModel.topDocumentaries,
        recentMovies = viewModel.latestFhdMovies,
        topChannels = viewModel.topChannels,
        liveCategories = viewModel.categories,
        showBanner = showBanner,
        showContinueWatching = showContinue,
        showTopDocumentaries = showTopDocumentaries,
        showRecentMovies = showRecentMovies,
        categoryRecency = categoryRecency,
        categoryUsage = usage,
        onCategoryClick = { category ->
            viewModel.recordLiveCategoryUsage(category.categoryId)
            viewModel.fetchStreams(category.categoryId)
            navigateToScreen(Screen.Live)
        },
        onOpenLive = { navigateToScreen(Screen.Live) },
        onOpenMovies = { navigateToScreen(Screen.Films) },
        onOpenSeries = { navigateToScreen(Screen.Series) },
        onOpenReplay = {
            viewModel.openCatchupGuide()
            navController.navigate(Screen.Guide.route)
        },
        onOpenLists = { navigateToScreen(Screen.Playlists) },
        onOpenSearch = { navController.navigate("search") },
        onRefresh = viewModel::refreshContent,
        onOpenSettings = { navigateToScreen(Screen.Settings) },
        isLoading = viewModel.isLoading,
        onDirectChannelClick = { channel ->
            // Direct channels start at position 0 and play their stream URL as given.
            viewModel.preparePlayback(0L, channel.name, channel.logoUrl)
            play(channel.url)
        },
        onChannelClick = { channel ->
            // The channel's live group is loaded before playback is prepared.
            viewModel.loadLiveGroupOf(channel)
            viewModel.prepareLivePlayback(channel)
            play(viewModel.liveUrlFor(channel.streamId, channel.directSource))
        },
        onMovieClick = { movie ->
            viewModel.fetchMovieDetail(movie)
            navController.navigate("movie_detail")
        },
        onResumeHistory = { item ->
            // Playback resumes from the stored position; series entries also restore their episode.
            viewModel.preparePlayback(item.positionMs, item.title, item.imageUrl)
            if (item.seriesId != null) {
                // These fields are set before loadPlaybackSeries runs, because that call follows
                // them. Entries without a series id leave them untouched.
                viewModel.playbackSeriesId = item.seriesId
                viewModel.playbackSeasonNumber = item.seasonNumber
                viewModel.playbackEpisodeNumber = item.episodeNumber
                viewModel.loadPlaybackSeries()
            }
            play(item.url)
        },
        focusRequester = focusRequester,
    )
}
