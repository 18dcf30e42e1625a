/*
 * Supplies the content of a showcase row's LazyRow: one lazy item for each entry of items. Each
 * item is drawn by a composable lambda built from the row's captured state.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.media3.common.util.ListenerSet

/** Fills the row's LazyRow with one card per item. */
internal class ShowcaseItemsBuilder(
    private val items: List<Any?>,
    private val style: ListenerSet<*>,
    private val row: Int,
    private val cardWidth: Float,
    private val cardHeight: Float,
    private val rowIndex: (Int) -> Unit,
    private val onOpen: (Any?) -> Unit,
    private val lastFocusSignature: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        val itemCount = items.size
        // The per-index card lambda captures every constructor value, so each card can read its
        // item, its sizes, its row and the callbacks. It is wrapped below as a tracked composable
        // lambda under a fixed key.
        val itemContent = TvShowcaseBrowserKtLambda24(items, style, row, cardWidth, cardHeight, rowIndex, onOpen, lastFocusSignature)
        @Suppress("UNCHECKED_CAST")
        lazyRow.items(
            itemCount,
            itemContent = composableLambdaInstance(310239772, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
