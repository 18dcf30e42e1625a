package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.requestFocusSafely

/**
 * Re-focus the last browser zone the user had selected, one frame after a QuickMenu
 * overlay closes. Nothing happens until the menu has been closed at least once.
 */
@Composable
internal fun LastZoneFocusRestore(lastZone: MutableState<FocusRequester>) {
    // Reading the count here restarts the effect on every menu close.
    val closedCount = QuickMenu.closedCount.intValue
    LaunchedEffect(closedCount) {
        // Skips the first composition, where the count is still 0.
        if (QuickMenu.closedCount.intValue <= 0) return@LaunchedEffect
        withFrameNanos { }
        lastZone.value.requestFocusSafely()
    }
}
