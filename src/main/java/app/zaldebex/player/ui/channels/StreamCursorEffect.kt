package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.LiveStream

import kotlinx.coroutines.CoroutineScope

/**
 * Positions the channel cursor for the current stream list.
 * When the active group differs from the positioned one: jump to the selected channel.
 * Otherwise: preserve the cursor (clamped to the valid range).
 */
internal class StreamCursorEffect(
    private val streams: List<LiveStream>,
    private val activeGroupId: String,
    private val positionedGroup: MutableState<String?>,
    private val initialSelectedChannelId: Int?,
    private val channelCursor: MutableIntState,
    private val classId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With an empty list, the clamp below would get a range of 0 to -1 and throw.
        if (streams.isEmpty()) return
        // The group is recorded before positioning, so later list updates for the same group keep
        // the cursor instead of jumping again.
        if (positionedGroup.value != activeGroupId) {
            // New group: jump to the selected channel, or the first one
            positionedGroup.value = activeGroupId
            // A selected id that is not in this list also gives -1, so the cursor falls back to
            // row 0.
            val selectedIndex = if (initialSelectedChannelId == null) -1
                else streams.indexOfFirst { it.streamId == initialSelectedChannelId }
            setCursor(if (selectedIndex >= 0) selectedIndex else 0)
        } else {
            // Same group: preserve cursor, clamp to valid range
            setCursor(channelCursor.intValue.coerceIn(0, streams.size - 1))
        }
    }

    // 0: live screen cursor, otherwise: browser cursor
    private fun setCursor(value: Int) {
        when (classId) {
            0 -> channelCursor.intValue = value
            else -> channelCursor.intValue = value
        }
    }
}
