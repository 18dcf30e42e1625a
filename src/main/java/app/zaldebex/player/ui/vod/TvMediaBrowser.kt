package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput

/** Keys that confirm (OK on the remote, Enter on a keyboard). */
val ConfirmKeys: Set<Int> =
    setOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER)

/** Runs [onClick] on a touch tap; the latest [onClick] is called without restarting the detector. */
@Composable
fun Modifier.onTap(onClick: () -> Unit): Modifier {
    val current = rememberUpdatedState(onClick)
    return pointerInput(Unit) { detectTapGestures(onTap = { current.value() }) }
}

/**
 * One D-pad focus zone: [requester] brings focus to it and [onFocusChanged] hears whether it holds
 * focus. Confirm keys go through [latch] ([onConfirm] on a short press, [onLongConfirm] on a long
 * one); any other key-down goes to [onKey] with its key code and repeat count.
 */
fun Modifier.tvZone(
    requester: FocusRequester,
    latch: ConfirmLatch,
    onFocusChanged: (Boolean) -> Unit,
    onLongConfirm: (() -> Unit)?,
    onConfirm: () -> Unit,
    onKey: (Int, Int) -> Boolean,
): Modifier =
    focusRequester(requester)
        .onFocusChanged { state ->
            // A press that started before focus left must not confirm later.
            if (!state.isFocused) latch.armed = false
            onFocusChanged(state.isFocused)
        }
        .onKeyEvent { event ->
            val native = event.nativeKeyEvent
            latch.handle(native, onLongConfirm, onConfirm) ||
                (native.action == KeyEvent.ACTION_DOWN && onKey(native.keyCode, native.repeatCount))
        }
        .focusable()
