/*
 * Shows one shelf card whose selection comes from the shared focusedIndex state. The card is
 * selected when that state holds this slot's index, gaining focus writes the index into the state,
 * and a click passes the index to onItemClick.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Content of a single shelf row entry: the card at [index], selected when it holds the focus. */
class ShelfItemSlot(
    val item: ShelfItem,
    val index: Int,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
    val tertiaryFlag: Boolean,
    val cardSize: Dp,
    val onItemClick: (Int) -> Unit,
    val focusedIndex: MutableState<Int>,
) {

    @Composable
    fun Content() {
        val selected = index == focusedIndex.value
        // Losing focus leaves the state untouched, so the card stays selected until another slot
        // takes focus.
        val onFocusChanged = remember(index) {
            { focused: Boolean -> if (focused) focusedIndex.value = index }
        }
        val onClick = remember(onItemClick, index) {
            { onItemClick(index) }
        }
        ShelfCard(
            item, selected, primaryFlag, secondaryFlag, tertiaryFlag, null, cardSize, onFocusChanged, onClick
        )
    }
}
