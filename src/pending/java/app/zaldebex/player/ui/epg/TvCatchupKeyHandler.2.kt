package app.zaldebex.player.ui.epg

import androidx.compose.ui.focus.FocusRequester

private class TvCatchupKeyHandler(
    private val dayIndex: Int,
    private val onDayChange: (Int) -> Unit,
    private val requester: FocusRequester,
    private val onUnhandledKey: (Int) -> Boolean
) : (Int, Int) -> Boolean {
    override fun invoke(code: Int, action: Int): Boolean {
        return when (code) {

            // Up and down move through the day carousel, clamped to 0..CatchupDaysC.lastIndex. At
            // either end the key is still consumed.
            android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                if (dayIndex > 0) onDayChange(dayIndex - 1)
                true
            }

            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (dayIndex < CatchupDaysC.lastIndex) onDayChange(dayIndex + 1)
                true
            }

            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Focus is requested only on ACTION_DOWN, so the matching key-up does not request
                // it again.
                if (action == android.view.KeyEvent.ACTION_DOWN) requestFocusSafely(requester)
                true
            }

// DPAD_LEFT : touche absorbée sans action.
            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> true

            else -> onUnhandledKey(code)
        }
    }
}
