/*
 * Renders one continue-watching card per lazy-list index from the captured history list. All cards
 * share focusedIndex: focus writes the index into it, and each card is marked selected when the
 * stored index equals its own. Only the first card gets firstFocusRequester, so focus can be
 * requested on it from outside.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.local.WatchHistoryItem

class ContinueWatchingItemContent(
    private val items: List<WatchHistoryItem>,
    private val firstFocusRequester: FocusRequester,
    private val onResumeClick: (WatchHistoryItem) -> Unit,
    private val focusedIndex: MutableIntState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        ShelfCard(
            item = ShelfItem(
                title = item.title,
                imageUrl = item.imageUrl ?: "",
            ),
            isSelected = focusedIndex.intValue == index,
            poster = true,
            compact = false,
            titleOnImage = true,
            focusRequester = if (index == 0) firstFocusRequester else null,
            onFocusChanged = remember(index) {
                FocusedIndexSetter(
                    index = index,
                    focusedIndex = focusedIndex,
                )
            },
            onClick = remember(onResumeClick, item) { { onResumeClick(item) } },
        )
    }
}
