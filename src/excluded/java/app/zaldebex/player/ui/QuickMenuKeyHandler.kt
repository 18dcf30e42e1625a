/*
 * Routes a quick-menu key event: the confirm latch gets the first claim and runs the OK action,
 * then D-pad, Back and Escape keys are matched by key code. Cursor position 0 is the tile row over
 * switchTargets, whose selection lives in tileCursor; positions 1 through rows.size address
 * rows[cursor - 1]. Moves write cursorState and tileCursor, while decisions read the cursor value
 * fixed at construction. Row edits are skipped while QuickMenu.applying is set.
 */
package app.zaldebex.player.ui

import android.view.KeyEvent as AndroidKeyEvent

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.key.KeyEvent

import app.zaldebex.player.ui.vod.ConfirmLatch

/** D-pad/Back/OK handler shared across the quick menu's rows. */
internal class QuickMenuKeyHandler(
    private val latch: ConfirmLatch,
    private val onClose: () -> Unit,
    private val cursor: Int,
    private val rows: ArrayList<MenuRow>,
    private val switchTargets: List<Pair<*, *>>,
    private val onSwitch: (Any?) -> Unit,
    private val changedCount: Int,
    private val onApply: () -> Unit,
    private val tileCursor: MutableIntState,
    private val cursorState: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nv = event.nativeKeyEvent
        // On confirm, the tile row switches to the selected target's first value; elsewhere,
        // pending changes are applied before any row is nudged forward.
        val consumed = latch.handle(nv, null) {
            if (!QuickMenu.applying.value) {
                if (cursor == 0) {
                    onSwitch(switchTargets[tileCursor.intValue].first)
                } else if (changedCount > 0) {
                    onApply()
                } else {
                    rows.getOrNull(cursor - 1)?.shift(+1)
                }
            }
        }
        if (consumed) return true
        when (nv.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                // The cursor stays in 0..rows.size, so with three rows Down at position 3 does not
                // move.
                if (nv.action == AndroidKeyEvent.ACTION_DOWN && cursor > 0) {
                    cursorState.intValue = cursor - 1
                    return true
                }
            }

            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                if (nv.action == AndroidKeyEvent.ACTION_DOWN && cursor < rows.size) {
                    cursorState.intValue = cursor + 1
                    return true
                }
            }

            AndroidKeyEvent.KEYCODE_DPAD_LEFT, AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                val dir = if (nv.keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT) -1 else +1
                if (nv.action == AndroidKeyEvent.ACTION_DOWN && cursor == 0) {
                    tileCursor.intValue = (tileCursor.intValue + dir)
                        .coerceIn(0, switchTargets.size - 1)
                    return true
                }
                // Only the first press shifts a row, so holding the key changes it once.
                if (nv.action == AndroidKeyEvent.ACTION_DOWN && nv.repeatCount == 0 &&
                    !QuickMenu.applying.value
                ) {
                    rows.getOrNull(cursor - 1)?.shift(dir)
                    return true
                }
            }

            AndroidKeyEvent.KEYCODE_BACK, AndroidKeyEvent.KEYCODE_ESCAPE -> {
                // Closes on key release rather than on press.
                if (nv.action == AndroidKeyEvent.ACTION_UP) {
                    onClose()
                }
            }
        }
        // Every key ends up consumed, including ones no branch handled.
        return true
    }
}
