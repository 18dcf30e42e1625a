package app.zaldebex.player

import androidx.compose.ui.focus.FocusRequester

/**
 * Moves focus to the captured [requester]; [classId] picks the call site it was created for.
 */
class FocusRequestAction(
    private val requester: FocusRequester,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every classId, unknown ones included, makes the same requestFocusSafely call on the
        // captured requester.
        when (classId) {
            0 -> requester.requestFocusSafely()
            1 -> requester.requestFocusSafely()
            2 -> requester.requestFocusSafely()
            3 -> requester.requestFocusSafely()
            else -> requester.requestFocusSafely()
        }
    }
}
