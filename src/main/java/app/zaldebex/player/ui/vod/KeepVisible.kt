/*
 * Scrolls a LazyListState only as far as needed to show one row, judged from the current layout
 * info.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/** Scrolls [state] just enough that row [index] is fully in view; a row already in view stays put. */
suspend fun keepVisible(index: Int, state: LazyListState) {
    val info = state.layoutInfo
    val item = info.visibleItemsInfo.firstOrNull { it.index == index }
    when {
        item == null -> state.animateScrollToItem(index)
        item.offset < info.viewportStartOffset -> state.animateScrollToItem(index)
        // A row cut off at the bottom is scrolled up by the overflow only. Example: if the
        // viewport ends at 500 and the row sits at offset 460 with size 80, the list scrolls by
        // 40.
        item.offset + item.size > info.viewportEndOffset ->
            state.animateScrollBy((item.offset + item.size - info.viewportEndOffset).toFloat())
    }
}
