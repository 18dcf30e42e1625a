/*
 * Chooses how a lazy list fills its entries from an integer kind. Both branches emit items.size
 * entries and share the same focusRequester, onSelect and selectedIndex state.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.MainActivityLambda37
import app.zaldebex.player.ui.AppNoticeLambda0

// Fills a lazy list with one entry per item. Kind 0 is the continue-watching dialog list;
// any other kind uses the MainActivity item content.
internal class MainMenuScreenLambda12(
    private val kind: Int,
    private val items: List<BrowseItem?>,
    private val focusRequester: FocusRequester,
    private val onSelect: (ContentId?) -> Unit,
    private val selectedIndex: MutableIntState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                // Each key is built from the index and the item at that index.
                val keyOf = AppNoticeLambda0(9)
                // contentType is null for every entry, so all entries share one content type.
                scope.items(
                    count = items.size,
                    key = { keyOf(it, items[it]) },
                    contentType = { null },
                    itemContent = ContinueWatchingItems(items, focusRequester, onSelect, selectedIndex)
                )
            }
            else -> {
                // No key is given here, so entries are identified by their position in the list.
                scope.items(
                    count = items.size,
                    itemContent = MainActivityLambda37(items, focusRequester, onSelect, selectedIndex, 3)
                )
            }
        }
    }
}
