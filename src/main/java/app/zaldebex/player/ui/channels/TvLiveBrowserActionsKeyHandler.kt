/*
 * Turns Compose key events for the live channel action row into cursor moves and action
 * activations, returning true when the event is consumed. The confirm latch sees every event
 * first, with a callback that activates the action under the shared actionCursor. Only if the
 * latch declines do key-down D-pad presses move the cursor or send focus to the channel list.
 */
package app.zaldebex.player.ui.channels

import android.view.KeyEvent

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * D-pad + confirm navigation for the action row: ← / → move the cursor,
 * ↑ returns focus to the channel list, ↓ is consumed.
 */
internal class TvLiveBrowserActionsKeyHandler(
    private val actionsLatch: ConfirmLatch,
    private val actions: List<ChannelAction?>,
    private val channelsFocusRequester: FocusRequester,
    private val actionCursor: MutableIntState,
    private val groups: List<String>,
    private val groupsFocusRequester: FocusRequester,
    private val channel: LiveStream?,
    private val onGuide: (LiveStream) -> Unit,
    private val onCatchup: (LiveStream) -> Unit,
    private val onToggleFavorite: (LiveStream) -> Unit,
    private val showInfo: MutableState<Boolean>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val nativeKey = event.nativeKeyEvent
        // The callback reads actionCursor only when the latch runs it, so it activates whatever
        // action the cursor points to at that moment.
        if (actionsLatch.handle(nativeKey, null) { activateDetailAction(actions, actionCursor.intValue, groups, groupsFocusRequester, channel, onGuide, onCatchup, onToggleFavorite, showInfo) }) return true
        if (nativeKey.action != KeyEvent.ACTION_DOWN) return false
        return when (nativeKey.keyCode) {
            // The cursor stays within 0..actions.lastIndex: with three actions, → at index 2
            // leaves it at 2, but the press is still consumed.
            KeyEvent.KEYCODE_DPAD_LEFT -> { if (actionCursor.intValue > 0) actionCursor.intValue--; true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> { if (actionCursor.intValue < actions.lastIndex) actionCursor.intValue++; true }
            // Only the first press moves focus, so holding ↑ does not keep re-requesting it.
            KeyEvent.KEYCODE_DPAD_UP -> { if (nativeKey.repeatCount == 0) channelsFocusRequester.requestFocusSafely(); true }
            KeyEvent.KEYCODE_DPAD_DOWN -> true
            else -> false
        }
    }
}
