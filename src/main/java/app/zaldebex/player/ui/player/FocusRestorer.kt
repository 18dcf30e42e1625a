/*
 * Moves focus into the player controls once, when they are shown and focus is requested, unless
 * the recall view is open.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class FocusRestorer(
    private val isLive: Boolean,
    private val channelListFocusRequester: FocusRequester,
    private val playButtonFocusRequester: FocusRequester,
    private val showPlayerControls: MutableState<Boolean>,
    private val requestPlayerBarFocus: MutableState<Boolean>,
    private val showRecall: MutableState<Boolean>,
) {
    fun execute() {
        if (!showPlayerControls.value || !requestPlayerBarFocus.value || showRecall.value) return

        // Live playback focuses the channel list, and other playback focuses the play button.
        if (isLive) {
            channelListFocusRequester.requestFocusSafely()
        } else {
            playButtonFocusRequester.requestFocusSafely()
        }

        // Clearing the flag stops later calls from taking focus again until it is set anew.
        requestPlayerBarFocus.value = false
    }
}
