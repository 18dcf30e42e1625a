/*
 * Moves an out-of-range focus index back to 0; with three items, index 5 becomes 0, and an empty
 * list also gives 0.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState

suspend internal fun clampSeriesFocus(visibleMovies: List<*>, focusedIndex: MutableIntState) {
    val count = visibleMovies.size
    if (focusedIndex.intValue !in 0..<count) focusedIndex.intValue = 0
}
