/*
 * Maps D-pad keys in the chips zone to actions and reports whether each key was consumed. UP and
 * DOWN act only on the first press of a key, moving focus between zones through move. DOWN first
 * applies the chip that was walked to, if showPin is set. LEFT and RIGHT step chipIndex and set
 * showPin on repeats too, so a held key keeps walking the chips.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.requestFocusSafely

/** Key handling of the chips zone: UP/DOWN across zones, LEFT/RIGHT walking the chips. */
internal class ShowcaseKeyHandler(
    private val count: Int,
    private val chipsRequester: FocusRequester,
    private val chips: List<Category>,
    private val chipIndex: MutableIntState,
    private val showPin: MutableState<Boolean>,
    private val targetIndex: MutableIntState,
    private val selectedId: String?,
    private val searchQuery: String,
    private val onClear: (String) -> Unit,
    private val onSelect: (Category) -> Unit,
    private val move: (ShowZone, Int) -> Unit,
) : Function2<Int, Int, Boolean> {
    /**
     * Returns true for all four D-pad keys, even when nothing changes, and false for any other key
     * so that key is passed on.
     */
    override fun invoke(keyCode: Int, repeat: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if ((repeat == 0)) {
                    move(ShowZone.CHIPS, -1)
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if ((repeat == 0)) {
                    // Leaving the chips after walking them applies the chip under focus.
                    if ((showPin.value)) {
                        // getOrNull keeps an out-of-range chipIndex from throwing; in that case
                        // nothing is applied and focus still moves down.
                        val chip = chips.getOrNull(chipIndex.intValue)
                        if (chip != null) {
                            // Picking the chip that is already selected yields null, so nothing is
                            // reselected and focus just moves down.
                            val picked = if ((chip.categoryId == selectedId)) null else chip
                            if (picked != null) {
                                // A non-blank search is cleared with an empty string before the
                                // new category is selected.
                                if ((!searchQuery.isBlank())) {
                                    onClear.invoke("")
                                }
                                onSelect.invoke(picked)
                            }
                        }
                    }
                    move(ShowZone.CHIPS, 1)
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if ((chipIndex.intValue > 0)) {
                    chipIndex.intValue = chipIndex.intValue - 1
                    showPin.value = true
                } else {
                    // At the first chip, a first press sets targetIndex to count − 1 and requests
                    // focus on the chips requester. A held key does nothing more.
                    if ((repeat == 0)) {
                        targetIndex.intValue = count - 1
                        chipsRequester.requestFocusSafely()
                    }
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // At the last chip, RIGHT is consumed without effect. With no chips, lastIndex is
                // −1, so the index never steps.
                if ((chipIndex.intValue < chips.lastIndex)) {
                    chipIndex.intValue = chipIndex.intValue + 1
                    showPin.value = true
                }
                true
            }

            else -> false
        }
    }
}
