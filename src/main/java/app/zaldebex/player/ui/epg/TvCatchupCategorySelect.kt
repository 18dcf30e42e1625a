/*
 * Packs one category click into a no-argument callback that records the clicked index and then
 * opens the category with the list, season and state holders it was built with.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream

/**
 * Selects the category at [index] and opens it.
 */
private class TvCatchupCategorySelect(
    private val index: Int,
    private val category: Category,
    private val indexState: MutableIntState,
    private val items: List<LiveStream>,
    private val openedState: MutableState<String?>,
    private val season: Int?,
    private val seasonState: MutableIntState,
    private val episodeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The index is written before openCategory runs, so the selection state already points at
        // this category when it opens.
        indexState.intValue = index
        openCategory(
            items,
            openedState,
            season,
            seasonState,
            episodeState,
            category
        )
    }
}
