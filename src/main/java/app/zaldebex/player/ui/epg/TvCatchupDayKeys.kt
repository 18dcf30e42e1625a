/*
 * Maps remote colour keys for catch-up day handling, returning true when a key is consumed.
 */
package app.zaldebex.player.ui.epg

internal class TvCatchupDayKeys(
    private val onPress: () -> Unit,
    private val dayIndex: Int,
    private val onDayChange: (Int) -> Unit
) : (Int) -> Boolean {
    override fun invoke(code: Int): Boolean {
        return when (code) {

// Touches rouge / jaune : déclenchent l'action directe.
            android.view.KeyEvent.KEYCODE_PROG_RED,

            android.view.KeyEvent.KEYCODE_PROG_YELLOW -> {
                onPress()
                true
            }

// Touche verte : date suivante du carrousel.
            android.view.KeyEvent.KEYCODE_PROG_GREEN -> {
                // With dayIndex 2 and lastIndex 6 this requests day 3. At the last day nothing
                // changes, yet the key is still consumed.
                if (dayIndex < CatchupDaysC.lastIndex) onDayChange(dayIndex + 1)
                true
            }

            else -> false
        }
    }
}
