/*
 * Focus listener that mirrors focus into a boolean state and calls onFirstFocus whenever the new
 * state is focused.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class PlayerScreenKtLambda76(
    val onFirstFocus: Function0<Unit>,
    val focused: MutableState<Boolean>,
    val classId: Int
) : Function1<FocusState, Unit> {

    override fun invoke(state: FocusState) {
        when (classId) {
            0 -> {
                // The state is written on every event, so losing focus sets it back to false;
                // onFirstFocus runs on each event that reports focus, not only the first.
                focused.value = state.isFocused
                if (state.isFocused) {
                    onFirstFocus()
                }
            }
            1 -> {
                focused.value = state.isFocused
                if (state.isFocused) {
                    onFirstFocus()
                }
            }
            2 -> {
                focused.value = state.isFocused
                if (state.isFocused) {
                    onFirstFocus()
                }
            }
            else -> {
                focused.value = state.isFocused
                if (state.isFocused) {
                    onFirstFocus()
                }
            }
        }
    }
}
