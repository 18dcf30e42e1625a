package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.Category

/**
 * Selects the category at [index] and opens it.
 */
private class TvCatchupCategorySelect(
    private val index: Int,
    private val category: Category,
    private val indexState: MutableIntState,
    private val items: List<*>,
    private val openedState: MutableState<Any?>,
    private val season: Int?,
    private val seasonState: MutableIntState,
    private val episodeState: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        indexState.intValue = index
        // The clicked index becomes the selection before openCategory runs with the list, season
        // and episode state.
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
