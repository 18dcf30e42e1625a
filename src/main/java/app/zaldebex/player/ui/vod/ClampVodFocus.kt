/*
 * Resets the focus index to 0 unless it is a valid index of visibleMovies, which makes an empty
 * list give 0 as well.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import app.zaldebex.player.data.model.Movie

suspend internal fun clampVodFocus(visibleMovies: List<Movie>, focusedIndex: MutableIntState) {
    val count = visibleMovies.size
    if (focusedIndex.intValue !in 0..<count) focusedIndex.intValue = 0
}
