/*
 * Only when the search-closed counter is above zero does this clear a non-blank query, suspend
 * until the next frame, and then move focus to the rail.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.ui.requestFocusSafely
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusRailAfterFrame(
    searchClosed: MutableIntState,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    railFocusRequester: FocusRequester,
) {
        if (searchClosed.intValue <= 0) return

        if (searchQuery.isNotBlank()) onSearchQueryChange("")

        // The empty callback only suspends until the next frame, so the focus request comes after
        // the query change has had a frame to apply.
        withFrameNanos { }

        railFocusRequester.requestFocusSafely()
    }
