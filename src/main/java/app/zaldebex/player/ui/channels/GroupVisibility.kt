package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.ShowZone
import app.zaldebex.player.ui.vod.keepVisible

/** Keep the focused group row visible while the groups pane has focus, else the active one. */
internal suspend fun keepGroupVisibleWhenFocused(
    groups: List<Any?>,
    groupState: LazyListState,
    activeGroupIndex: Int,
    groupsFocused: MutableState<Boolean>,
    groupCursor: MutableIntState,
) {
    // An empty list would give coerceIn(0, -1), which throws, and there is no row to show anyway.
    if (groups.isEmpty()) return
    // Clamps a stale cursor to the list. For example, cursor 7 with 5 groups shows row 4.
    val focusedRow = if (groupsFocused.value) groupCursor.intValue.coerceIn(0, groups.size - 1)
                     else activeGroupIndex
    keepVisible(focusedRow, groupState)
}

/** Keep the focused group row visible while the groups pane has focus, else leave the list. */
internal suspend fun keepGroupVisibleOnFocusOnly(
    groups: List<Any?>,
    groupState: LazyListState,
    groupsFocused: MutableState<Boolean>,
    groupCursor: MutableIntState,
) {
    // Without focus the scroll position is left alone, and the size check keeps coerceIn's range
    // valid.
    if (groupsFocused.value && groups.isNotEmpty())
        keepVisible(groupCursor.intValue.coerceIn(0, groups.size - 1), groupState)
}

/** Keep the focused group row visible in chips zone, else the active one. */
internal suspend fun keepGroupVisibleForChips(
    groups: List<Any?>,
    groupState: LazyListState,
    activeGroupIndex: Int,
    zone: MutableState<ShowZone>,
    groupCursor: MutableIntState,
) {
    if (groups.isEmpty()) return
    val focusedRow = if (zone.value == ShowZone.CHIPS) groupCursor.intValue.coerceIn(0, groups.size - 1)
                     else activeGroupIndex
    keepVisible(focusedRow, groupState)
}

/** Resolve a single stream from a live-category catalogue by stream id. */
internal suspend fun loadGroupStreamForId(
    repository: XtreamRepository,
    model: MainViewModel,
    categoryId: String,
    streamId: Int,
): LiveStream? = runCatching {
    // Any failure of the fetch gives null, the same as no stream with that id.
    repository.getStreams(model.username, model.password, categoryId)
        .firstOrNull { it.streamId == streamId }
}.getOrNull()
