/*
 * Handles key presses for the channel list of the TV live browser by moving a shared cursor index
 * and handing focus to neighbouring panes. ConfirmLatch gets each event first, and only events it
 * does not consume reach the key-down checks, which map page, channel and D-pad keys. Returning
 * true consumes the event.
 */
package app.zaldebex.player.ui.channels

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch

private class TvLiveBrowserKeyHandler(
    private val channelsLatch: ConfirmLatch,
    private val streams: List<LiveStream>,
    private val actionsFocusRequester: FocusRequester,
    private val groupsFocusRequester: FocusRequester,
    private val isCompactLayout: Boolean,
    private val channel: LiveStream?,
    private val detailsFocusRequester: FocusRequester,
    private val onToggleFavorite: (LiveStream?) -> Unit,
    private val onChannelSettled: (LiveStream?) -> Unit,
    private val onOpenChannel: (LiveStream?) -> Unit,
    private val isOpening: MutableState<Boolean>,
    private val settledId: MutableState<Int?>,
    private val channelCursor: MutableIntState,
) {
    operator fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // When the latch consumes the event, its first action toggles the favourite, and its
        // second marks the channel settled before opening it.
        if (channelsLatch.handle(nativeEvent, { onToggleFavorite(channel) }) {
            onChannelSettled(channel)
            onOpenChannel(channel)
        }) {
            return true
        }
        // Key-up and other non-down actions that the latch did not take are passed on as
        // unhandled.
        if (nativeEvent.action != AndroidKeyEvent.ACTION_DOWN) return false
        val lastIndex = streams.lastIndex
        // Page and channel keys move the cursor by eight channels at a time.
        return when (nativeEvent.keyCode) {
            AndroidKeyEvent.KEYCODE_PAGE_UP, AndroidKeyEvent.KEYCODE_CHANNEL_UP -> {
                // The lastIndex check skips empty lists. With the cursor at 5, page up gives 0
                // rather than -3.
                if (lastIndex >= 0) channelCursor.intValue = (channelCursor.intValue - 8).coerceAtLeast(0)
                true
            }

            AndroidKeyEvent.KEYCODE_PAGE_DOWN, AndroidKeyEvent.KEYCODE_CHANNEL_DOWN -> {
                // With lastIndex 14 and the cursor at 10, page down stops at 14 instead of 18.
                if (lastIndex >= 0) channelCursor.intValue = (channelCursor.intValue + 8).coerceAtMost(lastIndex)
                true
            }

            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                if (channelCursor.intValue > 0) channelCursor.intValue = channelCursor.intValue - 1
                true
            }

            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                if (channelCursor.intValue < lastIndex) {
                    channelCursor.intValue = channelCursor.intValue + 1
                } else if (nativeEvent.repeatCount == 0) {
                    actionsFocusRequester.requestFocusSafely()
                }
                true
            }

            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                if (nativeEvent.repeatCount == 0) groupsFocusRequester.requestFocusSafely()
                true
            }

            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Right moves focus to the details pane only in the wide layout, only when a
                // channel exists and only on a fresh press; otherwise the key is still consumed.
                if (nativeEvent.repeatCount == 0 && !isCompactLayout && channel != null) {
                    detailsFocusRequester.requestFocusSafely()
                }
                true
            }

            else -> false
        }
    }
}
