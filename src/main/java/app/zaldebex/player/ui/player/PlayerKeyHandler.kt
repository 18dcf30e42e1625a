/*
 * For live playback only, consumes the last-channel key and opens the recall view on its first
 * press.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import android.view.KeyEvent as NativeKeyEvent

class PlayerKeyHandler(
    private val showRecall: MutableState<Boolean>,
    private val isLive: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val key = event.nativeKeyEvent
        if (!isLive || key.keyCode != NativeKeyEvent.KEYCODE_LAST_CHANNEL) return false
        // Key-up and auto-repeat events are also consumed, but they do not reopen recall.
        if (key.action == NativeKeyEvent.ACTION_DOWN && key.repeatCount == 0) {
            showRecall.value = true
        }
        return true
    }
}
