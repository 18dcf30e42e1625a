/*
 * Serves as lazy-row content: in list order, it wraps each item with its position and the shared
 * flags, size, click handler and focus state in a ShelfItemSlot. It then adds each slot as one
 * lazy item, so all cards in the row share one focusedIndex.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/** Adds one card slot per shelf item to a lazy row. */
class ShelfRowItems(
    val items: ArrayList<ShelfItem>,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
    val tertiaryFlag: Boolean,
    val cardSize: Dp,
    val onItemClick: (Int) -> Unit,
    val focusedIndex: MutableState<Int>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        items.forEachIndexed { index, shelfItem ->
            val slot = ShelfItemSlot(
                shelfItem, index, primaryFlag, secondaryFlag, tertiaryFlag, cardSize, onItemClick, focusedIndex
            )
            scope.item { slot.Content() }
        }
    }
}
