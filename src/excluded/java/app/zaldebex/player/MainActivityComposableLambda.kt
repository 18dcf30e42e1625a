/*
 * Runs one of five callbacks chosen by classId. Ids 0 to 3 draw a navigation screen from model
 * data, using the Composer passed as the third argument; any other id passes four strings to
 * model.login. Every selection callback does the same thing: it hands the id and the current
 * back-stack entry to onAssetSelected, then navigates to "player". The selection is recorded
 * before navigate, so the entry passed belongs to the screen the user picked from. Callbacks are
 * wrapped in remember, keyed on model and controller, so recomposition reuses the same lambda
 * while those stay the same.
 */
package app.zaldebex.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.ChannelScreen
import app.zaldebex.player.ui.vod.VodScreen

/**
 * Navigation content selected by [classId]: 0 channels, 1 search, 2 movies, 3 series.
 * Any other id is the login submit callback taking license, host, username and password.
 */
class MainActivityComposableLambda(
    private val model: MainViewModel,
    private val controller: NavHostController,
    private val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Any> {
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?): Any {
        when (classId) {
            // Id 2, the movies screen. It is drawn with an empty category list, so it shows no
            // categories.
            2 -> (c as Composer).runContent {
                val vodStreamsList = model.vodStreams

                // This play callback ignores its argument and does nothing; picking a movie
                // reaches the player through onChannelSelected.
                val onPlay = remember { { _: Any? -> } }

                // The lambda is rebuilt only when model or controller changes.
                val onChannelSelected = remember(model, controller) {
                    { streamId: Int ->
                        controller.currentBackStackEntry?.let { rootEntry ->
                            model.onAssetSelected(streamId, rootEntry)
                        }
                        // Navigation runs even when there is no current back-stack entry, and in
                        // that case the model is never told about the selection.
                        controller.navigate("player")
                    }
                }

                VodScreen(
                    vodStreams = vodStreamsList,
                    categories = emptyList(),
                    onPlayVod = onPlay,
                    onChannelSelected = onChannelSelected,
                )
            }
            3 -> (c as Composer).runContent {
                // Id 3, the series screen, uses the same pattern as movies, with an empty category
                // list.
                val seriesListData = model.seriesList
                // A no-op pick handler, so only onSeriesSelected leads to playback.
                val onPick = remember { { _: Any? -> } }

                val onSeriesSelected = remember(model, controller) {
                    { seriesIdStr: Int ->
                        controller.currentBackStackEntry?.let { rootEntry ->
                            model.onAssetSelected(seriesIdStr, rootEntry)
                        }
                        // A series id goes through the same onAssetSelected call as any other
                        // asset before the player opens.
                        controller.navigate("player")
                    }
                }

                SeriesScreen(
                    seriesList = seriesListData,
                    categories = emptyList(),
                    onPick = onPick,
                    onSeriesSelected = onSeriesSelected,
                )
            }
            // Id 1, the search screen. Typed text goes to updateSearchQuery, and channel, movie
            // and series results all share the same select-then-navigate handling.
            1 -> (c as Composer).runContent {
                SearchScreen(
                    query = model.searchQuery,
                    onQueryChange = remember(model) { { query: String -> model.updateSearchQuery(query) } },
                    channels = model.searchResultsChannels,
                    movies = model.searchResultsMovies,
                    series = model.searchResultsSeries,
                    isIndexing = model.isSearchIndexing,
                    onChannelSelected = remember(model, controller) {
                        { id: Int ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            controller.navigate("player")
                        }
                    },
                    onMovieSelected = remember(model, controller) {
                        { id: Int ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            controller.navigate("player")
                        }
                    },
                    onSeriesSelected = remember(model, controller) {
                        { id: Int ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            controller.navigate("player")
                        }
                    }
                )
            }
            0 -> (c as Composer).runContent {
                // collectAsState turns the favorites flow into a State that recomposes this screen
                // when the list changes.
                val favoriteChannels = model.favorites.collectAsState()
                // Id 0, the live channel screen, reads streams, the selected id and the EPG map
                // straight from the model.
                ChannelScreen(
                    channels = model.streams,
                    selectedChannelId = model.selectedLiveStreamId,
                    isFavorite = remember(favoriteChannels) {
                        { id -> favoriteChannels.value.any { it.streamId == id } }
                    },
                    onToggleFavorite = remember(model) { { channel -> model.toggleFavorite(channel) } },
                    onPlay = remember(model, controller) {
                        { id ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            // Playing, info taps and channel taps all record the selection and
                            // open the same "player" route.
                            controller.navigate("player")
                        }
                    },
                    onChannelHover = remember(model) { { channel -> model.onChannelFocused(channel) } },
                    onBack = remember(controller) { { controller.popBackStack() } },
                    onTapToInfo = remember(model, controller) {
                        { id ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            controller.navigate("player")
                        }
                    },
                    onTapChannel = remember(model, controller) {
                        { id ->
                            controller.currentBackStackEntry?.let { rootEntry ->
                                model.onAssetSelected(id, rootEntry)
                            }
                            controller.navigate("player")
                        }
                    },
                    epgMap = model.currentEpgMap,
                )
            }
            else -> {
                // A null or non-string argument makes these casts throw before login is called.
                model.login(
                    license = a as String,
                    host = b as String,
                    username = c as String,
                    password = d as String,
                    selectedAccess = null,
                    trialAccess = null,
                    onLoginResult = { controller.navigate("main") }
                )
            }
        }
        // Every branch returns Unit, so callers get no result from this function.
        return Unit
    }

    /** Runs [content] with the composer handed over by the navigation host. */
    @Suppress("UNCHECKED_CAST")
    private fun Composer.runContent(content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(this, 0)
    }
}
