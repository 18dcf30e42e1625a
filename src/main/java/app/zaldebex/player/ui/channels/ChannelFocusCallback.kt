package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Callback that moves the channel cursor to [index] and stores the requester
 * only when the row newly gains focus; repeated focused callbacks leave the
 * cursor alone.
 */
private class ChannelFocusCallback(
    private val index: Int,
    private val requester: FocusRequester,
    private val wasFocused: MutableState<Boolean>,
    private val cursor: MutableIntState,
    private val focusRequesterState: MutableState<FocusRequester?>
) : (Boolean) -> Unit {
    override fun invoke(isFocused: Boolean) {
        // Only a false-to-true change moves the cursor; otherwise repeated focused calls would
        // keep pulling the cursor back to this row.
        if (isFocused && !wasFocused.value) {
            cursor.intValue = index
            focusRequesterState.value = requester
        }
        // Set on every call, so losing focus lets a later refocus count as a new gain.
        wasFocused.value = isFocused
    }
}
