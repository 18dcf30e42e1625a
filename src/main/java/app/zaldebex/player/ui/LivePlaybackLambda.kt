/*
 * Keeps the current live channel visible in a lazy list, scrolling only when it falls outside the
 * visible window.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToLiveChannel(channels: List<Any>, listState: LazyListState, currentIndex: Int, totalItems: Int) {
    if (channels.isEmpty()) return
    val first = listState.firstVisibleItemIndex
    when {
        currentIndex < first -> listState.scrollToItem(currentIndex)
        // With first 0, totalItems 5 and currentIndex 7, this scrolls to 3, so index 7 becomes the
        // last visible row.
        currentIndex >= first + totalItems -> listState.scrollToItem(currentIndex - totalItems + 1)
        listState.firstVisibleItemScrollOffset != 0 -> listState.scrollToItem(first)
    }
}
