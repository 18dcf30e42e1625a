/*
 * Routes Compose key events for the channel details buttons. The confirm latch sees each event
 * first, with a callback that dispatches on the shared detailCursor. Otherwise, key-down D-pad
 * presses move that cursor among 0, 1 and 2, or send focus to the channel list or the action row.
 * Opening passes the isOpening and settledId states to tvLiveCOpen.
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
 * D-pad + confirm navigation for the channel details buttons.
 * Cursor 0 opens the channel, 1 toggles the favourite, 2 runs catch-up.
 * ← / → switch between the first two buttons (← from the first one focuses the
 * channel list), ↓ goes to catch-up when available or else focuses the actions,
 * ↑ returns from catch-up to the first button.
 */
internal class TvLiveBrowserDetailsKeyHandler(
    private val detailsLatch: ConfirmLatch,
    private val channelsFocusRequester: FocusRequester,
    private val catchupAvailable: Boolean,
    private val actionsFocusRequester: FocusRequester,
    private val channel: LiveStream?,
    private val onToggleFavorite: (LiveStream) -> Unit,
    private val detailCursor: MutableIntState,
    private val onChannelSettled: (LiveStream) -> Unit,
    private val onOpenChannel: (LiveStream) -> Unit,
    private val isOpening: MutableState<Boolean>,
    private val settledId: MutableState<Int?>,
    private val groups: List<String>,
    private val groupsFocusRequester: FocusRequester,
    private val onGuide: (LiveStream) -> Unit,
    private val onCatchup: (LiveStream) -> Unit,
    private val showInfo: MutableState<Boolean>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val nativeKey = event.nativeKeyEvent
        // Any cursor value other than 0 or 1 takes the else branch, so cursor 2 runs the
        // "Rattrapage" action through runAction, which is handed the possibly null channel.
        if (detailsLatch.handle(nativeKey, null) {
                when (detailCursor.intValue) {
                    0 -> if (channel != null) tvLiveCOpen(onChannelSettled, onOpenChannel, isOpening, settledId, channel)
                    1 -> if (channel != null) onToggleFavorite(channel)
                    else -> runAction(showInfo, groupsFocusRequester, channel, "Rattrapage", groups, onGuide, onCatchup, onToggleFavorite)
                }
            }) return true
        if (nativeKey.action != KeyEvent.ACTION_DOWN) return false
        return when (nativeKey.keyCode) {
            // ← from button 1 moves to button 0. From button 0 or 2 it leaves the details, but
            // only on the first press, so a held key does not keep refocusing the list.
            KeyEvent.KEYCODE_DPAD_LEFT -> { if (detailCursor.intValue == 1) detailCursor.intValue = 0 else if (nativeKey.repeatCount == 0) channelsFocusRequester.requestFocusSafely(); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (detailCursor.intValue == 0) detailCursor.intValue = 1
                true
            }
            KeyEvent.KEYCODE_DPAD_UP -> { if (detailCursor.intValue == 2) detailCursor.intValue = 0; true }
            // ↓ from button 0 or 1 jumps to button 2 only when catchupAvailable. From button 2, or
            // when there is no catch-up, the first press moves focus to the actions row.
            KeyEvent.KEYCODE_DPAD_DOWN -> { if (detailCursor.intValue < 2 && catchupAvailable) detailCursor.intValue = 2 else if (nativeKey.repeatCount == 0) actionsFocusRequester.requestFocusSafely(); true }
            else -> false
        }
    }
}
