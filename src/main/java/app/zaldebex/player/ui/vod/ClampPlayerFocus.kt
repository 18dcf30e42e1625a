package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState

/** Keeps the player screen's focus index inside the list: out-of-range
 *  values reset to 0, and an empty list sets it to -1. */
suspend internal fun clampPlayerFocus(visibleMovies: List<*>, focusedIndex: MutableIntState) {
    val count = visibleMovies.size
    // No index is valid in an empty list, so -1 is stored; index 5 with 3 items becomes 0.
    val next = if (count == 0) -1 else if (focusedIndex.intValue in 0..<count) focusedIndex.intValue else 0
    focusedIndex.intValue = next
}
