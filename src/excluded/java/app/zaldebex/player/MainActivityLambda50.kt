/*
 * Supplies the content of two navigation destinations from MainViewModel state, chosen by classId.
 * For classId 0 it collects favourite movies and derives the stream URL, category name, progress,
 * resume position and related list from the selected movie. It then hands these, with four
 * remembered callbacks, to MovieDetailC. Any other classId collects favourite series and the
 * active playlist id and passes them, with the controller and watch history, into a scaled
 * composable lambda. Each startReplaceableGroup is matched by an endReplaceableGroup in the same
 * branch, as the composer requires.
 */
package app.zaldebex.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.WindowsCLambda14
import app.zaldebex.player.ui.WindowsCLambda8
import app.zaldebex.player.ui.main.TvScaled720
import app.zaldebex.player.ui.vod.MovieDetailC

// Navigation destination content; classId 0 is the movie detail screen, any other value the series screen.
class MainActivityLambda50(
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val watchHistory: State<*>,
    val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val composer = p3 as ComposerImpl
                val favoriteMovies = Updater.collectAsState(viewModel.favoriteMovies, composer)
                val movie = viewModel.selectedMovie
                // False when no movie is selected; otherwise true if any favourite's contentId
                // equals the selected streamId.
                val isFavorite = movie != null && (favoriteMovies.value as List<FavoriteMedia>).any { it.contentId == movie.streamId }
                composer.startReplaceableGroup(-1633490746)
                // Rebuilt only when the view model or controller instance changes, so onPlay keeps
                // the same identity across recompositions.
                val playInvalid = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var playRemembered = composer.rememberedValue()
                if (playInvalid || playRemembered == Composer.Empty) {
                    playRemembered = MainActivityLambda181(viewModel, navController, 0)
                    composer.updateRememberedValue(playRemembered)
                }
                val onPlay = playRemembered as () -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1619713200)
                val movieData = viewModel.movieInfo?.movieData
                // Built from movieData rather than selectedMovie. For streamId 42 with no
                // containerExtension, the path ends in /movie/<username>/<password>/42.mp4. Null
                // when movieInfo or its movieData is null, which also makes resumePosition null.
                val movieUrl = if (movieData != null) viewModel.host + "/movie/" + viewModel.username + "/" + viewModel.password + "/" + movieData.streamId + "." + (movieData.containerExtension ?: "mp4") else null
                val selected = viewModel.selectedMovie
                val movieInfo = viewModel.movieInfo
                val movieInfoFailed = viewModel.movieInfoFailed
                val streamIcon = selected?.streamIcon
                val iterator = viewModel.vodCategories.iterator()
                var next: Any? = null
                // Linear search for the first category whose id equals the selected movie's
                // categoryId; categoryName stays null when nothing matches.
                while (true) {
                    if (!iterator.hasNext()) {
                        next = null
                        break
                    } else {
                        next = iterator.next()
                        if ((next as Category).categoryId == selected?.categoryId) {
                            break
                        }
                    }
                }
                val category = next as Category?
                val categoryName = category?.categoryName
                val progress = if (selected != null) viewModel.vodProgressFor(selected.streamId) else null
                // Uses the first watch-history entry whose url equals movieUrl exactly, so any
                // difference in host or extension yields no resume position.
                val resumePosition = if (movieUrl != null) (watchHistory.value as List<WatchHistoryItem>).firstOrNull { it.url == movieUrl }?.positionMs else null
                val related = ArrayList<Any?>()
                // Keeps every VOD stream except the selected one, and all streams when nothing is
                // selected. Each element must be a Movie or the cast throws.
                for (element in viewModel.vodStreams as List<*>) {
                    val other = element as Movie
                    if (selected == null || other.streamId != selected.streamId) {
                        related.add(element)
                    }
                }
                composer.startReplaceableGroup(-1633490746)
                // Also keyed on the selected movie, so the action is rebuilt for each new
                // selection.
                val movieActionInvalid = composer.changed(selected) or composer.changedInstance(viewModel)
                var movieActionRemembered = composer.rememberedValue()
                if (movieActionInvalid || movieActionRemembered == Composer.Empty) {
                    movieActionRemembered = WindowsCLambda14(selected, 1, viewModel)
                    composer.updateRememberedValue(movieActionRemembered)
                }
                val onMovieAction = movieActionRemembered as () -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1633490746)
                // Keyed on onPlay because the play action wraps it, so a rebuilt onPlay produces a
                // new wrapper.
                val playActionInvalid = composer.changedInstance(viewModel) or composer.changed(onPlay)
                var playActionRemembered = composer.rememberedValue()
                if (playActionInvalid || playActionRemembered == Composer.Empty) {
                    playActionRemembered = WindowsCLambda14(viewModel, 2, onPlay)
                    composer.updateRememberedValue(playActionRemembered)
                }
                val onPlayAction = playActionRemembered as () -> Unit
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1633490746)
                val relatedClickInvalid = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                var relatedClickRemembered = composer.rememberedValue()
                if (relatedClickInvalid || relatedClickRemembered == Composer.Empty) {
                    relatedClickRemembered = MainActivityLambda62(viewModel, navController, 11)
                    composer.updateRememberedValue(relatedClickRemembered)
                }
                val onRelatedClick = relatedClickRemembered as Function1<Any?, Unit>
                composer.endReplaceableGroup()
                MovieDetailC(movieInfo, movieInfoFailed, streamIcon, categoryName, progress, resumePosition, isFavorite, related, onMovieAction, onPlay, onPlayAction, onRelatedClick, composer, 0)
                // Closes the group opened before movieData was read.
                composer.endReplaceableGroup()
                return unit
            }
            else -> {
                val composer = p3 as ComposerImpl
                // Both flows are collected here so the lambda receives State objects and reads
                // them inside its own scope.
                val favoriteSeries = Updater.collectAsState(viewModel.favoriteSeries, composer)
                val activePlaylistId = Updater.collectAsState(viewModel.activePlaylistId, composer)
                composer.startReplaceableGroup(-916302310)
                TvScaled720(ThreadMap_jvmKt.composableLambda(composer, 991436286, WindowsCLambda8(viewModel, navController, activePlaylistId, watchHistory, favoriteSeries, 1)), composer, 6)
                composer.endReplaceableGroup()
                return unit
            }
        }
    }
}
