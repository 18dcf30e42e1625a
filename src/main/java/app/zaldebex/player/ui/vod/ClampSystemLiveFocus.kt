package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState

/** Keeps the system Live screen's focus index inside the list: out-of-range
 *  values reset to 0, and an empty list sets it to -1. */
suspend internal fun clampSystemLiveFocus(visibleMovies: List<*>, focusedIndex: MutableIntState) {
    val count = visibleMovies.size
    // Example: index 4 with 4 items is out of range and becomes 0, while index 2 stays.
    val next = if (count == 0) -1 else if (focusedIndex.intValue in 0..<count) focusedIndex.intValue else 0
    focusedIndex.intValue = next
}
