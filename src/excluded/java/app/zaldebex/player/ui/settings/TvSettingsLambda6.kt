/*
 * A one-argument callback whose classId selects its role: 0 treats the value as a focus flag for
 * TvSettingsRows, and any other id marks FocusProperties as focusable.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.ui.focus.FocusProperties

internal class TvSettingsLambda6(
    val rows: TvSettingsRows,
    val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val captured = value as Boolean
                // Gaining focus with no cursor moves it to the first key in ordered(), the topmost
                // then leftmost row. The cursor stays null if no row is placed.
                if (captured && rows.cursor == null) {
                    rows.cursor = rows.ordered().firstOrNull()
                }
                rows.focused = captured
            }
            else -> {
                val captured = value as FocusProperties
                captured.canFocus = true
            }
        }
    }
}
