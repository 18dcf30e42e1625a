/*
 * Draws one lazy-list showcase item. It takes the item at the given index and gets its title,
 * subtitle and caption by applying function values read from listeners to that item.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.media3.common.util.ListenerSet

internal class ShowcaseItemContent(
    private val items: List<Any?>,
    private val listeners: ListenerSet<*>,
    private val selectedIndex: Int,
    private val width: Dp,
    private val height: Dp,
    private val onFocus: (Int) -> Unit,
    private val onPlay: (Any?) -> Unit,
    private val activeZone: MutableState<*>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, index: Int) {
        val showcase = items[index]
        // The card is highlighted only when the zone is ROW and index equals selectedIndex; with
        // selectedIndex 2 in another zone, card 2 is focused but not highlighted. Its click lambda
        // is reused until one of its keys changes.
        ShowcaseCard(
            title = (listeners.iterationFinishedHandler as (Any?) -> Any?)(showcase) as String,
            subtitle = (listeners.iterationFinishedEvent as (Any?) -> Any?)(showcase) as String,
            caption = (listeners.listeners as (Any?) -> Any?)(showcase) as String,
            released = listeners.released,
            highlighted = (activeZone.value as ShowZone) == ShowZone.ROW && index == selectedIndex,
            focused = index == selectedIndex,
            width = width,
            height = height,
            onClick = remember(onFocus, index, onPlay, showcase) {
                {
                    // onFocus runs before onPlay, so the index is reported before the item is
                    // handed on.
                    onFocus(index)
                    onPlay(showcase)
                }
            },
        )
    }
}
