package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState

class TvMediaBrowserSortAction(
    private val classId: Int,
    private val sortCursor: MutableIntState,
    private val onSortModeChange: (Nothing) -> Unit,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The cast lets one class serve both callback shapes. Branch 1 indexes SortOptions
        // directly, so the cursor must lie in 0 until SortOptions.size.
        val callback = onSortModeChange as (Any?) -> Unit
        when (classId) {
            // Reports the raw cursor position.
            0 -> callback(sortCursor.intValue)
            // Reports the sort mode under the cursor.
            else -> callback(SortOptions[sortCursor.intValue].first)
        }
    }
}
