package app.zaldebex.player.ui.vod

import android.content.Context
import app.zaldebex.player.data.model.Movie

/** Preloads the stream icons of the visible movies. */
@Suppress("unused")
suspend internal fun preloadVisibleMovieIcons(context: Context, visibleMovies: List<Movie>) {
    // Passes one icon per visible movie, in the same order as the list.
    preloadCurrentCategory(context, visibleMovies.map { it.streamIcon })
}
