/*
 * Maps raw key events on the channel grid to actions on the current channel: the info overlay,
 * focus moving to the groups, guide, catchup and favorite callbacks, and a typed number. Returning
 * true consumes the event.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely

/**
 * Key event handler for the channel grid.
 */
internal class ChannelKeyHandler(
    private val groupsFocusRequester: FocusRequester,
    private val channel: LiveStream?,
    private val onGuide: (LiveStream) -> Unit,
    private val onCatchup: (LiveStream) -> Unit,
    private val onToggleFavorite: (LiveStream) -> Unit,
    private val showInfo: MutableState<Boolean>,
    private val typedNumber: MutableState<String>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKey = keyEvent.nativeKeyEvent
        // INFO shows the overlay on key up.
        if (nativeKey.keyCode == 165) {
            // Both actions of this key are consumed, but only key up shows the overlay.
            if (nativeKey.action == 1) showInfo.value = true
            return true
        }
        // Only the first press counts here; held-key repeats fall through unconsumed.
        if (nativeKey.action != 0 || nativeKey.repeatCount != 0) return false
        val current = channel
        when (nativeKey.keyCode) {
            183 -> {
                groupsFocusRequester.requestFocusSafely()
            }
            184 -> if (current != null) onGuide(current)
            // A null tvArchive counts as 0, so catchup needs a positive value.
            185 -> if (current != null && (current.tvArchive ?: 0) > 0) onCatchup(current)
            186 -> if (current != null) onToggleFavorite(current)
            else -> {
                // Digit keys 7-16 map to chars 0-9
                if (nativeKey.keyCode in 7..16) {
                    val digit = ('0' + (nativeKey.keyCode - 7))
                    // Only the last three digits are kept: typing 1, 2, 3, 4 leaves "234".
                    val next = (typedNumber.value + digit).takeLast(3)
                    typedNumber.value = next
                } else return false
            }
        }
        // Handled codes are consumed even when no channel is set.
        return true
    }
}
