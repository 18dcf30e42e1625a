package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Callback that updates the focus state and, when focused, stores the requester
 * as the current one.
 */
private class FocusStateCallback(
    private val requester: FocusRequester,
    private val focusedState: MutableState<Boolean>,
    private val requesterState: MutableState<FocusRequester?>
) : (Boolean) -> Unit {
    override fun invoke(isFocused: Boolean) {
        focusedState.value = isFocused
        // Losing focus leaves the stored requester as it is, so it keeps pointing at the last
        // focused item.
        if (isFocused) requesterState.value = requester
    }
}
