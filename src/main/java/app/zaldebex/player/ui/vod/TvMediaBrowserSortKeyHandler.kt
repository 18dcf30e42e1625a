/*
 * Handles key presses on the sort row by moving a shared sortCursor and handing focus to the rail
 * or the grid. Each event first goes to sortLatch with an action that reports the sort mode under
 * the cursor. Only when the latch does not take the event are key-down D-pad codes handled here,
 * and a return of true marks the event as consumed.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.ui.requestFocusSafely
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import kotlin.math.min

class TvMediaBrowserSortKeyHandler(
    private val sortLatch: ConfirmLatch,
    private val railFocusRequester: FocusRequester,
    private val gridFocusRequester: FocusRequester,
    private val onSortModeChange: (String) -> Unit,
    private val sortCursor: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val action = TvMediaBrowserSortAction(1, sortCursor, onSortModeChange)
        val nativeEvent = event.nativeKeyEvent
        if (sortLatch.handle(
                nativeEvent,
                null,
                action,
            )
        ) {
            return true
        }
        // Only key-down events, where action is 0, move the cursor or focus; key releases fall
        // through unconsumed.
        if (nativeEvent.action != 0) {
            return false
        }
        return when (nativeEvent.keyCode) {
            21 -> {
                if (sortCursor.intValue > 0) {
                    sortCursor.intValue--
                } else if (nativeEvent.repeatCount == 0) {
                    requestFocusSafely(railFocusRequester)
                }
                true
            }

            // Clamped to the last option: with four options and the cursor at 3, right leaves it
            // at 3.
            22 -> {
                sortCursor.intValue = min(
                    a = sortCursor.intValue + 1,
                    b = SortOptions.size - 1,
                )
                true
            }

            20 -> {
                if (nativeEvent.repeatCount == 0) {
                    requestFocusSafely(gridFocusRequester)
                }
                true
            }

            // Up is consumed so focus stays on the sort row.
            19 -> true
            else -> false
        }
    }
}
