package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.requestFocusSafely

import kotlinx.coroutines.delay

/**
 * ~1.5 s of focus self-heal. After the first frame focus is requested once (unless a
 * QuickMenu overlay is open), then every 100 ms it is re-grabbed unless the search field,
 * group row, channel list, watch area or a QuickMenu overlay has claimed it.
 */
@Composable
internal fun ChannelsFocusLoop(
    channelsFocus: FocusRequester,
    searchFocused: () -> Boolean,
    groupsFocused: () -> Boolean,
    channelsFocused: () -> Boolean,
    watchFocused: () -> Boolean,
) {
    // Keyed on Unit, so this runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        // Wait one frame so the requester is attached before focusing.
        withFrameNanos { }
        if (!QuickMenu.isOpen.value) {
            channelsFocus.requestFocusSafely()
        }
        // 15 ticks of 100 ms give the 1.5 s window, then the loop ends.
        repeat(15) {
            delay(100)
            // Rechecked on each tick, so focus the user has moved elsewhere is not pulled back.
            val claimedElsewhere =
                searchFocused() ||
                    groupsFocused() ||
                    channelsFocused() ||
                    watchFocused() ||
                    QuickMenu.isOpen.value
            if (!claimedElsewhere) {
                channelsFocus.requestFocusSafely()
            }
        }
    }
}
