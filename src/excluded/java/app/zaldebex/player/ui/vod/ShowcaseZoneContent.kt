/*
 * Draws one card row of the showcase as a focusable zone. On each composition it derives card
 * sizes from count and style, builds remembered action and key handlers, and hands them to tvZone
 * together with the focus requester and latch. Inside, an empty items list shows either a notice
 * or a spinner. Otherwise a LazyRow is filled by ShowcaseItemsBuilder and scrolled through
 * lastItemsState, which is passed in from outside, so the scroll position lives outside this
 * object.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.util.ListenerSet

import app.zaldebex.player.ui.WindowsCKtLambda14
import app.zaldebex.player.ui.main.TvC

/** Row zone of the showcase: a strip of cards, a spinner while loading, or a notice for an empty group. */
internal class ShowcaseZoneContent(
    private val count: Int,
    private val style: ListenerSet<*>,
    private val focusRequester: FocusRequester,
    private val latch: ConfirmLatch,
    private val zoneFocus: (ShowZone) -> (Boolean) -> Unit,
    private val target: Any,
    private val onOpen: (Any?) -> Unit,
    private val row: Int,
    private val rowIndex: (Int) -> Unit,
    private val items: List<Any?>,
    private val zoneOrder: List<Any?>,
    private val gridStartFr: FocusRequester,
    private val chipsRequester: FocusRequester,
    private val entryRequester: FocusRequester,
    private val loading: Boolean,
    private val chips: List<Any?>,
    private val lastItemsState: LazyListState,
    private val lastFocusSignature: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(topPadding: Dp) {
        // Width that lets `count` cards with 12 dp gaps fill 1200 dp.
        val cardWidth = (1200f - (count - 1) * 12f) / count
        // Cards are 158 dp tall when style.released is true and 190 dp otherwise.
        val cardHeight = if (style.released) 158f else 190f
        // The extra 8 dp covers the 4 dp of vertical content padding above and below the cards in
        // the LazyRow.
        val zoneModifier = Modifier
            .padding(top = topPadding)
            .fillMaxWidth(1f)
            .height((8f + cardHeight).dp)
        val onFocusChanged = zoneFocus(ShowZone.ROW)
        // Both handlers are WindowsCKtLambda14 instances, told apart by the codes 14 and 15. Each
        // is rebuilt only when target or its second argument changes.
        val primaryAction = remember(target, style) { WindowsCKtLambda14(target, 14, style) }
        val openAction = remember(target, onOpen) { WindowsCKtLambda14(target, 15, onOpen) }
        // The key handler is rebuilt only when one of the listed keys changes. It receives the
        // chips, entry, grid-start and own focus requesters along with the row data.
        val onKey = remember(row, rowIndex, items, zoneOrder, gridStartFr) {
            ShowcaseRowKeys(
                row,
                rowIndex,
                items,
                zoneOrder,
                chipsRequester,
                entryRequester,
                gridStartFr,
                focusRequester
            )
        }
        Box(zoneModifier.tvZone(focusRequester, latch, onFocusChanged, primaryAction, openAction, onKey)) {
            if (items.isEmpty()) {
                // The notice appears only when loading has finished and chips exist. In every
                // other case the spinner shows; for example, loading false with an empty chips
                // list still gives the spinner.
                if (!loading && chips.isNotEmpty()) {
                    Text(
                        "Aucun titre dans ce groupe",
                        Modifier.align(Alignment.Center),
                        color = TvC.Muted,
                        fontSize = 15.sp
                    )
                } else {
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = TvC.Cyan)
                }
            } else {
                // The builder is cached per set of items, sizes and callbacks, so the LazyRow
                // receives the same content object across recompositions while these stay
                // unchanged.
                val content = remember(items, style, row, cardWidth, cardHeight, rowIndex, onOpen) {
                    ShowcaseItemsBuilder(items, style, row, cardWidth, cardHeight, rowIndex, onOpen, lastFocusSignature)
                }
                // The 12 dp spacing must stay equal to the gap used in the cardWidth formula, or
                // count cards no longer add up to the width that formula assumes.
                LazyRow(
                    Modifier.padding(horizontal = 40.dp).clipToBounds(),
                    state = lastItemsState,
                    contentPadding = PaddingValues(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    content = content
                )
            }
        }
    }
}
