/*
 * If the search-closed counter is positive, clears any non-blank query, waits one frame, then
 * requests focus on the rail; otherwise it does nothing.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusRailAfterFrameWithConfirmKeys(
    searchClosed: MutableIntState,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    railFocusRequester: FocusRequester,
) {
        // A counter of zero or below skips everything, including the query reset.
        if (searchClosed.intValue <= 0) return

        if (searchQuery.isNotBlank()) onSearchQueryChange("")

        withFrameNanos { }

        railFocusRequester.requestFocusSafely()
    }
