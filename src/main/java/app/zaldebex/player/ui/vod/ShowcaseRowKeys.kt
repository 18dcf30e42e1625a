/*
 * Turns D-pad key codes into navigation for the showcase's row zone. The caller gives the current
 * position `row`, the entries, a setter for the new position and a zone mover, then calls the
 * object as a (keyCode, repeat) function that returns whether the key was consumed.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent

/** Key handling of the row zone: UP/DOWN across zones, LEFT/RIGHT along the row. */
internal class ShowcaseRowKeys(
    private val row: Int,
    private val rowIndex: (Int) -> Unit,
    private val rows: List<Any?>,
    private val move: (ShowZone, Int) -> Unit,
) : Function2<Int, Int, Boolean> {
    /**
     * All four D-pad keys are consumed even at the ends of the row; other keys return false.
     */
    override fun invoke(keyCode: Int, repeat: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP and DOWN act only on the first press, so a held key changes zone once.
                if ((repeat == 0)) {
                    // The handler passes only its own zone and a direction; the `move` callback
                    // decides which zone gets focus.
                    move(ShowZone.ROW, -1)
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if ((repeat == 0)) {
                    move(ShowZone.ROW, 1)
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT and RIGHT honour repeats and keep row in 0..rows.lastIndex; with 10 entries
                // it stays within 0..9.
                if ((row > 0)) {
                    rowIndex.invoke(row - 1)
                }
                true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // On an empty list `lastIndex` is -1, so RIGHT does nothing, just as LEFT does
                // nothing at row 0.
                if ((row < rows.lastIndex)) {
                    rowIndex.invoke(row + 1)
                }
                true
            }

            else -> false
        }
    }
}
