package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.vod.keepVisible

/**
 * Keeps the category cursor visible in the category list while channels are shown.
 */
internal suspend fun tvCatchupCategoryScrollOn(
    availableCategories: List<Category>,
    categoryListState: LazyListState,
    showingChannels: State<Boolean>,
    categoryCursor: MutableIntState,
) {
    // The isNotEmpty check is needed because coerceIn(0, -1) throws on an empty list. Clamping
    // keeps a stale cursor in range, e.g. cursor 9 with 4 categories scrolls to 3.
    if (showingChannels.value && availableCategories.isNotEmpty()) {
        keepVisible(
            categoryCursor.intValue.coerceIn(0, availableCategories.size - 1),
            categoryListState,
        )
    }
}

/**
 * Keeps the category cursor visible in the category list while channels are not shown.
 */
internal suspend fun tvCatchupCategoryScrollOff(
    availableCategories: List<Category>,
    categoryListState: LazyListState,
    showingChannels: State<Boolean>,
    categoryCursor: MutableIntState,
) {
    // Same clamp as tvCatchupCategoryScrollOn, for the opposite showingChannels state.
    if (!showingChannels.value && availableCategories.isNotEmpty()) {
        keepVisible(
            categoryCursor.intValue.coerceIn(0, availableCategories.size - 1),
            categoryListState,
        )
    }
}
