package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

/**
 * Re-focus the last browser zone one frame after the info panel was closed.
 * Nothing happens until it has been closed at least once.
 */
@Composable
internal fun InfoClosedFocusRestore(
    lastZone: MutableState<FocusRequester>,
    infoClosed: MutableIntState,
) {
    // Each increment restarts the effect; the initial 0 is skipped below.
    val infoClosedCount = infoClosed.intValue
    LaunchedEffect(infoClosedCount) {
        if (infoClosed.intValue <= 0) return@LaunchedEffect
        withFrameNanos { }
        lastZone.value.requestFocusSafely()
    }
}

/**
 * Copies [index] into [target] unless [locked] is set.
 */
@Composable
internal fun ShowcaseIndexSync(
    index: Int,
    locked: MutableState<Boolean>,
    target: MutableIntState,
) {
    // Runs only when index changes; a change made while locked is dropped, so target keeps its old
    // value until index changes again after unlock.
    LaunchedEffect(index) {
        if (!locked.value) {
            target.intValue = index
        }
    }
}
