package app.zaldebex.player.ui

import androidx.compose.ui.focus.FocusRequester

/**
 * Asks for focus without failing when the requester is not attached yet (its zone not composed,
 * or already gone): the request is then dropped.
 */
fun FocusRequester.requestFocusSafely() {
    try {
        requestFocus()
    } catch (_: IllegalStateException) {
    }
}

/** The same request in call form, as several key handlers write it. */
@JvmName("requestFocusSafelyOf")
fun requestFocusSafely(requester: FocusRequester) = requester.requestFocusSafely()
