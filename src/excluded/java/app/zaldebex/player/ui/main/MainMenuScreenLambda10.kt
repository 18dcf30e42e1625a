/*
 * Decides the card width and padding for one horizontal shelf from the space its
 * BoxWithConstraints gives it. It then builds a LazyRow whose item content comes from a remembered
 * MainMenuScreenLambda16. The shared itemsState is handed on to that content.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Content of the BoxWithConstraints that lays out a shelf as a horizontal lazy row.
internal class MainMenuScreenLambda10(
    private val isWide: Boolean,
    private val minCardWidth: Float,
    private val spacing: Float,
    private val showPadding: Boolean,
    private val items: ArrayList<BrowseItem?>,
    private val showTitles: Boolean,
    private val showBadges: Boolean,
    private val onItemClick: (ContentId?) -> Unit,
    private val itemsState: MutableState<BrowseItem?>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(BoxWithConstraints: BoxWithConstraintsScope) {
        // In wide mode, fit as many whole cards as the width allows (at least one) and stretch them to fill it.
        val cardWidth: Dp? = if (isWide) {
            // In dp, since maxWidth.value is the Dp's raw number.
            val availableWidth = BoxWithConstraints.maxWidth.value
            val adjustedSpacing = spacing
            // Counts how many cards of minCardWidth fit, with one spacing gap between each pair.
            // Adding one spacing to the width covers the missing gap after the last card. Example:
            // width 400, spacing 8, min 120 gives 408 / 128 = 3.19.
            val columnsTemp = (availableWidth + adjustedSpacing) / (minCardWidth + adjustedSpacing)
            // Rounds to the nearest whole number, so 3.19 becomes 3 but 3.6 would become 4.
            val columns = columnsTemp.roundToInt().coerceAtLeast(1)
            // Divides the width left after the gaps among the columns. Example: (400 - 8 * 2) / 3
            // = 128 dp per card.
            val cardWidthValue = (availableWidth - (adjustedSpacing * (columns - 1))) / columns
            cardWidthValue.dp
        } else null
        val listState = rememberLazyListState()
        val fling = wholeCardFling(listState, isWide)
        // Wide mode uses no horizontal padding, so the computed card widths plus gaps span exactly
        // maxWidth.
        val hPad = if (isWide) 0f else 24f
        val vPad = if (showPadding) 4f else 0f
        val padding = PaddingValues(horizontal = hPad.dp, vertical = vPad.dp)
        // The slot is rebuilt only when one of these keys changes. itemsState is not a key and is
        // read through the same state object each time.
        val itemsSlot = remember(items, showTitles, showPadding, showBadges, cardWidth, onItemClick) {
            MainMenuScreenLambda16(items, showTitles, showPadding, showBadges, cardWidth, onItemClick, itemsState)
        }
        LazyRow(
            state = listState,
            contentPadding = padding,
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            flingBehavior = fling,
            content = itemsSlot
        )
    }
}
