package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

/**
 * Key handler for the program list. UP/DOWN move the selection by one, page and channel
 * keys by six; UP at the top and LEFT/RIGHT hand focus to the neighbouring panes on the
 * first press. Returns whether the key was handled.
 */
internal class TvCatchupKeyHandler(
    private val list: List<*>,
    private val focusRequester: FocusRequester,
    private val rightEnabled: Boolean,
    private val second: FocusRequester,
    private val state: MutableIntState,
    private val leftEnabled: Boolean,
    private val leftFocusRequester: FocusRequester,
    private val rightIndexState: MutableIntState
) : (Int, Int) -> Boolean {
    override fun invoke(keyCode: Int, repeatCount: Int): Boolean {
        // Is -1 for an empty list, so DOWN and the page keys then leave the selection alone.
        val lastSelectable = list.size - 1
        val cols = 6
        val bottom = 0
        var result = true
        when (keyCode) {
            // KEYCODE_DPAD_UP. At the top, focus moves to focusRequester only on the first press,
            // so holding the key doesn't keep requesting focus.
            19 -> {
                if (state.intValue > 0 && lastSelectable >= 0) {
                    state.intValue = state.intValue - 1
                } else if (repeatCount == 0) {
                    focusRequester.requestFocusSafely()
                }
            }
            20 -> {
                if (state.intValue < lastSelectable) {
                    state.intValue = state.intValue + 1
                }
            }
            21 -> {
                // Returning false lets the LEFT key reach other handlers when there is no left
                // pane.
                if (!leftEnabled) {
                    result = false
                } else if (repeatCount == 0) {
                    leftFocusRequester.requestFocusSafely()
                }
            }
            // The right pane restarts at index 0. RIGHT is reported as handled even when that pane
            // is disabled.
            22 -> {
                if (repeatCount == 0 && rightEnabled) {
                    rightIndexState.intValue = bottom
                    second.requestFocusSafely()
                }
            }
            // PAGE_UP and CHANNEL_UP move up six, clamped at 0; index 4 goes to 0.
            92, 166 -> {
                if (lastSelectable >= 0) {
                    val target = state.intValue - cols
                    state.intValue = if (target >= bottom) target else bottom
                }
            }
            // PAGE_DOWN and CHANNEL_DOWN move down six, clamped to the last item; index 7 of ten
            // goes to 9.
            93, 167 -> {
                if (lastSelectable >= 0) {
                    val target = state.intValue + cols
                    state.intValue = if (target <= lastSelectable) target else lastSelectable
                }
            }
            else -> result = false
        }
        return result
    }
}


/**
 * Key handler for the catch-up day list: UP/DOWN change the day, RIGHT hands focus to the
 * programmes; other keys go to [onUnhandledKey].
 */
internal class TvCatchupDayListKeyHandler(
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
