/*
 * Keeps a cursor's channel row in view by reading the cursor's current value and passing an index,
 * with the list state, to keepVisible. keepCursorVisible and keepDayCursorVisible clamp that index
 * to the stream list. The catchup and raw variants pass the value unchanged. All four return at
 * once when the stream list is empty.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.vod.keepVisible

internal suspend fun keepCursorVisible(
    streams: List<LiveStream>,
    channelState: LazyListState,
    channelCursor: MutableIntState,
) {
    // This check must come before coerceIn: an empty list has lastIndex -1, and coerceIn(0, -1)
    // throws IllegalArgumentException.
    if (streams.isEmpty()) return
    // Clamping keeps the index inside the list: with 5 streams, a cursor of 7 becomes 4 and a
    // cursor of -2 becomes 0.
    val idx = channelCursor.intValue.coerceIn(0, streams.lastIndex)
    keepVisible(idx, channelState)
}

/**
 * Same as [keepCursorVisible].
 */
private suspend fun keepDayCursorVisible(
    streams: List<LiveStream>,
    channelState: LazyListState,
    channelCursor: MutableIntState,
) {
    if (streams.isEmpty()) return
    val idx = channelCursor.intValue.coerceIn(0, streams.lastIndex)
    keepVisible(idx, channelState)
}

/**
 * Scrolls to the raw cursor position without clamping.
 */
private suspend fun keepCatchupCursorVisible(
    streams: List<LiveStream>,
    channelState: LazyListState,
    channelCursor: MutableIntState,
) {
    if (streams.isEmpty()) return
    val idx = channelCursor.intValue
    keepVisible(idx, channelState)
}

/**
 * This has the same body as keepCatchupCursorVisible.
 */
private suspend fun keepRawCursorVisible(
    streams: List<LiveStream>,
    channelState: LazyListState,
    channelCursor: MutableIntState,
) {
    if (streams.isEmpty()) return
    val idx = channelCursor.intValue
    keepVisible(idx, channelState)
}
