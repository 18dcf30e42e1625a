/*
 * Two listeners write Compose MutableState. The focus listener copies the current isFocused flag
 * into its state, so composables reading that state recompose when focus moves.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent

class CategoryShelfFocusKeyListener(
    private val isFocusedState: MutableState<Boolean>,
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isFocusedState.value = focusState.isFocused
    }
}

// Consumes key code 229; its first key-down (no repeat) sets the state to true.
class CategoryShelfKeyListener(
    private val pressedState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        if (nativeKeyEvent.keyCode == 229) {
            // Nothing here sets pressedState back to false, so after the first press it stays true
            // until something else clears it.
            if (nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN && nativeKeyEvent.repeatCount == 0) {
                pressedState.value = true
            }
            // Key-up and repeat events with this code are also consumed, but they leave the state
            // alone. Every other key code returns false and passes on.
            return true
        }
        return false
    }
}
