package app.zaldebex.player.ui.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * Inputs for one search result row: the title, card count, gap between cards, card height, focus
 * requester, list scroll state, the card content (index, focused) and the open callback (index).
 */
class SearchRowC(
    val title: String,
    val count: Int,
    val gap: Int,
    val cardHeight: Dp,
    val focus: FocusRequester,
    val lState: LazyListState,
    val content: @Composable (Int, Boolean) -> Unit,
    val onClick: (Int) -> Unit,
)

/** A film or series found: its card texts and the id that opens it. */
class SearchRowItem(
    val title: String,
    val poster: String?,
    val subtitle: String,
    val id: Int,
)
