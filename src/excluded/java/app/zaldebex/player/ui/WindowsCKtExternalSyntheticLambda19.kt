/*
 * Handles D-pad keys for a list whose selection moves with left and right, returning true when a
 * key is consumed. Left and right step a shared selected index held in a MutableIntState, and Up
 * at position 0 sends focus to a FocusRequester. All three variants behave the same: the first
 * bounds the index with lastIndex and the others with size - 1.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import kotlin.collections.requestFocusSafely

class WindowsCKtExternalSyntheticLambda19(
    private val list: List<*>,
    private val requester: FocusRequester,
    private val state: MutableIntState,
    private val variant: Int,
) : Function2<Int, Int, Boolean> {

    // keyCode holds Android D-pad codes: 19 up, 20 down, 21 left, 22 right
    override fun invoke(keyCode: Int, position: Int): Boolean {
        return when (variant) {
            // Keys other than the four D-pad codes return false, which leaves them to other
            // handlers.
            0 -> when (keyCode) {
                19 -> {
                    // Up moves focus only from position 0, but it is consumed from any position.
                    if (position == 0) {
                        requester.requestFocusSafely()
                    }
                    true
                }
                20 -> true
                // Left and right keep the index between 0 and the last index; with three items at
                // index 2, right leaves it at 2 but still returns true.
                21 -> {
                    if (state.intValue > 0) {
                        state.intValue -= 1
                    }
                    true
                }
                22 -> {
                    if (state.intValue < list.lastIndex) {
                        state.intValue += 1
                    }
                    true
                }
                else -> false
            }
            // size - 1 equals lastIndex, so this branch matches variant 0; for an empty list it is
            // -1, and neither left nor right moves a non-negative index.
            1 -> when (keyCode) {
                19 -> {
                    if (position == 0) {
                        requester.requestFocusSafely()
                    }
                    true
                }
                20 -> true
                21 -> {
                    if (state.intValue > 0) {
                        state.intValue -= 1
                    }
                    true
                }
                22 -> {
                    if (state.intValue < list.size - 1) {
                        state.intValue += 1
                    }
                    true
                }
                else -> false
            }
            else -> when (keyCode) {
                19 -> {
                    if (position == 0) {
                        requester.requestFocusSafely()
                    }
                    true
                }
                20 -> true
                21 -> {
                    if (state.intValue > 0) {
                        state.intValue -= 1
                    }
                    true
                }
                22 -> {
                    if (state.intValue < list.size - 1) {
                        state.intValue += 1
                    }
                    true
                }
                else -> false
            }
        }
    }
}
